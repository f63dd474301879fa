/*
 * Success-only callback giving a detail view its NewCommentList; INewsDetailView and
 * IVideoDetailView extend it and add nothing.
 */
package com.gallenia.topnews.view;

import com.gallenia.topnews.model.NewCommentList;

public interface IBaseDetailView{
	
	void onGetCommentSuccess(NewCommentList modelNewList);
}
