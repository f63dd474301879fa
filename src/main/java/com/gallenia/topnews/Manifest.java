/*
 * Groups the app's custom permission names as string constants in a nested permission class, for
 * use wherever a permission string is required.
 */
package com.gallenia.topnews;

public final class Manifest {
    public static final class permission {
        /**
         * <p>小米推送</p>
         *
         * */
        public static final String MIPUSH_RECEIVE
                = "com.gallenia.topnews.permission.MIPUSH_RECEIVE";

        public static final String MESSAGE = "com.gallenia.topnews.push.permission.MESSAGE";

        public static final String C2D_MESSAGE
                = "com.gallenia.topnews.permission.C2D_MESSAGE";

    }

}
