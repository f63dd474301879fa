/*
 * Callbacks through which a view gets a loaded ModelNew list or a failure signal.
 */
package com.gallenia.topnews.view;

import com.gallenia.topnews.model.ModelNew;

import java.util.List;

public interface INewsListView{
	
	void onGetNewsListSuccess(List<ModelNew> modelNewList);
	
		
	void onGetNewsListError();
}
