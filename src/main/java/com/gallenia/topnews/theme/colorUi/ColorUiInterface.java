/*
 * Lets a themed view expose its View and receive a Resources.Theme to apply.
 */
package com.gallenia.topnews.theme.colorUi;

import android.content.res.Resources;
import android.view.View;

public interface ColorUiInterface {
    View getView();

    void setTheme(Resources.Theme theme);
}
