/*
 * Binds each CallBackVipCardResponseModel data entry to a row showing its title and formatted
 * creation date; a null entry leaves the recycled row's text unchanged.
 */
package com.gallenia.topnews.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.model.CallBackVipCardResponseModel;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.utils.DateUtils;

import java.util.List;

public class ExHistoryAdapter extends BaseQuickAdapter<CallBackVipCardResponseModel.ContentBean.DataBean> {

    public ExHistoryAdapter( List<CallBackVipCardResponseModel.ContentBean.DataBean> data) {
        super(R.layout.item_ex_history, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CallBackVipCardResponseModel.ContentBean.DataBean data) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());

        if(data!=null){
            // created is in seconds, and the 1000L literal keeps the multiplication in long
            // arithmetic, so the millisecond value cannot overflow int even if created is an int.
            baseViewHolder.setText(R.id.ex_name_tv,data.getTitle())
                    .setText(R.id.ex_time_tv, DateUtils.getDateFromTimeStamp2(data.getCreated()*1000L));

        }
    }
}
