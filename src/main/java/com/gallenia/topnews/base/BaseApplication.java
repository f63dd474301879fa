package com.gallenia.topnews.base;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.danikula.videocache.HttpProxyCacheServer;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.gallenia.topnews.dao.SQLHelper;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    private HttpProxyCacheServer proxy;
    private SQLHelper sqlHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 统计 SDK：建库、崩溃记录、上传存量数据
        CYJStatInterface.init(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    /**
     * 视频边下边播的本地代理，首次使用时创建
     */
    public HttpProxyCacheServer getProxy() {
        if (proxy == null) {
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
