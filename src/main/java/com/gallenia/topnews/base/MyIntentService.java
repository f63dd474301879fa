/*
 * Reports time spent in the app on a repeating timer. Each handled intent restarts a Timer that
 * builds a ReportDataModel, serializes it with Gson, encrypts and Base64-encodes it, and posts it
 * through ReportDataService. The static intentValue decides whether the report is general stay
 * time or news stay time for BaseNewsActivity.content_id. When the server answers with positive
 * points, the registered UpdateUI receives them in a Message.
 */
package com.gallenia.topnews.base;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.gallenia.topnews.model.CallBackReportDataModel;
import com.gallenia.topnews.model.ReportDataModel;
import com.gallenia.topnews.ui.activity.BaseNewsActivity;
import com.gallenia.topnews.utils.AESCrypt;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 定时上传数据
 *
 */
public class MyIntentService extends IntentService {


    public static TimerTask mTimerTask;

    /**
     * 1秒后开始执行定时器
     */
    public static Timer mTimer;
    /**
     * Read on the timer thread at every tick, so a change made elsewhere applies to the next
     * report. news_detail selects news stay time; any other value reports general app stay time.
     */
    public static String intentValue = "news_index";
    public static final String INDEX_FLAG = "index_flag";


    public static void setUpdateUI(UpdateUI updateUIInterface) {
        updateUI = updateUIInterface;
    }

    /**
     * Set through setUpdateUI and kept until replaced; the response callback skips notification
     * when it is null.
     */
    public static UpdateUI updateUI;

    public interface UpdateUI {
        void updateUI(Message msg);
    }

    public MyIntentService() {
        super("MyIntentService");
    }

    /**
     * 在工作线程中启动定时器，1秒后开始，每5秒上报一次停留时长
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Cancels any earlier timer so that handling a new intent does not add a second reporter.
        destroyTimer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                ReportDataModel reportDataModel = new ReportDataModel();
                reportDataModel.setTag("");
                reportDataModel.setPage("index");
                // Milliseconds are divided by 1000 and cast to int, so 12,345 ms becomes 12.
                reportDataModel.setCreated((int) (System.currentTimeMillis() / 1000L));
                if (intentValue.equals("news_detail")) {
                    reportDataModel.setAction("app_news_stay_time");
                    reportDataModel.setAction_type("app_news_stay_time");
                    if (!TextUtils.isEmpty(BaseNewsActivity.content_id)) {
                        // An empty or null id reports 0. A non-numeric id makes parseInt throw on
                        // the timer thread, which ends that Timer.
                        reportDataModel.setExtra(Integer.parseInt(BaseNewsActivity.content_id));
                    } else {
                        reportDataModel.setExtra(0);
                    }
                } else {
                    reportDataModel.setAction("app_stay_time");
                    reportDataModel.setAction_type("app_stay_time");
                    reportDataModel.setExtra(0);
                }
                reportDataForApp(reportDataModel);
            }
        };
        // The Timer runs on its own thread, so reports continue after onHandleIntent returns and
        // the IntentService stops itself; only destroyTimer ends them.
        mTimer = new Timer();
        // First run after 1000 ms, then every 5000 ms.
        mTimer.schedule(mTimerTask, 1000, 5000);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 每次开启服务都会被调用
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * service被销毁时被调用的方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 这个方法是给bindservice服务用的
     */
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }


    /**
     * 上传数据到服务器
     *
     * @param reportDataModel
     */
    private void reportDataForApp(ReportDataModel reportDataModel) {
        Gson gson = new Gson();
        String jsonData = gson.toJson(reportDataModel);
        String result = "";
        try {
            AESCrypt aesCrypt = new AESCrypt("AES_KEY_16_CHARS");
            String EncryptJsonData = aesCrypt.encrypt(jsonData);
            // NO_WRAP keeps line breaks out of the form field. If any step throws, result stays
            // empty and that empty value is still posted.
            result = new String(Base64.encode(EncryptJsonData.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
        } catch (Exception e) {

        }
        Call<CallBackReportDataModel> call = AppClient.getInstance()
                .getReportDataService()
                .reportDataForApp(result);
        // enqueue sends the request asynchronously, so the timer thread does not wait for the
        // server.
        call.enqueue(new Callback<CallBackReportDataModel>() {
            @Override
            public void onResponse(Call<CallBackReportDataModel> call, Response<CallBackReportDataModel> response) {
                // Each guard returns silently, as does onFailure, so a missing body, a non-zero
                // code, or a missing content or change produces no UI update.
                if (response == null || response.body() == null || response.body().getCode() != 0) {
                    return;
                }
                if (response.body().getContent() == null || response.body().getContent().getChange() == null) {
                    return;
                }
                int points = response.body().getContent().getChange().getPoints();
                // Only a positive points value is forwarded, boxed as an Integer in msg.obj.
                if (points > 0) {
                    Message msg = new Message();
                    msg.obj = points;
                    if (updateUI != null) {
                        updateUI.updateUI(msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallBackReportDataModel> call, Throwable t) {

            }
        });
    }

    /**
     * 取消定时器
     */
    public static void destroyTimer() {
        // Cancelling the Timer discards its scheduled tasks and ends its thread. Both fields are
        // then nulled, so a repeated call does nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

    }

}
