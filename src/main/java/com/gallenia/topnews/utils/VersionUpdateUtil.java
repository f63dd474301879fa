/*
 * Shows the update dialog built on UpdateVersionDialog, filling its description from the cached
 * ConfigModel. Its update button installs an APK that is already downloaded, reports a download in
 * progress, or starts UpdateService. In forced mode the dialog stays open and no close action is
 * wired.
 */
package com.gallenia.topnews.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.gallenia.topnews.model.ConfigModel;
import com.gallenia.topnews.ui.view.UpdateVersionDialog;

/**
 * 启动时的版本更新弹窗：强制更新不可关闭，可选更新可关闭
 */
public class VersionUpdateUtil {
    private static VersionUpdateUtil instance;

    public static synchronized VersionUpdateUtil getInstance() {
        if (instance == null) {
            instance = new VersionUpdateUtil();
        }
        return instance;
    }

    public void showForceDialog(Activity activity) {
        showDialog(activity, true);
    }

    public void showChoiceDialog(Activity activity) {
        showDialog(activity, false);
    }

    private void showDialog(final Activity activity, final boolean force) {
        final UpdateVersionDialog dialog = new UpdateVersionDialog(activity);
        // 控件在 show() 里创建，之后才能设置
        dialog.show();
        ConfigModel configModel = ConfigUtil.getInstance().getConfigModel();
        // Each link in the chain is checked, so a missing config, a missing update or an empty
        // description leaves the dialog's own text.
        if (configModel != null && configModel.getUpdate() != null && !TextUtils.isEmpty(configModel.getUpdate().getDesc())) {
            dialog.setUpdateInfo(configModel.getUpdate().getDesc());
        }
        dialog.setUpdateBtnText("立即更新");
        dialog.setUpdateLayoutClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the APK first avoids a second download when a finished file is already
                // present.
                if (DownAPKUtil.isApkOk()) {
                    UpdateService.installApk(activity);
                } else if (CommonUtils.isServiceRunning(activity, UpdateService.class.getName())) {
                    ToastUtils.showToast("新版本下载中...");
                } else {
                    UpdateService.DownloadApk(activity, 1);
                    ToastUtils.showToast("开始下载新版本");
                }
                // A forced dialog is left open after the click, so it stays on screen while the
                // download runs.
                if (!force) {
                    dialog.dismiss();
                }
            }
        });
        if (force) {
            // Forced mode passes null instead of a listener, so no dismiss action is wired to the
            // close control.
            dialog.setCloseClick(null);
        } else {
            dialog.setCloseText("以后再说");
            dialog.setCloseClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
}
