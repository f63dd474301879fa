/*
 * Callbacks that hand a view its LessionCommentModel, or report that loading it failed.
 */
package com.gallenia.topnews.view;

import com.gallenia.topnews.model.LessionCommentModel;

public interface IBaseLessionCommentView{
	
	void onGetLessionCommentSuccess(LessionCommentModel lessionCommentModel);
	void onGetLessionCommentError();
	
	
}
