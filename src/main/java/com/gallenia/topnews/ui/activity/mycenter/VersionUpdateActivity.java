/*
 * Runs the version update screen. It compares the installed version code with the latest one from
 * the loaded config, prepares a yes/no dialog, and lets the user install a downloaded APK or start
 * a download. Download progress arrives as broadcasts on ACTION_UPDATEUI, and the inner receiver
 * turns them into progress bar updates and the is_download_ing flag. That flag stops tv_update
 * from acting while a download runs. onResume resets the button from whether a good APK is on
 * disk, and onDestroy unregisters the receiver that processLogic registers.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.utils.ConfigUtil;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.DownAPKUtil;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.UpdateService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

public class VersionUpdateActivity extends BaseActivity {
	Activity activity;
	@BindView(R.id.left_iv)
	ImageView left_iv;
	@BindView(R.id.center_tv_title)
	TextView center_tv_title;
	@BindView(R.id.tv_tips)
	TextView tv_tips;
	@BindView(R.id.tv_update)
	TextView tv_update;
	@BindView(R.id.progress)
	ProgressBar progressBar;
	/**
	 * Set by progress broadcasts and cleared in onResume when the APK passes its check. While it
	 * is true, taps on tv_update do nothing.
	 */
	private boolean is_download_ing = false;
	/**
	 * Read once, when the activity object is built, from the running package's info.
	 */
	private int local_Ver_Code = BaseApplication.getInstance().getPackageInfo().versionCode;// 当前版本
	private int last_Ver_Code;// 最新版本
	public static final String ACTION_UPDATEUI = "com.dhtopnews.action.update_progress";
	public UpdateProgressUIReceiver progressUIReceiver;
	public static final String UPDATE_PROGRESS = "progress";
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
	};

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_version_update);
		ButterKnife.bind(this);
		activity = this;
		verifyStoragePermissions(this);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void bindViews() {
		center_tv_title.setText("版本更新");
		left_iv.setVisibility(View.VISIBLE);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_UPDATEUI);
		progressUIReceiver = new UpdateProgressUIReceiver();
		// Registered here and unregistered in onDestroy, so onDestroy relies on this method having
		// run.
		registerReceiver(progressUIReceiver, filter);
		if (ConfigUtil.getInstance().getConfigModel() != null) {
			tv_tips.setText(ConfigUtil.getInstance().getConfigModel().getUpdate().getDesc());// 更新提示
			last_Ver_Code = ConfigUtil.getInstance().getConfigModel().getVersion().getCode();// 最新版本code;
			// For example, installed code 10 and config code 12 give the update prompt if the
			// device is online. Equal or lower codes give the "already latest" notice with only a
			// dismiss button. If the device is offline or the config is missing, dialogPlus stays
			// null and a later tv_update tap shows nothing.
			if (last_Ver_Code > local_Ver_Code) {
				if (!NetworkUtil.isConnected(activity)) {
					ToastUtils.showToast("网络连接异常");
				} else {
					dialogPlus = DialogHelper.createVersionUpdateDialog(this, "",
							"发现新版本是否立刻更新?", "是", "否", needUpdateListener);
				}
			} else {
				dialogPlus = DialogHelper.createVersionUpdateDialog(this, "",
						"当前版本已是最新版本,无需更新!", "", "我知道了", needUpdateListener);
			}

		}

	}

	@OnClick({R.id.left_iv, R.id.tv_update})
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.left_iv:
			finish();
			break;
		case R.id.tv_update:
			// A complete APK on disk installs at once. Only without one does the prepared dialog
			// open, and only if the network is up and processLogic built it.
			if (!is_download_ing) {
				if (DownAPKUtil.isApkOk()) {
					UpdateService.installApk(activity);
				} else {
					if (!NetworkUtil.isConnected(activity)) {
						ToastUtils.showToast("网络连接异常");
					} else {
						if (ConfigUtil.getInstance().getConfigModel() != null && dialogPlus != null) {
							dialogPlus.show();
						}
					}
				}
			}
			break;
		}
	}

	DialogPlus dialogPlus;
	/**
	 * Handles both dialog buttons through the dialogPlus field rather than the dialog argument.
	 * For the choose button, an existing APK that passes the check is installed, a damaged one is
	 * deleted with a toast asking for a new download, and with no file a download starts.
	 */
	private OnClickListener needUpdateListener = new OnClickListener() {
		@Override
		public void onClick(DialogPlus dialog, View view) {
			if (view.getId() == R.id.cancel_tv) {
				dialogPlus.dismiss();
			}
			if (view.getId() == R.id.choose_tv) {
				if (DownAPKUtil.isNewApkExist()) {
					if (DownAPKUtil.isApkOk()) {
						ToastUtils.showCustomToast("正在安装!", 3, 1);
						UpdateService.installApk(VersionUpdateActivity.this);
					} else {
						DownAPKUtil.deleteDamageApk();//删除损坏的apk文件
						ToastUtils.showCustomToast("安装包已损坏请重新下载!", 3, 1);
					}
				} else {
					UpdateService.DownloadApk(VersionUpdateActivity.this, 0);
				}
				dialogPlus.dismiss();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume. The button reads "Install" once a complete APK exists and "check
		// latest version" otherwise; only the first case clears the flag.
		if (DownAPKUtil.isApkOk()) {
			tv_update.setBackground(getResources().getDrawable(R.drawable.bg_cor4_e73f3f_shape));
			tv_update.setTextColor(getResources().getColor(R.color.white));
			tv_update.setText("安装");
			is_download_ing = false;
		} else {
			tv_update.setBackground(getResources().getDrawable(R.drawable.bg_cor4_e73f3f_shape));
			tv_update.setTextColor(getResources().getColor(R.color.white));
			tv_update.setText("检测最新版本");
		}

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(progressUIReceiver);
		super.onDestroy();
	}

	/**
	 * 更新下载进度的广播接收
	 */
	private class UpdateProgressUIReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			int pro = bundle.getInt(UPDATE_PROGRESS);
			// Any value above 95 counts as finished. For example, 96 clears the flag and 95 keeps
			// it set. The label switches to "downloading" on every broadcast until onResume resets
			// it.
			if (pro > 95) {
				is_download_ing = false;
			} else {
				is_download_ing = true;
			}
			progressBar.setProgress(pro);
			tv_update.setBackgroundColor(getResources().getColor(R.color.transparent));
			tv_update.setTextColor(getResources().getColor(R.color.black));
			tv_update.setText("下载中...");
		}
	}

	/**
	 * 检查存储权限，没有时申请
	 */
	public static void verifyStoragePermissions(Activity activity) {

		// Only write access is checked. When it is missing, all three permissions in
		// PERMISSIONS_STORAGE are requested together. Any exception is printed and swallowed.
		try {
			//检测是否有写的权限
			int permission = ActivityCompat.checkSelfPermission(activity,
					"android.permission.WRITE_EXTERNAL_STORAGE");
			if (permission != PackageManager.PERMISSION_GRANTED) {
				// 没有写的权限，去申请写的权限，会弹出对话框
				ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
