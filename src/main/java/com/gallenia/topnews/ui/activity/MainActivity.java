/*
 * Hosts the app's four-tab bottom navigation and wires startup work around it. onCreate hands
 * itself to MyIntentService as its UI callback, starts the service and registers three deep-link
 * paths that open detail screens and report a back-count event. processLogic then builds the tabs,
 * syncs follows for logged-in users, pulls app and activity config, prepares the accelerometer
 * listener and asks for storage permissions. The config response drives update dialogs, the "me"
 * tab red dot, channel-version bookkeeping in the "Setting" preferences, and which activity prompt
 * or guide screen appears. onResume and onPause pair sensor registration with unregistration, and
 * results from child screens are sent on to the news fragment by result code.
 */
package com.gallenia.topnews.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.veltelio.MLinkAPIFactory;
import cn.veltelio.mlink.MLinkCallback;
import cn.veltelio.mlink.annotation.MLinkDefaultRouter;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.MyIntentService;
import com.gallenia.topnews.bean.BottomTab;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.AttentionMyModel;
import com.gallenia.topnews.model.CallBackConfigModel;
import com.gallenia.topnews.model.CallBackFilterModel;
import com.gallenia.topnews.model.CallBackReportDataModel;
import com.gallenia.topnews.model.ReportDataModel;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.ui.fragment.CollegeIndexFragment_v3;
import com.gallenia.topnews.ui.fragment.JoinIndexFragemnt_v3;
import com.gallenia.topnews.ui.fragment.MeFragment;
import com.gallenia.topnews.ui.fragment.MyHomeFragment;
import com.gallenia.topnews.ui.view.ViewDialogFragment;
import com.gallenia.topnews.utils.AESCrypt;
import com.gallenia.topnews.utils.ConfigUtil;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.utils.VersionUpdateUtil;
import com.gallenia.topnews.widget.FragmentTabHost;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.shizhefei.guide.GuideHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Response;

@MLinkDefaultRouter
public class MainActivity extends BaseActivity implements ViewDialogFragment.Callback, MyIntentService.UpdateUI {
    /**
     * Public so callbacks can find the current fragment; each tab's tag is its title string, which
     * is what findFragmentByTag is matched against here.
     */
    public FragmentTabHost mTabHost;
    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Filled by initTab in the order news, video, attention, me, so list position equals the
     * TabWidget child index used by the click listeners (0 to 3).
     */
    private List<BottomTab> mBottomTabs = new ArrayList<BottomTab>(5);
    private LayoutInflater mInflater;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always gives a gap over 2000 ms and only shows the toast.
     */
    private long mExitTime;



    /**
     * Request code sent with PERMISSIONS_STORAGE; onRequestPermissionsResult is not overridden in
     * this class, so the result is not read here.
     */
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Set only while building the "me" tab indicator; getAppConfig shows it when a newer version
     * exists and the tab-3 click hides it.
     */
    private ImageView my_red_point;
    /**
     * Built with the no-argument constructor while the activity is created, so it is bound to the
     * main thread and the toast runs there even when the service posts from a worker; msg.obj is
     * the coin amount put into the text.
     */
    private final Handler mUIHandler= new Handler(){
        @Override
        public void handleMessage(Message msg){
             ToastUtils.showCustomToast("+"+msg.obj+"金币",4,2);
        }
    };

    /**
     * Called by MyIntentService through the UpdateUI interface; the message is queued with a 500
     * ms delay, and the same Message object must not already be queued, since Handler rejects a
     * message that is in use.
     */
    @Override
    public void updateUI(Message msg) {
        mUIHandler.sendMessageDelayed(msg,500);
    }

    @Override
    protected void loadViewLayout() {
        // The layout must contain android.R.id.tabhost and R.id.fl_content, which initTab looks
        // up.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Records a screen-open event with the stat SDK; the id is an opaque event code.
        CYJStatInterface.onEvent("1000040004", null);
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is set before the service starts, so the service already has a target when
        // it posts its first result.
        MyIntentService.setUpdateUI(this);
        startService(new Intent(this, MyIntentService.class));
        // Deep-link handlers are registered here, before onResume hands any incoming link to
        // router().
        register(this);
        // Paired with unRegisterExitReceiver in onDestroy.
        registerExitReceiver();
    }

