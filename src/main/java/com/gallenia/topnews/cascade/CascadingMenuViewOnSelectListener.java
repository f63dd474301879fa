/*
 * Callback for the cascading menu; its confirm button calls getValue(Map) with
 * category-to-leaf-key choices.
 */
package com.gallenia.topnews.cascade;

import java.util.Map;

public interface CascadingMenuViewOnSelectListener {
	public abstract void getValue(String firstMenu, String secondMenu, int position);
	public abstract void getValue(Map<String, String> map);
	public abstract void closePopWindow();
}
