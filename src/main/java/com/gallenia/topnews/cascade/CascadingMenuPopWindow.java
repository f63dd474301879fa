/*
 * Shows a CascadingMenuView in a popup window and passes the map of chosen values to an outer
 * listener. The constructor calls init, so the view is built from the model given there; calling
 * setMenuItems afterwards only replaces the field and does not rebuild the view. The context must
 * be an Activity, because init casts it to read the display size and window.
 */
package com.gallenia.topnews.cascade;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.gallenia.topnews.R;
import com.gallenia.topnews.model.CallBackFilterModel;

import java.util.Map;

/**
 * 级联菜单弹出层
 */

public class CascadingMenuPopWindow extends PopupWindow {
    private Context context;
    private CascadingMenuViewOnSelectListener menuViewOnSelectListener;
    private CascadingMenuView cascadingMenuView;
    private CallBackFilterModel filterModel = null;

    public CascadingMenuPopWindow(Context context,
                                  CallBackFilterModel menuItems) {
        super(context);
        this.context = context;
        this.filterModel = menuItems;
        init();
    }

    public void setMenuItems(CallBackFilterModel menuItems) {
        this.filterModel = menuItems;
    }

    public void setMenuViewOnSelectListener(
            CascadingMenuViewOnSelectListener menuViewOnSelectListener) {
        this.menuViewOnSelectListener = menuViewOnSelectListener;
    }

    public void init() {
        cascadingMenuView = new CascadingMenuView(context, filterModel);
        setContentView(cascadingMenuView);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        Rect outRect1 = new Rect();
        ((Activity) context).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(outRect1);
        int i = dm.heightPixels - outRect1.height();
        // Width is six sevenths of the screen width in integer math, so 1080 px gives 925; the
        // height fills the parent.
        setWidth(dm.widthPixels * 6 / 7);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_bg));
        // With a background drawable set and focus enabled, a touch outside the popup dismisses
        // it.
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        cascadingMenuView.setFocusableInTouchMode(true);
        cascadingMenuView
                .setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());
    }

    class MCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {

        /**
         * Row selections and close requests are ignored here, so they neither reach the outer
         * listener nor dismiss the popup.
         */
        @Override
        public void getValue(String typeId, String valueId, int position) {
        }

        @Override
        public void closePopWindow() {

        }

        @Override
        public void getValue(Map<String, String> kvMap) {
            // The popup dismisses only when an outer listener is set; otherwise it stays open.
            if (menuViewOnSelectListener != null) {
                menuViewOnSelectListener.getValue(kvMap);
                dismiss();
            }
        }
    }
}