    /**
     * Registers one MLink handler per path. Each handler copies the link parameters into a Bundle,
     * starts the matching detail screen, then reports "app_h5_back_count" with the id turned into
     * an int by parseExtraId.
     */
    private void register(Context context){
        MLinkAPIFactory.createAPI(context).register(
                "news_detail",//注册的Path
                new MLinkCallback() {
                    @Override
                    public void execute(Map paramMap, Uri uri, Context context) {

                        // Parameters are cast to String and are null when the link omits them;
                        // null values go into the Bundle unchanged.
                        String contentId = (String) paramMap.get("contentid");
                        String url = (String)paramMap.get("url");
                            Bundle bundle=new Bundle();
                            bundle.putString("url",url);
                            bundle.putString("contentid",contentId);
                            bundle.putString("news_type","article");
                            Utils.startActivity(MainActivity.this,NewsDetailActivity.class,bundle);
                        ReportDataModel reportDataModel=new ReportDataModel();
                        reportDataModel.setAction("app_h5_back_count");
                        reportDataModel.setAction_type("app_h5_back_count");
                        reportDataModel.setTag("");
                        reportDataModel.setPage("index");
                        // Seconds since the epoch, narrowed to int; for example 1,700,000,000,123
                        // ms becomes 1,700,000,000.
                        reportDataModel.setCreated((int) (System.currentTimeMillis()/1000));
                        // A non-numeric or missing id becomes 0. For example, "123" gives 123 and
                        // "abc" gives 0.
                        reportDataModel.setExtra(parseExtraId(contentId));
                        reportDataForH5(reportDataModel);
                    }

                });
        // Same flow as news_detail, except that it tags the bundle "video" and opens
        // VideoDetailActivity.
        MLinkAPIFactory.createAPI(context).register(
                "video_detail",//注册的Path
                new MLinkCallback() {
                    @Override
                    public void execute(Map paramMap, Uri uri, Context context) {
                        String contentId = (String) paramMap.get("contentid");
                        String url = (String)paramMap.get("url");
                        Bundle bundle=new Bundle();
                        bundle.putString("url",url);
                        bundle.putString("contentid",contentId);
                        bundle.putString("news_type","video");

                            Utils.startActivity(MainActivity.this,VideoDetailActivity.class,bundle);

                        ReportDataModel reportDataModel=new ReportDataModel();
                        reportDataModel.setAction("app_h5_back_count");
                        reportDataModel.setAction_type("app_h5_back_count");
                        reportDataModel.setTag("");
                        reportDataModel.setPage("index");
                        reportDataModel.setCreated((int) (System.currentTimeMillis()/1000));
                        reportDataModel.setExtra(parseExtraId(contentId));
                        reportDataForH5(reportDataModel);
                    }

                });
        // Special pages carry only special_id, with no url or news_type, and that id is also the
        // report's extra value.
        MLinkAPIFactory.createAPI(context).register(
                "special_detail",//注册的Path
                new MLinkCallback() {
                    @Override
                    public void execute(Map paramMap, Uri uri, Context context) {
                        String special_id = (String) paramMap.get("special_id");
                        Bundle bundle=new Bundle();
                        bundle.putString("special_id",special_id);
                        Utils.startActivity(MainActivity.this,SpecialDetailActivity.class,bundle);
                        ReportDataModel reportDataModel=new ReportDataModel();
                        reportDataModel.setAction("app_h5_back_count");
                        reportDataModel.setAction_type("app_h5_back_count");
                        reportDataModel.setTag("");
                        reportDataModel.setPage("index");
                        reportDataModel.setCreated((int) (System.currentTimeMillis()/1000));
                        reportDataModel.setExtra(parseExtraId(special_id));
                        reportDataForH5(reportDataModel);
                    }

                });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // initTab must come first: the config callback looks up the news fragment by tag and may
        // touch my_red_point, and both exist only after the tabs are built.
        initTab();
        if(PreferenceUtil.getIsLogin()){
            syncAttention();
        }
        getAppConfig();
        getActConfig();
        // onResume and onPause dereference both sensor fields, so they have to be set before the
        // first resume.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
        //deferred deeplink
        MLinkAPIFactory.createAPI(this).deferredRouter();

        //申请文件读写权限
        verifyStoragePermissions(this);

    }

