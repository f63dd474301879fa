/*
 * Adds nothing: a news detail view inherits only the comment-list callback from IBaseDetailView.
 */
package com.gallenia.topnews.view;

public interface INewsDetailView extends IBaseDetailView{
	
}
