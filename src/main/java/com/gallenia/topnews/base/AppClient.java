/*
 * Builds one shared OkHttp client and one Retrofit service per backend base URL on top of it, as a
 * lazily created singleton for the process. An interceptor adds device, login and app headers to
 * every request. The fixed header values are computed once in the constructor, and the login
 * values are read on each request. create and withHost can both move URLs to another host given by
 * the topnews.host system property. BaseApplication.getInstance must already be set when
 * getInstance is first called.
 */
package com.gallenia.topnews.base;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.gallenia.topnews.utils.CommonUtils;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求客户端：每个服务一个 Retrofit 实例。系统属性 topnews.host（如 "http://127.0.0.1:8089/"）若有，
 * 替换各 base URL 的 scheme+host+port，路径保留。每个请求带上与 H5 页相同的设备/用户/应用信息头。
 */
public class AppClient {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppClient instance;

    private final OkHttpClient okHttpClient;
    private final ApiService apiService;
    private final UserService userService;
    private final UserCenterService userCenterService;
    private final DataStatisticService dataStatisticService;
    private final ReportDataService reportDataService;

    /**
     * Synchronized, so two threads cannot build two clients.
     */
    public static synchronized AppClient getInstance() {
        if (instance == null) {
            instance = new AppClient();
        }
        return instance;
    }

    private AppClient() {
        final BaseApplication app = BaseApplication.getInstance();
        // The device id, pseudo id, MAC and app info are read once here and reused for every
        // request.
        final String deviceId = Utils.getDeviceId(app);
        final String androidId = Utils.getUniquePsuedoID();
        final String mac = Utils.getAppMac();
        final String appInfo = getAppInfo(app);
        okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                header(builder, "DeviceUniqid", deviceId);
                // Login state is checked on each request, so logging in or out takes effect
                // without rebuilding the client.
                if (PreferenceUtil.getIsLogin()) {
                    header(builder, "UserToken", PreferenceUtil.getToken());
                    // Appending "" turns the stored id into its string form for the header.
                    header(builder, "UserId", PreferenceUtil.getUserId() + "");
                }
                header(builder, "AppInfo", appInfo);
                header(builder, "AndroidId", androidId);
                header(builder, "MacAddress", mac);
                return chain.proceed(builder.build());
            }
        }).build();
        // Services that share API_SERVER_URL still get separate Retrofit instances, all built on
        // the same okHttpClient and its interceptor.
        apiService = create(ApiService.API_SERVER_URL, ApiService.class);
        userService = create(ApiService.API_SERVER_URL, UserService.class);
        userCenterService = create(ApiService.API_USER_CENTER, UserCenterService.class);
        dataStatisticService = create(ApiService.API_DATA_STATIS, DataStatisticService.class);
        reportDataService = create(ApiService.API_DATA_NEWREPORT, ReportDataService.class);
    }

    private static void header(Request.Builder builder, String name, String value) {
        // OkHttp refuses null header values, so a missing value leaves the header out.
        // builder.header also replaces any header of the same name already on the request.
        if (value != null) {
            builder.header(name, value);
        }
    }

    /**
     * url with its scheme, host and port replaced by the system property topnews.host (such as
     * "http://127.0.0.1:8089/"), if set.
     */
    public static String withHost(String url) {
        String host = System.getProperty("topnews.host");
        // Unlike create, this pattern also takes the slash after the authority, and host keeps its
        // own trailing slash, so the path still follows a single '/'.
        return host == null ? url : url.replaceFirst("^\\w+://[^/?#]+/?", Matcher.quoteReplacement(host));
    }

    private <S> S create(String baseUrl, Class<S> service) {
        String host = System.getProperty("topnews.host");
        if (host != null) {
            // Trailing slashes are trimmed from host, and the slash after the authority stays in
            // baseUrl, so the path is kept. For example, a host ending in ":8089/" and a base URL
            // with path /api/ give host:8089/api/.
            baseUrl = baseUrl.replaceFirst("^\\w+://[^/?#]+", Matcher.quoteReplacement(host.replaceFirst("/+$", "")));
        }
        // Scalars 在 Gson 之前：Call<String>/Observable<String> 取原始文本
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                // 回调在主线程执行，与设备上 Retrofit 的默认一致
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }

    public ApiService getApiService() {
        return apiService;
    }

    public UserService getUserService() {
        return userService;
    }

    public UserCenterService getUserCenterService() {
        return userCenterService;
    }

    public DataStatisticService getDataStatisticService() {
        return dataStatisticService;
    }

    public ReportDataService getReportDataService() {
        return reportDataService;
    }

    /**
     * 应用信息（JSON）：版本名、版本号、系统版本、机型
     */
    public String getAppInfo(Context context) {
        // LinkedHashMap keeps the keys in this order in the JSON text.
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("version_name", CommonUtils.getVersionName());
        info.put("version_code", CommonUtils.getVersionCode());
        info.put("os", "android");
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        return new Gson().toJson(info);
    }
}
