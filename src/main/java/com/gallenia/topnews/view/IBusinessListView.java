/*
 * Callbacks by which a view receives a loaded ModelBusiness list or a notice that loading failed.
 */
package com.gallenia.topnews.view;

import com.gallenia.topnews.model.ModelBusiness;

import java.util.List;

public interface IBusinessListView{
	
	void onGetBusinessListSuccess(List<ModelBusiness> modelBusinessList);
	
		
	void onGetBusinessListError();
}
