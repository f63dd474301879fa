/*
 * Empty interface that declares no callbacks, so implementing it demands nothing.
 */
package com.gallenia.topnews.view;

public interface IHomeView{
	
}
