/*
 * Shows image URLs as a grid of thumbnails and outlines the one at choose_pos in red and the rest
 * in black. The GridLayoutManager passed in sets each cell's height from the grid's width at bind
 * time.
 */
package com.gallenia.topnews.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;

import java.util.List;

public class SimpleImgAdapter extends BaseQuickAdapter<String> {
    private GridLayoutManager glm;
    private int choose_pos = 0;

    public SimpleImgAdapter(List<String> data, GridLayoutManager glm) {
        super(R.layout.item_simple_img, data);
        this.glm = glm;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final String s) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        if (!TextUtils.isEmpty(s)) {
            ImageView small_img = (ImageView) baseViewHolder.getView(R.id.small_img);
            ViewGroup.LayoutParams parm = small_img.getLayoutParams();
            // Height is one column's width minus twice the left padding and twice the left margin.
            // For example, width 1080 over 3 spans with padding 10 and margin 5 gives 360 - 20 -
            // 10 = 330. The layout params must be MarginLayoutParams, or the cast throws.
            parm.height = glm.getWidth() / glm.getSpanCount() - (small_img.getPaddingLeft() * 2) - (((ViewGroup.MarginLayoutParams) parm).leftMargin * 2);
            small_img.setLayoutParams(parm);
            Glide.with(BaseApplication.getInstance()).load(s).into(small_img);
            if (baseViewHolder.getAdapterPosition() == choose_pos) {
                baseViewHolder.setBackgroundRes(R.id.item_lay, R.drawable.bg_red_small_img_shape);
            } else {
                baseViewHolder.setBackgroundRes(R.id.item_lay, R.drawable.bg_black_small_img_shape);
            }
        }
    }

    public int getChoose_pos() {
        return choose_pos;
    }

    /**
     * Only stores the index. Rows show the new highlight once they are rebound, for example after
     * the caller notifies the adapter.
     */
    public void setChoose_pos(int choose_pos) {
        this.choose_pos = choose_pos;
    }
}
