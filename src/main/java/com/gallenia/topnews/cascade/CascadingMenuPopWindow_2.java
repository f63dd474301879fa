/*
 * Shows a CascadingMenuView_2 in a popup built from one entry of the shared business filter model
 * held by ConfigUtil, and forwards every selection event to an outer listener. The menu list comes
 * from ConfigUtil at select_pos, not from the menuItems argument, which is only stored. init runs
 * in the constructor while select_pos is still 0, so the first entry is shown until refreshData
 * picks another. The context must be an Activity, because init casts it.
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
import com.gallenia.topnews.utils.ConfigUtil;

import java.util.Map;

/**
 * 级联菜单弹出层
 */
public class CascadingMenuPopWindow_2 extends PopupWindow {
    private Context context;
    private CascadingMenuViewOnSelectListener menuViewOnSelectListener;
    private CascadingMenuView_2 cascadingMenuView;
    private CallBackFilterModel filterModel = null;
    public int select_pos = 0;

    public CascadingMenuPopWindow_2(Context context,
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

    /**
     * Records the position and asks the existing view to refresh from it; the view is never null
     * after construction because init created it.
     */
    public void refreshData(int select_pos) {
        this.select_pos = select_pos;
        if (cascadingMenuView != null) {
            cascadingMenuView.refreshData(select_pos);
        }
    }

    public void init() {
        cascadingMenuView = new CascadingMenuView_2(context, ConfigUtil.getInstance().getBusinessFilterModel().getContent().get(select_pos).getList());
        setContentView(cascadingMenuView);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        Rect outRect1 = new Rect();
        ((Activity) context).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(outRect1);
        int i = dm.heightPixels - outRect1.height();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Uses integer math, so a 1920 px tall screen gives 1371 px; the width fills the parent.
        setHeight(dm.heightPixels * 5 / 7);//弹层高度占屏幕高度的比例
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_bg));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        cascadingMenuView.setFocusableInTouchMode(true);
        cascadingMenuView
                .setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());
    }

    class MCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {

        /**
         * Forwards the type id, value id and position, then dismisses; with no outer listener
         * nothing happens and the popup stays open.
         */
        @Override
        public void getValue(String typeId, String valueId, int position) {
            if (menuViewOnSelectListener != null) {
                menuViewOnSelectListener.getValue(typeId, valueId, position);
                dismiss();
            }
        }

        @Override
        public void closePopWindow() {
            // Dismisses even when no outer listener is set.
            dismiss();
        }

        @Override
        public void getValue(Map<String, String> kvMap) {
            if (menuViewOnSelectListener != null) {
                menuViewOnSelectListener.getValue(kvMap);
                dismiss();
            }
        }
    }
}
