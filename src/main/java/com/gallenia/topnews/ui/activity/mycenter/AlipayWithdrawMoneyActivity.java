/*
 * Shows a withdrawal screen that loads withdrawal options and the user's balance from the
 * user-center service, lays the options out as a three-column grid and tracks which one is picked.
 * bindViews builds the grid over the shared dataList, and the asynchronous response in
 * processLogic later fills that list, preselects the first option and hands the balance to the
 * adapter. The withdraw button forwards the chosen option's value and the remaining apply count to
 * AlipayAccountDetailsActivity. The right text opens trade records and the left icon closes the
 * screen.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.model.CallBackAlipayItemModel;
import com.gallenia.topnews.ui.adapter.AlipayWithdrawMoneyAdapter;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.Utils;
import com.example.channelmanager.utils.GridItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlipayWithdrawMoneyActivity extends BaseActivity {


    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.right_tv)
    TextView right_tv;
    @BindView(R.id.money_num_recycler)
    RecyclerView money_num_recycler;
    @BindView(R.id.withdraw_money_tv)
    TextView withdraw_money_tv;
    @BindView(R.id.user_avator)
    CircleImageView user_avator;
    @BindView(R.id.account_tv)
    TextView account_tv;
    @BindView(R.id.user_name_tv)
    TextView user_name_tv;

    /**
     * Reads the same dataList instance as this activity, so any change to the list needs
     * notifyDataSetChanged to show.
     */
    private AlipayWithdrawMoneyAdapter alipayWithdrawMoneyAdapter;
    /**
     * Set in loadViewLayout, so bindViews and the listeners rely on that having run first; used as
     * the Context for Glide, the grid and navigation.
     */
    private Activity activity;
    /**
     * Contents are replaced in place rather than reassigned, so the adapter keeps seeing the same
     * list it was built with.
     */
    private List<CallBackAlipayItemModel.ContentBean.OptionsBean> dataList = new ArrayList<>();
    /**
     * Last successful response; the withdraw click reads apply_times from it.
     */
    private CallBackAlipayItemModel callBackAlipayItemModel;
    /**
     * Stays null until options arrive or a cell is tapped, which keeps the withdraw button inert
     * before data loads.
     */
    private CallBackAlipayItemModel.ContentBean.OptionsBean choose_option_item;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_alipay_withdraw_money);
        // Must follow setContentView so the annotated views exist when they are looked up.
        ButterKnife.bind(this);
        activity = this;
    }


    @Override
    protected void bindViews() {
        // Name and avatar are filled only for a logged-in user; otherwise the layout's defaults
        // stay.
        if(PreferenceUtil.getIsLogin()){
            user_name_tv.setText(PreferenceUtil.getUserName());
            Glide.with(activity).load(PreferenceUtil.getAvatar()).into(user_avator);
        }
        // Three columns, so six options fill two rows.
        GridLayoutManager gridLayout = new GridLayoutManager(activity, 3);
        money_num_recycler.addItemDecoration(new GridItemDecoration(5));
        money_num_recycler.setLayoutManager(gridLayout);
        alipayWithdrawMoneyAdapter = new AlipayWithdrawMoneyAdapter(dataList,gridLayout);
        money_num_recycler.setAdapter(alipayWithdrawMoneyAdapter);

        alipayWithdrawMoneyAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Index and model are updated together so the highlighted cell matches the value
                // sent; the full refresh redraws both the old and the new highlight.
                alipayWithdrawMoneyAdapter.setChoose_pos(i);
                choose_option_item=dataList.get(i);
                alipayWithdrawMoneyAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        Call<CallBackAlipayItemModel> call = AppClient.getInstance().getUserCenterService().alipayItem();
        call.enqueue(new Callback<CallBackAlipayItemModel>() {
            @Override
            public void onResponse(Call<CallBackAlipayItemModel> call, Response<CallBackAlipayItemModel> response) {
                // Only code 0 counts as success; any other code or a network failure leaves the
                // screen unchanged.
                if(response!=null && response.body()!=null&&response.body()!=null&&
                        response.body().getCode()==0){
                    callBackAlipayItemModel = response.body();
                    account_tv.setText("账户余额￥"+callBackAlipayItemModel.getContent().getUserinfo().getMoney());
                    // A missing or empty options list keeps the earlier items and selection.
                    if(callBackAlipayItemModel.getContent().getOptions()!=null&&callBackAlipayItemModel.getContent().getOptions().size()>0){
                        dataList.clear();
                        dataList.addAll(callBackAlipayItemModel.getContent().getOptions());
                        // Preselects the first option so the user can withdraw without tapping a
                        // cell.
                        alipayWithdrawMoneyAdapter.setChoose_pos(0);
                        choose_option_item=dataList.get(0);
                        alipayWithdrawMoneyAdapter.setMoney(callBackAlipayItemModel.getContent().getUserinfo().getMoney());
                        alipayWithdrawMoneyAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallBackAlipayItemModel> call, Throwable t) {

            }
        });
    }

    @Override
    protected void setListener() {
        withdraw_money_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a selection and apply_times above zero; with apply_times of 0 the tap is
                // ignored.
                if(choose_option_item!=null){
                    if(callBackAlipayItemModel.getContent().getUserinfo().getApply_times()>0){
                        Bundle bundle  = new Bundle();
                        // Passes the option's value and the remaining apply count to the details
                        // screen.
                        bundle.putInt("alipay_money",choose_option_item.getValue());
                        bundle.putInt("alipay_times",callBackAlipayItemModel.getContent().getUserinfo().getApply_times());
                        Utils.startActivity(activity,AlipayAccountDetailsActivity.class,bundle);

                    }
                }
            }
        });
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.startActivity(activity, TradeRecordActivity.class);
            }
        });
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
