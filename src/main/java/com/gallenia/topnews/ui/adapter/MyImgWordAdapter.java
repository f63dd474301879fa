/*
 * Binds a list of user-data entries to rows, each showing an icon loaded with Glide and a title.
 * The title's text color shows whether the entry has a URL, so an entry without one is drawn in a
 * different color.
 */
package com.gallenia.topnews.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.CallBackUserDataModel;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;

import java.util.List;

public class MyImgWordAdapter extends BaseQuickAdapter<CallBackUserDataModel.BusinessBean.ListBean> {

    public MyImgWordAdapter(List<CallBackUserDataModel.BusinessBean.ListBean> data) {
        super(R.layout.item_my_img_word, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CallBackUserDataModel.BusinessBean.ListBean data) {
        // Re-applies the context's current theme to the row's views on every bind, since a
        // recycled row may hold views themed for an earlier item.
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        if (data != null) {
            // Loading through the application instance ties the request to the app rather than the
            // activity; a failed load shows the default news image.
            Glide.with(BaseApplication.getInstance())
                    .load(data.getIcon())
                    .error(R.drawable.news_def_img)
                    .into((ImageView) baseViewHolder.getView(R.id.quanyi_img));
            TextView title_tv= (TextView) baseViewHolder.getView(R.id.quanyi_title);
            title_tv.setText(data.getTitle());
            // Both branches set a color, so a recycled row never keeps the previous entry's color:
            // "#1F1010" when a URL exists, "#B5B5B5" otherwise.
            if(!TextUtils.isEmpty(data.getUrl())){
                title_tv.setTextColor(Color.parseColor("#1F1010"));
            }else{
                title_tv.setTextColor(Color.parseColor("#B5B5B5"));
            }

        }

    }
}
