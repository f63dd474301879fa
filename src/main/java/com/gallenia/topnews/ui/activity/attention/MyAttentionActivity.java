/*
 * Shows the list of followed accounts, built from the server and from a locally stored map of
 * follows keyed by spaceid. loadViewLayout prepares the empty view, processLogic creates the
 * adapter and the unfollow dialog, and setListener wires row and button clicks. Each onResume
 * reloads the stored map into localList and then either shows an offline state or calls getData.
 * getData asks the server for follows (a logged-in user by account, a guest by the comma-joined
 * local ids). On success it replaces both the list and the stored map; on failure it shows
 * localList. Unfollowing edits the stored map and the list straight away.
 */
package com.gallenia.topnews.ui.activity.attention;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.AttentionMyModel;
import com.gallenia.topnews.model.CommonModel;
import com.gallenia.topnews.ui.adapter.MyAttentionAdapter;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description ：我的关注页面
 */

public class MyAttentionActivity extends BaseActivity {
    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;
    @BindView(R.id.more_ib)
    ImageView more_ib;
    private ImageView center_img;
    private TextView reload_tv;
    private TextView tv_text;
    private MyAttentionAdapter myAttentionAdapter;
    private View emptyView;
    /**
     * Handed to the adapter at construction; the code changes this list and then calls
     * notifyDataSetChanged to redraw it.
     */
    private List<AttentionModel> attentionModelList = new ArrayList<>();
    private DialogPlus dialog;
    /**
     * Row position whose follow button opened the dialog; cancleAttention reads it.
     */
    private int choose;
    /**
     * Copy of the locally stored follows, refilled on each onResume. It supplies the ids for the
     * guest request and is the fallback list when a request fails.
     */
    private List<AttentionModel> localList = new ArrayList<>();
    private List<AttentionModel> chooseList = new ArrayList<>();

