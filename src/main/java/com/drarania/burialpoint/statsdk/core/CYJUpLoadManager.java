/*
 * Process-wide upload coordinator: report checks connectivity and content, then hands the JSON to
 * one CYJNetEngine, and as that engine's listener it reacts to the outcome. On success it clears
 * ts and deletes the stored data on a Platform background executor; on failure, empty input or no
 * network it sends the one-shot exit broadcast. The static ts is shared with CYJNetEngine, which
 * sets it before sending, so it must be cleared before an upload with the same key can go out
 * again.
 */
package com.drarania.burialpoint.statsdk.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.drarania.burialpoint.statsdk.db.helper.StaticsAgent;
import com.drarania.burialpoint.statsdk.service.Platform;
import com.drarania.burialpoint.statsdk.util.JsonUtil;
import com.drarania.burialpoint.statsdk.util.NetworkUtil;
import com.drarania.burialpoint.statsdk.util.StatLog;

import java.util.concurrent.atomic.AtomicReference;

public class  CYJUpLoadManager implements IUpLoadlistener {
    /**
     * Set by CYJNetEngine.start before sending; reset by onSucess and by sendExitBrodcast.
     */
    public static String ts = null;

    private static CYJUpLoadManager sInstance = null;
    private CYJNetEngine netEngine;
    private Context mContext;
    private AtomicReference<CYJNetEngine> atomic;
    private static final String TAG = CYJNetEngine.class.getSimpleName();
    private Boolean isRunning=false;

    /**
     * Synchronized so only one instance is built; the first caller's Context is kept for all later
     * broadcasts.
     */
    public static synchronized CYJUpLoadManager getInstance(
            Context aContext) {
        if (null == sInstance) {
            sInstance = new CYJUpLoadManager(aContext);
        }
        return sInstance;
    }

    private CYJUpLoadManager(Context aContext) {
        mContext = aContext;
        this.init();
    }

    private void init() {
        atomic = new AtomicReference<>();
        netEngine = new CYJNetEngine(mContext, this);
    }

    /**
     * Uploads the given JSON data, or signals exit if there is no network or nothing to send.
     */
    public void report(String jsonString) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            sendExitBrodcast();
        } else {  if(TextUtils.isEmpty(jsonString)){
            sendExitBrodcast();
        }else{
            atomic.set(netEngine);
            // getAndSet returns the engine just stored, so this starts the same netEngine.
            atomic.getAndSet(netEngine).start(jsonString);
        }
        }
    }

    public void cancle() {
        if (null != atomic.get()) {
            atomic.get().cancel();
        }
    }

    @Override
    public void onStart() {
        isRunning=true;
    }

    @Override
    public void onUpLoad() {
        isRunning=true;
    }

    @Override
    public void onSucess() {
        ts = null;
        isRunning=false;
        StatLog.d(TAG, "DELETE  ：StaticsAgent.deleteTable()");
        Platform.get().execute(
                new Runnable() {

                    @Override
                    public void run() {
                        // Deletion runs off the caller's thread; the log then shows what data
                        // remains.
                        StaticsAgent.deleteData();
                        StatLog.d(TAG, "delete after :>>>>>>"+JsonUtil.toJSONString(StaticsAgent.getDataBlock()));
                     }
                }
        );
    }

    @Override
    public void onFailure() {
        isRunning=false;
        sendExitBrodcast();
    }

    @Override
    public void onCancell() {
        isRunning=false;
    }

    @Override
    public void onShowHeaderAndBodyData(String header, String body) {
        Log.i("onShowHeaderAndBodyData",header);
        Log.i("onShowHeaderAndBodyData",body);
        sendExitBrodcast();
    }

    private void sendExitBrodcast() {
        // 通知结束进程
        if (CYJStatInterface.EXIT_APP_ACTION != null) {
            Intent intent = new Intent();
            intent.setAction(CYJStatInterface.EXIT_APP_ACTION);
            mContext.sendBroadcast(intent);
            // 终止
            CYJStatInterface.EXIT_APP_ACTION = null;
            ts = null;
        }
    }
}
