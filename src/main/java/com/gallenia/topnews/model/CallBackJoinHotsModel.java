/*
 * Declares no members, so it holds no response data.
 */
package com.gallenia.topnews.model;

public class CallBackJoinHotsModel {
}
