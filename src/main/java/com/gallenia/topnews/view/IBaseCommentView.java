/*
 * Callbacks delivering a single MyCommentModel to a view, or signalling that fetching it failed.
 */
package com.gallenia.topnews.view;

import com.gallenia.topnews.model.MyCommentModel;

public interface IBaseCommentView{
	
	void onGetCommentSuccess(MyCommentModel modelNewList);
	void onGetCommentError();
	
	
}
