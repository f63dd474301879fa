/*
 * Two independent success/error callback pairs: one delivers a list of AttentionModel entries, the
 * other a ModelNew list, so a view can receive each result separately.
 */
package com.gallenia.topnews.view;

import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.ModelNew;

import java.util.List;

public interface IAttentionView{
	
	void onGetAttentionSuccess(List<AttentionModel> modelNewList);
	void onGetAttentionError();
	
	void onGetNewsListSuccess(List<ModelNew> modelNewList);
	
		
	void onGetNewsListError();
}
