/*
 * Holds two string keys and CHOOSES, a jagged boolean table whose third row has five entries and
 * the others four.
 */
package com.gallenia.topnews.utils;

public final class Constant {

	public static final String FIGURE_NAME = "figure_name";
	public static final String BOOK_NAME = "book_name";
	public static final boolean[][] CHOOSES = {{false, true, false, false},
			{false, true, true, false},
			{false, false, true, true, true},
			{true, false, false, false}};
}
