/*
 * Shows the signed-in or guest personal-center screen and sends each tap to the matching feature,
 * asking for login first for most of them. The root view is inflated once and cached. BaseFragment
 * then calls bindViews, processLogic and setListener, in that order, so every view field and the
 * UMShareAPI handle exist before any click or resume runs. Each onResume rebuilds the
 * login-dependent header, fetches user data, and sets the red-point badges from stored flags.
 * Social login goes from onClick through umAuthListener to thirdLogin, then the server login, an
 * avatar re-upload, a user-data fetch and syncAttention. The fields money, publish_url,
 * report_url, join_url and quanyi_list are filled only by user-data responses and read later by
 * click handlers; the static isChooseAvater flag controls whether onResume reloads the avatar.
 */
package com.gallenia.topnews.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.signature.StringSignature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.BaseFragment;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.AttentionMyModel;
import com.gallenia.topnews.model.CallBackUserDataModel;
import com.gallenia.topnews.model.ThirdLoginModel;
import com.gallenia.topnews.tool.AppManager;
import com.gallenia.topnews.ui.activity.ActServiceDetailActivity;
import com.gallenia.topnews.ui.activity.HistoryNewsFragmentActivity;
import com.gallenia.topnews.ui.activity.MainActivity;
import com.gallenia.topnews.ui.activity.attention.MyAttentionActivity;
import com.gallenia.topnews.ui.activity.comment.MyCommentActivity;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.ui.activity.login.ThirdPhoneBindActivity;
import com.gallenia.topnews.ui.activity.mycenter.DisposePhotoActivity;
import com.gallenia.topnews.ui.activity.mycenter.EditInfoActivity;
import com.gallenia.topnews.ui.activity.mycenter.ExCodeActivity;
import com.gallenia.topnews.ui.activity.mycenter.FeedbackActivity;
import com.gallenia.topnews.ui.activity.mycenter.MoneyAccountActivity;
import com.gallenia.topnews.ui.activity.mycenter.MyCenterBusinessActivity;
import com.gallenia.topnews.ui.activity.mycenter.MyCenterServiceActivity;
import com.gallenia.topnews.ui.activity.mycenter.MyCollegeActivity;
import com.gallenia.topnews.ui.activity.mycenter.MyFavoriteActivity;
import com.gallenia.topnews.ui.activity.mycenter.MyRedPacketDetailActivity;
import com.gallenia.topnews.ui.activity.mycenter.MyVideoActivity;
import com.gallenia.topnews.ui.activity.mycenter.SettingActivity;
import com.gallenia.topnews.ui.activity.mycenter.SharePicToFriendActivity;
import com.gallenia.topnews.ui.activity.mycenter.UserTaskActivity;
import com.gallenia.topnews.ui.activity.mycenter.VipAuthActivity;
import com.gallenia.topnews.ui.adapter.MyImgWordAdapter;
import com.gallenia.topnews.ui.view.HeaderZoomLayout;
import com.gallenia.topnews.utils.BitmapUtil;
import com.gallenia.topnews.utils.ConfigUtil;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.MySelfUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ProgressUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.utils.oss.OSSHelper;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的主页
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    //从相册获取照片
    public final static int REQUESTCODE_PICK = 0;//相册选取
    //使用照相机拍照获取照片
    public final static int REQUESTCODE_TAKE = 1;//照相机
    /**
     * Round avatar image. processLogic gives it an oval outline, and it is reloaded from several
     * places: onResume, thirdLogin, uploadHeader and uploadHeader2.
     */
    private CircleImageView img_avatar;
    private LinearLayout layout_user_info;
    //设置
    private RelativeLayout layout_my_page_activity;
    //分享好友
    private RelativeLayout layout_my_page_message;
    //我的分享
    private TextView my_share_tv;
    //反馈建议
    private RelativeLayout layout_my_page_offline;
    //反馈建议
    private TextView my_feedback_tv;
    //我的关注
    private RelativeLayout layout_my_attention_activity;
    private TextView my_attention_tv;

    //我的视频
    private RelativeLayout layout_my_video;
    private TextView my_video_tv;

    //我的服务
    private RelativeLayout layout_my_service_activity;
    //我的评论
    private RelativeLayout layout_my_comment_activity;
    private TextView my_comment_tv;
    //浏览记录
    private RelativeLayout layout_my_history_activity;
    //我的收藏
    private RelativeLayout layout_my_favorite_activity;
    private TextView my_favorite_tv;
    private RelativeLayout layout_my_join_activity;
    private TextView my_join_tv;
    private RelativeLayout layout_my_college_activity;
    private TextView my_college_tv;
    //我要发布
    private RelativeLayout layout_my_publish_join;
    private LinearLayout layout_my_publish_join_top;
    private LinearLayout layout_my_find_report_top;
    //用户任务
    private RelativeLayout user_task_layout;
    private LinearLayout user_task_layout_top;
    //积分商城
    private RelativeLayout coin_shop_layout;
    private LinearLayout coin_shop_layout_top;
    //余额账户
    private RelativeLayout money_account_layout;
    /**
     * Row of balance, coin and history counters. It is visible only while logged in; onResume and
     * a successful thirdLogin show it, and the logged-out branch of onResume hides it.
     */
    private LinearLayout tool_bar_layout;
    private TextView money_num_tv;
    private TextView money_num_tv_big;
    private TextView coin_num_tv;
    private TextView coin_num_tv_big;
    private TextView history_num_tv;
    /**
     * Divider that is shown and hidden together with tool_bar_layout, so the two always have the
     * same visibility after onResume.
     */
    private View horizontal_divider_one;
    //签到
    private TextView sign_in_tv;
    //小红点
    private View user_task_red_point;
    private View coin_shop_red_point;
    private View money_account_red_point;
    private View vip_auth_red_point;
    private View my_service_point;
    private View setting_point;
    private View share_point;
    private TextView share_message_tv;
    private TextView my_ex_code_tv;
    //保存选取或拍摄照片的路径
    private String mStrPhotoPath;
    private LinearLayout me_fragment_layout;
    private ImageButton me_edit_ib;
    private TextView txt_user_name;

    private TextView sina_login_tv;
    private TextView wechat_login_tv;
    private TextView qq_login_tv;
    /**
     * Container for the social login buttons. Both branches of onResume and a successful
     * thirdLogin set it to GONE.
     */
    private LinearLayout three_lay;

    private LinearLayout ll_money;
    private LinearLayout ll_money_big;
    private LinearLayout ll_coin;
    private LinearLayout ll_coin_big;
    private LinearLayout ll_history_mode;

    private LinearLayout phone_login_layout;
    private LinearLayout sina_login_layout;
    private LinearLayout qq_login_layout;
    private LinearLayout wechat_login_layout;
    //活动
    private LinearLayout activity_lay;
    private ImageView ivBg;
    private RelativeLayout vip_auth_layout;
    private HeaderZoomLayout zommLayout;
    private TextView txt_my_page_message;

    /**
     * Static, so it is shared by every instance of this fragment and can be changed from outside
     * through setIsChooseAvater. Once it is true, the delayed avatar load in onResume is skipped.
     * uploadHeader sets it so a freshly chosen photo is not replaced by the stored avatar URL, and
     * the first delayed load also sets it, so that load runs at most once until something resets
     * the flag.
     */
    public static boolean isChooseAvater = false;
    private ImageView my_video_new_img;

    private TextView publish_join_message_tv;
    private TextView user_task_message_tv;
    private TextView my_video_message_tv;
    private ImageView setting_icon_top;

    private ImageView activity_img;

    private TextView join_huiyuan_tv;
    private TextView huiyuan_date_tv;
    private RecyclerView recycle_huiyuan;
    /**
     * Backing list for myImgWordAdapter. Responses change it in place with clear and addAll, never
     * by reassignment, so the adapter keeps the same list reference and notifyDataSetChanged is
     * enough to refresh it.
     */
    private List<CallBackUserDataModel.BusinessBean.ListBean> quanyi_list = new ArrayList<>();
    private MyImgWordAdapter myImgWordAdapter;
    /**
     * Last balance received from the user-data call; both balance entries pass it as "money_num"
     * to MoneyAccountActivity. Until a response arrives it holds its initial 0.00f, so an early
     * tap sends 0.0.
     */
    private float money = 0.00f;
    /**
     * The publish, join and report URLs stay null until a user-data response fills them. The
     * matching click cases check them with TextUtils.isEmpty, so a tap before the first response
     * does nothing.
     */
    private String publish_url;
    private String join_url;
    private String report_url;
    /**
     * Badge drawables shown to the left of the user name. processLogic gives them bounds, because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    Drawable name_no_vip;
    Drawable  name_vip;
    /**
     * Cached root view. Keeping it lets loadViewLayout return the same view when the fragment
     * builds its view again, instead of inflating a new one.
     */
    View view = null;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Inflates only on the first call. Because no parent is passed, the inflated root is not
        // attached here and any layout parameters on the root element of the XML are ignored.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_me, null);
        }
        return view;
    }

    @Override
    protected void bindViews(View view) {
        // Every field is looked up through BaseFragment's get helper. All lookups must happen
        // here, because processLogic, setListener and onResume use these fields without null
        // checks.
        zommLayout = get(R.id.zommLayout);
        img_avatar = get(R.id.img_avatar);
        //设置
        layout_my_page_activity = get(R.id.layout_my_page_activity);
        //分享好友
        layout_my_page_message = get(R.id.layout_my_page_message);
        //我的分享
        my_share_tv = get(R.id.my_share_tv);
        //反馈建议
        layout_my_page_offline = get(R.id.layout_my_page_offline);
        //反馈建议
        my_feedback_tv = get(R.id.my_feedback_tv);

        //我的关注
        layout_my_attention_activity = get(R.id.layout_my_attention_activity);
        //我的服务
        layout_my_service_activity = get(R.id.layout_my_service_activity);
        //我的评论
        layout_my_comment_activity = get(R.id.layout_my_comment_activity);
        my_comment_tv = get(R.id.my_comment_tv);
        //浏览记录
        layout_my_history_activity = get(R.id.layout_my_history_activity);
        //我的关注
        my_attention_tv = get(R.id.my_attention_tv);
        //我的收藏
        layout_my_favorite_activity = get(R.id.layout_my_favorite_activity);
        my_favorite_tv = get(R.id.my_favorite_tv);
        layout_my_join_activity = get(R.id.layout_my_join_activity);
        my_join_tv = get(R.id.my_join_tv);
        layout_my_college_activity = get(R.id.layout_my_college_activity);
        my_college_tv = get(R.id.my_college_tv);
        //我要发布
        layout_my_publish_join = get(R.id.layout_my_publish_join);
        //我要发布
        layout_my_publish_join_top = get(R.id.layout_my_publish_join_top);
        //寻求报道
        layout_my_find_report_top = get(R.id.layout_my_find_report_top);
        //用户任务
        user_task_layout = get(R.id.user_task_layout);
        //用户任务
        user_task_layout_top = get(R.id.user_task_layout_top);
        //积分商城
        coin_shop_layout = get(R.id.coin_shop_layout);
        //积分商城
        coin_shop_layout_top = get(R.id.coin_shop_layout_top);
        //余额账户
        money_account_layout = get(R.id.money_account_layout);
        // The tool bar, divider and counters bound here are the views that the login state and
        // user-data responses update.
        tool_bar_layout = get(R.id.tool_bar_layout);
        money_num_tv = get(R.id.money_num_tv);
        money_num_tv_big = get(R.id.money_num_tv_big);
        coin_num_tv = get(R.id.coin_num_tv);
        coin_num_tv_big = get(R.id.coin_num_tv_big);
        history_num_tv = get(R.id.history_num_tv);
        horizontal_divider_one = get(R.id.horizontal_divider_one);
        //签到
        sign_in_tv = get(R.id.sign_in_tv);
        // Red-point and message badges. Their visibility is set only in onResume (and once in
        // onClick for the settings point), from preference flags.
        user_task_red_point = get(R.id.user_task_red_point);
        coin_shop_red_point = get(R.id.coin_shop_red_point);
        money_account_red_point = get(R.id.money_account_red_point);
        vip_auth_red_point = get(R.id.vip_auth_red_point);
        my_service_point = get(R.id.my_service_point);
        setting_point = get(R.id.setting_point);
        share_point = get(R.id.share_point);
        share_message_tv = get(R.id.share_message_tv);
        my_ex_code_tv = get(R.id.my_ex_code_tv);
        me_fragment_layout = get(R.id.me_fragment_layout);
        txt_user_name = get(R.id.txt_user_name);
        three_lay = get(R.id.three_lay);
        sina_login_tv = get(R.id.sina_login_tv);
        wechat_login_tv = get(R.id.wechat_login_tv);
        qq_login_tv = get(R.id.qq_login_tv);
        me_edit_ib = get(R.id.me_edit_ib);
        ll_money = get(R.id.ll_money);
        ll_money_big = get(R.id.ll_money_big);
        ll_coin = get(R.id.ll_coin);
        ll_coin_big = get(R.id.ll_coin_big);
        ll_history_mode = get(R.id.ll_history_mode);
        sina_login_tv = get(R.id.sina_login_tv);
        wechat_login_tv = get(R.id.wechat_login_tv);
        qq_login_tv = get(R.id.qq_login_tv);
        layout_user_info = get(R.id.layout_user_info);
        phone_login_layout = get(R.id.phone_login_layout);
        sina_login_layout = get(R.id.sina_login_layout);
        qq_login_layout = get(R.id.qq_login_layout);
        wechat_login_layout = get(R.id.wechat_login_layout);
        //活动区域
        activity_lay = get(R.id.activity_lay);
        activity_img = get(R.id.activity_img);
        vip_auth_layout = get(R.id.vip_auth_layout);

        layout_my_video = get(R.id.layout_my_video);

        my_video_tv = get(R.id.my_video_tv);

        my_video_new_img = get(R.id.my_video_new_img);

        publish_join_message_tv = get(R.id.publish_join_message_tv);

        user_task_message_tv = get(R.id.user_task_message_tv);

        my_video_message_tv = get(R.id.my_video_message_tv);

        setting_icon_top = get(R.id.setting_icon_top);

        join_huiyuan_tv = get(R.id.join_huiyuan_tv);

        huiyuan_date_tv = get(R.id.huiyuan_date_tv);

        // Horizontal list of membership benefits; processLogic attaches its adapter and layout
        // manager.
        recycle_huiyuan = get(R.id.recycle_huiyuan);
    }

    @Override
    protected void processLogic() {
        // Stored in the field used by the three social-login click cases, so processLogic must run
        // before any of those taps.
        umShareAPI = UMShareAPI.get(mContext);
        // ViewOutlineProvider exists only from API 21. There the avatar gets an oval outline equal
        // to its current width and height; older devices rely on the CircleImageView itself.
        if (Build.VERSION.SDK_INT >= 21) {
            ViewOutlineProvider vop = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            };
            img_avatar.setOutlineProvider(vop);
        }

        // The banner is shown only if config, the activity block, a banner_switch of exactly 1 and
        // a non-empty image and URL all exist. For example, a switch of 1 with an empty URL hides
        // the banner. If the config or its activity block is null, the banner keeps its visibility
        // from the layout.
        if (ConfigUtil.getInstance().getConfigModel() != null && ConfigUtil.getInstance().getConfigModel().getActivity() != null) {
            final int act_switch = ConfigUtil.getInstance().getConfigModel().getActivity().getBanner_switch();
            String act_img = ConfigUtil.getInstance().getConfigModel().getActivity().getActivity_img();
            final String act_url = ConfigUtil.getInstance().getConfigModel().getActivity().getActivity_url();
            if (act_switch == 1 && !TextUtils.isEmpty(act_img) && !TextUtils.isEmpty(act_url)) {
                activity_lay.setVisibility(View.VISIBLE);
                // Uses the same special_bg drawable as placeholder and error image, so the area is
                // never blank while the banner loads or if it fails.
                Glide.with(getActivity())
                        .load(act_img)
                        .placeholder(R.drawable.special_bg)
                        .error(R.drawable.special_bg)
                        .into(activity_img);
                // act_url is final so the anonymous listener can capture it; a tap opens it as
                // "web_url" in MyRedPacketDetailActivity.
                activity_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Reports the click to the GrowingIO agent before handling it; every
                        // instrumented onClick in this class does the same first.
                        VdsAgent.onClick(this, v);
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", act_url);
                        Utils.startActivity(getActivity(), MyRedPacketDetailActivity.class, bundle);
                    }
                });
            } else {
                activity_lay.setVisibility(View.GONE);
            }
        }
        // The adapter wraps quanyi_list, which is still empty here; later user-data responses fill
        // it.
        myImgWordAdapter = new MyImgWordAdapter(quanyi_list);
        recycle_huiyuan.setAdapter(myImgWordAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation turns the benefits into a side-scrolling strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_huiyuan.setLayoutManager(linearLayoutManager);

        myImgWordAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Ignores taps when the list is empty or the item has no URL. The title is passed
                // as the page title, and sharing is turned off for these pages.
                if (quanyi_list.size() > 0 && !TextUtils.isEmpty(quanyi_list.get(i).getUrl())) {
                    Bundle b = new Bundle();
                    b.putString("web_url", quanyi_list.get(i).getUrl());
                    b.putBoolean("share_switch", false);
                    b.putString("service_title_name", quanyi_list.get(i).getTitle());
                    Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                }
            }
        });
        // Both drawables are loaded once here and reused each time onResume picks the VIP or
        // non-VIP badge.
        name_no_vip = getResources().getDrawable(R.drawable.my_name_no_vip);
        name_vip = getResources().getDrawable(R.drawable.my_name_vip);
        /// 这一步必须要做,否则不会显示. 这里采用按照原图大小显示.
        name_no_vip.setBounds(0, 0, name_no_vip.getMinimumWidth(), name_no_vip.getMinimumHeight());
        // Intrinsic bounds, for example 0,0,48,48 for a 48×48 image, make the badge draw at its
        // natural size next to the name.
        name_vip.setBounds(0, 0, name_vip.getMinimumWidth(), name_vip.getMinimumHeight());
    }

    @Override
    protected void setListener() {
        // The fragment is the single listener for every view below, so a tap on any of them is
        // handled by the switch in onClick.
        img_avatar.setOnClickListener(this);
        //设置
        layout_my_page_activity.setOnClickListener(this);
        //分享好友
        layout_my_page_message.setOnClickListener(this);
        //我的分享
        my_share_tv.setOnClickListener(this);
        //反馈建议
        layout_my_page_offline.setOnClickListener(this);
        //反馈建议
        my_feedback_tv.setOnClickListener(this);
        // The attention row and its label share one case in onClick, like most row-and-label pairs
        // registered here.
        layout_my_attention_activity.setOnClickListener(this);
        my_attention_tv.setOnClickListener(this);

        //我的服务
        layout_my_service_activity.setOnClickListener(this);
        //我的评论
        layout_my_comment_activity.setOnClickListener(this);
        my_comment_tv.setOnClickListener(this);

        //我的收藏
        layout_my_favorite_activity.setOnClickListener(this);
        my_favorite_tv.setOnClickListener(this);
        layout_my_history_activity.setOnClickListener(this);
        //用户任务
        user_task_layout.setOnClickListener(this);
        user_task_layout_top.setOnClickListener(this);
        //积分商城
        coin_shop_layout.setOnClickListener(this);
        coin_shop_layout_top.setOnClickListener(this);
        //余额账户
        money_account_layout.setOnClickListener(this);

        ll_money.setOnClickListener(this);
        ll_money_big.setOnClickListener(this);
        ll_coin.setOnClickListener(this);
        ll_coin_big.setOnClickListener(this);
        ll_history_mode.setOnClickListener(this);

        // The social login labels are registered here, but onClick only has cases for the
        // surrounding layouts, so taps on the labels themselves fall through the switch.
        sina_login_tv.setOnClickListener(this);
        wechat_login_tv.setOnClickListener(this);
        qq_login_tv.setOnClickListener(this);
        me_edit_ib.setOnClickListener(this);
        layout_user_info.setOnClickListener(this);
        phone_login_layout.setOnClickListener(this);
        sina_login_layout.setOnClickListener(this);
        qq_login_layout.setOnClickListener(this);
        wechat_login_layout.setOnClickListener(this);

        sign_in_tv.setOnClickListener(this);

        vip_auth_layout.setOnClickListener(this);
        layout_my_video.setOnClickListener(this);
        my_video_tv.setOnClickListener(this);
        layout_my_join_activity.setOnClickListener(this);
        my_join_tv.setOnClickListener(this);
        layout_my_college_activity.setOnClickListener(this);
        my_college_tv.setOnClickListener(this);
        //我要发布
        layout_my_publish_join.setOnClickListener(this);
        //我要发布
        layout_my_publish_join_top.setOnClickListener(this);
        //寻求报道
        layout_my_find_report_top.setOnClickListener(this);
        setting_icon_top.setOnClickListener(this);
        my_ex_code_tv.setOnClickListener(this);

        join_huiyuan_tv.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the tap to the GrowingIO agent, then dispatches on the view id.
        VdsAgent.onClick(this, v);
        // Stacked case labels let a top-bar entry and a list entry share one handler. An id with
        // no case falls through without doing anything.
        switch (v.getId()) {
            //用户任务
            case R.id.user_task_layout_top:
            case R.id.user_task_layout:
                // The stat event is recorded before the login check, so it counts taps that end on
                // the login screen too.
                CYJStatInterface.onEvent("1000070006", null);
                //需要登录
                if (PreferenceUtil.getIsLogin()) {
                    Utils.startActivity(mContext, UserTaskActivity.class);
                } else {
                    Utils.startActivityFromBottom(mContext, LoginActivity.class);

                }
                break;
            case R.id.coin_shop_layout_top:
            case R.id.coin_shop_layout:
                CYJStatInterface.onEvent("1000070007", null);
                //需要登录
                if (PreferenceUtil.getIsLogin()) {
                    // With no config loaded, a logged-in tap does nothing: no page opens and the
                    // red-point flag stays unchanged.
                    if (ConfigUtil.getInstance().getConfigModel() != null) {
                        //获取积分商城的链接
                        String coinShopUrl = ConfigUtil.getInstance().getConfigModel().getDuiba_url();
                        Bundle b = new Bundle();
                        // Empty share fields and share_switch true are passed to the detail page
                        // as they are, together with the coin-shop URL from config.
                        b.putString("share_title", "");
                        b.putString("share_desc", "");
                        b.putString("share_link", "");
                        b.putString("share_image", "");
                        b.putString("web_url", coinShopUrl);
                        b.putBoolean("share_switch", true);
                        b.putString("service_title_name", "service_coin_name");
                        Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                        //线上积分商店小红点
                        PreferenceUtil.setCoinShopPoint(true);
                    }
                } else {
                    Utils.startActivityFromBottom(mContext, LoginActivity.class);
                }
                break;
            case R.id.layout_my_publish_join_top:
            case R.id.layout_my_publish_join:
                //发布项目
                if (PreferenceUtil.getIsLogin()) {
                    // Needs both publish_url from a user-data response and a loaded config, which
                    // supplies the share link. The message badge is hidden at once and the
                    // PublishJoin flag is stored, so later calls to onResume keep the badge
                    // hidden.
                    if (!TextUtils.isEmpty(publish_url) && ConfigUtil.getInstance().getConfigModel() != null) {
                        publish_join_message_tv.setVisibility(View.GONE);
                        PreferenceUtil.setPublishJoin(true);
                        Bundle b = new Bundle();
                        b.putString("share_title", "某平台“阳光招商”计划");
                        b.putString("share_desc", "把一线城市最优秀的商机带到二三线城市去，打通创新与创富的世界！");
                        b.putString("share_link", ConfigUtil.getInstance().getConfigModel().getPublish_url());
                        b.putString("share_image", "https://img.example/static/founder-join-detail/img/banner.png");
                        b.putString("web_url", publish_url);
                        b.putBoolean("share_switch", true);
                        b.putString("service_title_name", "发布项目");
                        Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                    }
                } else {
                    Utils.startActivityFromBottom(mContext, LoginActivity.class);
                }
                break;
            // Opens the report URL without sharing; it does nothing until a user-data response has
            // set report_url.
            case R.id.layout_my_find_report_top:
                if (PreferenceUtil.getIsLogin()) {
                    if (!TextUtils.isEmpty(report_url)) {
                        Bundle b = new Bundle();
                        b.putString("web_url", report_url);
                        b.putBoolean("share_switch", false);
                        b.putString("service_title_name", "寻求报道");
                        Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                    }
                } else {
                    Utils.startActivityFromBottom(mContext, LoginActivity.class);
                }
                break;
            // Opens join_url, which only responses carrying a business block set, so the tap does
            // nothing until such a response arrives.
            case R.id.join_huiyuan_tv:
                if (PreferenceUtil.getIsLogin()) {
                    if (!TextUtils.isEmpty(join_url)) {
                        Bundle b = new Bundle();
                        b.putString("web_url", join_url);
                        b.putBoolean("share_switch", false);
                        b.putString("service_title_name", "加入会员");
                        Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                    }
                } else {
                    Utils.startActivityFromBottom(mContext, LoginActivity.class);
                }
                break;
            case R.id.ll_money:
            case R.id.ll_money_big:
                CYJStatInterface.onEvent("1000070008", null);
                if (PreferenceUtil.getIsLogin()) {
                    Bundle bundle = new Bundle();
                    // Passes the cached balance, not a fresh one, so the value is whatever the
                    // last user-data response held.
                    bundle.putFloat("money_num", money);
                    Utils.startActivity(mContext, MoneyAccountActivity.class, bundle);
                } else {
                    Utils.startActivityFromBottom(mContext, LoginActivity.class);
                }
                break;
            // The coin counters open the same coin-shop page as the coin-shop rows, but with their
            // own stat event.
            case R.id.ll_coin:
            case R.id.ll_coin_big:
                CYJStatInterface.onEvent("1000070018", null);
                if (PreferenceUtil.getIsLogin()) {
                    if (ConfigUtil.getInstance().getConfigModel() != null) {
                        //获取积分商城的链接
                        String coinShopUrl = ConfigUtil.getInstance().getConfigModel().getDuiba_url();
                        Bundle b = new Bundle();
                        b.putString("share_title", "");
                        b.putString("share_desc", "");
                        b.putString("share_link", "");
                        b.putString("share_image", "");
                        b.putString("web_url", coinShopUrl);
                        b.putBoolean("share_switch", true);
                        b.putString("service_title_name", "service_coin_name");
                        Utils.startActivity(getActivity(), ActServiceDetailActivity.class, b);
                        //线上积分商店小红点
                        PreferenceUtil.setCoinShopPoint(true);
                    }
                } else {
                    Utils.startActivityFromBottom(mContext, LoginActivity.class);
                }
                break;
            // Browsing history needs no login and records both a stat event and an Umeng event.
            case R.id.ll_history_mode:
                CYJStatInterface.onEvent("1000070019", null);
                MobclickAgent.onEvent(mContext, "lishi");
                Utils.startActivity(mContext, HistoryNewsFragmentActivity.class);
                break;
            // The business center opens without a login check.
            case R.id.my_join_tv:
            case R.id.layout_my_join_activity:
                Utils.startActivity(mContext, MyCenterBusinessActivity.class);
                break;
            case R.id.my_college_tv:
            case R.id.layout_my_college_activity:
                if (PreferenceUtil.getIsLogin()) {
                    Utils.startActivity(mContext, MyCollegeActivity.class);
                } else {
                    Utils.startActivityFromBottom(mContext, LoginActivity.class);
                }
                break;
            case R.id.my_video_tv:
            case R.id.layout_my_video:
                // A logged-out tap hides the new-video marker before showing the login screen. The
                // next onResume sets it again from getIsMyVideo, so the marker can come back.
                if (PreferenceUtil.getIsLogin()) {
                    Utils.startActivity(mContext, MyVideoActivity.class);
                } else {
                    Utils.startActivityFromBottom(mContext, LoginActivity.class);
                    my_video_new_img.setVisibility(View.GONE);
                }
                break;
            // Attention, favorites, feedback, service and history open without a login check.
            case R.id.my_attention_tv:
            case R.id.layout_my_attention_activity:
                CYJStatInterface.onEvent("1000070010", null);
                Utils.startActivity(mContext, MyAttentionActivity.class);
                break;
            case R.id.my_comment_tv:
            case R.id.layout_my_comment_activity:
                CYJStatInterface.onEvent("1000070011", null);
                if (PreferenceUtil.getIsLogin()) {
                    Utils.startActivity(mContext, MyCommentActivity.class);
                } else {
                    Utils.startActivityFromBottom(mContext, LoginActivity.class);
                }
                break;
            case R.id.my_favorite_tv:
            case R.id.layout_my_favorite_activity:
                CYJStatInterface.onEvent("1000070012", null);
                MobclickAgent.onEvent(mContext, "shoucang");
                Utils.startActivity(mContext, MyFavoriteActivity.class);
                break;
            case R.id.my_share_tv:
            case R.id.layout_my_page_message:
                CYJStatInterface.onEvent("1000070014", null);
                if (PreferenceUtil.getIsLogin()) {
                    Utils.startActivity(mContext, SharePicToFriendActivity.class);
                } else {
                    Utils.startActivityFromBottom(mContext, LoginActivity.class);
                }
                break;
            case R.id.my_ex_code_tv:
                if (PreferenceUtil.getIsLogin()) {
                    Utils.startActivity(mContext, ExCodeActivity.class);
                } else {
                    Utils.startActivityFromBottom(mContext, LoginActivity.class);
                }

                break;
            case R.id.my_feedback_tv:
            case R.id.layout_my_page_offline:
                CYJStatInterface.onEvent("1000070016", null);
                Utils.startActivity(mContext, FeedbackActivity.class);
                break;
            case R.id.money_account_layout:
                //余额账户
                CYJStatInterface.onEvent("1000070017", null);
                if (PreferenceUtil.getIsLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putFloat("money_num", money);
                    Utils.startActivity(mContext, MoneyAccountActivity.class, bundle);
                } else {
                    Utils.startActivityFromBottom(mContext, LoginActivity.class);
                }
                break;
            case R.id.vip_auth_layout:
                CYJStatInterface.onEvent("1000070009", null);
                if (PreferenceUtil.getIsLogin()) {
                    Utils.startActivity(mContext, VipAuthActivity.class);
                } else {
                    Utils.startActivityFromBottom(mContext, LoginActivity.class);
                }
                break;
            case R.id.layout_my_service_activity:
                Utils.startActivity(mContext, MyCenterServiceActivity.class);
                break;
            case R.id.layout_my_history_activity:
                CYJStatInterface.onEvent("1000070013", null);
                //我的浏览记录
                MobclickAgent.onEvent(mContext, "lishi");
                Utils.startActivity(mContext, HistoryNewsFragmentActivity.class);
                break;
            // After opening settings, the settings red point is cleared only if config reports a
            // newer version code than the installed one and the flag is not yet set. For example,
            // config code 12 against installed code 10 sets the flag, so later calls to onResume
            // no longer show the point.
            case R.id.layout_my_page_activity://设置
            case R.id.setting_icon_top://设置
                CYJStatInterface.onEvent("1000070015", null);
                Utils.startActivity(mContext, SettingActivity.class);
                if (ConfigUtil.getInstance().getConfigModel() != null && !PreferenceUtil.getIsShowSetRedPointByVersion() && ConfigUtil.getInstance().getConfigModel().getVersion().getCode() > BaseApplication.getInstance().getPackageInfo().versionCode) {
                    //关闭设置小红点
                    PreferenceUtil.setIsShowSetRedPointByVersion(true);
                    setting_point.setVisibility(View.GONE);
                }
                break;
            case R.id.sign_in_tv:
                CYJStatInterface.onEvent("1000070005", null);
                //签到
                if (PreferenceUtil.getIsLogin()) {
                    Utils.startActivity(mContext, UserTaskActivity.class);
                } else {
                    Utils.startActivityFromBottom(mContext, LoginActivity.class);
                }
                break;
            // Phone login always goes to LoginActivity, whatever the current login state.
            case R.id.phone_login_layout:
                CYJStatInterface.onEvent("1000070001", null);
                //手机登录
                Utils.startActivityFromBottom(mContext, LoginActivity.class);
                break;
            case R.id.wechat_login_layout:
                // The progress dialog opened here is closed by umAuthListener on error or cancel,
                // or by thirdLogin when the server replies. A completed authorization leaves it
                // open until the server login finishes.
                ProgressUtil.showProgressDialog(mContext, "请稍候...");
                //微信登录
                MobclickAgent.onEvent(mContext, "wxdenglu");
                CYJStatInterface.onEvent("1000070002", null);
                // Fetches the user's profile from the platform; the result comes back as a
                // key-value map in umAuthListener.onComplete.
                umShareAPI.getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.qq_login_layout:
                ProgressUtil.showProgressDialog(mContext, "请稍候...");
                MobclickAgent.onEvent(mContext, "QQdenglu");
                CYJStatInterface.onEvent("1000070003", null);
                umShareAPI.getPlatformInfo(mContext, SHARE_MEDIA.QQ, umAuthListener);
                break;
            case R.id.sina_login_layout:
                ProgressUtil.showProgressDialog(mContext, "请稍候...");
                MobclickAgent.onEvent(mContext, "sinadenglu");
                CYJStatInterface.onEvent("1000070004", null);
                umShareAPI.getPlatformInfo(mContext, SHARE_MEDIA.SINA, umAuthListener);
                break;
            // Opens the editor directly, with no login check, unlike the avatar tap below.
            case R.id.me_edit_ib:
                startActivity(new Intent(mContext, EditInfoActivity.class));
                break;
            case R.id.img_avatar:
                if (PreferenceUtil.getIsLogin()) {
                    Utils.startActivity(mContext, EditInfoActivity.class);
                } else {
                    Utils.startActivityFromBottom(mContext, LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Turns a social-platform profile map into a server login. WEIXIN reads "openid" and
     * "unionid"; QQ and SINA read "uid" and leave unionid empty. Any other platform sends empty
     * type and openid. The nickname is stored and the platform avatar is shown before the server
     * answers, so they stay in place even if the login fails.
     */
    private void thirdLogin(SHARE_MEDIA share_media, Map<String, String> map) {
        String type = "";
        String openid = "";
        String unionid = "";
        if (share_media == SHARE_MEDIA.WEIXIN) {
            type = "wechat";
            openid = map.get("openid");
            unionid = map.get("unionid");
        } else if (share_media == SHARE_MEDIA.QQ) {
            type = "qzone";
            openid = map.get("uid");
        } else if (share_media == SHARE_MEDIA.SINA) {
            type = "weibo";
            openid = map.get("uid");
        }
        String access_token = map.get("accessToken");
        final String nickname = map.get("name");
        Glide.with(BaseApplication.getInstance())
                .load(map.get("iconurl"))
                .error(R.drawable.cyj_user_def)
                .into(img_avatar);
        final String avatar_url = map.get("iconurl");
        PreferenceUtil.setUserName(nickname);
        // Sends openid, nickname, access token, unionid and the platform type string to the
        // server; the reply arrives on the callback below.
        Call<ThirdLoginModel> call = AppClient.getInstance().getUserService().thridLogin(openid, nickname, access_token, unionid, type);
        call.enqueue(new Callback<ThirdLoginModel>() {
            @Override
            public void onResponse(Call<ThirdLoginModel> call, Response<ThirdLoginModel> response) {
                // Dismissed first, so the dialog closes whether or not the login succeeded.
                ProgressUtil.dismissProgressDialog();
                // Only code 0 counts as success. Any other reply just closes the dialog and leaves
                // the login state unchanged.
                if (response != null && response.body() != null && response.body().getCode() == 0) {
                    PreferenceUtil.setToken(response.body().getContent().getToken());
                    PreferenceUtil.setUserId(response.body().getContent().getUserid());
                    PreferenceUtil.setUserName(response.body().getContent().getNickname());
                    // The stored avatar URL is built from the returned user id rather than the
                    // platform's icon URL, so uploadHeader2 must later put the platform image
                    // there.
                    PreferenceUtil.setAvatar("http://oss.example/avatar/" +
                            "avatar_" + response.body().getContent().getUserid() + ".jpg?x-oss-process=image/resize,m_lfit,h_100,w_100");
                    txt_user_name.setText(response.body().getContent().getNickname());
                    PreferenceUtil.setIsLogin(true);
                    // A non-null change block shows a dialog with its description and points,
                    // attached to the running MainActivity found through AppManager.
                    if (response.body().getContent().getChange() != null) {
                        DialogHelper.createRegisterDialog(AppManager.getActivity(MainActivity.class), response.body().getContent().getChange().getDesc(), String.valueOf(response.body().getContent().getChange().getPoints())).show();
                    }
                    // FutureTarget.get blocks until Glide has the file, so the download runs on
                    // its own thread. The platform avatar is cached at 500×500 and its local file
                    // is uploaded through uploadHeader2. Interrupts and download failures are only
                    // printed, which leaves the server avatar unchanged.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FutureTarget<File> future = Glide.with(mContext)
                                    .load(avatar_url)
                                    .downloadOnly(500, 500);
                            try {
                                File cacheFile = future.get();
                                String path = cacheFile.getAbsolutePath();
                                uploadHeader2(path);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    // Switches the header to the logged-in layout right away instead of waiting
                    // for the next onResume.
                    me_edit_ib.setVisibility(View.GONE);

                    three_lay.setVisibility(View.GONE);

                    layout_user_info.setVisibility(View.VISIBLE);
                    horizontal_divider_one.setVisibility(View.VISIBLE);
                    tool_bar_layout.setVisibility(View.VISIBLE);
                    // Fetches the balance, counters, URLs and benefits for the new account. Unlike
                    // onResume, this handler does not set the VIP name badge.
                    Call<CallBackUserDataModel> call1 = AppClient.getInstance().getUserCenterService().userData();
                    call1.enqueue(new Callback<CallBackUserDataModel>() {
                        @Override
                        public void onResponse(Call<CallBackUserDataModel> call, Response<CallBackUserDataModel> response) {
                            if (response != null && response.body() != null && response.body() != null && response.body().getCode() == 0) {
                                money = response.body().getContent().getMoney();
                                money_num_tv.setText(money + "元");
                                money_num_tv_big.setText(money + "元");
                                coin_num_tv.setText(response.body().getContent().getCoin() + "个");
                                coin_num_tv_big.setText(response.body().getContent().getCoin() + "个");
                                history_num_tv.setText(response.body().getContent().getReadCount() + "篇");
                                publish_url = response.body().getContent().getPublish_url();
                                report_url = response.body().getContent().getReport_url();
                                if (response.body().getContent().getBusiness() != null) {
                                    join_url = response.body().getContent().getBusiness().getJoin_url();
                                    quanyi_list.clear();
                                    quanyi_list.addAll(response.body().getContent().getBusiness().getList());
                                    myImgWordAdapter.notifyDataSetChanged();

                                    if (1 == response.body().getContent().getBusiness().getVip()) {
                                        join_huiyuan_tv.setVisibility(View.GONE);
                                        // limit_time must be a decimal string of seconds; it is
                                        // multiplied by 1000 to get milliseconds. For example,
                                        // "1700000000" becomes 1700000000000 before formatting.
                                        huiyuan_date_tv.setText("有效期至：" + DateUtils.getDateFromTimeStamp2(Long.parseLong(response.body().getContent().getBusiness().getLimit_time()) * 1000));
                                        huiyuan_date_tv.setVisibility(View.VISIBLE);
                                    } else {
                                        join_huiyuan_tv.setVisibility(View.VISIBLE);
                                        huiyuan_date_tv.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CallBackUserDataModel> call, Throwable t) {

                        }
                    });
                    // Merges follows that were stored locally while logged out with the server's
                    // list for the new account.
                    syncAttention();

                    // An account without a mobile number goes to phone binding, carrying the
                    // platform avatar and nickname.
                    if (TextUtils.isEmpty(response.body().getContent().getMobile())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("avator_img", avatar_url);
                        bundle.putString("name_str", nickname);
                        Utils.startActivity(mContext, ThirdPhoneBindActivity.class, bundle);
                    }
                }
            }

            @Override
            public void onFailure(Call<ThirdLoginModel> call, Throwable t) {
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Created in processLogic; the social-login click cases use it.
     */
    private UMShareAPI umShareAPI;
    /**
     * One listener serves WEIXIN, QQ and SINA; each callback receives the platform so thirdLogin
     * can tell them apart.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The progress dialog is still open here; thirdLogin closes it when the server
            // replies.
            thirdLogin(share_media, map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Errors and cancels only close the dialog; no message is shown to the user.
            throwable.printStackTrace();
            ProgressUtil.dismissProgressDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ProgressUtil.dismissProgressDialog();
        }
    };

    /**
     * Sends the ids of the local follows, joined with commas, to the server and replaces the local
     * map with the server's answer. For example, keys a, b and c become "a,b,c" with no trailing
     * comma; the order follows the map's key set. A null or empty map sends an empty string.
     */
    private void syncAttention() {
        ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
        if (attMap != null && attMap.size() > 0) {
            List<String> list = new ArrayList<String>(attMap.keySet());
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                // Only the last id is written without a comma after it.
                if (i == list.size() - 1) {
                    st.append(list.get(i));
                } else {
                    st.append(list.get(i) + ",");
                }
            }
            Call<AttentionMyModel> call = AppClient.getInstance().getUserService().syncAttention(st.toString());
            call.enqueue(new Callback<AttentionMyModel>() {
                @Override
                public void onResponse(Call<AttentionMyModel> call, Response<AttentionMyModel> response) {
                    if (response != null && response.body() != null) {
                        // The map is rebuilt only on code 0 with a non-empty list; an empty server
                        // list leaves the local map and the attention flag as they were.
                        if (response.body().getCode() == 0 && response.body().getContent().size() > 0) {
                            ConcurrentHashMap<String, AttentionModel> map = new ConcurrentHashMap<>();
                            List<AttentionModel> models = response.body().getContent();
                            for (AttentionModel attentionModel : models) {
                                // Keyed by spaceid, so the server's entries replace the local map
                                // entirely. If two entries share a spaceid, the later one wins.
                                map.put(attentionModel.getSpaceid(), attentionModel);
                            }
                            PreferenceUtil.setIsAttention(true);
                            PreferenceUtil.saveAttentionLocalMap(map);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AttentionMyModel> call, Throwable t) {

                }
            });
        } else {
            // With nothing stored locally, an empty id string still pulls the server's follows
            // into the local map.
            Call<AttentionMyModel> call = AppClient.getInstance().getUserService().syncAttention("");
            call.enqueue(new Callback<AttentionMyModel>() {
                @Override
                public void onResponse(Call<AttentionMyModel> call, Response<AttentionMyModel> response) {
                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0 && response.body().getContent().size() > 0) {
                            ConcurrentHashMap<String, AttentionModel> map = new ConcurrentHashMap<>();
                            List<AttentionModel> models = response.body().getContent();
                            for (AttentionModel attentionModel : models) {
                                map.put(attentionModel.getSpaceid(), attentionModel);
                            }
                            PreferenceUtil.setIsAttention(true);
                            PreferenceUtil.saveAttentionLocalMap(map);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AttentionMyModel> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Called from the gallery callback with the chosen photo. It shows a progress dialog, previews
     * the photo, and uploads the file through OSSHelper. Setting isChooseAvater first stops the
     * delayed avatar load in onResume from replacing the preview with the older stored URL.
     */
    private void uploadHeader(String resultPath) {
        ProgressUtil.showProgressDialog(mContext, "努力上传中...");
        isChooseAvater = true;
        // mStrPhotoPath has just been set to the same path as resultPath by the gallery callback,
        // so the preview shows the file being uploaded.
        Glide.with(BaseApplication.getInstance())
                .load(mStrPhotoPath)
                .error(R.drawable.cyj_user_def)
                .into(img_avatar);
        OSSHelper.getInstance().uploadHeader(resultPath, new OSSHelper.IUploadCallback() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                ProgressUtil.dismissProgressDialog();
                // On success the avatar URL is stored for the current user id. The new modify time
                // becomes the Glide signature in onResume, so the old cached image is skipped at
                // the same URL.
                PreferenceUtil.setAvatar("http://oss.example/avatar/" +
                        "avatar_" + PreferenceUtil.getUserId() + ".jpg?x-oss-process=image/resize,m_lfit,h_100,w_100");
                String time = String.valueOf(System.currentTimeMillis());
                PreferenceUtil.updateAvatarModifyTime(time);
            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A failed upload shows a toast, but the preview of the local photo stays on
                // screen.
                ProgressUtil.dismissProgressDialog();
                ToastUtils.showToast("上传失败");
            }
        });
    }

    /**
     * Silent upload used after social login. It shows no dialog and ignores failure. On success it
     * updates the modify time and reloads the stored avatar URL into the view; this load passes no
     * signature.
     */
    private void uploadHeader2(String resultPath) {
        OSSHelper.getInstance().uploadHeader(resultPath, new OSSHelper.IUploadCallback() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String time = String.valueOf(System.currentTimeMillis());
                PreferenceUtil.updateAvatarModifyTime(time);
                Glide.with(BaseApplication.getInstance())
                        .load(PreferenceUtil.getAvatar())
                        .error(R.drawable.cyj_user_def)
                        .into(img_avatar);
            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled result leaves the screen unchanged for both request codes.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;//取消
        }
        switch (requestCode) {
            case REQUESTCODE_PICK:
                try {
                    // If data is null, or the URI cannot be resolved to a path, the
                    // NullPointerException is caught and printed, and no editor opens.
                    Uri uri = data.getData();
                    String path = BitmapUtil.getImageAbsolutePath(mContext, uri);
                    Bundle bundle = new Bundle();
                    bundle.putString("avatarPath", path);
                    // The picked photo goes to DisposePhotoActivity under the key "avatarPath";
                    // that activity handles it from here.
                    Utils.startActivity(mContext, DisposePhotoActivity.class, bundle);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case REQUESTCODE_TAKE:
                // A camera result carries no URI, so the path saved in mStrPhotoPath is passed
                // instead.
                Bundle bundle = new Bundle();
                bundle.putString("avatarPath", mStrPhotoPath);
                Utils.startActivity(mContext, DisposePhotoActivity.class, bundle);
            default:
                break;
        }
    }

    //从相册选择
    View.OnClickListener selFromAlbumListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            MySelfUtil.dismissPopupWindows();
            GalleryFinal.openGallerySingle(REQUESTCODE_PICK, galleryHanlderCallback);
        }
    };
    //点击拍照
    View.OnClickListener takePhotoListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            MySelfUtil.dismissPopupWindows();
            GalleryFinal.openCamera(REQUESTCODE_TAKE, galleryHanlderCallback);
        }
    };


    GalleryFinal.OnHanlderResultCallback galleryHanlderCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Picker and camera results are handled the same way; other request codes are ignored.
            switch (reqeustCode) {
                case REQUESTCODE_PICK:
                case REQUESTCODE_TAKE:
                    // Only the first photo is used. A null or empty result list does nothing, so
                    // no upload or dialog starts.
                    if (resultList != null && resultList.size() > 0) {
                        PhotoInfo photoInfo = resultList.get(0);
                        mStrPhotoPath = photoInfo.getPhotoPath();
                        uploadHeader(photoInfo.getPhotoPath());
                    }
                    break;
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the picker's own error message as a toast.
            ToastUtils.showToast(errorMsg);
        }
    };

    @Override
    public void firstBaseActivtyResume() {
        super.firstBaseActivtyResume();
        // Enables the page-start and page-end stat calls in onResume and onPause. Until the first
        // resume of the host activity, both calls are skipped.
        isRunCYJStatInterfaceRecordPageStart = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts page timing under this page's id; onPause ends it with recordPageEnd.
        if (isRunCYJStatInterfaceRecordPageStart) {
            CYJStatInterface.recordPageStartResetting(mContext, "100007");
        }
        // Login state comes only from PreferenceUtil, so a login or logout in another screen shows
        // up here on the next resume.
        if (PreferenceUtil.getIsLogin()) {
            three_lay.setVisibility(View.GONE);
            horizontal_divider_one.setVisibility(View.VISIBLE);
            tool_bar_layout.setVisibility(View.VISIBLE);
            txt_user_name.setText(PreferenceUtil.getUserName());
            if (!TextUtils.isEmpty(PreferenceUtil.getAvatar())) {
                // The avatar load is delayed by 1000 ms and happens only while isChooseAvater is
                // false. The modify-time signature makes Glide fetch again after an upload, even
                // though the URL is the same.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!isChooseAvater) {
                            isChooseAvater = true;
                            Glide.with(BaseApplication.getInstance())
                                    .load(PreferenceUtil.getAvatar())
                                    .signature(new StringSignature(PreferenceUtil.getAvatarModifyTime()))
                                    .error(R.drawable.cyj_user_def)
                                    .into(img_avatar);
                        }
                    }
                }, 1000);
            } else {
                // Without a stored avatar URL the default image is shown at once, with no delay.
                Glide.with(mContext).load(R.drawable.cyj_user_def).into(img_avatar);
            }
            // Refreshes the balance, counters, VIP state, benefits and URLs on every resume. A
            // failure only prints the stack trace, so the previous values stay on screen.
            Call<CallBackUserDataModel> call = AppClient.getInstance().getUserCenterService().userData();
            call.enqueue(new Callback<CallBackUserDataModel>() {
                @Override
                public void onResponse(Call<CallBackUserDataModel> call, Response<CallBackUserDataModel> response) {
                    if (response != null && response.body() != null && response.body() != null && response.body().getCode() == 0) {
                        money = response.body().getContent().getMoney();
                        money_num_tv.setText(money + "元");
                        money_num_tv_big.setText(money + "元");
                        coin_num_tv.setText(response.body().getContent().getCoin() + "个");
                        coin_num_tv_big.setText(response.body().getContent().getCoin() + "个");
                        history_num_tv.setText(response.body().getContent().getReadCount() + "篇");
                        if (response.body().getContent().getBusiness() != null) {
                            // Exactly 1 means VIP: the join button is hidden, the expiry date is
                            // shown, and the name gets the VIP badge. Any other value shows the
                            // join button and the non-VIP badge.
                            if (1 == response.body().getContent().getBusiness().getVip()) {
                                join_huiyuan_tv.setVisibility(View.GONE);
                                // Same conversion as in thirdLogin: limit_time in seconds,
                                // multiplied by 1000 to get milliseconds.
                                huiyuan_date_tv.setText("有效期至：" + DateUtils.getDateFromTimeStamp2(Long.parseLong(response.body().getContent().getBusiness().getLimit_time()) * 1000));
                                huiyuan_date_tv.setVisibility(View.VISIBLE);
                                txt_user_name.setCompoundDrawables(name_vip,null,null,null);

                            } else {
                                join_huiyuan_tv.setVisibility(View.VISIBLE);
                                huiyuan_date_tv.setVisibility(View.GONE);
                                txt_user_name.setCompoundDrawables(name_no_vip,null,null,null);
                            }
                            // join_url and the benefits list are updated only when the response
                            // has a business block; otherwise the previous values are kept.
                            join_url = response.body().getContent().getBusiness().getJoin_url();
                            quanyi_list.clear();
                            quanyi_list.addAll(response.body().getContent().getBusiness().getList());
                            myImgWordAdapter.notifyDataSetChanged();
                        }

                        publish_url = response.body().getContent().getPublish_url();
                        report_url = response.body().getContent().getReport_url();
                    }
                }

                @Override
                public void onFailure(Call<CallBackUserDataModel> call, Throwable t) {
                    t.printStackTrace();
                }
            });

            me_edit_ib.setVisibility(View.GONE);

            layout_user_info.setVisibility(View.VISIBLE);

        } else {
            // The logged-out branch shows the default avatar, hides the counters, and titles the
            // header as not logged in.
            Glide.with(mContext).load(R.drawable.cyj_user_def).into(img_avatar);
            horizontal_divider_one.setVisibility(View.GONE);
            tool_bar_layout.setVisibility(View.GONE);
            three_lay.setVisibility(View.GONE);
            txt_user_name.setText("未登录");
            me_edit_ib.setVisibility(View.GONE);

            layout_user_info.setVisibility(View.VISIBLE);

            // The user-data call is made even when logged out, so the publish and report URLs and
            // the benefits list can still load. The VIP date is always hidden and the name badge
            // is removed in this branch.
            Call<CallBackUserDataModel> call = AppClient.getInstance().getUserCenterService().userData();
            call.enqueue(new Callback<CallBackUserDataModel>() {
                @Override
                public void onResponse(Call<CallBackUserDataModel> call, Response<CallBackUserDataModel> response) {
                    if (response != null && response.body() != null && response.body() != null && response.body().getCode() == 0) {
                        money = response.body().getContent().getMoney();
                        money_num_tv.setText(money + "元");
                        money_num_tv_big.setText(money + "元");
                        coin_num_tv.setText(response.body().getContent().getCoin() + "个");
                        coin_num_tv_big.setText(response.body().getContent().getCoin() + "个");
                        history_num_tv.setText(response.body().getContent().getReadCount() + "篇");
                        publish_url = response.body().getContent().getPublish_url();
                        report_url = response.body().getContent().getReport_url();
                        if (response.body().getContent().getBusiness() != null) {
                            join_url = response.body().getContent().getBusiness().getJoin_url();
                            quanyi_list.clear();
                            quanyi_list.addAll(response.body().getContent().getBusiness().getList());
                            myImgWordAdapter.notifyDataSetChanged();
                        }

                        join_huiyuan_tv.setVisibility(View.VISIBLE);
                        huiyuan_date_tv.setVisibility(View.GONE);
                        txt_user_name.setCompoundDrawables(null,null,null,null);
                    }
                }

                @Override
                public void onFailure(Call<CallBackUserDataModel> call, Throwable t) {
                    t.printStackTrace();
                }
            });

        }
        // Each preference flag means the item has been seen: true hides its badge and false shows
        // it. The flags are read on every resume, so changes from other screens show up here.
        if (PreferenceUtil.getUserTaskPoint()) {
            user_task_red_point.setVisibility(View.GONE);
            user_task_message_tv.setVisibility(View.GONE);
        } else {
            user_task_red_point.setVisibility(View.VISIBLE);
            user_task_message_tv.setVisibility(View.VISIBLE);
        }
        if (PreferenceUtil.getVipAuthPoint()) {
            vip_auth_red_point.setVisibility(View.GONE);
        } else {
            vip_auth_red_point.setVisibility(View.VISIBLE);
        }
        if (PreferenceUtil.getMyServicePoint()) {
            my_service_point.setVisibility(View.GONE);
        } else {
            my_service_point.setVisibility(View.VISIBLE);
        }
        if (PreferenceUtil.getCoinShopPoint()) {
            coin_shop_red_point.setVisibility(View.GONE);
        } else {
            coin_shop_red_point.setVisibility(View.VISIBLE);
        }
        if (PreferenceUtil.getMoneyAccountPoint()) {
            money_account_red_point.setVisibility(View.GONE);
        } else {
            money_account_red_point.setVisibility(View.VISIBLE);
        }
        if (PreferenceUtil.getShareWordsPoint()) {
            share_point.setVisibility(View.GONE);
            share_message_tv.setVisibility(View.GONE);
        } else {
            share_point.setVisibility(View.VISIBLE);
            share_message_tv.setVisibility(View.VISIBLE);
        }
        // This only shows the settings red point; only the settings tap in onClick hides it, by
        // setting the flag.
        if (ConfigUtil.getInstance().getConfigModel() != null && !PreferenceUtil.getIsShowSetRedPointByVersion() && ConfigUtil.getInstance().getConfigModel().getVersion().getCode() > BaseApplication.getInstance().getPackageInfo().versionCode) {
            //显示设置小红点
            setting_point.setVisibility(View.VISIBLE);
        }

        // The sense is reversed here: the new-video marker and message show while getIsMyVideo is
        // still false.
        if (!PreferenceUtil.getIsMyVideo()) {
            my_video_new_img.setVisibility(View.VISIBLE);
            my_video_message_tv.setVisibility(View.VISIBLE);
        } else {
            my_video_new_img.setVisibility(View.GONE);
            my_video_message_tv.setVisibility(View.GONE);
        }
        // Shows the publish message until a publish tap stores the PublishJoin flag.
        if (!PreferenceUtil.getPublishJoin()) {
            publish_join_message_tv.setVisibility(View.VISIBLE);
        } else {
            publish_join_message_tv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing only if onResume could have started it, so the start and end calls
        // stay paired.
        if (isRunCYJStatInterfaceRecordPageStart) {
            CYJStatInterface.recordPageEnd();
        }
    }

    /**
     * Lets other classes reset the static flag, for example to false so the next onResume reloads
     * the avatar from the stored URL.
     */
    public static void setIsChooseAvater(boolean b) {
        isChooseAvater = b;
    }

    /**
     * Only the superclass runs here, so the cached root view stays with this fragment instance for
     * as long as the instance exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
