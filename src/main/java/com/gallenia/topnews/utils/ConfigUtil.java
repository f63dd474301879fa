/*
 * Caches the server config and two filter models in a process-wide singleton. Each getter loads
 * its field from PreferenceUtil on first read, and each setter writes through to PreferenceUtil,
 * so memory and storage stay in step.
 */
package com.gallenia.topnews.utils;

import com.gallenia.topnews.model.CallBackFilterModel;
import com.gallenia.topnews.model.ConfigModel;

/**
 * 服务端配置(config/pull)与筛选条件的内存缓存，同时存入PreferenceUtil，下次启动先读本地
 */
public class ConfigUtil {
    private static ConfigUtil instance;
    private ConfigModel configModel;
    private CallBackFilterModel actFilterModel;
    private CallBackFilterModel businessFilterModel;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ConfigUtil getInstance() {
        if (instance == null) {
            instance = new ConfigUtil();
        }
        return instance;
    }

    public ConfigModel getConfigModel() {
        // If PreferenceUtil returns null, the field stays null and every later call reads storage
        // again until a value is saved.
        if (configModel == null) {
            configModel = PreferenceUtil.getConfigModel();
        }
        return configModel;
    }

    public void setConfigModel(ConfigModel configModel) {
        this.configModel = configModel;
        PreferenceUtil.saveConfigModel(configModel);
    }

    public CallBackFilterModel getActFilterModel() {
        // Same lazy read-through as getConfigModel; the business filter below works the same way.
        if (actFilterModel == null) {
            actFilterModel = PreferenceUtil.getActFilterModel();
        }
        return actFilterModel;
    }

    public void saveActFilterModel(CallBackFilterModel actFilterModel) {
        this.actFilterModel = actFilterModel;
        PreferenceUtil.saveActFilterModel(actFilterModel);
    }

    public CallBackFilterModel getBusinessFilterModel() {
        if (businessFilterModel == null) {
            businessFilterModel = PreferenceUtil.getBusinessFilterModel();
        }
        return businessFilterModel;
    }

    public void saveBusinessFilterModel(CallBackFilterModel businessFilterModel) {
        this.businessFilterModel = businessFilterModel;
        PreferenceUtil.saveBusinessFilterModel(businessFilterModel);
    }
}
