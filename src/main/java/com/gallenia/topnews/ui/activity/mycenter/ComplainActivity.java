/*
 * Screen for filing a complaint against one content item, whose id arrives as an intent extra.
 * loadViewLayout inflates and binds the views, sets the title and back button, and reads the id.
 * bindViews then wires three things: the submit button, a tap-to-hide-keyboard handler on the root
 * layout, and a watcher that caps the complaint text at 300 characters. Submitting needs the
 * stored login flag. It sends the text, the content id and the second field's text through the
 * user service asynchronously, then acts on the response code.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.model.CommonModel;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;

import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplainActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass the id of the item being reported; read once in
     * loadViewLayout.
     */
    public static final String CONTENT_ID = "contentid";

    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.center_tv_title)
    TextView center_tv_title;
    @BindView(R.id.tv_sub)
    TextView tv_sub;
    @BindView(R.id.tell_num_et)
    EditText tell_num_et;
    @BindView(R.id.content_et)
    EditText content_et;
    @BindView(R.id.text_count)
    TextView text_count;
    @BindView(R.id.tv_content_check)
    TextView tv_content_check;
    @BindView(R.id.activity_complain)
    LinearLayout activity_complain;

    /**
     * Stays null unless the intent carries extras, and is sent as-is in the report.
     */
    private String contentid;

    @Override
    protected void loadViewLayout() {
        // ButterKnife.bind must run after setContentView so the bound fields resolve; the
        // listeners added in bindViews use these fields and would hit null without it.
        setContentView(R.layout.activity_complain);
        ButterKnife.bind(this);
        center_tv_title.setText("投诉侵权");
        left_iv.setVisibility(View.VISIBLE);

        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getExtras() is only dereferenced after Utils.hasBundle passes, so an intent without
        // extras just leaves contentid null.
        if (Utils.hasBundle(this)) {
            contentid = getIntent().getExtras().getString(CONTENT_ID);
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void bindViews() {

        tv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the stored login flag is false, nothing is sent and the login screen opens
                // instead.
                if (PreferenceUtil.getIsLogin()) {
                    if (!TextUtils.isEmpty(content_et.getText())) {
                        // Defaults to an empty string, so a blank second field is sent as ""
                        // rather than null.
                        String tell = "";
                        if (!TextUtils.isEmpty(tell_num_et.getText().toString())) {
                            tell = tell_num_et.getText().toString();
                        }
                        Call<CommonModel> call = AppClient.getInstance().getUserService()
                                .guestReport(content_et.getText().toString(), contentid, tell);
                        // Retrofit on Android delivers these callbacks on the main thread, so the
                        // toasts, finish() and activity start inside them touch the UI directly.
                        call.enqueue(new Callback<CommonModel>() {
                            @Override
                            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                                if (response != null && response.body() != null) {
                                    if (response.body() != null) {
                                        // Code 0 is the only success case: a toast is shown and
                                        // the screen closes.
                                        if (0 == response.body().getCode()) {
                                            ToastUtils.showCustomToast("投诉成功", 1, 1);
                                            finish();
                                        } else {
                                            // Code 4001 wipes every stored session value (login
                                            // flag, avatar, attention flag, token, user id set to
                                            // 0, an empty attention map) and opens the login
                                            // screen. This screen is not finished, so the typed
                                            // text is still there after logging in.
                                            if (response.body() != null && 4001 == response.body().getCode()) {
                                                PreferenceUtil.setIsLogin(false);
                                                PreferenceUtil.setAvatar("");
                                                //清除关注视频缓存
                                                PreferenceUtil.setIsAttention(false);
                                                //清楚token
                                                PreferenceUtil.setToken("");
                                                //清楚用户id
                                                PreferenceUtil.setUserId(0);
                                                //清楚关注主播缓存
                                                PreferenceUtil.saveAttentionLocalMap(new ConcurrentHashMap<String, Integer>());
                                                ToastUtils.showCustomToast("登录信息已过期，请重新登录", 2, 1);
                                                Utils.startActivityFromBottom(ComplainActivity.this, LoginActivity.class);
                                            } else {
                                                // Any other code shows the server's message and
                                                // keeps the screen open.
                                                ToastUtils.showCustomToast(response.body().getMsg(), 2, 1);
                                            }
                                        }

                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<CommonModel> call, Throwable t) {
                            }
                        });


                    } else {
                        ToastUtils.showToast("内容不能为空");
                    }

                } else {
                    Utils.startActivityFromBottom(ComplainActivity.this, LoginActivity.class);
                }

            }
        });


        //点击隐藏键盘
        activity_complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(activity_complain);
            }
        });

        //输入监听
        content_et.addTextChangedListener(new TextWatcher() {
            //记录输入的内容
            private CharSequence temp;
            //光标
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The cursor is read before any trimming; selectionEnd is the end of what was just
                // typed or pasted, which the trim below depends on.
                selectionStart = content_et.getSelectionStart();
                selectionEnd = content_et.getSelectionEnd();
                // Runs on every change, so the counter always shows the current length, e.g.
                // "120/300".
                text_count.setText(s.length() + "/" + 300);
                if (s.length() > 300) {
                    // Saved before delete and setText: both re-enter this watcher, which resets
                    // the cursor fields, and setText resets the cursor. The nested calls see at
                    // most 300 chars, so they only update the counter.
                    int tempSelection = selectionEnd - (s.length() - 300);
                    s.delete(tempSelection, selectionEnd);
                    content_et.setText(s);
                    // Puts the cursor back at the end of the kept text, where setText would
                    // otherwise have moved it.
                    content_et.setSelection(tempSelection);
                    text_count.setText(300 + "/" + 300);
                }

            }
        });

    }

    /**
     * Wraps a view so its layout-param height can be read and written as a getter/setter pair.
     * setHeight calls requestLayout so the new height takes effect on the next layout pass.
     */
    private static class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        public int getHeight() {
            return mTarget.getLayoutParams().height;
        }

        public void setHeight(int height) {
            mTarget.getLayoutParams().height = height;
            mTarget.requestLayout();
        }
    }
}
