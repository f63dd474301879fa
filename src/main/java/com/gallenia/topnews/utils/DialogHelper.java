/*
 * Builds the app's DialogPlus pop-ups: centred confirmations and reward notices, a three-page
 * new-user channel guide, and bottom share sheets that hand a UMWeb or UMImage to Umeng's
 * ShareAction. Each create method builds its dialog, stores it in the static dialogPlus field,
 * wires the holder views and returns it without calling show(), so the caller must display it.
 * Three static UMShareListener objects close the sheet through that shared field. Two of them also
 * report a finished share through reportDataForShare, which serializes, encrypts and
 * Base64-encodes a ReportDataModel before posting it with Retrofit. Many methods cast the Context
 * they receive to Activity or AppCompatActivity, so callers must pass an activity.
 */
package com.gallenia.topnews.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.TopNewsData;
import com.gallenia.topnews.model.CallBackReportShareModel;
import com.gallenia.topnews.model.ConfigModel;
import com.gallenia.topnews.model.ModelBusiness;
import com.gallenia.topnews.model.NewsDetailModel;
import com.gallenia.topnews.model.ReportDataModel;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.tool.AppManager;
import com.gallenia.topnews.ui.activity.ActServiceDetailActivity;
import com.gallenia.topnews.ui.activity.CollegeLessionDetailActivity;
import com.gallenia.topnews.ui.activity.GuideDialogInitConfigActivity;
import com.gallenia.topnews.ui.activity.MainActivity;
import com.gallenia.topnews.ui.activity.NewsDetailActivity;
import com.gallenia.topnews.ui.activity.attention.OtherPeopleActivity;
import com.gallenia.topnews.ui.activity.login.GuideChooseHobbyFragment;
import com.gallenia.topnews.ui.activity.login.GuideChoossAttentionFragment;
import com.gallenia.topnews.ui.activity.login.GuideFillInfoFragment;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.ui.activity.mycenter.FeedbackActivity;
import com.gallenia.topnews.ui.activity.mycenter.ShareToFriendActivity;
import com.gallenia.topnews.ui.activity.mycenter.UserTaskActivity;
import com.gallenia.topnews.ui.activity.mycenter.VipAuthActivity;
import com.gallenia.topnews.ui.fragment.GuideViewPagerAdapter;
import com.gallenia.topnews.ui.fragment.MyHomeFragment;
import com.gallenia.topnews.ui.view.NoScrollViewPager;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.example.channelmanager.ProjectChannelBean;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All members are static and the class keeps no per-instance state. The only shared mutable state
 * is the dialogPlus field, so creating a second dialog before the first is gone changes what the
 * older dialog's buttons and timers dismiss.
 */
public class DialogHelper {
    /**
     * Holds only the most recently created dialog. Every create method overwrites it. The click
     * handlers, delayed runnables and share listeners below (except the sign-in auto-dismiss) read
     * this field when they fire, not when they were built, so each one acts on whichever dialog was
     * created last.
     */
    private static DialogPlus dialogPlus;

    // Storage Permissions
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * The two storage permissions that several share sheets request when WRITE_EXTERNAL_STORAGE is
     * not yet granted. The request goes out with REQUEST_EXTERNAL_STORAGE (1) as its code, and the
     * answer reaches the host activity's permission callback, not this class. The dialog is built
     * whether or not the user grants it.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Nulls the shared reference. After this the three share listeners skip their dismiss, because
     * each one checks for null first. Calling any create method afterwards sets the field again.
     */
    public static void clearDialogPlus() {
        dialogPlus = null;
    }

