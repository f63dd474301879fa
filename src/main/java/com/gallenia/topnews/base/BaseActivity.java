/*
 * Base for screens. It fixes the order of the layout hooks in onCreate, tracks every activity in
 * AppManager and runs a one-time hook on the first resume. It also coordinates app exit with the
 * statistics SDK: closeApp gives EXIT_APP_ACTION to CYJStatInterface and queues an upload.
 * CYJStatInterface's upload check broadcasts that action when it finds too few new rows, and an
 * activity that registered the exit receiver then calls AppManager.AppExit. registerExitReceiver
 * and unRegisterExitReceiver must be called in pairs.
 */
package com.gallenia.topnews.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.drarania.burialpoint.statsdk.core.CYJUpLoadManager;
import com.drarania.burialpoint.statsdk.db.helper.StaticsAgent;
import com.drarania.burialpoint.statsdk.service.Platform;
import com.drarania.burialpoint.statsdk.util.JsonUtil;
import com.gallenia.topnews.R;
import com.gallenia.topnews.tool.AppManager;

/**
 * onCreate calls loadViewLayout, bindViews, processLogic and setListener in that order. Every
 * activity is kept in AppManager from onCreate to onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The same string serves as the filter in registerExitReceiver and as the action that closeApp
     * hands to the SDK, so the two must stay equal.
     */
    private static final String EXIT_APP_ACTION = "com.gallenia.topnews.EXIT_APP";

    protected Context mContext;
    protected boolean isRunCYJStatInterfaceRecordPageStart = false;
    /**
     * Kept per instance, so a recreated activity runs firstBaseActivtyResume again.
     */
    private boolean isFirstResume = true;

    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppManager.getAppManager().AppExit(context);
        }
    };

    protected abstract void loadViewLayout();

    protected abstract void bindViews();

    protected abstract void processLogic(Bundle savedInstanceState);

    protected abstract void setListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Added before the layout hooks, so AppManager already holds the activity while they run.
        AppManager.getAppManager().addActivity(this);
        loadViewLayout();
        bindViews();
        processLogic(savedInstanceState);
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            firstBaseActivtyResume();
        }
    }

    /**
     * Called once, on the first onResume.
     */
    public void firstBaseActivtyResume() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this instance from both AppManager collections after super.onDestroy, on every
        // destroy, including recreation.
        AppManager.activityStack.remove(getClass(), this);
        AppManager.mActivityDeque.remove(this);
    }

    protected void intent2Activity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * Uses the layout's R.id.recyclerView as a vertical list.
     */
    protected void initCommonRecyclerView(BaseQuickAdapter adapter, RecyclerView.ItemDecoration decoration) {
        // The layout must contain a RecyclerView with id recyclerView, so call this after
        // loadViewLayout.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setAdapter(adapter);
    }

    protected void registerExitReceiver() {
        IntentFilter filter = new IntentFilter(EXIT_APP_ACTION);
        // API 33 and up take an export flag; RECEIVER_NOT_EXPORTED accepts broadcasts only from
        // this app, which is where the SDK sends it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(exitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(exitReceiver, filter);
        }
    }

    protected void unRegisterExitReceiver() {
        // Android throws IllegalArgumentException if the receiver isn't registered, so pair this
        // call with registerExitReceiver.
        unregisterReceiver(exitReceiver);
    }

    /**
     * Uploads the stored statistics first; the SDK sends EXIT_APP_ACTION when the upload ends (or
     * there is nothing to send), and the exit receiver then ends the app.
     */
    protected void closeApp() {
        // Set before the upload is queued, so the action is already in place when the Platform
        // thread checks it.
        CYJStatInterface.EXIT_APP_ACTION = EXIT_APP_ACTION;
        final Context context = getApplicationContext();
        // Runs on the SDK's single thread after any stores already queued, so those rows are part
        // of the block.
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                CYJUpLoadManager.getInstance(context).report(JsonUtil.toJSONString(StaticsAgent.getDataBlock()));
            }
        });
    }
}
