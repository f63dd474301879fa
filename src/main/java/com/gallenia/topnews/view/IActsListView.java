/*
 * Callback pair through which a view receives a loaded ModelAct list or learns the load failed.
 */
package com.gallenia.topnews.view;

import com.gallenia.topnews.model.ModelAct;

import java.util.List;

public interface IActsListView{
	
	void onGetActsListSuccess(List<ModelAct> modelActList);
	
		
	void onGetActsListError();
}
