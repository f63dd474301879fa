/*
 * Callbacks giving a view one CommentDetailModel, or reporting that loading it failed.
 */
package com.gallenia.topnews.view;

import com.gallenia.topnews.model.CommentDetailModel;

public interface ICommentDetailView{
	
	void onGetCommentSuccess(CommentDetailModel commentDetailModel);
	
	void onGetCommentError();
}
