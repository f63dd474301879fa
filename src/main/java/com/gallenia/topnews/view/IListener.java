/*
 * Single callback through which an implementer receives a message string via notifyAllActivity.
 */
package com.gallenia.topnews.view;

public interface IListener {
	void notifyAllActivity(String message);
}
