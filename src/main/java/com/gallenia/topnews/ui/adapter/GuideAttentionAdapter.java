/*
 * Binds guide-screen follow suggestions to rows that show an avatar, a name, a follower count, and
 * a mark when the symbiosis flag is "1". Which rows look selected is driven only by chooseMap,
 * which is keyed by adapter position, filled by callers through setAllChoose and setChoose, and
 * read by convert on every bind. At construction, the keys of a locally saved attention map are
 * copied into localChooseList for callers to read.
 */
package com.gallenia.topnews.ui.adapter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.utils.GlideCircleTransform;
import com.gallenia.topnews.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GuideAttentionAdapter extends BaseQuickAdapter<AttentionModel> {
    private List<String> localChooseList = new ArrayList<>();

    public ConcurrentHashMap<String, AttentionModel> attMap;

    public Map<Integer, Boolean> getChooseMap() {
        return chooseMap;
    }

    /**
     * Marks positions 0 to pageSize - 1 with the same value; e.g. pageSize 3 sets keys 0, 1 and 2.
     */
    public void setAllChoose(int pageSize, boolean isChoose) {
        for (int i = 0; i < pageSize; i++) {
            chooseMap.put(i, isChoose);
        }
    }

    public void setChoose(int pos, boolean isChoose) {
        chooseMap.put(pos, isChoose);
    }

    public Map<Integer, Boolean> chooseMap = new HashMap<>();
    private List<AttentionModel> list;

    public GuideAttentionAdapter(List<AttentionModel> datas) {
        super(R.layout.item_guide_attention, datas);
        list = datas;
        attMap = PreferenceUtil.loadAttentionLocalMap();

        // attMap may be null or empty, in which case localChooseList stays empty.
        if (attMap != null && attMap.size() > 0) {
            localChooseList.clear();
            localChooseList.addAll(attMap.keySet());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void convert(BaseViewHolder helper, final AttentionModel item) {
        ColorUiUtil.changeTheme(helper.convertView, mContext.getTheme());
        // The avatar is loaded with the application context and cropped to a circle, with
        // user_icon shown until it arrives.
        Glide.with(BaseApplication.getInstance())
                .load(item.getPhoto())
                .transform(new BitmapTransformation[]{new GlideCircleTransform(BaseApplication.getInstance())})
                .placeholder(R.drawable.user_icon)
                .into((ImageView) helper.getView(R.id.avatar_circle_img));

        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvAttenNum, item.getAtts() + "粉丝");
        if ("1".equals(item.getSymbiosis())) {
            helper.setVisible(R.id.att_cyx, true);
        } else {
            helper.setVisible(R.id.att_cyx, false);
        }
        // A click on choose_lay goes to the base adapter's item-child click listener; the
        // selection image only changes when chooseMap is updated and the row is rebound.
        helper.setOnClickListener(R.id.choose_lay, new OnItemChildClickListener());

        // While chooseMap is empty, no selection image is set. Once it has entries, the value for
        // this position is unboxed, so callers must have set every position that gets bound.
        if (chooseMap.size() > 0) {
            boolean isChoose = chooseMap.get(helper.getAdapterPosition());
            if (isChoose) {
                helper.setBackgroundRes(R.id.choose_iv, R.drawable.guide_selected);
            } else {
                helper.setBackgroundRes(R.id.choose_iv, R.drawable.guide_un_selected);
            }
        }
    }

    public List<String> getLocalChooseList() {
        return localChooseList;
    }
}
