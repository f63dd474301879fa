/*
 * Binds lesson comments to rows with an avatar, a read-only star rating, a nickname, a short-form
 * time and the comment text; the list given to the constructor goes straight to the base quick
 * adapter.
 */
package com.gallenia.topnews.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.LessionCommentModel;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.widget.StarBar;

import java.util.List;

public class LessionCommentAdapter extends BaseQuickAdapter<LessionCommentModel.ListBean> {
    public LessionCommentAdapter(List<LessionCommentModel.ListBean> datas) {
        super(R.layout.item_lession_comment, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, LessionCommentModel.ListBean item) {
        ColorUiUtil.changeTheme(helper.convertView, mContext.getTheme());
        Glide.with(BaseApplication.getInstance())
                .load(item.getAvatar())
                .error(R.drawable.user_icon)
                .into((ImageView) helper.getView(R.id.ivAvatar));

        StarBar star_bar = (StarBar) helper.getView(R.id.star_bar);
        star_bar.setOnlyRead(true);
        // Concatenating with "" turns the star value into text first, so it parses whether the
        // model stores it as text or as a number; non-numeric text throws.
        float starCount = Float.parseFloat(""+item.getStar());
        star_bar.setStarMark(starCount);

        // created holds seconds, and multiplying by 1000L gives the milliseconds passed to
        // getShortTime, e.g. "60" becomes 60000.
        helper.setText(R.id.ss_user, item.getNickname())
                .setText(R.id.tvTime, DateUtils.getShortTime(Long.parseLong(item.getCreated())*1000L))
                .setText(R.id.content, item.getContent());

    }
}
