/*
 * Binds followed-user entries. Each row shows a circle-cropped avatar, the name, the follower
 * count with a "粉丝" suffix, and a marker shown only when getSymbiosis is "1". chooseMap records,
 * per adapter position, whether the row is selected, and convert picks the selected or unselected
 * image from it. setAllChoose and setChoose only update the map; rows repaint on their next bind.
 */
package com.gallenia.topnews.ui.adapter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.utils.GlideCircleTransform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionAdapter extends BaseQuickAdapter<AttentionModel> {
    private List<AttentionModel> list;
    /**
     * Keys are adapter positions counted from 0. The map is reachable both as a public field and
     * through getChooseMap.
     */
    public Map<Integer, Boolean> chooseMap = new HashMap<>();
    public Map<Integer, Boolean> getChooseMap() {
        return chooseMap;
    }

    public AttentionAdapter(List<AttentionModel> data) {
        super(R.layout.item_push_attention, data);
        list = data;
    }

    /**
     * Writes the same value for positions 0 to size-1; for example, size 3 sets entries 0, 1 and
     * 2.
     */
    public void setAllChoose(int size, boolean choose) {
        for (int i = 0; i < size; i++) {
            chooseMap.put(i, choose);
        }
    }

    public void setChoose(int pos, boolean choose) {
        chooseMap.put(pos, choose);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void convert(BaseViewHolder baseViewHolder, AttentionModel model) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        Glide.with(BaseApplication.getInstance())
                .load(model.getPhoto()).transform(new GlideCircleTransform(BaseApplication.getInstance())).placeholder(R.drawable.user_icon).into((ImageView) baseViewHolder.getView(R.id.avatar_circle_img));
        baseViewHolder.setText(R.id.tvName, model.getName());
        baseViewHolder.setText(R.id.tvAttenNum, model.getAtts() + "粉丝");
        if ("1".equals(model.getSymbiosis())) {
            baseViewHolder.setVisible(R.id.att_cyx, true);
        } else {
            baseViewHolder.setVisible(R.id.att_cyx, false);
        }
        // Taps on choose_lay go through the adapter's item-child click handling instead of the row
        // click.
        baseViewHolder.setOnClickListener(R.id.choose_lay, new OnItemChildClickListener());
        // While the map is empty, no selection image is set; once it has entries, the value stored
        // for this row's position decides the image.
        if (chooseMap.size() > 0) {
            if (chooseMap.get(baseViewHolder.getAdapterPosition())) {
                baseViewHolder.setBackgroundRes(R.id.choose_iv, R.drawable.guide_selected);
            } else {
                baseViewHolder.setBackgroundRes(R.id.choose_iv, R.drawable.guide_un_selected);
            }
        }
    }
}