    /**
     * Not cancelable, so the user can leave only through the close image or the OK area. Both
     * exits set the two guide-chosen preferences first, so the guide is not offered again
     * whichever way it ends. The Activity parameter is needed because both exits can finish it.
     */
    public static DialogPlus createUserTaskDialog(final Activity context) {
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.main_dialog_usertask))
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentWidth(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.no_color)
                .setGravity(Gravity.CENTER)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // The DialogPlus-level listener handles only the close image here. Other
                        // view ids fall to the empty default, and the OK area gets its own View
                        // listener below.
                        switch (view.getId()) {
                            case R.id.img_close_click_id:
                                PreferenceUtil.setIsChooseGuideByVersion(true);
                                PreferenceUtil.setIsChooseGuide(true);
                                dialog.dismiss();
                                // The host activity is finished together with the dialog, so
                                // closing this pop-up also leaves the screen that showed it.
                                context.finish();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        // The OK area is looked up after create(), because getHolderView() is available only once
        // the dialog has been built.
        RelativeLayout relative_ok_click_id = (RelativeLayout) dialogPlus.getHolderView().findViewById(R.id.relative_ok_click_id);
        relative_ok_click_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.setIsChooseGuideByVersion(true);
                PreferenceUtil.setIsChooseGuide(true);
                CYJStatInterface.onEvent("1000070005",null);
                // A logged-in user goes straight to UserTaskActivity and the host is finished.
                // Otherwise login is started for a result with
                // GuideDialogInitConfigActivity.requestCode and the host is not finished, so it is
                // still alive to receive that result.
                if (PreferenceUtil.getIsLogin()) {
                    Utils.startActivity(context, UserTaskActivity.class);
                    context.finish();
                }else {
                    Utils.startActivityForResult(context, LoginActivity.class, GuideDialogInitConfigActivity.requestCode);
                }
                // Runs in both branches. It dismisses whatever the shared field holds when the
                // click arrives, which is this dialog unless another create method has run since.
                dialogPlus.dismiss();
            }
        });
        return dialogPlus;
    }


    /**
     * 跳转设置页弹窗
     */
    public static DialogPlus createJumpSettingDialog(final Context context) {
        // Cancelable, with a transparent content background so only the layout's own shape shows.
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.jump_setting_dialog))
                .setContentWidth(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .create();
        dialogPlus.getHolderView().findViewById(R.id.choose_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the context, so a non-Activity context fails here at click time rather
                // than at creation. This button does not dismiss the dialog, so it is still
                // showing if the user returns from settings.
                Utils.jumpToSetting((Activity) context);
            }
        });
        dialogPlus.getHolderView().findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        return dialogPlus;

    }

    /**
     * 支付宝方式提现
     */
    public static DialogPlus createAlipayConfirm(Context context,View.OnClickListener listener){
        // Not cancelable, so back or an outside tap does not close it. The caller's listener
        // handles confirm, and nothing here dismisses on confirm, so that listener must dismiss
        // the dialog itself.
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.confirm_dialog))
                .setContentWidth(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .create();
        // The message is fixed text. Its character positions are what the span indices below point
        // into, so changing the wording means recomputing those indices.
        SpannableString spannableString = new SpannableString("资料提交后，您钱包中余额将转至对应支付宝账号，一经提现，无法撤销，您确定提交的资料正确吗？");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        StyleSpan style_bd1 = new StyleSpan(Typeface.BOLD);
        // Characters 17 to 22 (end exclusive) are the five characters naming the Alipay account:
        // counting from 资 at 0, 支 sits at 17 and 号 at 21. EXCLUSIVE_INCLUSIVE means text inserted
        // at index 22 would also take the black colour.
        spannableString.setSpan(colorSpan,17, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The bold span covers the same 17 to 22 range, so the account phrase is both black and
        // bold while the rest keeps the layout's style.
        spannableString.setSpan(style_bd1, 17, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView sign_title = (TextView) dialogPlus.getHolderView().findViewById(R.id.sign_title);
        sign_title.setText(spannableString);
        TextView confirm_tv = (TextView) dialogPlus.getHolderView().findViewById(R.id.confirm_tv);
        // The listener comes from the caller as given. A null argument simply leaves the confirm
        // text without a click action.
        confirm_tv.setOnClickListener(listener);
        TextView cancel_tv = (TextView) dialogPlus.getHolderView().findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        return dialogPlus;
    }

    /**
     * 签到
     */
    public static DialogPlus createSignInDialog(Context context, String sign_coin_num) {
        // Cancelable, so the user can also close it before the timer fires.
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.sign_in_dialog))
                .setContentWidth(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .create();
        TextView coin_num_tv = (TextView) dialogPlus.getHolderView().findViewById(R.id.coin_num_tv);
        // The count is joined into the text as given. For example "5" shows 获得5金币, and a null
        // argument shows the literal word null, because Java string concatenation converts null
        // that way.
        coin_num_tv.setText("获得" + sign_coin_num + "金币");
        // new Handler() binds to the calling thread's Looper, so this must be called on a Looper
        // thread such as the main thread. After 3000 ms the runnable dismisses this sign-in dialog.
        final DialogPlus signDialog = dialogPlus;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Dismisses the captured signDialog, not the shared field, so a dialog created by
                // another method within the 3000 ms stays open.
                signDialog.dismiss();

            }
        }, 3000);


        return dialogPlus;
    }

    /**
     * 注册
     */
    public static DialogPlus createRegisterDialog(Context context, String title_str, String sign_coin_num) {
        // Has the same shape as the sign-in dialog, with a caller-supplied title. Its auto-dismiss
        // differs, because the runnable reads the shared field instead of a captured copy.
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.first_regist_dialog))
                .setContentWidth(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .create();
        TextView coin_num = (TextView) dialogPlus.getHolderView().findViewById(R.id.coin_num);
        // Shown with a plus sign, for example an argument of "20" becomes +20.
        coin_num.setText("+" + sign_coin_num);
        TextView title_tv = (TextView) dialogPlus.getHolderView().findViewById(R.id.title_tv);
        title_tv.setText(title_str);
        // The handler binds to the calling thread's Looper. After 3000 ms the runnable dismisses
        // whatever dialogPlus holds then; if another create method ran in the meantime, that newer
        // dialog closes and this one stays.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                dialogPlus.dismiss();

            }
        }, 3000);

        return dialogPlus;
    }

    /**
     * 更新帮助弹窗
     */
    public static DialogPlus createUpdateHelpDialog(Context context) {
        // Has no buttons and no listeners. Its only way to close, apart from a cancel by the user,
        // is the timer below.
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.update_help_dialog))
                .setContentWidth(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .create();
        Handler handler = new Handler();
        // The delay is 2000 ms, shorter than the 3000 ms of the reward dialogs. Like the register
        // dialog, the runnable dismisses the shared field at fire time, not this instance.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                dialogPlus.dismiss();

            }
        }, 2000);

        return dialogPlus;
    }

    /**
     * 获取营销热线的dialog
     */
    public static DialogPlus createBusinessCusDialog(final Context context, final ModelBusiness modelBusiness, View.OnClickListener listener) {
        // Needs a non-null modelBusiness with a non-null getShare(), because the message and
        // customer-service handlers read the share fields without checks. The dialog offers three
        // actions: call, which goes to the caller's listener, sign-up, and customer service.
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.business_cus_dialog))
                .setContentWidth(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .create();
        TextView business_name_tv = (TextView) dialogPlus.getHolderView().findViewById(R.id.business_name_tv);
        TextView message_tv = (TextView) dialogPlus.getHolderView().findViewById(R.id.message_tv);
        TextView tell_tv = (TextView) dialogPlus.getHolderView().findViewById(R.id.tell_tv);
        TextView cus_tv = (TextView) dialogPlus.getHolderView().findViewById(R.id.cus_tv);
        // The project name goes through Html.fromHtml, so markup in it is rendered instead of
        // shown as text.
        business_name_tv.setText(Html.fromHtml(modelBusiness.getProject_name()));
        ImageView imageView = (ImageView) dialogPlus.getHolderView().findViewById(R.id.business_cus_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        // The call action is left wholly to the caller. Nothing here dismisses the dialog when it
        // is tapped.
        tell_tv.setOnClickListener(listener);
        message_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sign-up page is opened only for a logged-in user. Otherwise login slides up
                // from the bottom and the dialog stays open, so the user finds it again after
                // logging in.
                if(PreferenceUtil.getIsLogin()) {
                    // These keys must match what ActServiceDetailActivity reads. share_switch true
                    // and cs_switch false are fixed for this path, and the business fields reuse
                    // the FeedbackActivity key constants.
                    Bundle b = new Bundle();
                    b.putString("share_title", modelBusiness.getShare().getShare_title());
                    b.putString("share_desc", modelBusiness.getShare().getShare_desc());
                    b.putString("share_link", modelBusiness.getShare().getShare_link());
                    b.putString("share_image", modelBusiness.getShare().getShare_image());
                    b.putString("web_url", modelBusiness.getSignupurl());
                    b.putString("business_id", String.valueOf(modelBusiness.getProject_id()));
                    b.putBoolean("share_switch", true);
                    b.putBoolean("cs_switch", false);
                    b.putString(FeedbackActivity.BUSINESS_DESC, modelBusiness.getDesc());
                    b.putString(FeedbackActivity.BUSINESS_MONEY, modelBusiness.getInvest());
                    b.putString(FeedbackActivity.BUSINESS_COUNT, modelBusiness.getBack());
                    b.putString("business_img", modelBusiness.getImageurl());
                    b.putString("service_title_name", modelBusiness.getProject_name());
                    // Casts context to Activity when the click happens. The dialog is dismissed
                    // only after the start call, and only on this logged-in path.
                    Utils.startActivity((Activity) context, ActServiceDetailActivity.class, b);
                    dialogPlus.dismiss();
                }else{
                    Utils.startActivityFromBottom((Activity)context,LoginActivity.class);
                }

            }
        });
        cus_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the feedback screen's extras. The teacher name is an empty string, the
                // tag list is an empty ArrayList, and the type is fixed to merchants, so the
                // feedback page gets well-formed but empty values for those fields.
                Bundle bundle = new Bundle();
                bundle.putString(FeedbackActivity.BUSINESS_NAME, modelBusiness.getProject_name());
                bundle.putString(FeedbackActivity.BUSINESS_IMG, modelBusiness.getImageurl());
                bundle.putString(FeedbackActivity.BUSINESS_ID, String.valueOf(modelBusiness.getProject_id()));
                bundle.putString(FeedbackActivity.BUSINESS_TEACHER_NAME, "");
                bundle.putString(FeedbackActivity.BUSINESS_DESC, modelBusiness.getDesc());
                bundle.putString(FeedbackActivity.BUSINESS_MONEY, modelBusiness.getInvest());
                bundle.putString(FeedbackActivity.BUSINESS_COUNT, modelBusiness.getBack());
                ArrayList<String> b_tag = new ArrayList<String>();
                bundle.putStringArrayList(FeedbackActivity.BUSINESS_TAGS, b_tag);
                bundle.putString(FeedbackActivity.FEED_BACK_TYPE, "merchants");
                bundle.putString(FeedbackActivity.BUSINESS_link_url, modelBusiness.getShare().getShare_link());
                Utils.startActivity((Activity) context, FeedbackActivity.class, bundle);
                // Customer service has no login check, unlike the sign-up path, and it always
                // closes the dialog after starting FeedbackActivity.
                dialogPlus.dismiss();
            }
        });
        return dialogPlus;
    }

    /**
     * 会员卡兑换码
     */
    public static DialogPlus createChangeVipCardDialog(final Context context) {
        // Not cancelable, so back or an outside tap cannot close it while a code is being entered.
        // The user leaves through cancel or a successful exchange.
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.change_vip_card_dialog))
                .setContentWidth(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .create();
        final EditText input_et = (EditText) dialogPlus.getHolderView().findViewById(R.id.input_et);
        TextView confirm_tv = (TextView) dialogPlus.getHolderView().findViewById(R.id.confirm_tv);
        TextView cancel_tv = (TextView) dialogPlus.getHolderView().findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for null or zero length, so a code made only of spaces
                // passes this check and is sent to the server.
                if (TextUtils.isEmpty(input_et.getText())) {
                    ToastUtils.showToast("请输入兑换码");
                    return;
                }
                // Checks connectivity before building the Retrofit call. With no network the user
                // sees a toast and no request is made.
                if (NetworkUtil.isConnected(context)) {
                    // The code is sent exactly as typed, with no trimming.
                    Call<SimpleModel> call = AppClient.getInstance().getUserService().exchangeVipCards(input_et.getText().toString());
                    call.enqueue(new Callback<SimpleModel>() {
                        @Override
                        public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                            // The outer check guards against a response without a body. Code 0
                            // counts as success, and any other code shows the server's msg as a
                            // toast with the dialog still open.
                            if (response != null && response.body() != null) {
                                if (response.body() != null && response.body().getCode() == 0) {
                                    // The try covers the Activity cast and the follow-up UI work.
                                    // If any of it throws, the trace is printed and the dialog
                                    // stays open with no success toast.
                                    try {
                                        Activity activity = (Activity) context;
                                        // Only VipAuthActivity has card lists to refresh.
                                        if (activity instanceof VipAuthActivity) {
                                            VipAuthActivity vipAuthActivity = (VipAuthActivity) activity;
                                            vipAuthActivity.refreshData();
                                        }
                                        // The keyboard is hidden before the dismiss, while the
                                        // EditText is still attached to the dialog's window.
                                        Utils.hideKeyboard(input_et);
                                        dialogPlus.dismiss();
                                        ToastUtils.showToast("兑换成功");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastUtils.showToast(response.body().getMsg());
                                }
                            }
                        }

                        // A network or parse failure only prints the stack trace. The user gets no
                        // message and the dialog stays open for another try.
                        @Override
                        public void onFailure(Call<SimpleModel> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
                } else {
                    ToastUtils.showToast("网络连接异常！");
                }
            }
        });
        return dialogPlus;
    }

    /**
     * 新首页 开宝箱结果弹窗
     */
    public static DialogPlus createOpenBoxDialog(Context context, String coin_num) {
        // Cancelable. The OK text and the close image both dismiss, so the box result has three
        // ways out with no side effects.
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.open_box_dialog))
                .setContentWidth(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .create();
        TextView open_box_title = (TextView) dialogPlus.getHolderView().findViewById(R.id.open_box_title);
        // The coin count sits inside fixed text. For example "8" becomes 恭喜，获得8金币.
        open_box_title.setText("恭喜，获得" + coin_num + "金币");
        TextView ok_tv = (TextView) dialogPlus.getHolderView().findViewById(R.id.ok_tv);
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        ImageView close_img = (ImageView) dialogPlus.getHolderView().findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        return dialogPlus;
    }

    /**
     * 新首页 活动弹窗
     */
    public static DialogPlus createActDialog(final Context context, final ConfigModel.ActivityBean activityBean) {
        // Cancelable. The cancel listener, the image click and the close image all store
        // Utils.getTime() as the act close time before dismissing, so that record is written on
        // every way out.
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.act_dialog))
                .setContentWidth(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        PreferenceUtil.setActCloseTime(Utils.getTime());
                        dialogPlus.dismiss();
                    }
                })
                .create();
        // activityBean.getItem() must be non-null, because its URL is read here while the dialog
        // is built. A null item fails before the dialog is returned.
        final String act_img_url = activityBean.getIndex_img();
        final String act_url = activityBean.getItem().getItem_url();
        ImageView act_img = (ImageView) dialogPlus.getHolderView().findViewById(R.id.act_img);
        final ImageView close_img = (ImageView) dialogPlus.getHolderView().findViewById(R.id.close_img);
        // With an empty image URL the ImageView keeps whatever the layout sets, and it still
        // responds to clicks.
        if (TextUtils.isEmpty(act_img_url)) {
            //默认图片
        } else {
            // Loads as a bitmap with centre-crop. special_bg is shown both while loading and if
            // the load fails.
            Glide.with(context).load(act_img_url).asBitmap().centerCrop().placeholder(R.drawable.special_bg).error(R.drawable.special_bg).into(act_img);
        }
        act_img.setOnClickListener(new View.OnClickListener() {//点击之后直接跳转
            @Override
            public void onClick(View v) {
                // Dispatches on the item type with five known values. Pages open from the
                // MainActivity instance that AppManager finds, not from the dialog's context, so
                // the new screen sits on top of MainActivity.
                String item_type = activityBean.getItem().getItem_type();
                if (item_type.equals("webview")) {
                    Bundle b = new Bundle();
                    b.putString("share_title", activityBean.getShare().getShare_title());
                    b.putString("share_desc", activityBean.getShare().getShare_desc());
                    b.putString("share_link", activityBean.getShare().getShare_link());
                    b.putString("share_image", activityBean.getShare().getShare_image());
                    b.putString("web_url", act_url);
                    // For a webview item the page title is the fixed text 广告 and sharing is
                    // switched off. The other web types leave share_switch unset.
                    b.putString("service_title_name", "广告");
                    b.putBoolean("share_switch", false);
                    Utils.startActivity(AppManager.getActivity(MainActivity.class), ActServiceDetailActivity.class, b);
                } else if (item_type.equals("news")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", activityBean.getItem().getItem_url());
                    bundle.putString("contentid", activityBean.getItem().getItem_id());
                    bundle.putString("news_type", "article");
                    Utils.startActivity(AppManager.getActivity(MainActivity.class), NewsDetailActivity.class, bundle);
                } else if (item_type.equals("hdb")) {
                    Bundle b = new Bundle();
                    b.putString("share_title", activityBean.getShare().getShare_title());
                    b.putString("share_desc", activityBean.getShare().getShare_desc());
                    b.putString("share_link", activityBean.getShare().getShare_link());
                    b.putString("share_image", activityBean.getShare().getShare_image());
                    b.putString("web_url", act_url);
                    // The title value is the literal string service_act_name. The merchants branch
                    // below likewise passes service_business_name.
                    b.putString("service_title_name", "service_act_name");
                    Utils.startActivity(AppManager.getActivity(MainActivity.class), ActServiceDetailActivity.class, b);
                } else if (item_type.equals("merchants")) {
                    Bundle b = new Bundle();
                    b.putString("share_title", activityBean.getShare().getShare_title());
                    b.putString("share_desc", activityBean.getShare().getShare_desc());
                    b.putString("share_link", activityBean.getShare().getShare_link());
                    b.putString("share_image", activityBean.getShare().getShare_image());
                    b.putString("web_url", act_url);
                    b.putString("service_title_name", "service_business_name");
                    Utils.startActivity(AppManager.getActivity(MainActivity.class), ActServiceDetailActivity.class, b);
                } else if (item_type.equals("business")) {
                    Bundle b = new Bundle();
                    b.putString("share_title", activityBean.getShare().getShare_title());
                    b.putString("share_desc", activityBean.getShare().getShare_desc());
                    b.putString("share_link", activityBean.getShare().getShare_link());
                    b.putString("share_image", activityBean.getShare().getShare_image());
                    // A business item opens CollegeLessionDetailActivity keyed by the item id
                    // instead of a web URL.
                    b.putString("business_id", activityBean.getItem().getItem_id());
                    Utils.startActivity(AppManager.getActivity(MainActivity.class), CollegeLessionDetailActivity.class, b);
                } else {
                    // An unknown type only shows a toast. Control still falls through to record
                    // the close time and dismiss, so an unsupported activity is treated as seen.
                    ToastUtils.showCustomToast("暂不支持该类型", 3, 1);
                }
                PreferenceUtil.setActCloseTime(Utils.getTime());
                dialogPlus.dismiss();
            }
        });
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.setActCloseTime(Utils.getTime());
                dialogPlus.dismiss();
            }
        });
        return dialogPlus;
    }

    /**
     * 新首页，新用户引导配置频道弹窗
     */
    public static DialogPlus createViewPagerDialog(final Context context) {
        // The channel lists are read and written through this ListDataSave store named channel,
        // under the keys myChannel and moreChannel.
        final ListDataSave listDataSave = new ListDataSave(context, "channel");
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.viewpager_dialog))
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentWidth(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.drawable.corners_guide_dialog_bg)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .create();
        final TextView number_tv = (TextView) dialogPlus.getHolderView().findViewById(R.id.number_tv);
        final NoScrollViewPager viewPager = (NoScrollViewPager) dialogPlus.getHolderView().findViewById(R.id.view_pager_id);
        List<Fragment> fragmentList = new ArrayList<>();
        final GuideFillInfoFragment guideFillInfoFragment = new GuideFillInfoFragment();
        fragmentList.add(guideFillInfoFragment);
        final GuideChooseHobbyFragment guideChooseHobbyFragment = new GuideChooseHobbyFragment();
        fragmentList.add(guideChooseHobbyFragment);
        final GuideChoossAttentionFragment guideChoossAttentionFragment = new GuideChoossAttentionFragment();
        fragmentList.add(guideChoossAttentionFragment);
        // The adapter uses the host's support FragmentManager, so the context must be an
        // AppCompatActivity. The three guide fragments are attached to that activity, not to the
        // dialog.
        GuideViewPagerAdapter guideViewPagerAdapter = new GuideViewPagerAdapter(((AppCompatActivity) context).getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(guideViewPagerAdapter);
        viewPager.setCurrentItem(0);
        // The pager is set to page 0 and the adapter refreshed before any next listener is wired,
        // so the guide opens on the fill-info page.
        guideViewPagerAdapter.notifyDataSetChanged();
        // Page 1 to page 2. The pager moves to index 1 while the counter shows 2, so the visible
        // number is the page index plus one.
        guideFillInfoFragment.setNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CYJStatInterface.onEvent("1000040006",null);
                viewPager.setCurrentItem(1);
                number_tv.setText("2");
            }
        });
        guideChooseHobbyFragment.setNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel merge is posted 500 ms ahead on the main Looper. The page switch,
                // counter update and save request below run first in this click.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only when at least one interest was picked. An empty or null
                        // TopNewsData.isInterestChannel leaves both stored lists untouched.
                        if (TopNewsData.isInterestChannel != null && TopNewsData.isInterestChannel.size() > 0) {
                            List<ProjectChannelBean> myCacheList = listDataSave.getDataList("myChannel", ProjectChannelBean.class);
                            List<ProjectChannelBean> moreCacheList = listDataSave.getDataList("moreChannel", ProjectChannelBean.class);
                            // 把选中的兴趣频道移到我的频道
                            for (String key : TopNewsData.isInterestChannel.keySet()) {
                                boolean isInMyChannel = false;
                                // A linear scan that compares tids by equals. Chosen keys are
                                // matched against getTid(), so map keys and tids must use the same
                                // format.
                                for (int i = 0; i < myCacheList.size(); i++) {
                                    ProjectChannelBean channel = myCacheList.get(i);
                                    if (key.equals(channel.getTid())) {
                                        isInMyChannel = true;
                                        break;
                                    }
                                }
                                if (!isInMyChannel) {
                                    ProjectChannelBean bean = TopNewsData.isInterestChannel.get(key);
                                    myCacheList.add(bean);
                                }
                                for (int j = 0; j < moreCacheList.size(); j++) {
                                    ProjectChannelBean channel = moreCacheList.get(j);
                                    if (key.equals(channel.getTid())) {
                                        // Removes only the first bean with that tid. The break
                                        // leaves the loop at once, so it never keeps indexing the
                                        // list it has just shortened.
                                        moreCacheList.remove(channel);
                                        break;
                                    }
                                }
                            }
                            // The store is cleared before both lists are written back, so no other
                            // key saved under the channel store survives the merge.
                            listDataSave.clearData();
                            listDataSave.setDataList("myChannel", myCacheList);
                            listDataSave.setDataList("moreChannel", moreCacheList);
                            // If MainActivity is not on AppManager's stack, the lists are saved
                            // but nothing is refreshed. When it is there, the fragment behind the
                            // current tab tag is cast to MyHomeFragment and moved to channel 1.
                            MainActivity activity = (MainActivity) AppManager.getActivity(MainActivity.class);
                            if (activity != null) {
                                String tag = activity.mTabHost.getCurrentTabTag();
                                MyHomeFragment myHomeFragment = (MyHomeFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
                                myHomeFragment.setCurrentChannel(1);
                                myHomeFragment.notifyChannelChange();
                            }

                        }
                    }
                }, 500);
                // The switch to page 3 happens at once, without waiting for the delayed merge or
                // the server reply.
                viewPager.setCurrentItem(2);
                number_tv.setText("3");
                // Leaving the hobby page stores the chosen interests, so this sends them.
                // Sends the stored gender, position and interest. The reply is only logged and a
                // failure is ignored, so the guide moves to the next page without waiting for the
                // server.
                Call<SimpleModel> call = AppClient.getInstance().getUserService().guideSave(PreferenceUtil.getGender(), PreferenceUtil.getPosition(), PreferenceUtil.getInterest());
                call.enqueue(new Callback<SimpleModel>() {
                    @Override
                    public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                        if (response != null && response.body() != null) {
                            Log.d("guide", response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleModel> call, Throwable t) {

                    }
                });
                CYJStatInterface.onEvent("1000040007",null);
            }
        });
        // Finishing the last page sets the guide-chosen and attention flags to true and saves the
        // followed choices before the host closes. It returns result code 10 with NewTabPostion 1
        // and finishes the AppCompatActivity.
        guideChoossAttentionFragment.setNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退回mainactivity
                PreferenceUtil.setIsChooseGuideByVersion(true);
                PreferenceUtil.setIsChooseGuide(true);
                PreferenceUtil.setIsAttention(true);
                // saveChoose runs before dismiss and finish, while the fragment is still attached.
                guideChoossAttentionFragment.saveChoose();
                CYJStatInterface.onEvent("1000040008",null);
                dialogPlus.dismiss();
                Intent intent = new Intent();
                intent.putExtra("NewTabPostion", 1);
                ((AppCompatActivity) context).setResult(10, intent);
                ((AppCompatActivity) context).finish();
            }
        });
        ImageView close_img = (ImageView) dialogPlus.getHolderView().findViewById(R.id.close_img);
        // Closing early also returns code 10 with NewTabPostion 1. Unlike the finish path it sets
        // IsChooseGuide to false and leaves the attention flag alone, while the by-version flag is
        // still set to true.
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.setIsChooseGuideByVersion(true);
                PreferenceUtil.setIsChooseGuide(false);
                CYJStatInterface.onEvent("1000040005",null);
                dialogPlus.dismiss();
                Intent intent = new Intent();
                intent.putExtra("NewTabPostion", 1);
                ((AppCompatActivity) context).setResult(10, intent);
                ((AppCompatActivity) context).finish();
            }
        });
        return dialogPlus;
    }

    /**
     * A full-width bottom sheet on the ok_dialog layout. tv_cancel dismisses through the
     * DialogPlus listener, and tv_ok gets the caller's listener only when it is non-null, so a
     * null argument leaves OK with no action set here.
     */
    public static DialogPlus createOkOrCancleDialog(Context context, View.OnClickListener okListenner) {
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.ok_dialog))
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentWidth(RelativeLayout.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        TextView tv_ok = (TextView) dialogPlus.getHolderView().findViewById(R.id.tv_ok);
        if (okListenner != null) {
            tv_ok.setOnClickListener(okListenner);
        }
        return dialogPlus;
    }

    /**
     * Uses the same layout and cancel handling as createOkOrCancleDialog, and adds an optional
     * title.
     */
    public static DialogPlus createCustomDialog(Context context, String title, View.OnClickListener okListenner) {
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.ok_dialog))
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentWidth(RelativeLayout.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        TextView tv_title = (TextView) dialogPlus.getHolderView().findViewById(R.id.title_tv);
        TextView tv_ok = (TextView) dialogPlus.getHolderView().findViewById(R.id.tv_ok);
        if (okListenner != null) {
            tv_ok.setOnClickListener(okListenner);
        }
        // A null or empty title sets the title view to GONE rather than showing an empty line, so
        // the layout closes up around it.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        return dialogPlus;
    }

    /**
     * A centred, non-cancelable variant on ok_center_dialog. Only tv_cancel or the caller's OK
     * listener can close it, and that listener must dismiss the dialog itself.
     */
    public static DialogPlus createCommonCenterDialog(Context context, String title, View.OnClickListener okListenner) {
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.ok_center_dialog))
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentWidth(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        TextView tv_title = (TextView) dialogPlus.getHolderView().findViewById(R.id.title_tv);
        TextView tv_ok = (TextView) dialogPlus.getHolderView().findViewById(R.id.tv_ok);
        if (okListenner != null) {
            tv_ok.setOnClickListener(okListenner);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        return dialogPlus;
    }

    /**
     * Reuses ok_center_dialog and turns it into a delete prompt. The button labels, the grey OK
     * colour and the red title colour are all set here in code, so the shared layout stays
     * unchanged for createCommonCenterDialog.
     */
    public static DialogPlus createDelMyVideoDialog(Context context, String title, View.OnClickListener okListenner) {
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.ok_center_dialog))
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentWidth(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        TextView tv_title = (TextView) dialogPlus.getHolderView().findViewById(R.id.title_tv);
        TextView tv_ok = (TextView) dialogPlus.getHolderView().findViewById(R.id.tv_ok);
        tv_ok.setText("删除");
        tv_ok.setTextColor(Color.parseColor("#999999"));
        TextView tv_cancel = (TextView) dialogPlus.getHolderView().findViewById(R.id.tv_cancel);
        tv_cancel.setText("算了");
        if (okListenner != null) {
            tv_ok.setOnClickListener(okListenner);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setTextColor(Color.parseColor("#E73F3F"));
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        return dialogPlus;
    }

    /**
     * 版本更新弹窗
     */
    public static DialogPlus createVersionUpdateDialog(Context context, String titleStr, String contentStr, String chooseStr, String cancelStr, OnClickListener listener) {

        // Every click inside the dialog goes to the caller's DialogPlus listener. Nothing here
        // dismisses, so that listener must handle both buttons by view id.
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.update_dialog))
                .setContentBackgroundResource(R.color.transparent)
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentWidth(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnClickListener(listener)
                .create();

        TextView content_tv = (TextView) dialogPlus.getHolderView().findViewById(R.id.content_tv);
        TextView cancel_tv = (TextView) dialogPlus.getHolderView().findViewById(R.id.cancel_tv);
        TextView choose_tv = (TextView) dialogPlus.getHolderView().findViewById(R.id.choose_tv);
        View choose_line = dialogPlus.getHolderView().findViewById(R.id.choose_line);
        content_tv.setText(contentStr);
        // With a null or empty chooseStr the choose button and its divider are both hidden,
        // leaving a single cancel button. The content and cancel texts are set as given.
        if (TextUtils.isEmpty(chooseStr)) {
            choose_tv.setVisibility(View.GONE);
            choose_line.setVisibility(View.GONE);
        } else {
            choose_tv.setText(chooseStr);
        }
        cancel_tv.setText(cancelStr);
        return dialogPlus;
    }

    /**
     * A full-width bottom sheet. No view inside it gets a handler that acts, so any selection has
     * to be wired by the caller through getHolderView().
     */
    public static DialogPlus createChooseGenderDialog(Context context) {
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.choose_gender_dialog))
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentWidth(RelativeLayout.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        view.getId();
                    }
                })
                .create();
        return dialogPlus;
    }

    public static DialogPlus createNewsDetailDialog(final Context context, String adUrl, final NewsDetailModel.ContentBean.SpaceBean spaceBean, final String shareTitle, final String shareDesc, final String shareUrl, String shareImage) {
        final UMImage umImage;
        // An empty shareImage falls back to the share image in ConfigUtil's config model, so the
        // config must already be loaded when this runs.
        if (TextUtils.isEmpty(shareImage)) {
            umImage = new UMImage(context, ConfigUtil.getInstance().getConfigModel().getShare().getShare_image());
        } else {
            umImage = new UMImage(context, shareImage);
        }
        // One UMWeb is built per dialog and used by every web platform case below. A change to it
        // persists for later taps in the same dialog.
        final UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setThumb(umImage);
        web.setDescription(shareDesc);
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.news_detail_dialog))
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentWidth(RelativeLayout.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                            case R.id.wechat_lay:
                                // The share sheets here pass umShareListener, which dismisses the
                                // shared field when a share starts, finishes or is cancelled, so
                                // none of these cases dismiss the dialog themselves.
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.wechat_circle_lay:
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.sina_lay:
                                if (TextUtils.isEmpty(shareDesc)) {
                                    // Appends the URL with no separator and changes the shared
                                    // UMWeb. Example: desc abc and URL u1 give abcu1, and a later
                                    // QQ or WeChat tap in the same dialog sends that longer
                                    // description too.
                                    web.setDescription(shareTitle + shareUrl);
                                } else {
                                    web.setDescription(shareDesc + shareUrl);
                                }
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA).withMedia(web)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.space_lay:
                            // The avatar and the row both open the author's space. When spaceBean
                            // is null the row is hidden below, so these ids cannot be tapped.
                            case R.id.space_avatar:
                                Bundle bundle = new Bundle();
                                MobclickAgent.onEvent(context, "guanzhurenwu");
                                bundle.putString(OtherPeopleActivity.ATTENTION_ID, spaceBean.getSpaceid());
                                Utils.startActivity((Activity) context, OtherPeopleActivity.class, bundle);
                                break;
                            case R.id.qq_lay:
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.qq_zone_lay:
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).withMedia(web)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.share_our_lay:
                                Utils.startActivity((Activity) context, ShareToFriendActivity.class);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        ImageView adImg = (ImageView) dialogPlus.getHolderView().findViewById(R.id.adv_img);
        // An empty ad URL hides the ad image. Otherwise Glide loads it with the application
        // context, so the load is not tied to the host activity's lifecycle.
        if (TextUtils.isEmpty(adUrl)) {
            adImg.setVisibility(View.GONE);
        } else {
            Glide.with(BaseApplication.getInstance()).load(adUrl).into(adImg);
        }
        LinearLayout space_lay = (LinearLayout) dialogPlus.getHolderView().findViewById(R.id.space_lay);
        ImageView space_avatar = (ImageView) dialogPlus.getHolderView().findViewById(R.id.space_avatar);
        TextView space_name_tv = (TextView) dialogPlus.getHolderView().findViewById(R.id.space_name);
        // Shows the author row only for a non-null spaceBean. The avatar is cropped to a circle,
        // with user_icon while loading.
        if (spaceBean != null) {
            space_lay.setVisibility(View.VISIBLE);
            Glide.with(BaseApplication.getInstance()).load(spaceBean.getPhoto()).placeholder(R.drawable.user_icon).transform(new GlideCircleTransform(BaseApplication.getInstance())).into(space_avatar);
        } else {
            space_lay.setVisibility(View.GONE);
        }
        return dialogPlus;
    }

    /**
     * Used by the news and service share sheets. Start, result and cancel all close whatever
     * dialog the shared field holds. No share is reported from here, unlike the other two
     * listeners.
     */
    public static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (dialogPlus != null) {
                dialogPlus.dismiss();
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (dialogPlus != null) {
                dialogPlus.dismiss();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // An error only logs the throwable's message. The sheet stays open, so the user can
            // pick another platform.
            Log.d("UMSHARE_ERROR_MSG", t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (dialogPlus != null) {
                dialogPlus.dismiss();
            }
        }
    };

    /**
     * The permission request is sent and the method carries on without waiting, so the sheet is
     * built and returned whether or not storage access is granted.
     */
    public static DialogPlus createNewsShareSmsEmailDialog(final Context context, String adUrl, final String shareTitle, final String shareDesc, final String shareUrl, final String shareImage) {
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    (Activity)context,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
        final UMImage umImage;
        if (TextUtils.isEmpty(shareImage)) {
            umImage = new UMImage(context, ConfigUtil.getInstance().getConfigModel().getShare().getShare_image());
        } else {
            umImage = new UMImage(context, shareImage);
        }
        final String share_desc_end;
        // An empty description falls back to the share URL, so the web card never goes out with an
        // empty description.
        if (TextUtils.isEmpty(shareDesc)) {
            share_desc_end = shareUrl;
        } else {
            share_desc_end = shareDesc;
        }
        final UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setThumb(umImage);
        web.setDescription(share_desc_end);
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.news_share_sms_em_dialog))
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentWidth(RelativeLayout.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.wechat_lay:
                                // Each network share checks connectivity first. With no network it
                                // returns early and shows a toast, sending no analytics event, and
                                // the sheet stays open.
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The Umeng analytics event is logged before the share starts, so
                                // it counts taps, not completed shares.
                                MobclickAgent.onEvent(context,"wxshare");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.wechat_circle_lay://微信朋友圈
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"wxzone");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.sina_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"sinashare");
                                // Sina gets an image-with-text share rather than the web card. The
                                // text is the tag plus the title plus the URL, or the description
                                // when the title is empty; for example title T and URL u become
                                // #创业家#Tu.
                                String img_text = "";
                                if (!TextUtils.isEmpty(shareTitle)) {
                                    img_text = "#创业家#" + shareTitle + shareUrl;
                                } else {
                                    img_text = "#创业家#" + shareDesc + shareUrl;
                                }
                                // Uses shareImage directly, without the config fallback that
                                // umImage applies, so an empty value does not get the default
                                // image here.
                                UMImage image = new UMImage(context,
                                        shareImage);
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA).withMedia(image).withText(img_text)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.qq_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"qqshare");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.qq_zone_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"qqzone");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).withMedia(web)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.sms_lay:
                                // Opens the SMS composer with title, newline and URL as the body,
                                // for a result under request code 1002. The sheet is not dismissed
                                // here.
                                Uri smsToUri = Uri.parse("smsto:");
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                                // 短信内容
                                sendIntent.putExtra("sms_body", shareTitle + "\n" + shareUrl);
                                sendIntent.setType("vnd.android-dir/mms-sms");
                                ((Activity) context).startActivityForResult(sendIntent, 1002);
                                break;
                            case R.id.email_lay:
                                // Sends title, newline and URL under a fixed subject through a
                                // system chooser, with request code 1001. The sheet stays open,
                                // like the SMS path.
                                Intent email = new Intent(Intent.ACTION_SEND);
                                email.setType("plain/text");
                                String emailSubject = "创业家分享";
                                email.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                                email.putExtra(Intent.EXTRA_TEXT, shareTitle + "\n" + shareUrl);
                                ((Activity) context).startActivityForResult(Intent.createChooser(email, "请选择邮件发送软件"), 1001);
                                break;
                            case R.id.copy_url_lay:
                                // Copy is the only path, apart from cancel, that dismisses here
                                // directly. It writes title, newline and URL to the clipboard and
                                // shows a toast first.
                                ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                //将文本内容放到系统剪贴板里。
                                copy.setText(shareTitle + "\n" + shareUrl);
                                ToastUtils.showToast("复制成功");
                                dialog.dismiss();
                                break;
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        // Same ad image handling as the other share sheets: hidden when empty, otherwise loaded
        // through Glide on the application context.
        ImageView adImg = (ImageView) dialogPlus.getHolderView().findViewById(R.id.adv_img);
        if (TextUtils.isEmpty(adUrl)) {
            adImg.setVisibility(View.GONE);
        } else {
            Glide.with(BaseApplication.getInstance()).load(adUrl).into(adImg);
        }
        return dialogPlus;
    }

    /**
     * 分享服务类文章
     */
    public static DialogPlus createServiceShareDialog(final Context context, String adUrl, final String shareTitle, final String shareDesc, final String shareUrl, final String shareImage) {
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    (Activity)context,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
        final UMImage umImage;
        if (TextUtils.isEmpty(shareImage)) {
            umImage = new UMImage(context, ConfigUtil.getInstance().getConfigModel().getShare().getShare_image());
        } else {
            umImage = new UMImage(context, shareImage);
        }
        final String share_desc_end;
        if (TextUtils.isEmpty(shareDesc)) {
            share_desc_end = shareUrl;
        } else {
            share_desc_end = shareDesc;
        }
        final UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setThumb(umImage);
        web.setDescription(share_desc_end);
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.service_share_dialog))
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentWidth(RelativeLayout.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.wechat_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"wxshare");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.wechat_circle_lay://微信朋友圈
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"wxzone");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.sina_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"sinashare");
                                String img_text = "";
                                if (!TextUtils.isEmpty(shareTitle)) {
                                    img_text = "#创业家#" + shareTitle + shareUrl;
                                } else {
                                    img_text = "#创业家#" + shareDesc + shareUrl;
                                }
                                UMImage image = new UMImage(context,
                                        shareImage);
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA).withMedia(image).withText(img_text)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.qq_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"qqshare");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.qq_zone_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"qqzone");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).withMedia(web)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.sms_lay:
                                Uri smsToUri = Uri.parse("smsto:");
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                                // 短信内容
                                sendIntent.putExtra("sms_body", shareTitle + "\n" + shareUrl);
                                sendIntent.setType("vnd.android-dir/mms-sms");
                                ((Activity) context).startActivityForResult(sendIntent, 1002);
                                break;
                            case R.id.email_lay:
                                Intent email = new Intent(Intent.ACTION_SEND);
                                email.setType("plain/text");
                                String emailSubject = "创业家分享";
                                email.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                                email.putExtra(Intent.EXTRA_TEXT, shareTitle + "\n" + shareUrl);
                                ((Activity) context).startActivityForResult(Intent.createChooser(email, "请选择邮件发送软件"), 1001);
                                break;
                            case R.id.copy_url_lay:
                                ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                //将文本内容放到系统剪贴板里。
                                copy.setText(shareTitle + "\n" + shareUrl);
                                ToastUtils.showToast("复制成功");
                                dialog.dismiss();
                                break;
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        ImageView adImg = (ImageView) dialogPlus.getHolderView().findViewById(R.id.adv_img);
        if (TextUtils.isEmpty(adUrl)) {
            adImg.setVisibility(View.GONE);
        } else {
            Glide.with(BaseApplication.getInstance()).load(adUrl).into(adImg);
        }
        return dialogPlus;
    }

    /**
     * Builds the same news share sheet as the six-argument overload: the same layout, description
     * fallback, platform cases and umShareListener.
     */
    public static DialogPlus createNewsShareSmsEmailDialog(final Context context, String adUrl, final String shareTitle, final String shareDesc, final String shareUrl, final String shareImage, String shareYype) {
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    (Activity)context,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
        final UMImage umImage;
        if (TextUtils.isEmpty(shareImage)) {
            umImage = new UMImage(context, ConfigUtil.getInstance().getConfigModel().getShare().getShare_image());
        } else {
            umImage = new UMImage(context, shareImage);
        }
        final String share_desc_end;
        if (TextUtils.isEmpty(shareDesc)) {
            share_desc_end = shareUrl;
        } else {
            share_desc_end = shareDesc;
        }
        final UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setThumb(umImage);
        web.setDescription(share_desc_end);
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.news_share_sms_em_dialog))
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentWidth(RelativeLayout.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.wechat_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"wxshare");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.wechat_circle_lay://微信朋友圈
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"wxzone");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.sina_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"sinashare");
                                String img_text = "";
                                if (!TextUtils.isEmpty(shareTitle)) {
                                    img_text = "#创业家#" + shareTitle + shareUrl;
                                } else {
                                    img_text = "#创业家#" + shareDesc + shareUrl;
                                }
                                UMImage image = new UMImage(context,
                                        shareImage);
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA).withMedia(image).withText(img_text)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.qq_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"qqshare");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.qq_zone_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"qqzone");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).withMedia(web)
                                        .setCallback(umShareListener).share();
                                break;
                            case R.id.sms_lay:
                                Uri smsToUri = Uri.parse("smsto:");
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                                // 短信内容
                                sendIntent.putExtra("sms_body", shareTitle + "\n" + shareUrl);
                                sendIntent.setType("vnd.android-dir/mms-sms");
                                ((Activity) context).startActivityForResult(sendIntent, 1002);
                                break;
                            case R.id.email_lay:
                                Intent email = new Intent(Intent.ACTION_SEND);
                                email.setType("plain/text");
                                String emailSubject = "创业家分享";
                                email.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                                email.putExtra(Intent.EXTRA_TEXT, shareTitle + "\n" + shareUrl);
                                ((Activity) context).startActivityForResult(Intent.createChooser(email, "请选择邮件发送软件"), 1001);
                                break;
                            case R.id.copy_url_lay:
                                ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                //将文本内容放到系统剪贴板里。
                                copy.setText(shareTitle + "\n" + shareUrl);
                                ToastUtils.showToast("复制成功");
                                dialog.dismiss();
                                break;
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        ImageView adImg = (ImageView) dialogPlus.getHolderView().findViewById(R.id.adv_img);
        if (TextUtils.isEmpty(adUrl)) {
            adImg.setVisibility(View.GONE);
        } else {
            Glide.with(BaseApplication.getInstance()).load(adUrl).into(adImg);
        }
        return dialogPlus;
    }

    /**
     * 分享app图片
     */
    public static DialogPlus createShareImgDialog(final Context context, Bitmap bitmap) {
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    (Activity)context,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
        // The bitmap is wrapped once and used by all five platform cases. Sina gets the bare image
        // here, with no text.
        final UMImage umImage = new UMImage(context, bitmap);
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.img_share_dialog))
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentWidth(RelativeLayout.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.wechat_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"wxshare");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umImage)
                                        .setCallback(umShareForAppListener).share();
                                break;
                            case R.id.wechat_circle_lay://微信朋友圈
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"wxzone");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umImage)
                                        .setCallback(umShareForAppListener).share();
                                break;
                            case R.id.sina_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"sinashare");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA).withMedia(umImage)
                                        .setCallback(umShareForAppListener).share();
                                break;
                            case R.id.qq_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"qqshare");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).withMedia(umImage)
                                        .setCallback(umShareForAppListener).share();
                                break;
                            case R.id.qq_zone_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"qqzone");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).withMedia(umImage)
                                        .setCallback(umShareForAppListener).share();
                                break;
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        return dialogPlus;
    }

    /**
     * 上报分享 成功回调
     */
    private static void reportDataForShare(ReportDataModel reportDataModel) {
        Gson gson = new Gson();
        String reportJson = gson.toJson(reportDataModel);
        String aesData = "";
        try {
            AESCrypt aesCrypt = new AESCrypt("REPLACE_WITH_KEY");
            aesData = aesCrypt.encrypt(reportJson);
            byte[] encode;
            // NO_WRAP keeps the Base64 output on one line, with no newlines added every 76
            // characters, so it travels as a single request value.
            encode = Base64.encode(aesData.getBytes("utf-8"), Base64.NO_WRAP);
            aesData = new String(encode, "utf-8");
        } catch (Exception e) {

        }
        // Sent asynchronously with enqueue. Nothing waits for it, and a failure is ignored.
        Call<CallBackReportShareModel> call = AppClient.getInstance().getUserCenterService().reportDataForShare(aesData);
        call.enqueue(new Callback<CallBackReportShareModel>() {
            @Override
            public void onResponse(Call<CallBackReportShareModel> call, Response<CallBackReportShareModel> response) {
                if (response != null && response.body() != null) {
                    // A coin toast appears only when the code is 0, content is present and points
                    // is above 0. For example 10 points show +10金币; zero or negative points show
                    // nothing.
                    if (response.body().getCode() == 0 && response.body().getContent() != null
                            && response.body().getContent().getPoints() > 0) {
                        //上报成功，弹吐司
                        ToastUtils.showCustomToast("+" + response.body().getContent().getPoints() + "金币", 4, 2);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallBackReportShareModel> call, Throwable t) {

            }
        });
    }

    /**
     * Dismisses the sheet like umShareListener. A finished share also builds a report with action
     * app_share_cyj_count and sends it through reportDataForShare.
     */
    public static UMShareListener umShareForAppListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (dialogPlus != null) {
                dialogPlus.dismiss();
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (dialogPlus != null) {
                dialogPlus.dismiss();
            }
            ReportDataModel reportDataModel = new ReportDataModel();
            reportDataModel.setAction("app_share_cyj_count");
            reportDataModel.setAction_type("app_share_cyj_count");
            reportDataModel.setTag("");
            reportDataModel.setPage("share");
            // Whole seconds since the epoch narrowed to int. For example 1234567 ms becomes 1234
            // s.
            reportDataModel.setCreated((int) (System.currentTimeMillis() / 1000));
            reportDataModel.setExtra(0);
            reportDataForShare(reportDataModel);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d("UMSHARE_ERROR_MSG", t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (dialogPlus != null) {
                dialogPlus.dismiss();
            }
        }
    };

    /**
     * 融媒体活动分享短信邮箱
     */
    public static DialogPlus createActsShareSmsEmailDialog(final Context context, String adUrl, final String shareTitle, final String shareDesc, final String shareUrl, final String shareImage) {
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    (Activity)context,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
        final UMImage umImage;
        if (TextUtils.isEmpty(shareImage)) {
            umImage = new UMImage(context, ConfigUtil.getInstance().getConfigModel().getShare().getShare_image());
        } else {
            umImage = new UMImage(context, shareImage);
        }
        final UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setThumb(umImage);
        web.setDescription(shareDesc);
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.news_share_sms_em_dialog))
                .setContentHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentWidth(RelativeLayout.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.wechat_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"wxshare");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                                        .setCallback(umShareForActListener).share();
                                break;
                            case R.id.wechat_circle_lay://微信朋友圈
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"wxzone");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                                        .setCallback(umShareForActListener).share();
                                break;
                            case R.id.sina_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"sinashare");
                                String img_text = "";
                                if (!TextUtils.isEmpty(shareTitle)) {
                                    // Title or description is joined directly to the URL with no
                                    // tag, for example title T and URL u give Tu.
                                    img_text = shareTitle + shareUrl;
                                } else {
                                    img_text = shareDesc + shareUrl;
                                }
                                UMImage image = new UMImage(context,
                                        shareImage);
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA).withMedia(image).withText(img_text)
                                        .setCallback(umShareForActListener).share();
                                break;
                            case R.id.qq_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"qqshare");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                                        .setCallback(umShareForActListener).share();
                                break;
                            case R.id.qq_zone_lay:
                                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MobclickAgent.onEvent(context,"qqzone");
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).withMedia(web)
                                        .setCallback(umShareForActListener).share();
                                break;
                            case R.id.sms_lay:
                                Uri smsToUri = Uri.parse("smsto:");
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                                // 短信内容
                                sendIntent.putExtra("sms_body", shareTitle + "\n" + shareUrl);
                                sendIntent.setType("vnd.android-dir/mms-sms");
                                ((Activity) context).startActivityForResult(sendIntent, 1002);
                                break;
                            case R.id.email_lay:
                                Intent email = new Intent(Intent.ACTION_SEND);
                                email.setType("plain/text");
                                String emailSubject = "创业家分享";
                                email.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                                email.putExtra(Intent.EXTRA_TEXT, shareTitle + "\n" + shareUrl);
                                ((Activity) context).startActivityForResult(Intent.createChooser(email, "请选择邮件发送软件"), 1001);
                                break;
                            case R.id.copy_url_lay:
                                ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                //将文本内容放到系统剪贴板里。
                                copy.setText(shareTitle + "\n" + shareUrl);
                                ToastUtils.showToast("复制成功");
                                dialog.dismiss();
                                break;
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        ImageView adImg = (ImageView) dialogPlus.getHolderView().findViewById(R.id.adv_img);
        if (TextUtils.isEmpty(adUrl)) {
            adImg.setVisibility(View.GONE);
        } else {
            Glide.with(BaseApplication.getInstance()).load(adUrl).into(adImg);
        }
        return dialogPlus;
    }

    /**
     * 分享融媒体活动
     */
    public static UMShareListener umShareForActListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (dialogPlus != null) {
                dialogPlus.dismiss();
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (dialogPlus != null) {
                dialogPlus.dismiss();
            }
            ReportDataModel reportDataModel = new ReportDataModel();
            reportDataModel.setAction("app_share_activity");
            reportDataModel.setAction_type("app_share_activity");
            reportDataModel.setTag("");
            reportDataModel.setPage("share");
            reportDataModel.setCreated((int) (System.currentTimeMillis() / 1000));
            reportDataModel.setExtra(0);
            reportDataForShare(reportDataModel);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Only logs the error message. The sheet stays open and no report is sent.
            Log.d("UMSHARE_ERROR_MSG", t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (dialogPlus != null) {
                dialogPlus.dismiss();
            }
        }
    };
}
