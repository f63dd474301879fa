/*
 * Fetches the area list from the server on each creation and shows it in an expandable list, and
 * closes when the collapse icon is tapped. The adapter is built only after a successful response.
 * Group clicks pass each group's expansion state from before the click to the adapter, and onPause
 * asks the adapter to save its list.
 */
package com.gallenia.topnews.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.model.LocalChannelModel;
import com.gallenia.topnews.ui.adapter.IndicatorExpandableListAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import retrofit2.Call;
import retrofit2.Response;

public class LocalChannelChooseActivity extends BaseActivity {

    private LocalChannelModel localChannelModel;
    private ImageView icon_collapse;

    public static int CITY_CHANNEL_CODE = 101;

    private IndicatorExpandableListAdapter adapter;
    private ExpandableListView listView;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_expand);
    }

    @Override
    protected void bindViews() {
        listView = (ExpandableListView) findViewById(R.id.expandable_list);
        icon_collapse = (ImageView) findViewById(R.id.icon_collapse);

        // Removes the built-in group arrow; the indicator state goes to the adapter on each group
        // click instead.
        listView.setGroupIndicator(null);
        icon_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        Call<LocalChannelModel> call = AppClient.getInstance().getUserService().getGuideArea();
        call.enqueue(new retrofit2.Callback<LocalChannelModel>() {
            @Override
            public void onResponse(Call<LocalChannelModel> call, Response<LocalChannelModel> response) {
                if (response != null && response.body() != null && response.body() != null) {
                    // Only a zero code builds the adapter; other codes and failures leave the list
                    // empty and show no message.
                    if (response.body().getCode() == 0) {
                        localChannelModel = response.body();
                        adapter = new IndicatorExpandableListAdapter(getApplicationContext(), localChannelModel);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<LocalChannelModel> call, Throwable t) {

            }
        });
    }

    @Override
    protected void setListener() {
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @Instrumented
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
                // Read before the list toggles the group, so this is the state from before the
                // click.
                boolean groupExpanded = parent.isGroupExpanded(groupPosition);
                adapter.setIndicatorState(groupPosition, groupExpanded);
                VdsAgent.handleClickResult(new Boolean(false));
                // Returning false lets ExpandableListView expand or collapse the group itself.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter only exists once the area list has loaded
        if (adapter != null) {
            // Called on every pause once the list has loaded, not only when the screen closes.
            adapter.saveList();
        }
    }
}
