/*
 * Delivers a ModelNew list as video results; its failure callback is named onGetNewsListError.
 */
package com.gallenia.topnews.view;

import com.gallenia.topnews.model.ModelNew;

import java.util.List;

public interface IVideoListView{
	
	void onGetVideoListSuccess(List<ModelNew> modelNewList);
	
		
	void onGetNewsListError();
}
