// Stand-in for DropDownMenu (com.github.dongjunkun, not served): only a view type for the app's layouts.
package com.yyydjk.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DropDownMenu extends LinearLayout {

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
