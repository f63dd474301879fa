package com.gallenia.topnews.base;

/**
 * Base of the fragments on the personal-centre screens; same hooks as BaseFragment.
 */
public abstract class StatusBarBaseFragment extends BaseFragment {
}
