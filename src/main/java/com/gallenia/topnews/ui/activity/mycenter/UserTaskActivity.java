/*
 * Shows the user's coin-task page: a header with the coin balance, today's progress toward a daily
 * maximum, a horizontal sign-in streak row and three time-windowed treasure boxes, above a list of
 * tasks. One request in getData fills shared fields (callBackUserTaskModel, the coin counters,
 * today_max_num, coinShopUrl) and the two lists that the adapters wrap. Each box whose time window
 * is open gets a click handler that posts an encrypted box index and redraws the header counters
 * from the reply. bindViews must build the header before setListener or getData touch its views,
 * and a two-page guide appears after layout until a preference flag is set.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.model.CallBackUserOpenBoxModel;
import com.gallenia.topnews.model.CallBackUserTaskModel;
import com.gallenia.topnews.ui.activity.ActServiceDetailActivity;
import com.gallenia.topnews.ui.adapter.UserTaskAdapter;
import com.gallenia.topnews.ui.adapter.UserTaskloginDayAdapter;
import com.gallenia.topnews.utils.AESCrypt;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.dialogplus.DialogPlus;
import com.shizhefei.guide.GuideHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Built through BaseActivity hooks. loadViewLayout sets the content view and binds the toolbar and
 * list views, bindViews creates the header, boxes and adapters in code, processLogic starts the
 * load, and setListener wires the buttons. setListener dereferences exchange_gift_tv, which only
 * bindViews assigns, so it depends on bindViews having run first.
 */
