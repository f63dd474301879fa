/*
 * Empty class that declares no fields and no methods.
 */
package com.gallenia.topnews.model;

public class UserModel {
}
