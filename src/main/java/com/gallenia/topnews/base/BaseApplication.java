/*
 * Application entry point: it sets the static instance, starts the statistics SDK and then
 * registers for push messages. It also hands out the package info, plus a video cache proxy and a
 * channel database helper, each created on first use and reused afterwards.
 */
package com.gallenia.topnews.base;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.danikula.videocache.HttpProxyCacheServer;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.gallenia.topnews.dao.SQLHelper;
import com.gallenia.topnews.utils.PushIntentService;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    private HttpProxyCacheServer proxy;
    private SQLHelper sqlHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code running during init can already call getInstance.
        instance = this;
        // 统计 SDK：建库、崩溃记录、上传存量数据
        CYJStatInterface.init(this);
        // 友盟推送：消息交给 PushIntentService，注册结果只记日志
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setPushIntentServiceClass(PushIntentService.class);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(BaseApplication.class.getName(), "push registered, device token: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(BaseApplication.class.getName(), "push register failed: " + s + " " + s1);
            }
        });
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty PackageInfo instead of null, so callers see a null versionName and
            // a versionCode of 0.
            return new PackageInfo();
        }
    }

    /**
     * 视频边下边播的本地代理，首次使用时创建
     */
    public HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            // Created on the first call; every later caller gets the same object.
            proxy = new HttpProxyCacheServer();
        }
        return proxy;
    }

    /**
     * 频道数据库
     */
    public SQLHelper getSQLHelper() {
        if (sqlHelper == null) {
            sqlHelper = new SQLHelper(this);
        }
        return sqlHelper;
    }
}
