/*
 * Single-method callback, onGroupExpanded, that takes one int position argument.
 */
package com.gallenia.topnews.ui.adapter;

public interface onGroupExpandedListener {
    void onGroupExpanded(int childPosition);
}
