/*
 * Binds followed-account rows with avatar, name, follower count, latest article title and a mutual
 * badge, and keeps a followed/unfollowed state per adapter position in chooseMap. Callers fill the
 * map through setAllChoose or setChoose and then rebind. convert styles the follow button from the
 * map only once the map holds at least one entry.
 */
package com.gallenia.topnews.ui.adapter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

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

public class MyAttentionAdapter extends BaseQuickAdapter<AttentionModel> {

    /**
     * Keyed by adapter position; true means the row's button shows the followed state. Entries are
     * tied to positions, not items.
     */
    public Map<Integer, Boolean> chooseMap = new HashMap<>();

    private List<AttentionModel> list;

    public MyAttentionAdapter(List<AttentionModel> data) {
        super(R.layout.item_my_attention, data);
        list = data;
    }

    public Map<Integer, Boolean> getChooseMap() {
        return chooseMap;
    }

    /**
     * Writes isSelect for positions 0 to mItemCount - 1, e.g. 3 fills keys 0, 1 and 2; keys at or
     * above mItemCount are left untouched.
     */
    public void setAllChoose(int mItemCount, boolean isSelect) {
        for (int i = 0; i < mItemCount; i++) {
            chooseMap.put(i, isSelect);
        }
    }


    /**
     * Sets one position's state; the row shows the change only after it is rebound.
     */
    public void setChoose(int position, boolean value) {
        chooseMap.put(position, value);
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void convert(BaseViewHolder baseViewHolder, AttentionModel data) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        // The avatar is cropped to a circle, with the user icon shown until the photo loads.
        Glide.with(BaseApplication.getInstance())
                .load(data.getPhoto())
                .transform(new GlideCircleTransform(BaseApplication.getInstance()))
                .placeholder(R.drawable.user_icon)
                .into((ImageView) baseViewHolder.getView(R.id.avatar_circle_img));
        baseViewHolder.setText(R.id.tvName, data.getName());
        baseViewHolder.setText(R.id.tvAttenNum, data.getAtts() + "粉丝");
        // The title and its companion view are shown only when an article with a non-empty title
        // exists; the title gets a bar separator prefix.
        if (null != data.getArticle() && !TextUtils.isEmpty(data.getArticle().getTitle())) {
            baseViewHolder.setText(R.id.tv_time, "| " + data.getArticle().getTitle());
            baseViewHolder.setVisible(R.id.text_1, true);
            baseViewHolder.setVisible(R.id.tv_time, true);
        } else {
            baseViewHolder.setVisible(R.id.text_1, false);
            baseViewHolder.setVisible(R.id.tv_time, false);
        }

        // A symbiosis of "0" hides the mutual badge and "1" shows it; any other value leaves the
        // visibility from the previous binding.
        if ("0".equals(data.getSymbiosis())) {
            baseViewHolder.setVisible(R.id.att_cyx, false);
        } else if ("1".equals(data.getSymbiosis())) {
            baseViewHolder.setVisible(R.id.att_cyx, true);
        }

        // Registers the base adapter's item-child click listener on the follow button, so taps on
        // it go through the base adapter's child-click path.
        baseViewHolder.setOnClickListener(R.id.attention_bt, new OnItemChildClickListener());

        // Restyling waits until the map has entries. The lookup uses the holder's current adapter
        // position, and the Boolean is unboxed for the test.
        if (chooseMap.size() > 0) {
            TextView attention_tv = (TextView) baseViewHolder.getView(R.id.attention_bt);
            if (chooseMap.get(baseViewHolder.getAdapterPosition())) {
                // A true entry gives a filled background, white text and the followed label; false
                // gives an outline background, red text and the "+ follow" label.
                baseViewHolder.setBackgroundRes(R.id.attention_bt, R.drawable.attention_btn_h_shape);
                baseViewHolder.setText(R.id.attention_bt, "已关注");
                attention_tv.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                attention_tv.setTextColor(mContext.getResources().getColor(R.color.main_title_red));
                baseViewHolder.setBackgroundRes(R.id.attention_bt, R.drawable.attention_btn_un_shape);
                baseViewHolder.setText(R.id.attention_bt, "+ 关注");
            }

        }
    }

}