    /**
     * Builds the four tabs from mBottomTabs, attaches the stats listener and replaces each tab's
     * click handler. Tab order fixes the indices 0 to 3 used below, and each tag is the tab's
     * title string.
     */
    private void initTab() {
        BottomTab bottomTab_news = new BottomTab(MyHomeFragment.class, R.string.news_fragment, R.drawable.b_newhome_tabbar_selector);
        BottomTab bottomTab_video = new BottomTab(JoinIndexFragemnt_v3.class, R.string.video_fragment, R.drawable.b_newjoin_tabbar_selector);
        BottomTab bottomTab_attention = new BottomTab(CollegeIndexFragment_v3.class, R.string.attention_fragment, R.drawable.b_newcollege_tabbar_selector);
        BottomTab bottomTab_about = new BottomTab(MeFragment.class, R.string.me_fragment, R.drawable.b_newnologin_tabbar_selector);
        mBottomTabs.add(bottomTab_news);
        mBottomTabs.add(bottomTab_video);
        mBottomTabs.add(bottomTab_attention);
        mBottomTabs.add(bottomTab_about);
        mInflater = LayoutInflater.from(this);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Tab fragments are placed into R.id.fl_content through the support FragmentManager.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.fl_content);
        for (BottomTab bottomTab : mBottomTabs) {

            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(bottomTab.getTitle()));
            tabSpec.setIndicator(buildIndicator(bottomTab));
            mTabHost.addTab(tabSpec, bottomTab.getFragment(), null);
        }

        // On every tab switch, any playing video is released so it does not keep running under
        // another tab. The page code and stat events for the new tab are then set. Tags are
        // distinct, so at most one branch matches.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                JCVideoPlayer.releaseAllVideos();

                //应用统计
                if (tabId.equals(getString(R.string.news_fragment))) {
                    // currentPageName is logged in onResume, so the last selected tab's code is
                    // what gets logged there.
                    currentPageName = "100004";
                    reportDataShouYe();
                }

                if (tabId.equals(getString(R.string.video_fragment))) {
                    currentPageName = "100005";
                    reportDataVideo();
                }

                if (tabId.equals(getString(R.string.attention_fragment))) {
                    currentPageName = "100006";
                    reportDataFuWu();
                }

                if (tabId.equals(getString(R.string.me_fragment))) {
                    currentPageName = "100007";
                    reportDataWoDe();
                }
            }
        });



        // 0 equals LinearLayout.SHOW_DIVIDER_NONE, which removes dividers between tab indicators.
        mTabHost.getTabWidget().setShowDividers(0);
        // 默认的Tab
        mTabHost.setCurrentTab(0);

        // Setting a click listener on a TabWidget child replaces the widget's own tab-switching
        // listener, so each of these handlers must call setCurrentTab itself.
        mTabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                CYJStatInterface.onEvent("1000110001", null);
                // Tapping the news tab while it is already selected refreshes the feed instead of
                // only switching.
                if(mTabHost.getCurrentTab()==0){
                    String tag = mTabHost.getCurrentTabTag();
                    MyHomeFragment myHomeFragment = (MyHomeFragment) getSupportFragmentManager()
                            .findFragmentByTag(tag);
                    myHomeFragment.refreshNews();

                    // isShowRefresh is a static flag set from outside this class; when it is set,
                    // the icon spins once and both flags are cleared so the spin happens only
                    // once, otherwise the default icon animation plays.
                    if(isShowRefresh){
                        setRotateAnim(v);
                        isShowRefresh=false;
                        isFisrstShow=false;
                    }else{
                        setAnim(v);
                    }

                }else{
                    setAnim(v);

                }

                mTabHost.setCurrentTab(0);
                // A pending font change is applied once: the feed is redrawn, then the flag is
                // cleared so later taps skip it; the null check covers a fragment not yet
                // attached.
                boolean font_change= PreferenceUtil.getIsFontChange("news_font");
                if(font_change){
                    String tag = mTabHost.getCurrentTabTag();
                    MyHomeFragment myHomeFragment = (MyHomeFragment) getSupportFragmentManager()
                            .findFragmentByTag(tag);
                    if(myHomeFragment!=null){
                        myHomeFragment.refreshNewsForFont();
                        PreferenceUtil.setIsFontChange("news_font",false);
                    }
                }
                // reportDataShouYe logs event 1000110001 again, so a news-tab tap records it
                // twice: once above and once here.
                reportDataShouYe();
            }
        });

        mTabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                CYJStatInterface.onEvent("1000110002", null);

                if(mTabHost.getCurrentTab()==1){
                }
                // The static JCUtils.isShowPlay is cleared before the video tab is shown; other
                // code reads it.
                JCUtils.isShowPlay=false;
                mTabHost.setCurrentTab(1);
                setAnim(v);
                reportDataVideo();
            }
        });


        mTabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {

                VdsAgent.onClick(this,v);
                CYJStatInterface.onEvent("1000110003", null);
                mTabHost.setCurrentTab(2);
                setAnim(v);
            }
        });

        mTabHost.getTabWidget().getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {

                VdsAgent.onClick(this,v);
                CYJStatInterface.onEvent("1000110004", null);
                mTabHost.setCurrentTab(3);
                setAnim(v);
                // Dismisses the "me" red dot only when config has loaded and no dismissal is
                // stored yet. If the server version code is above the installed one (for example
                // 120 against 118), the stored flag keeps getAppConfig from showing it again.
                if(ConfigUtil.getInstance().getConfigModel()!=null&&!PreferenceUtil.getIsShowMyRedPointByVersion()){
                    if(ConfigUtil.getInstance().getConfigModel().getVersion().getCode() > BaseApplication.getInstance().getPackageInfo().versionCode){
                        PreferenceUtil.setIsShowMyRedPointByVersion(true);
                        my_red_point.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * Static flags are shared with other screens, and onDestroy resets them so a new MainActivity
     * starts with both false.
     */
    public static boolean isShowRefresh=false;
    public static boolean isFisrstShow=false;

    private Animation circle_anim=null;
    private ImageView img_loading_circle=null;
    /**
     * Spins the news tab icon one full turn about its own center in 300 ms. fillAfter keeps the
     * end frame, and on end the icon's background is reset to the home selector. Both objects are
     * kept in fields so onPause can stop the spin.
     */
    private void setRotateAnim(View mView){

        img_loading_circle= (ImageView) mView.findViewById(R.id.icon_tab);
        circle_anim = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        circle_anim.setInterpolator(new LinearInterpolator());
        circle_anim.setRepeatCount(0);
        circle_anim.setFillAfter(true);
       circle_anim.setDuration(300);
        img_loading_circle.startAnimation(circle_anim);
        circle_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setBackgroundRes(R.drawable.b_newhome_tabbar_selector);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });





    }
    /**
     * Plays R.anim.index_anim on the tapped tab's icon; the animation is loaded fresh on each
     * call.
     */
    private void setAnim(View mView){
        ImageView img= (ImageView) mView.findViewById(R.id.icon_tab);
        Animation animation=AnimationUtils.loadAnimation(this, R.anim.index_anim);
        img.startAnimation(animation);
    }

    /**
     * Always changes the icon of tab 0, whichever tab is current.
     */
    public void setBackgroundRes(int  resid){
        ImageView img= (ImageView) mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.icon_tab);
        img.setBackgroundResource(resid);
    }


    /**
     * Each reportData method sends the tab's event to the stat SDK and a named event to
     * MobclickAgent.
     */
    private void  reportDataShouYe(){
        CYJStatInterface.onEvent("1000110001", null);

        MobclickAgent.onEvent(this, "shouye");
    }
    private void  reportDataVideo(){
        CYJStatInterface.onEvent("1000110002", null);
        MobclickAgent.onEvent(this, "InvestmentNew");
    }

    private void  reportDataFuWu(){
        CYJStatInterface.onEvent("1000110003", null);
        MobclickAgent.onEvent(this, "collegemain");
    }
    private void  reportDataWoDe(){
        CYJStatInterface.onEvent("1000110004", null);
        MobclickAgent.onEvent(this, "wode");
    }

    /**
     * Inflates one tab indicator and sets its icon and title. The null parent is used because the
     * TabHost attaches the view itself.
     */
    private View buildIndicator(BottomTab bottomTab) {

        View view = mInflater.inflate(R.layout.tab_indicator, null);

        ImageView img = (ImageView) view.findViewById(R.id.icon_tab);
        TextView text = (TextView) view.findViewById(R.id.txt_indicator);

        img.setBackgroundResource(bottomTab.getIcon());
        text.setText(bottomTab.getTitle());


        // The "me" tab's red dot view is kept so later code can show or hide it.
        if(bottomTab.getTitle()==R.string.me_fragment){
            my_red_point=(ImageView) view.findViewById(R.id.red_point_img);
        }

        // The attention tab's tip waits for the first global layout, when the view has a size and
        // position to anchor to. The listener removes itself, so the tip shows at most once per
        // build, and showTips stores a flag so later launches skip it.
        if(!PreferenceUtil.getCollegeTip()){
            if(bottomTab.getTitle()==R.string.attention_fragment){
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        showTips(view);
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    }
                });
            }
        }


        return view;
    }

    @Override
    protected void setListener() {

    }




    /**
     * Back first lets the video player leave fullscreen. Otherwise two presses within 2000 ms
     * close the app: a press at 10,000 ms shows the toast, one at 11,500 ms (gap 1500) closes it,
     * and one at 12,500 ms (gap 2500) would show the toast again. The menu key is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(JCVideoPlayer.backPress()){
                return true;
            } else {
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    ToastUtils.showToast("再按一次退出");
                    mExitTime = System.currentTimeMillis();
                } else {
                    closeApp();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // 菜单键按下事件由主Activity消化
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Both are set in processLogic and used in onResume and onPause for the auto-fullscreen
     * accelerometer listener.
     */
    SensorManager sensorManager;
    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;
    /**
     * Starts at the news tab's code because tab 0 is the default.
     */
    private String currentPageName="100004";
    /**
     * Sets the inherited flag that lets onResume log the current page code.
     */
    @Override
    public void firstBaseActivtyResume() {
        super.firstBaseActivtyResume();
        isRunCYJStatInterfaceRecordPageStart = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if ( isRunCYJStatInterfaceRecordPageStart && currentPageName!= null) {
            Log.i("currentPageName",currentPageName);
        }
        MobclickAgent.onPageStart("MainScreen"); //统计页面，"MainScreen"为页面名称
        // The accelerometer listener is registered on every resume and removed in onPause, so it
        // runs only while the screen is in front.
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);


        //deep link
        if(getIntent().getData()!=null) {
            // The link data is cleared after routing, so a later resume does not route the same
            // link again; without link data, checkYYB is called instead.
            MLinkAPIFactory.createAPI(this).router(this, getIntent().getData());
            getIntent().setData(null);
        }else{
            MLinkAPIFactory.createAPI(this).checkYYB();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a spin left running by setRotateAnim, because its fillAfter state would otherwise
        // persist.
        if(img_loading_circle!=null)
            img_loading_circle.clearAnimation();
        MobclickAgent.onPageEnd("MainScreen"); //"MainScreen"为页面名称

        // Videos are released and the sensor listener is removed so neither runs while the
        // activity is paused.
        JCVideoPlayer.releaseAllVideos();
        sensorManager.unregisterListener(sensorEventListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowRefresh=false;
        isFisrstShow=false;
        unRegisterExitReceiver();
    }


    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    /**
     * Passes the result to UMShareAPI for share callbacks, then acts only when the news tab is
     * current, choosing by resultCode. Code 10 means the channel list changed: notify, select and
     * refresh the channel. Code 20 only selects and refreshes. Code 30 updates the comment count,
     * applies a pending font change and may prompt for notifications. Code 50 applies a pending
     * font change. Codes 10, 20 and 30 read extras from data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);


        String tag = mTabHost.getCurrentTabTag();
        if (tag.equals(getString(R.string.news_fragment))) {
            MyHomeFragment myHomeFragment = (MyHomeFragment) getSupportFragmentManager()
                    .findFragmentByTag(tag);

            if(resultCode == 10){
                int tabPosition = data.getExtras().getInt("NewTabPostion");
                myHomeFragment.notifyChannelChange();
                myHomeFragment.setCurrentChannel(tabPosition);
                myHomeFragment.refreshChannelNews(tabPosition);

            }else if(resultCode == 20){
                int tabPosition = data.getExtras().getInt("NewTabPostion");
                myHomeFragment.setCurrentChannel(tabPosition);
                myHomeFragment.refreshChannelNews(tabPosition);

            }else if(resultCode == 30 ){
                int numComments = data.getExtras().getInt("numComments");
                myHomeFragment.notifyNewsItem(numComments);

                boolean font_change=PreferenceUtil.getIsFontChange("news_font");
                if(font_change){
                    myHomeFragment.refreshNewsForFont();
                    PreferenceUtil.setIsFontChange("news_font",false);
                }

                // When notifications are off, the settings prompt appears once, because the stored
                // flag is set right after the dialog is shown.
                if(!PreferenceUtil.getIsCheckNotifyByVersion()&&!Utils.isOpenNotif()){
                    DialogHelper.createJumpSettingDialog(mContext).show();
                    PreferenceUtil.setIsCheckNotifyByVersion(true);
                }

            }else if(resultCode==50){
                boolean font_change=PreferenceUtil.getIsFontChange("news_font");
                if(font_change){
                    myHomeFragment.refreshNewsForFont();
                    PreferenceUtil.setIsFontChange("news_font",false);
                }
            }

        } else if (tag.equals(getString(R.string.video_fragment))) {
            if(resultCode == 40){

            }else if(resultCode==50){

            }
        }

    }




    /**
     * Pulls app config asynchronously, and on code 0 stores it in the ConfigUtil singleton, which
     * the tab-3 click and the popup logic read. It then decides on update dialogs, channel config
     * refresh and activity popups, in that order.
     */
    private void getAppConfig(){
        Call<CallBackConfigModel> call= AppClient.getInstance().getUserService().configPull();
        call.enqueue(new retrofit2.Callback<CallBackConfigModel>() {
            @Override
            public void onResponse(Call<CallBackConfigModel> call, Response<CallBackConfigModel> response) {
                if(response!=null&&response.body()!=null&&response.body().getCode()==0){
                    boolean update_is_show=false;
                    ConfigUtil.getInstance().setConfigModel(response.body().getContent());

                    // Update dialogs appear only when the server version code exceeds the
                    // installed one. Type 2 shows the forced dialog. Type 1 shows the optional
                    // dialog at most once a day, comparing today with the stored date.
                    if(response.body().getContent().getVersion().getCode()>BaseApplication.getInstance().getPackageInfo().versionCode){
                        if(response.body().getContent().getUpdate().getType()==2){
                            VersionUpdateUtil.getInstance().showForceDialog(MainActivity.this);
                            // update_is_show blocks the activity popups below, so a single launch
                            // shows at most one of the two.
                            update_is_show=true;
                        }else if(response.body().getContent().getUpdate().getType()==1){
                            if(!DateUtils.getToday().equals(PreferenceUtil.getUpdateShowDate())){
                                VersionUpdateUtil.getInstance().showChoiceDialog(MainActivity.this);
                                update_is_show=true;
                                PreferenceUtil.setUpdateShowDate(DateUtils.getToday());
                            }
                        }

                        if(!PreferenceUtil.getIsShowMyRedPointByVersion()){
                            my_red_point.setVisibility(View.VISIBLE);
                        }
                    }


                    // Picks how channels are fetched, by comparing the stored channelVersion with
                    // the server's category version. Stored 3 against "5" asks for ("updated", 3);
                    // stored 7 against "5" does a full fetch ("", 1); equal values fetch nothing.
                    // Stored 0, an empty version or "1" always do a full fetch, as does a fragment
                    // that is loading for the first time.
                    MyHomeFragment myHomeFragment=(MyHomeFragment)getSupportFragmentManager().findFragmentByTag(getString(R.string.news_fragment));
                    SharedPreferences sharedPreferences = MainActivity.this.getSharedPreferences(
                            "Setting", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    String configVersion=ConfigUtil.getInstance().getConfigModel().getVersion().getCategory_ver();
                    if(myHomeFragment.isFirst){
                        myHomeFragment.getChannelConfig("",1);
                    }else{
                        int channelVersion=sharedPreferences.getInt("channelVersion",0);
                        if(channelVersion==0||TextUtils.isEmpty(configVersion)||Integer.parseInt(configVersion)==1){
                            myHomeFragment.getChannelConfig("",1);
                        }else{
                            if(channelVersion<Integer.parseInt(configVersion)) {
                                myHomeFragment.getChannelConfig("updated",channelVersion);
                            }else if(channelVersion>Integer.parseInt(configVersion)) {
                                myHomeFragment.getChannelConfig("",1);
                            }
                        }
                        // A pending video-channel flag forces one full fetch and is then cleared.
                        if(PreferenceUtil.getVideoChannlFirst()){
                            myHomeFragment.getChannelConfig("",1);
                            PreferenceUtil.setVideoChannlFirst(false);
                        }
                    }

                    // The server version is saved after the decision, so the next launch compares
                    // against it; commit writes synchronously.
                    if(!TextUtils.isEmpty(configVersion)){
                        int cate_ver=Integer.parseInt(configVersion);
                        edit.putInt("channelVersion",cate_ver);
                    }
                    edit.commit();
                    //判断版本更新弹窗
                    if(!update_is_show){
                        //判断活动弹窗
                        if(response.body().getContent()!=null&&response.body().getContent().getActivity()!=null&&
                                response.body().getContent().getActivity().getActivity_switch()==1&&
                                "1".equals(response.body().getContent().getActivity().getIndex_img_type())&&
                                (Integer.parseInt(response.body().getContent().getActivity().getEnd_time())>Integer.parseInt(Utils.getTime()))&&
                                !TextUtils.isEmpty(response.body().getContent().getActivity().getIndex_img())&&
                                !TextUtils.isEmpty(response.body().getContent().getActivity().getIndex_url())){
                            //判断是否到了活动的展示策略
                            DialogPlus dialog_act = DialogHelper.createActDialog(MainActivity.this,response.body().getContent().getActivity());
                            // If the user closed the popup before, it returns only after duration
                            // days. For example, closing at 1,000,000 with duration "2" adds
                            // 172,800 s, so it shows again once the current time passes 1,172,800.
                            // Within that window the guide screen opens instead, unless a guide
                            // choice is stored.
                            if(!TextUtils.isEmpty(PreferenceUtil.getActCloseTime())){
                                float currentTime=Float.parseFloat(Utils.getTime());
                                float closeActTime=Float.parseFloat(PreferenceUtil.getActCloseTime());
                                // Days are turned into seconds by multiplying by 86400.
                                float durationTime=Float.parseFloat(response.body().getContent().getActivity().getDuration())*86400;
                                if(currentTime>(closeActTime+durationTime)){
                                    dialog_act.show();
                                } else {
                                    if(!PreferenceUtil.getIsChooseGuide()&&!PreferenceUtil.getIsChooseGuideByVersion()) {
                                        Intent intent =new Intent(MainActivity.this, GuideDialogInitConfigActivity.class);
                                        // NEW_TASK is set on the intent that starts the guide
                                        // screen.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            }else{
                                dialog_act.show();
                            }

                        }
                        else if (response.body().getContent().getActivity()!=null&&response.body().getContent().getActivity().getActivity_switch()==1&&
                                "2".equals(response.body().getContent().getActivity().getIndex_img_type())&&(Integer.parseInt(response.body().getContent().getActivity().getEnd_time())>
                                Integer.parseInt(Utils.getTime()))&&!TextUtils.isEmpty(response.body().getContent().getActivity().getIndex_img())&&!TextUtils.isEmpty(response.body().getContent().getActivity().getIndex_url())){
                            //弹出小图标
                            if(!TextUtils.isEmpty(PreferenceUtil.getActCloseTime())){
                                float currentTime=Float.parseFloat(Utils.getTime());
                                float closeActTime=Float.parseFloat(PreferenceUtil.getActCloseTime());
                                // Same cooldown as the large popup. Once it has passed, the small
                                // icon is placed on the home fragment; within it, the pager dialog
                                // and the guide screen are shown when no guide choice is stored.
                                if(currentTime>(closeActTime+(86400*Float.parseFloat(ConfigUtil.getInstance().getConfigModel().getActivity().getDuration())))){
                                    myHomeFragment.setActSmallLay(response.body().getContent().getActivity().getIndex_img());
                                } else {
                                    if(!PreferenceUtil.getIsChooseGuide()&&!PreferenceUtil.getIsChooseGuideByVersion()) {

                                        DialogPlus dialog_act_small = DialogHelper.createViewPagerDialog(MainActivity.this);
                                        dialog_act_small.show();
                                        Intent intent =new Intent(MainActivity.this, GuideDialogInitConfigActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            }else{
                                myHomeFragment.setActSmallLay(response.body().getContent().getActivity().getIndex_img());
                            }
                        }
                        else{
                            // When no activity qualifies, the guide screen opens if the user has
                            // not made a guide choice.
                            if(!PreferenceUtil.getIsChooseGuide()&&!PreferenceUtil.getIsChooseGuideByVersion()) {
                                Intent intent =new Intent(MainActivity.this, GuideDialogInitConfigActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    }


                }

            }

            @Override
            public void onFailure(Call<CallBackConfigModel> call, Throwable t) {
                t.printStackTrace();
            }
        });

    }

    /**
     * Sends the locally stored follows to the server as a comma-joined key list: keys a, b and c
     * give "a,b,c", and a single key has no comma. The order follows the map's iteration, not
     * insertion. With no local follows an empty string is sent. On code 0 with a non-empty reply,
     * the local map is replaced by the server list keyed by spaceid, where a repeated spaceid
     * keeps the last entry; an empty reply leaves local data unchanged.
     */
    private void syncAttention() {

        ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();

        if (attMap != null && attMap.size() > 0) {

            List<String> list = new ArrayList<String>(((AbstractMap<String, AttentionModel>) attMap).keySet());
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    st.append(list.get(i));
                } else {
                    st.append(list.get(i) + ",");
                }
            }

            Call<AttentionMyModel> call = AppClient.getInstance().getUserService().syncAttention(st.toString());
            call.enqueue(new retrofit2.Callback<AttentionMyModel>() {
                @Override
                public void onResponse(Call<AttentionMyModel> call, Response<AttentionMyModel> response) {

                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {

                            if (response.body().getContent().size() > 0) {
                                ConcurrentHashMap<String, AttentionModel> burialMap = new ConcurrentHashMap<>();

                                for (AttentionModel attentionModel : response.body().getContent()) {
                                    burialMap.put(attentionModel.getSpaceid(), attentionModel);

                                }
                                // The attention flag is set only when the server returns at least
                                // one follow.
                                PreferenceUtil.setIsAttention(true);
                                PreferenceUtil.saveAttentionLocalMap(burialMap);
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call<AttentionMyModel> call, Throwable t) {
                    t.printStackTrace();
                }
            });

        } else {
            Call<AttentionMyModel> call = AppClient.getInstance().getUserService().syncAttention("");
            call.enqueue(new retrofit2.Callback<AttentionMyModel>() {
                @Override
                public void onResponse(Call<AttentionMyModel> call, Response<AttentionMyModel> response) {
                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {

                            if (response.body().getContent().size() > 0) {
                                ConcurrentHashMap<String, AttentionModel> attMap = new ConcurrentHashMap<String, AttentionModel>();

                                for (AttentionModel attentionModel : response.body().getContent()) {
                                    attMap.put(attentionModel.getSpaceid(), attentionModel);

                                }
                                PreferenceUtil.setIsAttention(true);
                                PreferenceUtil.saveAttentionLocalMap(attMap);
                            }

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
     * Shows a one-page guide tip above the given view, shifted 50 dp horizontally. It then stores
     * the flag that stops buildIndicator from scheduling the tip again.
     */
    private void showTips(View view){
        GuideHelper helper = new GuideHelper(this);
        GuideHelper.TipData data_1 = new GuideHelper.TipData(R.drawable.college_tip_icon,Gravity.TOP,view);
        data_1.setLocation(Utils.dip2px(this,50),0);

        helper.addPage(data_1);
        helper.show(false);
        PreferenceUtil.setCollegeTip(true);

    }

    //获取活动配置接口
    private void getActConfig(){
        // Caches the activity filter config in ConfigUtil on code 0; a failure or a non-zero code
        // leaves the earlier value in place.
        Call<CallBackFilterModel> call= AppClient.getInstance().getUserService().actFilterPull();
        call.enqueue(new retrofit2.Callback<CallBackFilterModel>() {
            @Override
            public void onResponse(Call<CallBackFilterModel> call, Response<CallBackFilterModel> response) {
                if(response!=null&&response.body()!=null&&response.body().getCode()==0){
                    ConfigUtil.getInstance().saveActFilterModel(response.body());
                }

            }

            @Override
            public void onFailure(Call<CallBackFilterModel> call, Throwable t) {

            }
        });
    }

    /**
     * Asks for all four permissions in PERMISSIONS_STORAGE only when read, write and mount are all
     * denied; if any of the three is granted, nothing is asked. Exceptions are printed and
     * swallowed.
     */
    public void verifyStoragePermissions(Activity activity) {
        try {
            //检测是否有写文件权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && permission != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns a link id into an int for reporting: null or "" gives 0, "42" gives 42, and "4x" or an
     * out-of-range "9999999999" gives 0 through NumberFormatException.
     */
    private static int parseExtraId(String value){
        if(TextUtils.isEmpty(value)){
            return 0;
        }
        try {
            return Integer.parseInt(value);
        }catch (NumberFormatException e){
            return 0;
        }
    }

    /**
     * Serializes the report to JSON with Gson, AES-encrypts it, then Base64-encodes the encrypted
     * text's UTF-8 bytes without line breaks. Any exception is swallowed, and aes_data is sent
     * with whatever value it holds at that point. A positive points change in the reply shows the
     * coin toast.
     */
    private void reportDataForH5(ReportDataModel reportDataModel){

        String reportJson=new Gson().toJson(reportDataModel);
        String aes_data="";
        try {
            AESCrypt aesCrypt=new AESCrypt("YOUR_AES_KEY_16B");
            aes_data=aesCrypt.encrypt(reportJson);
            aes_data=new String(Base64.encode(aes_data.getBytes("utf-8"), Base64.NO_WRAP),"utf-8");
        }catch (Exception e){

        }
        Call<CallBackReportDataModel> call= AppClient.getInstance().getUserCenterService().reportDataForH5(aes_data);
        call.enqueue(new retrofit2.Callback<CallBackReportDataModel>() {
            @Override
            public void onResponse(Call<CallBackReportDataModel> call, Response<CallBackReportDataModel> response) {
                if(response!=null&&response.body()!=null){
                    if(response.body().getCode()==0&&response.body().getContent()!=null&&response.body().getContent().getChange()!=null){
                        if(response.body().getContent().getChange().getPoints()>0){
                            ToastUtils.showCustomToast("+"+response.body().getContent().getChange().getPoints()+"金币",4,2);
                        }
                    }

                }

            }

            @Override
            public void onFailure(Call<CallBackReportDataModel> call, Throwable t) {

            }
        });
    }

    /**
     * Forces a full channel reload on the news fragment, the same as the fresh-install path in
     * getAppConfig.
     */
    public void refreshHomeChannl(){
        MyHomeFragment myHomeFragment=(MyHomeFragment)getSupportFragmentManager().findFragmentByTag(getString(R.string.news_fragment));
        myHomeFragment.getChannelConfig("",1);

    }

    /**
     * ViewDialogFragment callback. It posts the phone number and project id, and on any reply with
     * a body it reloads the join list if that fragment is current. It then toasts success on code
     * 0, or the server's message otherwise. Network failures are ignored.
     */
    @Override
    public void onClick(String tell_num,int pro_id) {

        Call<SimpleModel> call= AppClient.getInstance().getUserService().postTellJoin(pro_id,tell_num);
        call.enqueue(new retrofit2.Callback<SimpleModel>() {
            @Override
            public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                if(response!=null&&response.body()!=null){

                    String tag = mTabHost.getCurrentTabTag();
                    Fragment fragment = getSupportFragmentManager()
                            .findFragmentByTag(tag);
                    if(fragment instanceof JoinIndexFragemnt_v3){
                        ((JoinIndexFragemnt_v3)fragment).setRefresh(true);
                        ((JoinIndexFragemnt_v3)fragment).initListData();
                    }
                    if(response.body().getCode()==0){
                        ToastUtils.showToast("提交成功");
                    }else{
                        ToastUtils.showToast(response.body().getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<SimpleModel> call, Throwable t) {

            }
        });
    }
}
