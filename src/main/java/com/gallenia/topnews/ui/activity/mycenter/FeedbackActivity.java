/*
 * Runs a feedback chat screen that can be opened with or without a business attached.
 * loadViewLayout reads the business extras from the intent, fills the header card and, for
 * merchants opened without an amount, fetches the missing details. It also creates dataList and
 * the adapter that shows it. processLogic then loads the message history into that list, and the
 * click handlers append each sent message to the same list. Each send posts the text through
 * AppClient and shows it at once, whatever the request returns, because the send callbacks are
 * empty.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.CommonModel;
import com.gallenia.topnews.model.FeedbackMsgModel;
import com.gallenia.topnews.model.FeedbackMsgRecord;
import com.gallenia.topnews.model.ZuiDetailResponseModel;
import com.gallenia.topnews.ui.adapter.FeedbackMsgAdapter;
import com.gallenia.topnews.utils.GlideRoundTransform;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 反馈意见的信息交互页面
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Amount and count values of the header's account row; loadViewLayout fills them from the
     * extras, and the merchant detail response can overwrite them.
     */
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.account_lay)
    LinearLayout account_lay;
    @BindView(R.id.business_desc)
    TextView business_desc_tv;
    @BindView(R.id.teacher_name_tv)
    TextView teacher_name_tv;
    @BindView(R.id.service_title_tv)
    TextView service_title_tv;
    @BindView(R.id.college_img)
    ImageView college_img;
    @BindView(R.id.tag_layout)
    TagContainerLayout tag_layout;
    @BindView(R.id.business_layout)
    RelativeLayout business_layout;
    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.center_tv_title)
    TextView center_tv_title;
    @BindView(R.id.list_view)
    ListView list_view;
    @BindView(R.id.input_et)
    EditText input_et;
    @BindView(R.id.send_msg)
    TextView send_msg;
    @BindView(R.id.loading)
    View loading;

    /**
     * Tapping this sends the business name itself as a chat message; see setListener.
     */
    @BindView(R.id.send_business_tv)
    TextView send_business_tv;

    @BindView(R.id.back_text_tv)
    TextView back_text_tv;

    @BindView(R.id.pay_text_tv)
    TextView pay_text_tv;

    @BindView(R.id.main_layout)
    LinearLayout main_layout;

    /**
     * Intent extra keys that loadViewLayout reads; a caller must put values under these same keys
     * for the header card to appear.
     */
    public static String BUSINESS_NAME = "business_name";
    public static String BUSINESS_IMG = "business_img";
    public static String BUSINESS_ID = "business_id";
    public static String BUSINESS_TEACHER_NAME = "business_teacher_name";
    public static String BUSINESS_TAGS = "business_tags";
    public static String BUSINESS_link_url = "business_link_url";
    public static String FEED_BACK_TYPE = "feed_back_type";
    public static String BUSINESS_DESC = "business_desc";
    public static String BUSINESS_MONEY = "business_money";
    public static String BUSINESS_COUNT = "business_count";

    /**
     * They start as empty strings, so they stay non-null when no bundle is read; getStringExtra
     * returns null for an absent key, and TextUtils.isEmpty treats null and "" alike.
     */
    private String business_link_url = "";
    private String business_name = "";
    private String business_img = "";
    private String business_id = "";
    private String business_teacher_name = "";
    private String type = "";
    private String business_desc = "";
    private String business_money = "";
    private String business_count = "";

    private ArrayList<String> business_tags = new ArrayList<>();
    /**
     * Set to this in loadViewLayout and passed to the adapter as its context.
     */
    private Activity activity;

    private FeedbackMsgAdapter adapter;

    /**
     * The adapter's backing list. The history callback and the send handlers change it in place
     * and then call notifyDataSetChanged, so it must never be reassigned after the adapter is
     * built.
     */
    private List<FeedbackMsgModel> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        activity = this;
        // The header stays hidden unless a business name and id both arrive.
        business_layout.setVisibility(View.GONE);
        if (Utils.hasBundle(activity)) {
            business_link_url = getIntent().getStringExtra(BUSINESS_link_url);
            business_name = getIntent().getStringExtra(BUSINESS_NAME);
            business_img = getIntent().getStringExtra(BUSINESS_IMG);
            business_id = getIntent().getStringExtra(BUSINESS_ID);
            business_teacher_name = getIntent().getStringExtra(BUSINESS_TEACHER_NAME);
            // May be null when the extra is absent, which is why the tag check below tests for
            // null.
            business_tags = getIntent().getStringArrayListExtra(BUSINESS_TAGS);
            business_desc = getIntent().getStringExtra(BUSINESS_DESC);
            business_money = getIntent().getStringExtra(BUSINESS_MONEY);
            business_count = getIntent().getStringExtra(BUSINESS_COUNT);
            type = getIntent().getStringExtra(FEED_BACK_TYPE);
            if (!TextUtils.isEmpty(business_name) && !TextUtils.isEmpty(business_id)) {
                business_layout.setVisibility(View.VISIBLE);
                service_title_tv.setText(Html.fromHtml(business_name));
                Glide.with(BaseApplication.getInstance())
                        .load(business_img)
                        .placeholder(R.drawable.news_def_img)
                        .error(R.drawable.news_def_img)
                        .transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 4))
                        .into(college_img);
                // The tag branch hides the description and account row, but the checks after it
                // run later and set those two views' final visibility.
                if (business_tags != null && business_tags.size() > 0) {
                    tag_layout.setTags(business_tags);
                    tag_layout.setVisibility(View.VISIBLE);
                    business_desc_tv.setVisibility(View.GONE);
                    account_lay.setVisibility(View.GONE);
                } else {
                    tag_layout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(business_desc)) {
                    business_desc_tv.setText(business_desc);
                    business_desc_tv.setVisibility(View.VISIBLE);
                } else {
                    business_desc_tv.setVisibility(View.GONE);
                }
                // The account row shows only when both money and count were passed; with either
                // one missing it stays hidden unless the merchant request below fills it.
                if (!TextUtils.isEmpty(business_money) && !TextUtils.isEmpty(business_count)) {
                    account_lay.setVisibility(View.VISIBLE);
                    pay_text_tv.setVisibility(View.VISIBLE);
                    back_text_tv.setVisibility(View.VISIBLE);
                    tvMoney.setText(business_money);
                    tvCount.setText(business_count);
                } else {
                    account_lay.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(business_teacher_name)) {
                    teacher_name_tv.setVisibility(View.VISIBLE);
                    teacher_name_tv.setText(business_teacher_name);
                } else {
                    teacher_name_tv.setVisibility(View.GONE);
                }

                // The details are fetched only for merchants whose amount was not passed in, so a
                // caller that sends money skips the request. The response overwrites the account
                // values, the description and the image.
                if ("merchants".equals(type) && !TextUtils.isEmpty(business_id) && TextUtils.isEmpty(business_money)) {

                    Call<ZuiDetailResponseModel> call = AppClient.getInstance().getUserService().getZuiDetail(business_id);
                    call.enqueue(new Callback<ZuiDetailResponseModel>() {
                        @Override
                        public void onFailure(Call<ZuiDetailResponseModel> call, Throwable t) {
                            t.printStackTrace();
                        }

                        @Override
                        public void onResponse(Call<ZuiDetailResponseModel> call, Response<ZuiDetailResponseModel> response) {
                            if (response != null && response.body() != null) {
                                if (response != null && response.body() != null && response.body().getContent() != null) {

                                    account_lay.setVisibility(View.VISIBLE);
                                    // Invest and back are checked on their own, so the row can
                                    // show one value with its label while the other pair is
                                    // hidden.
                                    if (!TextUtils.isEmpty(response.body().getContent().getInvest())) {
                                        tvMoney.setText(response.body().getContent().getInvest());
                                        tvMoney.setVisibility(View.VISIBLE);
                                        pay_text_tv.setVisibility(View.VISIBLE);
                                    } else {
                                        pay_text_tv.setVisibility(View.GONE);
                                        tvMoney.setVisibility(View.GONE);
                                    }
                                    if (!TextUtils.isEmpty(response.body().getContent().getBack())) {
                                        tvCount.setText(response.body().getContent().getBack());
                                        tvCount.setVisibility(View.VISIBLE);
                                        back_text_tv.setVisibility(View.VISIBLE);
                                    } else {
                                        back_text_tv.setVisibility(View.GONE);
                                        tvCount.setVisibility(View.GONE);
                                    }
                                    // Only the text changes here; the description keeps whatever
                                    // visibility the extras gave it.
                                    business_desc_tv.setText(response.body().getContent().getDesc());
                                    Glide.with(BaseApplication.getInstance())
                                            .load(response.body().getContent().getImageurl())
                                            .placeholder(R.drawable.news_def_img)
                                            .error(R.drawable.news_def_img)
                                            .transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 4))
                                            .into(college_img);
                                }
                            }

                        }
                    });
                }

            } else {
                business_layout.setVisibility(View.GONE);
            }
        }

        // The loading view stays shown until the history response arrives. A business name
        // switches the title from the feedback wording to the customer service wording.
        center_tv_title.setText("意见反馈");
        left_iv.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(business_name)) {
            center_tv_title.setText("在线客服");
        }
        // The list is created empty before the adapter, so both the history callback and the send
        // handlers can add to it without a null check.
        dataList = new ArrayList<>();

        adapter = new FeedbackMsgAdapter(activity, dataList);
        list_view.setAdapter(adapter);
    }

    @Override
    protected void bindViews() {
    }

    /**
     * Requests the message history for the current business id and type and fills the chat list.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {

        Call<FeedbackMsgRecord> call;
        // With no business id, 0 goes in its place; type is passed either way, even when it is
        // null.
        if (!TextUtils.isEmpty(business_id)) {
            // business_id must hold a decimal integer here, or Integer.valueOf throws
            // NumberFormatException.
            call = AppClient.getInstance().getUserService().getFeedbackMsgRecord(Integer.valueOf(business_id), type);
        } else {
            call = AppClient.getInstance().getUserService().getFeedbackMsgRecord(0, type);
        }
        call.enqueue(new Callback<FeedbackMsgRecord>() {
            @Override
            public void onFailure(Call<FeedbackMsgRecord> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<FeedbackMsgRecord> call, Response<FeedbackMsgRecord> response) {

                // The loading view hides on any response, even one with an empty body; nothing in
                // onFailure hides it.
                loading.setVisibility(View.GONE);
                if (response != null && response.body() != null) {

                    if (response != null && response.body() != null && response.body().getContent() != null && response.body().getContent().getData() != null && response.body().getContent().getData().size() > 0) {

                        // Clearing first makes the server history replace the list's contents
                        // instead of adding to them.
                        dataList.clear();
                        dataList.addAll(response.body().getContent().getData());
                        adapter.notifyDataSetChanged();
                        // Scrolls to the last item, so the newest message is in view.
                        list_view.setSelection(adapter.getCount() - 1);
                    } else {
                        // With no history, a single greeting with message type "1" and a fixed
                        // sent value is added, while user messages use type "2". A body that is
                        // null adds nothing at all.
                        FeedbackMsgModel feedbackMsgModel = new FeedbackMsgModel();
                        feedbackMsgModel.setContentStr("亲爱的用户：\n你好，在使用过程中出现任何问题，欢迎随时反馈，感谢你的支持！");
                        feedbackMsgModel.setMsgType("1");
                        feedbackMsgModel.setSended("1498555004");
                        dataList.add(feedbackMsgModel);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * A View keeps only one click listener, so for send_business_tv and business_layout the
     * listeners set here and the ones ButterKnife binds for onClick replace each other; whichever
     * is set last handles the tap.
     */
    @Override
    protected void setListener() {
        send_business_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, only a toast shows: nothing is sent and nothing is added to the list.
                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                    Toast.makeText(FeedbackActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                } else {

                    // The business name is the message text here. Blanks are removed before the
                    // emptiness check and the request, but the list shows the unmodified name.
                    String inputStr = business_name;
                    inputStr = Utils.replaceBlank(inputStr);
                    if (!TextUtils.isEmpty(inputStr)) {

                        // business_id is parsed with no emptiness check, so this branch expects a
                        // numeric id whenever the business name is non-blank.
                        Call<CommonModel> call = AppClient.getInstance().getUserService().addFeedBackMsg(inputStr, Integer.valueOf(business_id), type);
                        call.enqueue(new Callback<CommonModel>() {
                            @Override
                            public void onFailure(Call<CommonModel> call, Throwable t) {

                            }

                            @Override
                            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {

                            }
                        });

                        // The message is added locally without waiting for the request; the empty
                        // callbacks mean a failed send still appears in the list.
                        FeedbackMsgModel userMsg = new FeedbackMsgModel();
                        userMsg.setMsgType("2");
                        // The sent time is whole seconds since the epoch, turned into a string:
                        // 12345678 ms becomes "12345".
                        userMsg.setSended("" + System.currentTimeMillis() / 1000);
                        userMsg.setContentStr(business_name);
                        dataList.add(userMsg);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Tapping any message closes the soft keyboard.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.hideKeyboard(main_layout);
            }
        });

        // Tapping the business header closes the screen.
        business_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Handles clicks bound through ButterKnife. The switch has no case for send_business_tv or
     * business_layout, so a tap on them that reaches this method does nothing.
     */
    @OnClick({R.id.left_iv, R.id.send_msg, R.id.send_business_tv, R.id.main_layout,R.id.business_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.send_msg:
                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                    Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
                } else {

                    // Blanks are removed only for the emptiness check; the raw text is what gets
                    // sent and shown.
                    String inputStr = input_et.getText().toString();
                    if (!TextUtils.isEmpty(Utils.replaceBlank(inputStr))) {


                        // With a business id the message goes out with that id and the type.
                        // Without one it is sent with id 0 and an empty type, unlike processLogic,
                        // which still passes type.
                        if (!TextUtils.isEmpty(business_id)) {
                            Call<CommonModel> call = AppClient.getInstance().getUserService().addFeedBackMsg(input_et.getText().toString(), Integer.valueOf(business_id), type);
                            call.enqueue(new Callback<CommonModel>() {
                                @Override
                                public void onFailure(Call<CommonModel> call, Throwable t) {

                                }

                                @Override
                                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {

                                }
                            });

                            FeedbackMsgModel userMsg = new FeedbackMsgModel();
                            userMsg.setMsgType("2");
                            userMsg.setSended("" + System.currentTimeMillis() / 1000);
                            // The text is read into the model before the next line clears the
                            // field; reversing these two steps would add an empty message.
                            userMsg.setContentStr(input_et.getText().toString());
                            dataList.add(userMsg);
                            adapter.notifyDataSetChanged();
                            input_et.setText("");
                        } else {
                            // No business id, so 0 and an empty type are sent, and the message is
                            // added and the field cleared in the same order as above.
                            Call<CommonModel> call = AppClient.getInstance().getUserService().addFeedBackMsg(input_et.getText().toString(), 0, "");
                            call.enqueue(new Callback<CommonModel>() {
                                @Override
                                public void onFailure(Call<CommonModel> call, Throwable t) {

                                }

                                @Override
                                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {

                                }
                            });

                            FeedbackMsgModel userMsg = new FeedbackMsgModel();
                            userMsg.setMsgType("2");
                            userMsg.setSended("" + System.currentTimeMillis() / 1000);
                            userMsg.setContentStr(input_et.getText().toString());
                            dataList.add(userMsg);
                            adapter.notifyDataSetChanged();
                            input_et.setText("");
                        }


                    } else {
                        // Input that is empty after removing blanks sends nothing and shows this
                        // long toast.
                        ToastUtils.showCustomToast("请输入内容", 3, Toast.LENGTH_LONG);
                    }
                }
                break;

            case R.id.main_layout:
                // Tapping the background closes the soft keyboard.
                Utils.hideKeyboard(main_layout);
                break;

        }
    }
}
