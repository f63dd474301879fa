/*
 * Shows withdrawal amount options in a grid, each labelled with its name. An option whose value
 * exceeds the stored money is disabled and drawn grey. Among enabled options, the one at
 * choose_pos gets the chosen background and the rest the unchosen one. The setters only store
 * values; rows change on their next bind.
 */
package com.gallenia.topnews.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.CallBackAlipayItemModel;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;

import java.util.List;

public class AlipayWithdrawMoneyAdapter extends BaseQuickAdapter<CallBackAlipayItemModel.ContentBean.OptionsBean> {
    /**
     * Adapter position of the selected option, 0 by default.
     */
    private int choose_pos = 0;
    /**
     * Starts at 0, so every option with a positive value is disabled until setMoney is called. For
     * example, with money 50 an option of value 100 is disabled and one of value 20 is enabled.
     */
    private float money = 0.00f;
    private GridLayoutManager glm;

    public AlipayWithdrawMoneyAdapter(List<CallBackAlipayItemModel.ContentBean.OptionsBean> data, GridLayoutManager glm) {
        super(R.layout.item_alipay_withdraw, data);
        this.glm = glm;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CallBackAlipayItemModel.ContentBean.OptionsBean optionsBean) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        if (optionsBean != null) {
            TextView money_num_tv = (TextView) baseViewHolder.convertView.findViewById(R.id.money_num_tv);
            money_num_tv.setText(optionsBean.getName());
            if (optionsBean.getValue() > money) {
                money_num_tv.setEnabled(false);
                money_num_tv.setTextColor(Color.parseColor("#CCCCCC"));
                money_num_tv.setBackground(BaseApplication.getInstance().getResources().getDrawable(R.drawable.item_money_unable_bg));
            } else {
                money_num_tv.setEnabled(true);
                money_num_tv.setTextColor(Color.parseColor("#E73F3F"));
                // Selection is matched by adapter position, and only enabled rows are checked, so
                // a disabled option at choose_pos still shows the grey background.
                if (baseViewHolder.getAdapterPosition() == choose_pos) {
                    money_num_tv.setBackground(BaseApplication.getInstance().getResources().getDrawable(R.drawable.item_money_choose_bg));
                } else {
                    money_num_tv.setBackground(BaseApplication.getInstance().getResources().getDrawable(R.drawable.item_money_un_choose_bg));
                }
            }
        }
    }

    public int getChoose_pos() {
        return choose_pos;
    }

    public void setChoose_pos(int choose_pos) {
        this.choose_pos = choose_pos;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }
}