public class UserTaskActivity extends BaseActivity {
    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.question_img)
    ImageView question_img;
    @BindView(R.id.task_recyclerview)
    RecyclerView task_recyclerview;
    @BindView(R.id.loading_layout)
    FrameLayout loading_layout;
    /**
     * Assigned in loadViewLayout and used as the Context for inflating views, building dialogs and
     * starting screens, including inside the network callbacks.
     */
    private Activity activity;
    TextView exchange_gift_tv, my_coin_tv, get_coin_tv, already_coin_num_tv, un_coin_num_tv;
    LinearLayout box_layout;
    private View headerView;
    RecyclerView login_day_recycler;
    ProgressBar coin_progress;
    private DialogPlus sign_dialog;

    //连续签到
    private List<CallBackUserTaskModel.ContentBean.SignBean> signBeanList = new ArrayList<>();
    /**
     * The adapter is handed signBeanList itself, so a refresh clears and refills that same list
     * object and then notifies. Assigning a new list to the field would leave the adapter showing
     * the old one.
     */
    private UserTaskloginDayAdapter userTaskloginDayAdapter;
    //轻松赚币
    private List<CallBackUserTaskModel.ContentBean.TaskBean> taskBeanList = new ArrayList<>();
    /**
     * Wraps taskBeanList in the same way as the sign-in adapter, and also carries headerView as
     * its first row.
     */
    private UserTaskAdapter userTaskAdapter;
    //宝箱
    private View box_1, box_2, box_3;
    /**
     * Each box owns one status text, one time-range text, one "again" marker and one image. Every
     * state branch in getData rewrites all of them together, so a box never mixes the look of two
     * states.
     */
    private TextView status_tv1, status_tv2, status_tv3, box_time_1, box_time_2, box_time_3, again_tv_1, again_tv_2, again_tv_3;
    private ImageView box_img_1, box_img_2, box_img_3;
    private LinearLayout tip_layout_1;

    /**
     * Starts at 200 and is replaced by the server's max on each successful page load. Box-open
     * replies never change it, so the counters they redraw keep the max from the last full load.
     */
    private int today_max_num = 200;//默认200
    /**
     * Last successful page response. The handler reads its first box on every tick, so a tick
     * needs a successful load with at least one box to have happened first.
     */
    private CallBackUserTaskModel callBackUserTaskModel;
    /**
     * Stays null until getData succeeds, and the exchange button ignores taps while it is null.
     */
    private String coinShopUrl = null;//积分商城跳转url
    /**
     * Set from the page response and again from each box-open reply, then shown as the bold
     * balance line.
     */
    private int total_icon_num;//金币总数
    /**
     * Paired with today_max_num to drive the progress bar and the two weighted count labels.
     */
    private int today_icon_num;//今天金币总数
    private TimeThread timeThread;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_user_task);
        // ButterKnife.bind must come after setContentView, because it looks up the @BindView ids
        // in the layout that was just set.
        ButterKnife.bind(this);
        activity = this;
    }

    @Override
    protected void bindViews() {
        //轻松赚币头部头布局
        headerView = View.inflate(activity, R.layout.user_task_header, null);
        // Lookups on headerView work before the header is attached anywhere, because findViewById
        // searches only that inflated tree.
        exchange_gift_tv = headerView.findViewById(R.id.exchange_gift_tv);
        my_coin_tv = headerView.findViewById(R.id.my_coin_tv);
        get_coin_tv = headerView.findViewById(R.id.get_coin_tv);
        coin_progress = headerView.findViewById(R.id.coin_progress);
        already_coin_num_tv = headerView.findViewById(R.id.already_coin_num_tv);
        un_coin_num_tv = headerView.findViewById(R.id.un_coin_num_tv);
        login_day_recycler = headerView.findViewById(R.id.login_day_recycler);
        box_layout = headerView.findViewById(R.id.box_layout);
        tip_layout_1 = headerView.findViewById(R.id.tip_layout_1);
        //连续登陆
        LinearLayoutManager login_layout_manager = new LinearLayoutManager(activity);
        // Horizontal orientation lays the sign-in days out as a single scrolling row.
        login_layout_manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        login_day_recycler.setLayoutManager(login_layout_manager);
        // Starts empty. getData fills signBeanList later and notifies this adapter.
        userTaskloginDayAdapter = new UserTaskloginDayAdapter(activity, signBeanList);
        login_day_recycler.setAdapter(userTaskloginDayAdapter);

        //宝箱
        box_1 = View.inflate(activity, R.layout.item_user_task_box, null);
        // A width of 0 with a weight of 1 on each of the three boxes splits box_layout's space
        // equally among them.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        box_1.setLayoutParams(lp1);
        status_tv1 = box_1.findViewById(R.id.status_tv);
        box_time_1 = box_1.findViewById(R.id.time_section_tv);
        again_tv_1 = box_1.findViewById(R.id.again_tv);
        box_img_1 = box_1.findViewById(R.id.box_img);

        // Each inflation creates a separate view tree, so these id lookups return box_2's own
        // views, even though all boxes share one item layout and the same ids.
        box_2 = View.inflate(activity, R.layout.item_user_task_box, null);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        box_2.setLayoutParams(lp2);
        status_tv2 = box_2.findViewById(R.id.status_tv);
        box_time_2 = box_2.findViewById(R.id.time_section_tv);
        again_tv_2 = box_2.findViewById(R.id.again_tv);
        box_img_2 = box_2.findViewById(R.id.box_img);

        // Built the same way as the first two boxes. Its views answer to server box index 2 and
        // request index "3".
        box_3 = View.inflate(activity, R.layout.item_user_task_box, null);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        box_3.setLayoutParams(lp3);
        status_tv3 = box_3.findViewById(R.id.status_tv);
        box_time_3 = box_3.findViewById(R.id.time_section_tv);
        again_tv_3 = box_3.findViewById(R.id.again_tv);
        box_img_3 = box_3.findViewById(R.id.box_img);

        // The add order sets the left-to-right order. box_1 shows server entry 0 and sends "1",
        // box_2 shows entry 1 and sends "2", box_3 shows entry 2 and sends "3".
        box_layout.addView(box_1);
        box_layout.addView(box_2);
        box_layout.addView(box_3);

        //轻松赚币recyclerview
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        task_recyclerview.setLayoutManager(linearLayoutManager);
        userTaskAdapter = new UserTaskAdapter(activity, taskBeanList);
        task_recyclerview.setAdapter(userTaskAdapter);
        // The header becomes a row of the task list and scrolls with it. showTips relies on it
        // being child 0 of task_recyclerview.
        userTaskAdapter.addHeaderView(headerView);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Shown before the request starts. onResponse and onFailure both hide it again.
        loading_layout.setVisibility(View.VISIBLE);
        getData();
    }

    @Override
    protected void setListener() {
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        question_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CommonQuestionActivity and passes the rules page address under the
                // "web_url" key.
                Bundle bundle = new Bundle();
                bundle.putString("web_url", "http://img.example/static/useroperating/gold-rule.html");// webview 打开的页面地址
                Utils.startActivity(activity, CommonQuestionActivity.class, bundle);
            }
        });
        //兑换礼品
        exchange_gift_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a successful load, or after a load that returned no url, do nothing.
                if (coinShopUrl != null) {
                    Bundle b = new Bundle();
                    // The share fields are passed empty while share_switch is true, and
                    // "service_title_name" carries a resource-style key. ActServiceDetailActivity
                    // interprets these values.
                    b.putString("share_title", "");
                    b.putString("share_desc", "");
                    b.putString("share_link", "");
                    b.putString("share_image", "");
                    b.putString("web_url", coinShopUrl);
                    b.putBoolean("share_switch", true);
                    b.putString("service_title_name", "service_coin_name");
                    Utils.startActivity(activity, ActServiceDetailActivity.class, b);
                }
            }
        });
    }

    private void getData() {
        // A single call returns every section of the page: user info, alert, sign-in days, boxes
        // and tasks.
        Call<CallBackUserTaskModel> call = AppClient.getInstance().getUserCenterService().userTaskIndex();
        call.enqueue(new Callback<CallBackUserTaskModel>() {
            @Override
            public void onResponse(Call<CallBackUserTaskModel> call, Response<CallBackUserTaskModel> response) {
                // The spinner is hidden before any checks. A null body or a non-zero code
                // therefore leaves the header at its inflated defaults without any message.
                loading_layout.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    if (response.body() != null && response.body().getCode() == 0) {
                        callBackUserTaskModel = response.body();
                        // Stored first, so the exchange button works from this point even though
                        // the sections below do further work.
                        coinShopUrl = callBackUserTaskModel.getContent().getUserinfo().getDuiba_url();
                        // Only an alert value of exactly 1 builds and shows the sign-in dialog,
                        // with the awarded coin amount passed as text. Any other value skips it.
                        if (1 == callBackUserTaskModel.getContent().getAlert().getAlert()) {
                            sign_dialog = DialogHelper.createSignInDialog(activity, String.valueOf(callBackUserTaskModel.getContent().getAlert().getCoin()));
                            sign_dialog.show();
                        }
                        //金币总数
                        total_icon_num = callBackUserTaskModel.getContent().getUserinfo().getTotal();
                        // The bold span runs from index 4 to the end of the string. For a total of
                        // 120 the text is "金币余额:120个" with length 9, so characters 4 to 8 are
                        // bold: the colon, "120" and the final character.
                        SpannableString spannableString = new SpannableString("金币余额:" + total_icon_num + "个");
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        spannableString.setSpan(styleSpan, 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//粗体
                        my_coin_tv.setText(spannableString);

                        //今天金币总数
                        today_icon_num = callBackUserTaskModel.getContent().getUserinfo().getToday_total();
                        // The max is replaced before the texts and bar are drawn, so every value
                        // below uses the server's figure and not the default 200.
                        today_max_num = callBackUserTaskModel.getContent().getUserinfo().getMax();
                        get_coin_tv.setText("今天最高可获得" + today_max_num + "枚金币，已完成" + today_icon_num + "/" + today_max_num);

                        // setMax comes before setProgress because ProgressBar clamps progress to
                        // the current max. A new progress above the old max would otherwise be cut
                        // down.
                        coin_progress.setMax(today_max_num);
                        coin_progress.setProgress(today_icon_num);
                        already_coin_num_tv.setText(String.valueOf(today_icon_num));
                        // Shows the remaining coins for today. For a max of 200 and 50 earned, it
                        // shows 150.
                        un_coin_num_tv.setText(String.valueOf(today_max_num - today_icon_num));

                        // Both labels get width 0, and their weights are the earned and remaining
                        // counts, so they split the row in proportion. With a max of 200 and 50
                        // earned, the weights are 50 and 150, and the earned label takes a quarter
                        // of the width. When nothing has been earned, the earned label's weight is
                        // 0 and it gets no width.
                        already_coin_num_tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, today_icon_num));
                        un_coin_num_tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, today_max_num - today_icon_num));

                        //连续登陆
                        signBeanList.clear();
                        // Refills the list object the adapter already holds and then notifies it,
                        // so all sign-in days are redrawn.
                        signBeanList.addAll(callBackUserTaskModel.getContent().getSign());
                        userTaskloginDayAdapter.notifyDataSetChanged();

                        //宝箱
                        if (callBackUserTaskModel.getContent().getBox() != null && callBackUserTaskModel.getContent().getBox().size() >= 3) {
                            CallBackUserTaskModel.ContentBean.BoxBean boxBean_1 = callBackUserTaskModel.getContent().getBox().get(0);
                            CallBackUserTaskModel.ContentBean.BoxBean boxBean_2 = callBackUserTaskModel.getContent().getBox().get(1);
                            CallBackUserTaskModel.ContentBean.BoxBean boxBean_3 = callBackUserTaskModel.getContent().getBox().get(2);

                            // Each box shows its window as two times formatted by
                            // DateUtils.getShortFormatTime and joined with "-".
                            box_time_1.setText(DateUtils.getShortFormatTime(boxBean_1.getStart_time()) + "-" + DateUtils.getShortFormatTime(boxBean_1.getEnd_time()));
                            box_time_2.setText(DateUtils.getShortFormatTime(boxBean_2.getStart_time()) + "-" + DateUtils.getShortFormatTime(boxBean_2.getEnd_time()));
                            box_time_3.setText(DateUtils.getShortFormatTime(boxBean_3.getStart_time()) + "-" + DateUtils.getShortFormatTime(boxBean_3.getEnd_time()));

                            // Current time in whole seconds, compared with the server's start and
                            // end values in the same unit. The window is inclusive at both ends.
                            // With start 1000 and end 4600, a time of 999 falls in the not-yet
                            // branch, 1000 through 4600 fall in the open branch, and 4601 falls in
                            // the expired branch.
                            long curTime = System.currentTimeMillis() / 1000;
                            //start time 判断
                            if (curTime < boxBean_1.getStart_time()) {
                                status_tv1.setText("未到时间");
                                again_tv_1.setVisibility(View.GONE);
                                status_tv1.setTextColor(Color.parseColor("#222222"));
                                box_time_1.setTextColor(Color.parseColor("#222222"));
                                box_img_1.setImageResource(R.drawable.un_time_box);
                            } else if (curTime >= boxBean_1.getStart_time() && curTime <= boxBean_1.getEnd_time()) {
                                // The click handler is attached only in the open branch, and each
                                // successful load attaches a new one. It stays attached after a
                                // successful open, so a later tap sends another request and the
                                // server's code decides the outcome.
                                box_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A request goes out only when Utils.isFastClick() returns
                                        // true.
                                        if (Utils.isFastClick()) {
                                            // Sends "1" for the first box, wrapped by getAES.
                                            Call<CallBackUserOpenBoxModel> call = AppClient.getInstance().getUserCenterService().userOpenBox(getAES("1"));
                                            call.enqueue(new Callback<CallBackUserOpenBoxModel>() {
                                                @Override
                                                public void onResponse(Call<CallBackUserOpenBoxModel> call, Response<CallBackUserOpenBoxModel> response) {
                                                    if (response != null && response.body() != null) {
                                                        // Only code 0 updates the page. Any other code with
                                                        // a body shows the server's msg as a toast and
                                                        // leaves the box unchanged.
                                                        if (response.body() != null && response.body().getCode() == 0) {
                                                            //点击开启
                                                            total_icon_num = response.body().getContent().getUserinfo().getTotal();
                                                            SpannableString spannableString = new SpannableString("金币余额:" + total_icon_num + "个");
                                                            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                                                            spannableString.setSpan(styleSpan, 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//粗体
                                                            my_coin_tv.setText(spannableString);

                                                            //今天金币总数
                                                            today_icon_num = response.body().getContent().getUserinfo().getToday_total();

                                                            // The daily max in this text comes from the last
                                                            // page load, not from this reply.
                                                            get_coin_tv.setText("今天最高可获得" + today_max_num + "枚金币，已完成" + today_icon_num + "/" + today_max_num);

                                                            coin_progress.setMax(today_max_num);
                                                            coin_progress.setProgress(today_icon_num);
                                                            already_coin_num_tv.setText(String.valueOf(today_icon_num));
                                                            un_coin_num_tv.setText(String.valueOf(today_max_num - today_icon_num));

                                                            already_coin_num_tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, today_icon_num));
                                                            un_coin_num_tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, today_max_num - today_icon_num));
                                                            // The dialog shows the coins this open awarded,
                                                            // taken from the reply and not from the change in
                                                            // totals.
                                                            DialogPlus dialogPlus = DialogHelper.createOpenBoxDialog(activity, String.valueOf(response.body().getContent().getCoin()));
                                                            dialogPlus.show();
                                                            // Switches the box to the same opened look that a
                                                            // non-zero status gives it on the next page load.
                                                            status_tv1.setText("抽奖");
                                                            again_tv_1.setVisibility(View.VISIBLE);
                                                            status_tv1.setTextColor(Color.parseColor("#F64C4C"));
                                                            box_time_1.setTextColor(Color.parseColor("#222222"));
                                                            box_img_1.setImageResource(R.drawable.unable_click_box);
                                                        } else {
                                                            ToastUtils.showToast(response.body().getMsg());
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<CallBackUserOpenBoxModel> call, Throwable t) {
                                                    // A network failure is only logged. The box keeps
                                                    // its current look and no message is shown.
                                                    t.printStackTrace();
                                                }
                                            });

                                        }
                                    }
                                });

                                // Status 0 gets the tap prompt and the clickable image. Any other
                                // status gets the opened look with the "again" marker visible. The
                                // click handler is attached in both cases.
                                if (boxBean_1.getStatus() == 0) {
                                    status_tv1.setText("点击开启宝箱");
                                    again_tv_1.setVisibility(View.GONE);
                                    status_tv1.setTextColor(Color.parseColor("#F64C4C"));
                                    box_time_1.setTextColor(Color.parseColor("#222222"));
                                    box_img_1.setImageResource(R.drawable.able_click_box);
                                } else {
                                    status_tv1.setText("抽奖");
                                    again_tv_1.setVisibility(View.VISIBLE);
                                    status_tv1.setTextColor(Color.parseColor("#F64C4C"));
                                    box_time_1.setTextColor(Color.parseColor("#222222"));
                                    box_img_1.setImageResource(R.drawable.unable_click_box);
                                }

                            } else if (curTime > boxBean_1.getEnd_time()) {
                                // After the window, both statuses show the same text and grey
                                // colours, and only the image tells an unopened box from an opened
                                // one. No click handler is attached here.
                                if (boxBean_1.getStatus() == 0) {
                                    status_tv1.setText("已过期");
                                    again_tv_1.setVisibility(View.GONE);
                                    status_tv1.setTextColor(Color.parseColor("#999999"));
                                    box_time_1.setTextColor(Color.parseColor("#999999"));
                                    box_img_1.setImageResource(R.drawable.ex_time_box);
                                } else {
                                    status_tv1.setText("已过期");
                                    again_tv_1.setVisibility(View.GONE);
                                    status_tv1.setTextColor(Color.parseColor("#999999"));
                                    box_time_1.setTextColor(Color.parseColor("#999999"));
                                    box_img_1.setImageResource(R.drawable.ex_time_alredy_box);
                                }
                            }

                            // The second box follows the same three time branches and status rules
                            // as the first, using its own entry and views.
                            if (curTime < boxBean_2.getStart_time()) {
                                status_tv2.setText("未到时间");
                                again_tv_2.setVisibility(View.GONE);
                                status_tv2.setTextColor(Color.parseColor("#222222"));
                                box_time_2.setTextColor(Color.parseColor("#222222"));
                                box_img_2.setImageResource(R.drawable.un_time_box);
                            } else if (curTime >= boxBean_2.getStart_time() && curTime <= boxBean_2.getEnd_time()) {
                                // Identical flow to box_1's handler, except that it sends index
                                // "2" and redraws box_2's views.
                                box_2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (Utils.isFastClick()) {
                                            // Sends "2" for the middle box.
                                            Call<CallBackUserOpenBoxModel> call = AppClient.getInstance().getUserCenterService().userOpenBox(getAES("2"));
                                            call.enqueue(new Callback<CallBackUserOpenBoxModel>() {
                                                @Override
                                                public void onResponse(Call<CallBackUserOpenBoxModel> call, Response<CallBackUserOpenBoxModel> response) {
                                                    if (response != null && response.body() != null) {
                                                        if (response.body() != null && response.body().getCode() == 0) {
                                                            //点击开启
                                                            total_icon_num = response.body().getContent().getUserinfo().getTotal();
                                                            SpannableString spannableString = new SpannableString("金币余额:" + total_icon_num + "个");
                                                            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                                                            spannableString.setSpan(styleSpan, 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//粗体
                                                            my_coin_tv.setText(spannableString);

                                                            //今天金币总数
                                                            today_icon_num = response.body().getContent().getUserinfo().getToday_total();

                                                            get_coin_tv.setText("今天最高可获得" + today_max_num + "枚金币，已完成" + today_icon_num + "/" + today_max_num);

                                                            coin_progress.setMax(today_max_num);
                                                            coin_progress.setProgress(today_icon_num);
                                                            already_coin_num_tv.setText(String.valueOf(today_icon_num));
                                                            un_coin_num_tv.setText(String.valueOf(today_max_num - today_icon_num));

                                                            already_coin_num_tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, today_icon_num));
                                                            un_coin_num_tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, today_max_num - today_icon_num));
                                                            DialogPlus dialogPlus = DialogHelper.createOpenBoxDialog(activity, String.valueOf(response.body().getContent().getCoin()));
                                                            dialogPlus.show();
                                                            status_tv2.setText("抽奖");
                                                            again_tv_2.setVisibility(View.VISIBLE);
                                                            status_tv2.setTextColor(Color.parseColor("#F64C4C"));
                                                            box_time_2.setTextColor(Color.parseColor("#222222"));
                                                            box_img_2.setImageResource(R.drawable.unable_click_box);
                                                        } else {
                                                            ToastUtils.showToast(response.body().getMsg());
                                                        }
                                                    }
                                                }

                                                // A network failure here does nothing at all: no log
                                                // and no message, and the box stays as it is.
                                                @Override
                                                public void onFailure(Call<CallBackUserOpenBoxModel> call, Throwable t) {

                                                }
                                            });
                                        }
                                    }
                                });

                                // Same status split as the first box: 0 shows the tap prompt, any
                                // other value shows the opened look.
                                if (boxBean_2.getStatus() == 0) {
                                    status_tv2.setText("点击开启宝箱");
                                    again_tv_2.setVisibility(View.GONE);
                                    status_tv2.setTextColor(Color.parseColor("#F64C4C"));
                                    box_time_2.setTextColor(Color.parseColor("#222222"));
                                    box_img_2.setImageResource(R.drawable.able_click_box);
                                } else {
                                    status_tv2.setText("抽奖");
                                    again_tv_2.setVisibility(View.VISIBLE);
                                    status_tv2.setTextColor(Color.parseColor("#F64C4C"));
                                    box_time_2.setTextColor(Color.parseColor("#222222"));
                                    box_img_2.setImageResource(R.drawable.unable_click_box);
                                }
                            } else if (curTime > boxBean_2.getEnd_time()) {
                                if (boxBean_2.getStatus() == 0) {
                                    status_tv2.setText("已过期");
                                    again_tv_2.setVisibility(View.GONE);
                                    status_tv2.setTextColor(Color.parseColor("#999999"));
                                    box_time_2.setTextColor(Color.parseColor("#999999"));
                                    box_img_2.setImageResource(R.drawable.ex_time_box);
                                } else {
                                    status_tv2.setText("已过期");
                                    again_tv_2.setVisibility(View.GONE);
                                    status_tv2.setTextColor(Color.parseColor("#999999"));
                                    box_time_2.setTextColor(Color.parseColor("#999999"));
                                    box_img_2.setImageResource(R.drawable.ex_time_alredy_box);
                                }
                            }

                            // The third box follows the same rules, using server entry 2.
                            if (curTime < boxBean_3.getStart_time()) {
                                status_tv3.setText("未到时间");
                                again_tv_3.setVisibility(View.GONE);
                                status_tv3.setTextColor(Color.parseColor("#222222"));
                                box_time_3.setTextColor(Color.parseColor("#222222"));
                                box_img_3.setImageResource(R.drawable.un_time_box);
                            } else if (curTime >= boxBean_3.getStart_time() && curTime <= boxBean_3.getEnd_time()) {
                                box_3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (Utils.isFastClick()) {
                                            // Sends "3" for the last box.
                                            Call<CallBackUserOpenBoxModel> call = AppClient.getInstance().getUserCenterService().userOpenBox(getAES("3"));
                                            call.enqueue(new Callback<CallBackUserOpenBoxModel>() {
                                                @Override
                                                public void onResponse(Call<CallBackUserOpenBoxModel> call, Response<CallBackUserOpenBoxModel> response) {
                                                    if (response != null && response.body() != null) {
                                                        if (response.body() != null && response.body().getCode() == 0) {
                                                            //点击开启
                                                            total_icon_num = response.body().getContent().getUserinfo().getTotal();
                                                            SpannableString spannableString = new SpannableString("金币余额:" + total_icon_num + "个");
                                                            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                                                            spannableString.setSpan(styleSpan, 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//粗体
                                                            my_coin_tv.setText(spannableString);

                                                            //今天金币总数
                                                            today_icon_num = response.body().getContent().getUserinfo().getToday_total();

                                                            get_coin_tv.setText("今天最高可获得" + today_max_num + "枚金币，已完成" + today_icon_num + "/" + today_max_num);

                                                            coin_progress.setMax(today_max_num);
                                                            coin_progress.setProgress(today_icon_num);
                                                            already_coin_num_tv.setText(String.valueOf(today_icon_num));
                                                            un_coin_num_tv.setText(String.valueOf(today_max_num - today_icon_num));

                                                            already_coin_num_tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, today_icon_num));
                                                            un_coin_num_tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, today_max_num - today_icon_num));
                                                            DialogPlus dialogPlus = DialogHelper.createOpenBoxDialog(activity, String.valueOf(response.body().getContent().getCoin()));
                                                            dialogPlus.show();
                                                            status_tv3.setText("抽奖");
                                                            again_tv_3.setVisibility(View.VISIBLE);
                                                            status_tv3.setTextColor(Color.parseColor("#F64C4C"));
                                                            box_time_3.setTextColor(Color.parseColor("#222222"));
                                                            box_img_3.setImageResource(R.drawable.unable_click_box);
                                                        } else {
                                                            ToastUtils.showToast(response.body().getMsg());
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<CallBackUserOpenBoxModel> call, Throwable t) {

                                                }
                                            });
                                        }
                                    }
                                });

                                // Same status split as the other two boxes.
                                if (boxBean_3.getStatus() == 0) {
                                    status_tv3.setText("点击开启宝箱");
                                    again_tv_3.setVisibility(View.GONE);
                                    status_tv3.setTextColor(Color.parseColor("#F64C4C"));
                                    box_time_3.setTextColor(Color.parseColor("#222222"));
                                    box_img_3.setImageResource(R.drawable.able_click_box);
                                } else {
                                    status_tv3.setText("抽奖");
                                    again_tv_3.setVisibility(View.VISIBLE);
                                    status_tv3.setTextColor(Color.parseColor("#F64C4C"));
                                    box_time_3.setTextColor(Color.parseColor("#222222"));
                                    box_img_3.setImageResource(R.drawable.unable_click_box);
                                }
                            } else if (curTime > boxBean_3.getEnd_time()) {
                                if (boxBean_3.getStatus() == 0) {
                                    status_tv3.setText("已过期");
                                    again_tv_3.setVisibility(View.GONE);
                                    status_tv3.setTextColor(Color.parseColor("#999999"));
                                    box_time_3.setTextColor(Color.parseColor("#999999"));
                                    box_img_3.setImageResource(R.drawable.ex_time_box);
                                } else {
                                    status_tv3.setText("已过期");
                                    again_tv_3.setVisibility(View.GONE);
                                    status_tv3.setTextColor(Color.parseColor("#999999"));
                                    box_time_3.setTextColor(Color.parseColor("#999999"));
                                    box_img_3.setImageResource(R.drawable.ex_time_alredy_box);
                                }
                            }
                        }

                        // The task rows are replaced only when the list is non-null and non-empty.
                        // An empty or missing list keeps the rows from any earlier load.
                        if (callBackUserTaskModel.getContent().getTask() != null && callBackUserTaskModel.getContent().getTask().size() > 0) {
                            taskBeanList.clear();
                            taskBeanList.addAll(callBackUserTaskModel.getContent().getTask());
                            userTaskAdapter.notifyDataSetChanged();
                        }

                        // The guide is set up only while the preference flag is unset. It waits
                        // for a layout pass so that the header and task rows exist as children
                        // before showTips looks for them.
                        if (!PreferenceUtil.getUserTaskPoint()) {
                            task_recyclerview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // 布局完成后显示一次引导
                                    showTips();
                                    // The listener removes itself inside its first callback, so
                                    // showTips runs at most once per successful load.
                                    task_recyclerview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<CallBackUserTaskModel> call, Throwable t) {
                // A failed load only hides the spinner and logs the error. The header keeps its
                // defaults and no retry is made.
                loading_layout.setVisibility(View.GONE);
                t.printStackTrace();
            }
        });

    }

    /**
     * Builds a two-page guide, with one page on the header and one on the first task row, shows
     * it, and then records in preferences that it has been shown.
     */
    private void showTips() {
        GuideHelper guideHelper = new GuideHelper(activity);
        // The first page is anchored to tip_layout_1 in the header, with its image placed below
        // the anchor.
        GuideHelper.TipData tipData1 = new GuideHelper.TipData(R.drawable.user_task_tip_1, Gravity.BOTTOM, new View[]{tip_layout_1});

        // Child 0 of the RecyclerView is the header added in bindViews, so child 1 is the first
        // task row. Without a task row laid out when the guide runs, the guide is skipped and the
        // flag stays unset, so it is tried again on a later visit.
        View taskRow = task_recyclerview.getChildAt(1);
        if (taskRow == null) {
            return;
        }
        // Looks inside the first task row for task_detail_layout, and its first child becomes the
        // anchor of the second page, with the image placed above it.
        LinearLayout layout = taskRow.findViewById(R.id.task_detail_layout);

        View view = layout.getChildAt(0);
        GuideHelper.TipData tipData2 = new GuideHelper.TipData(R.drawable.user_task_tip_2, Gravity.TOP, new View[]{view});

        // Pages appear in the order they are added: the header tip first, then the task tip.
        guideHelper.addPage(tipData1);
        guideHelper.addPage(tipData2);
        guideHelper.show(false);
        // The flag is written only after show is called. A run that returned early at the null row
        // leaves the guide pending for a later load.
        PreferenceUtil.setUserTaskPoint(true);
    }

    /**
     * Once started, the thread loops forever. It sleeps one second, then sends a message with what
     * = 1 to handler. Any exception in the loop is caught and dropped, so an interrupt does not
     * end it.
     */
    class TimeThread extends Thread {
        @Override
        public void run() {
            super.run();
            // A new Message is built for each tick because a sent message cannot be sent again.
            do {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;  //消息(一个整型值)
                    handler.sendMessage(msg);// 每隔1秒发送一个msg给handler
                } catch (Exception e) {
                }
            } while (true);
        }
    }

    /**
     * A Handler built with no Looper argument binds to the thread that constructs it. This field
     * is set while the activity is being created, so handleMessage runs on that thread and may
     * touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Multiplies the first box's start and end seconds by 1000 to get milliseconds
                    // for DateUtils.getTimeExpend. This needs callBackUserTaskModel to be loaded
                    // with at least one box.
                    String string1 = DateUtils.getTimeExpend(callBackUserTaskModel.getContent().getBox().get(0).getStart_time() * 1000, callBackUserTaskModel.getContent().getBox().get(0).getEnd_time() * 1000);
                    if (string1.equals("点击开启宝箱")) {

                    } else if (string1.equals("已过期")) {

                    }
                    // Whatever text comes back is written to the first box's status on each tick,
                    // whatever the branches above matched.
                    status_tv1.setText(string1);
                    break;
            }
        }
    };

    /**
     * Builds the open-box parameter. The box index goes into a one-entry map, Gson turns it into
     * JSON such as {"box_index":"2"}, AESCrypt encrypts that text, and the UTF-8 bytes of the
     * result are Base64-encoded.
     */
    private String getAES(String input_str) {
        Map<String, String> map = new HashMap<>();
        map.put("box_index", input_str);
        // With only String keys, the complex-key option leaves the output as a plain JSON object.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        String string = "";
        try {
            AESCrypt aesCrypt = new AESCrypt("YOUR_16_BYTE_KEY");
            String output_str = aesCrypt.encrypt(gson.toJson(map));
            // NO_WRAP keeps the Base64 text on a single line, with no line breaks inside the
            // request value.
            byte[] b64_str2 = Base64.encode(output_str.getBytes("utf-8"), Base64.NO_WRAP);
            string = new String(b64_str2, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

}
