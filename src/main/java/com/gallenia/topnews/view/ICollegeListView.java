/*
 * Callbacks by which a view receives a loaded ModelCollege list or learns that loading failed.
 */
package com.gallenia.topnews.view;

import com.gallenia.topnews.model.ModelCollege;

import java.util.List;

public interface ICollegeListView{
	
	void onGetCollegeListSuccess(List<ModelCollege> modelCollegeList);
	
		
	void onGetCollegeListError();
}
