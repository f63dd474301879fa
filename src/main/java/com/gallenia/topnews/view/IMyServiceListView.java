/*
 * Callbacks handing a view one MyServiceIndexModel, or reporting that fetching it failed.
 */
package com.gallenia.topnews.view;

import com.gallenia.topnews.model.MyServiceIndexModel;

public interface IMyServiceListView{
	
	void onGetServiceListSuccess(MyServiceIndexModel myServiceIndexModel);
	
		
	void onGetServiceListError();
}