    @Override
    protected void bindViews() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_attention);
        ButterKnife.bind(this);
        // Inflated without a parent, so the match-parent layout params are set by hand for it to
        // fill the list area.
        emptyView = View.inflate(this, R.layout.favor_empty_view, null);
        tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
        tv_text.setText("您还没有关注");
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        center_img = (ImageView) emptyView.findViewById(R.id.center_img);
        center_img.setImageResource(R.drawable.cyj_atten_empty);
        // Retry button of the empty view; onResume shows it only when offline, and tapping it
        // calls getData.
        reload_tv = (TextView) emptyView.findViewById(R.id.reload_tv);

    }

    private void getData() {
        // Logged-in users are fetched by account; guests send the ids kept locally, so follows
        // made while logged out can still be shown.
        if (PreferenceUtil.getIsLogin()) {
            Call<AttentionMyModel> call = AppClient.getInstance().getUserService().getMyAttention();
            call.enqueue(new Callback<AttentionMyModel>() {
                @Override
                public void onResponse(Call<AttentionMyModel> call, Response<AttentionMyModel> response) {
                    if (response != null && response.body() != null) {
                        if (response != null && response.body() != null) {
                            attentionModelList.clear();
                            myAttentionAdapter.getData().clear();
                            attentionModelList.addAll(response.body().getContent());
                            // Rebuilds the stored map from the server content. When two entries
                            // share a spaceid, the last one wins. ConcurrentHashMap rejects null
                            // keys, so each entry needs a spaceid.
                            ConcurrentHashMap<String, AttentionModel> attMap = new ConcurrentHashMap<>();
                            for (AttentionModel attentionModel : attentionModelList) {
                                attMap.put(attentionModel.getSpaceid(), attentionModel);
                            }
                            // Overwrites the local store, so follows that the server no longer
                            // returns also disappear from local storage.
                            PreferenceUtil.saveAttentionLocalMap(attMap);
                            myAttentionAdapter.setAllChoose(attentionModelList.size(), true);
                            myAttentionAdapter.notifyDataSetChanged();
                            news_loading.setVisibility(View.GONE);
                        }
                    } else {
                        // A missing body goes through onFailure with a null throwable, and
                        // onFailure never reads it, so this gets the same local fallback.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<AttentionMyModel> call, Throwable t) {
                    // Fallback: shows whatever localList held at the last onResume, which may be
                    // empty.
                    news_loading.setVisibility(View.GONE);
                    attentionModelList.clear();
                    attentionModelList.addAll(localList);
                    myAttentionAdapter.setAllChoose(attentionModelList.size(), true);
                    myAttentionAdapter.notifyDataSetChanged();
                }
            });
        } else {
            //游客状态下拼接已有关注，进行关注展示
            StringBuffer stringBuffer = new StringBuffer();
            // Joins the ids with commas and no trailing separator; for ids 12, 40 and 7 this gives
            // "12,40,7", and an empty localList sends an empty string.
            for (int i = 0; i < localList.size(); i++) {
                if (i == localList.size() - 1) {
                    stringBuffer.append(localList.get(i).getSpaceid());
                } else {
                    stringBuffer.append(localList.get(i).getSpaceid() + ",");
                }
            }
            // Guest request; its response is handled exactly like the logged-in branch.
            Call<AttentionMyModel> call = AppClient.getInstance().getUserService().getMyAttention(stringBuffer.toString());
            call.enqueue(new Callback<AttentionMyModel>() {
                @Override
                public void onResponse(Call<AttentionMyModel> call, Response<AttentionMyModel> response) {
                    if (response != null && response.body() != null) {
                        if (response != null && response.body() != null) {
                            attentionModelList.clear();
                            myAttentionAdapter.getData().clear();
                            attentionModelList.addAll(response.body().getContent());
                            ConcurrentHashMap<String, AttentionModel> attMap = new ConcurrentHashMap<>();
                            for (AttentionModel attentionModel : attentionModelList) {
                                attMap.put(attentionModel.getSpaceid(), attentionModel);
                            }
                            PreferenceUtil.saveAttentionLocalMap(attMap);
                            myAttentionAdapter.setAllChoose(attentionModelList.size(), true);
                            myAttentionAdapter.notifyDataSetChanged();
                            news_loading.setVisibility(View.GONE);
                        }
                    } else {
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<AttentionMyModel> call, Throwable t) {
                    news_loading.setVisibility(View.GONE);
                    attentionModelList.clear();
                    attentionModelList.addAll(localList);
                    myAttentionAdapter.setAllChoose(attentionModelList.size(), true);
                    myAttentionAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @OnClick({R.id.left_iv, R.id.more_ib})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.more_ib:
                Utils.startActivity(this, AttentionChooseActivity.class);
                break;
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        title.setText("已关注");
        left_iv.setVisibility(View.VISIBLE);
        /*初始化列表*/
        myAttentionAdapter = new MyAttentionAdapter(attentionModelList);
        myAttentionAdapter.setEmptyView(emptyView);
        initCommonRecyclerView(myAttentionAdapter, null);
        recyclerView.setEnabled(false);
        /*初始化dialog*/
        dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.attention_dialog))
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_ok:
                                cancleAttention();//取消关注
                                break;
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).create();


    }

    private void cancleAttention() {
        // Only logged-in users tell the server, and the response is ignored. The local removal
        // below runs at once, whatever the network outcome.
        if (PreferenceUtil.getIsLogin()) {
            Call<CommonModel> call = AppClient.getInstance().getUserService().
                    postAttentionCancel(Integer.valueOf(attentionModelList.get(choose).getSpaceid()));
            call.enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {

                }

                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {

                }
            });
        }
        // A missing stored map is replaced by an empty one, so the remove below still works.
        ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
        if (attMap == null) {
            attMap = new ConcurrentHashMap<String, AttentionModel>();
        }
        // The chosen row's spaceid is read here, before the list is cleared on the next line;
        // reversing the two lines would index an empty list.
        attMap.remove(attentionModelList.get(choose).getSpaceid());
        attentionModelList.clear();
        // The list is rebuilt from the map's values, whose iteration order is not guaranteed, so
        // the remaining rows may reorder.
        attentionModelList.addAll(attMap.values());
        dialog.dismiss();
        PreferenceUtil.saveAttentionLocalMap(attMap);
        // Analytics event for an unfollow.
        MobclickAgent.onEvent(mContext, "quxiaoguanzhu");
        ToastUtils.showCustomToast("取消成功", 1, 1);
        myAttentionAdapter.notifyDataSetChanged();

    }

    @Override
    protected void setListener() {
        myAttentionAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.attention_bt:
                        // The tapped position is stored before the dialog opens, because the
                        // dialog's OK handler has no other way to know the row.
                        choose = position;
                        dialog.show();
                        break;
                }
            }
        });
        myAttentionAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Bundle bundle = new Bundle();
                MobclickAgent.onEvent(mContext, "guanzhurenwu");
                // The row's spaceid is passed to the profile screen under
                // OtherPeopleActivity.ATTENTION_ID.
                bundle.putString(OtherPeopleActivity.ATTENTION_ID, attentionModelList.get(i).getSpaceid());
                Utils.startActivity(MyAttentionActivity.this, OtherPeopleActivity.class, bundle);
            }
        });
        reload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so follows changed elsewhere (for example in
        // AttentionChooseActivity) are picked up.
        ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
        // No stored follows: localList is cleared and the empty view shows the no-follows image
        // without a retry button.
        if (attMap == null || attMap.size() == 0) {
            localList.clear();
            reload_tv.setVisibility(View.GONE);
            center_img.setImageResource(R.drawable.cyj_favotite_empty);
            tv_text.setText("您还没有关注");
        } else {
            localList.clear();
            localList.addAll(attMap.values());
            // Stored follows exist, so the loading view shows until getData's callback hides it.
            news_loading.setVisibility(View.VISIBLE);
            myAttentionAdapter.setAllChoose(attentionModelList.size(), true);
        }

        // Offline: shows the no-network message and retry button, hides the loading view and sends
        // no request; otherwise it resets the empty view and fetches.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            center_img.setImageResource(R.drawable.cyj_net_empty);
            tv_text.setText("无网络，请检查网络");
            reload_tv.setVisibility(View.VISIBLE);
            news_loading.setVisibility(View.GONE);
        } else {
            center_img.setImageResource(R.drawable.cyj_favotite_empty);
            tv_text.setText("您还没有关注");
            reload_tv.setVisibility(View.GONE);
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the shown list and redraws before the activity is torn down.
        attentionModelList.clear();
        myAttentionAdapter.notifyDataSetChanged();
        super.onDestroy();
    }
}
