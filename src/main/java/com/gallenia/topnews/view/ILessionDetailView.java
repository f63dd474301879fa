/*
 * Callbacks that pass a view its LessionDetailModel or tell it that loading failed.
 */
package com.gallenia.topnews.view;

import com.gallenia.topnews.model.LessionDetailModel;

public interface ILessionDetailView{
	
	void onGetLessionSuccess(LessionDetailModel lessionDetailModel);
	void onGetLessionError();
	
	
}
