/*
 * A full-screen popup that lists one button per label and is shown at the bottom of parent from
 * inside the constructor. The label at index i is wired to listeners[i]; the last label gets the
 * c_gray1 colour and all others get c_red1. Tapping the backdrop outside any button dismisses the
 * popup.
 */
package com.gallenia.topnews.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gallenia.topnews.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PopupWindows extends PopupWindow {

    /**
     * btnText and listeners are matched by index, so listeners needs at least btnText.length
     * entries; an empty btnText shows only the backdrop.
     */
    public PopupWindows(Context mContext, View parent, String[] btnText,View.OnClickListener[] listeners) {

        super(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_popupwindows, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.popup_layout);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 点back键和其他地方使其消失
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        // 设置弹出窗体的View
        this.setContentView(view);

        // The window is shown before focus is set and the buttons are added; update() at the end
        // applies those later changes to the window that is already showing.
        if (!(this instanceof PopupWindow)) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            VdsAgent.showAtLocation((PopupWindow) this, parent, Gravity.BOTTOM, 0, 0);
        }

        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // A tap on the root view outside any button dismisses the popup, and VdsAgent.onClick
        // records the click first.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        for(int i=0;i<btnText.length;i++){
            View itemView = inflater.inflate(R.layout.popup_window_item,null);
            Button button = (Button) itemView.findViewById(R.id.popup_window_item);
            button.setText(btnText[i]);
            // For example, with {"Save","Share","Cancel"}, "Cancel" gets c_gray1 and the other two
            // get c_red1.
            if(i == btnText.length-1){
                button.setTextColor(mContext.getResources().getColor(R.color.c_gray1));

            }else {
                button.setTextColor(mContext.getResources().getColor(R.color.c_red1));

            }
            // The given listener replaces any dismiss behaviour for this button, so it must call
            // dismiss itself to close the popup.
            button.setOnClickListener(listeners[i]);

            layout.addView(itemView);

        }
        // 刷新状态
        update();
    }
}
