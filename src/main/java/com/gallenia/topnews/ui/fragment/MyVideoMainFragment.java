/*
 * Hosts a two-page video screen: a ViewPager holding MyVideoFragment and UGCVideoFragment, with
 * two title tabs kept in step with the visible page. Tab taps and page swipes both go through
 * setCurrentTitleTabTextColor, which recolours the tabs, logs a stat event and moves the pager.
 * The search button opens a reusable search dialog whose keyword callback launches
 * SearchNewsFragmentActivity. The record button checks login, then runtime permissions, then
 * starts UGCCameraActivity. A recorded-video result (code 102) has its path and url forwarded to
 * UGCVideoUploadActivity.
 */
package com.gallenia.topnews.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseFragment;
import com.gallenia.topnews.ui.activity.camera.UGCCameraActivity;
import com.gallenia.topnews.ui.activity.camera.UGCVideoUploadActivity;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.ui.activity.search.MySearchFragment;
import com.gallenia.topnews.ui.activity.search.SearchNewsFragmentActivity;
import com.gallenia.topnews.ui.adapter.FixedPagerAdapter;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.Utils;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.umeng.analytics.MobclickAgent;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyVideoMainFragment extends BaseFragment implements IOnSearchClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.title_tab1_id)
    TextView title_tab1_txt;
    @BindView(R.id.title_tab2_id)
    TextView title_tab2_txt;
    @BindView(R.id.video_viewpager_id)
    ViewPager mVideoViewpager;
    private FixedPagerAdapter fixedPagerAdapter;
    /**
     * Created once in bindViews and shown again on every search tap, so the same dialog instance
     * and its listener are reused.
     */
    private MySearchFragment searchFragment;

    /**
     * Page order matters: index 0 is MyVideoFragment and index 1 is UGCVideoFragment, matching tab
     * positions 0 and 1 in setCurrentTitleTabTextColor.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Caches the inflated layout so later calls to loadViewLayout return the same view hierarchy
     * instead of inflating again.
     */
    View view = null;

    /**
     * UGC视频数据回传 串连标志
     */
    public static final String UGC_VIDEO_CONNECT_TYPE = "current_screen_type";
    /**
     * 系统视频
     */
    public static final String UGC_VIDEO_CONNECT_SYS_VIDEO_TYPE = "sysVideo";
    /**
     * 照相录制的视频
     */
    public static final String UGC_VIDEO_CONNECT_RECORD_VIDEO_TYPE = "recordVideo";
    /**
     * UGC Video type:
     */
    public static final String UGC_VIDEO_DURATION = "duration";
    /**
     * Extra keys for UGCVideoUploadActivity; their values are copied from the camera result's
     * "path" and "url" extras.
     */
    public static final String UGC_VIDEO_THM_PATH = "path";
    public static final String UGC_VIDEO_MP4_URL = "url";


    /**
     * Shared by the permission request and the camera launch; onRequestPermissionsResult matches
     * on it, while onActivityResult checks only the result code.
     */
    public final int GET_PERMISSION_REQUEST = 100;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.my_video_main_fragment_layout, null);
        }
        return view;
    }

    @OnClick({R.id.search_video,
            R.id.photo_video_btn_id,
            R.id.title_tab2_id,
            R.id.title_tab1_id})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_video:  //搜索按钮
                MySearchFragment searchFragment = this.searchFragment;

                FragmentManager fm = getFragmentManager();

                searchFragment.show(fm, "SearchFragment");
                MobclickAgent.onEvent(getActivity(), "sousuo");
                break;
            case R.id.photo_video_btn_id:   //点击视频拍摄按钮
                // Logged-out users go to LoginActivity with request code 1000. This class never
                // checks that code, so the user has to tap record again after logging in.
                if (PreferenceUtil.getIsLogin()) {  //判断是否登录
                    getPermissions();
                } else {
                    Utils.startActivityForResult(getActivity(), LoginActivity.class, 1000);
                }

                break;
            case R.id.title_tab1_id:
                // Tab taps use the same path as swipes, so colours, stats and the pager stay
                // consistent whichever way the page changes.
                setCurrentTitleTabTextColor(0);
                break;
            case R.id.title_tab2_id:
                setCurrentTitleTabTextColor(1);
                break;
        }
    }

    @Override
    protected void bindViews(View view) {
        // Binds against the rootView field inherited from BaseFragment rather than the view
        // parameter.
        ButterKnife.bind(this, rootView);
        searchFragment = MySearchFragment.newInstance();
        // Registers this fragment so the dialog's search action reaches OnSearchClick with the
        // typed keyword.
        searchFragment.setOnSearchClickListener(this);

    }

    @Override
    protected void processLogic() {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        fixedPagerAdapter = new FixedPagerAdapter(getChildFragmentManager());

        MyVideoFragment myVideoFragment = new MyVideoFragment();
        UGCVideoFragment ugcVideoFragment = new UGCVideoFragment();

        fragments.add(myVideoFragment);
        fragments.add(ugcVideoFragment);

        // Called before any adapter is attached; page 0 is shown once the adapter is set.
        mVideoViewpager.setCurrentItem(0);
        fixedPagerAdapter.setFragments(fragments);
        mVideoViewpager.setAdapter(fixedPagerAdapter);
        // Registered after the adapter, so swipes call onPageSelected and then
        // setCurrentTitleTabTextColor.
        mVideoViewpager.setOnPageChangeListener(this);

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void OnSearchClick(String keyword) {

        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        // The search activity receives the keyword together with an init_type of 4.
        bundle.putInt("init_type", 4);
        Utils.startActivity(mContext, SearchNewsFragmentActivity.class, bundle);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab colours in step with swipes; setCurrentItem inside targets the page
        // already shown.
        setCurrentTitleTabTextColor(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * For a tab tap on tab 2 (position 1), this logs its event, colours tab 1 red_FFB6B6 and tab 2
     * white, then moves the pager to page 1. That move fires onPageSelected(1), which calls in
     * once more; the second setCurrentItem(1) targets the current page, so the cycle stops.
     * Positions other than 0 or 1 leave the colours unchanged but still reach setCurrentItem.
     */
    private void setCurrentTitleTabTextColor(int currentTabPosition) {
        if (currentTabPosition == 0) {
            CYJStatInterface.onEvent("1000050013", null);
            title_tab1_txt.setTextColor(getResources().getColor(R.color.c_white1));
            title_tab2_txt.setTextColor(getResources().getColor(R.color.red_FFB6B6));
        } else if (currentTabPosition == 1) {
            CYJStatInterface.onEvent("1000050014", null);
            title_tab1_txt.setTextColor(getResources().getColor(R.color.red_FFB6B6));
            title_tab2_txt.setTextColor(getResources().getColor(R.color.c_white1));
        }

        mVideoViewpager.setCurrentItem(currentTabPosition);
    }

    private void getPermissions() {
        //判断版本
        if (Build.VERSION.SDK_INT >= 23) {
            int PermissionCheckSave = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int PermissionCheckVoice = ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
            int PermissionCheckCamera = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);

            // A check result of 0 equals PackageManager.PERMISSION_GRANTED, so all three
            // permissions must already be held to skip the request.
            if (PermissionCheckSave == 0
                    && PermissionCheckVoice == 0
                    && PermissionCheckCamera == 0) {
                Intent recorderIntent = new Intent(mContext, UGCCameraActivity.class);
                startActivityForResult(recorderIntent, GET_PERMISSION_REQUEST);
            } else {
                // Fragment.requestPermissions routes the answer to this fragment's
                // onRequestPermissionsResult, with results in this array's order.
                requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA},
                        GET_PERMISSION_REQUEST);
            }
        } else {
            Intent recorderIntent = new Intent(mContext, UGCCameraActivity.class);
            startActivityForResult(recorderIntent, GET_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches only on the result code. 101 is a picture, whose path is shown and logged; 102
        // is a video; 103 is a camera-permission problem.
        if (resultCode == 101) {
            Log.i("CJT", "picture");

            // Reads extras straight from data, so these result codes are expected to come with an
            // Intent.
            String path = data.getStringExtra("path");

            Toast.makeText(getContext(), " resultCode :  " + resultCode + "   path : " + path, Toast.LENGTH_SHORT).show();
            Log.i("onActivityResult_camera", " resultCode :  " + resultCode + "   path : " + path);
        }

        if (resultCode == 102) {
            //视频录制返回值
            Log.i("CJT", "video");

            String path = data.getStringExtra("path");
            String url = data.getStringExtra("url");

            Log.i("onActivityResult_camera", " resultCode :  " + resultCode + " url : " + url + "   path : " + path);

            Toast.makeText(getContext(), " resultCode :  " + resultCode + " url : " + url + "   path : " + path, Toast.LENGTH_SHORT).show();

            // Hands the recorded video's thumbnail path and mp4 url to the upload screen under the
            // UGC_VIDEO_* keys.
            Intent intent = new Intent(mContext, UGCVideoUploadActivity.class);
            intent.putExtra(UGC_VIDEO_THM_PATH, path);
            intent.putExtra(UGC_VIDEO_MP4_URL, url);
            startActivity(intent);
        }

        if (resultCode == 103) {
            // The camera screen reported a permission problem, so the user is asked to check
            // camera access.
            Toast.makeText(getContext(), "请检查相机权限~", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            // Counts denied permissions; any non-zero count blocks the camera.
            int size = 0;
            if (grantResults.length >= 1) {
                // Indexes follow the request array order: storage write, audio, camera.
                int writeResult = grantResults[0];  //内存卡写入权限

                int recorderResult = grantResults[1]; //录音
                int cameraResult = grantResults[2]; //相机

                //内存卡写入权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                if (!writeGranted) {
                    size++;
                }
                //录音
                boolean recorderPermissionGranted = recorderResult == PackageManager.PERMISSION_GRANTED;
                if (!recorderPermissionGranted) {
                    size++;
                }
                //相机
                boolean cameraPermissionGranted = cameraResult == PackageManager.PERMISSION_GRANTED;
                if (!cameraPermissionGranted) {
                    size++;
                }
                // Example: storage and audio granted but camera denied gives size 1, so the
                // settings toast appears and the camera is not started.
                if (size == 0) {
                    Intent recorderIntent = new Intent(mContext, UGCCameraActivity.class);
                    startActivityForResult(recorderIntent, GET_PERMISSION_REQUEST);
                } else {
                    // Shows a hint to enable the permissions under Settings, Permission
                    // Management. No new request is made, so the user must grant them there and
                    // tap record again.
                    Toast.makeText(mContext, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }
}
