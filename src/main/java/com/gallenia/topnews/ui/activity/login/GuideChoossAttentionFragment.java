/*
 * Lists the spaces from the guide step model kept in preferences, with every entry preselected.
 * Tapping a row, or its choose_lay child, flips that position's flag in the adapter's choose map,
 * and the next button stays enabled while any flag is true. When the page is hidden, saveChoose
 * adds chosen spaces to the locally persisted attention map and removes unchosen ones. It then
 * sends the added and cancelled spaceids to the server as two comma-joined strings. syncAttention
 * does the reverse: it sends the local keys and replaces the local map with the server's list.
 */
package com.gallenia.topnews.ui.activity.login;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseFragment;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.AttentionMyModel;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.ui.adapter.GuideAttentionAdapter;
import com.gallenia.topnews.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuideChoossAttentionFragment extends BaseFragment {

    @BindView(R.id.recy_View)
    RecyclerView recy_View;
    @BindView(R.id.next_tv)
    TextView next_tv;

    /**
     * List positions double as keys of the adapter's choose map, so the list and that map must
     * stay the same length and order.
     */
    List<AttentionModel> list = new ArrayList<AttentionModel>();
    GuideAttentionAdapter attentionAdapter;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_guide_choose_attention, null);

        return rootView;
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected void processLogic() {

        attentionAdapter = new GuideAttentionAdapter(list);
        recy_View.setAdapter(attentionAdapter);
        recy_View.setLayoutManager(new LinearLayoutManager(getContext()));

        list.clear();
        // This reads the guide step model that GuideFillInfoFragment saves to preferences after
        // its fetch succeeds.
        list.addAll(PreferenceUtil.getGuideStepModel().getContent().getSpace());
        // Every one of the list.size() positions starts as chosen, which is why next is enabled
        // straight away below.
        attentionAdapter.setAllChoose(list.size(), true);
        attentionAdapter.notifyDataSetChanged();

        next_tv.setEnabled(true);

    }

    View.OnClickListener next_listener;

    @Override
    protected void setListener() {
        if (next_listener != null) {
            next_tv.setOnClickListener(next_listener);
        }

        attentionAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The stored Boolean is unboxed here, which relies on setAllChoose having put an
                // entry for every position.
                boolean is_choose = attentionAdapter.getChooseMap().get(position);
                attentionAdapter.setChoose(position, !is_choose);
                attentionAdapter.notifyDataSetChanged();

                // containsValue(true) enables next while at least one space is still selected, and
                // disables it once all are cleared.
                if (attentionAdapter.getChooseMap().containsValue(true)) {
                    next_tv.setEnabled(true);
                } else {
                    next_tv.setEnabled(false);
                }
            }
        });

        // A click on the choose_lay child runs the same toggle as a row click, so either area
        // flips the selection.
        attentionAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.choose_lay:
                        boolean is_choose = attentionAdapter.getChooseMap().get(position);
                        attentionAdapter.setChoose(position, !is_choose);
                        attentionAdapter.notifyDataSetChanged();

                        if (attentionAdapter.getChooseMap().containsValue(true)) {
                            next_tv.setEnabled(true);
                        } else {
                            next_tv.setEnabled(false);
                        }
                        break;

                }
            }
        });
    }

    public void setNextClickListener(View.OnClickListener listener) {
        this.next_listener = listener;
    }

    public void saveChoose() {
        ConcurrentHashMap<String, AttentionModel> attentionLocalModelMap = PreferenceUtil.loadAttentionLocalMap();
        if (attentionLocalModelMap == null) {
            attentionLocalModelMap = new ConcurrentHashMap<String, AttentionModel>();
        }
        StringBuffer cancel_spaceids = new StringBuffer();
        StringBuffer add_spaceids = new StringBuffer();
        // Index i is used both as the choose map key and as the list position. For list [A, B, C]
        // with flags {0: true, 1: false, 2: true}, the local map keeps A and C and drops B, and
        // the strings become add "A,C" and cancel "B".
        for (int i = 0; i < attentionAdapter.getChooseMap().size(); i++) {
            if (attentionAdapter.getChooseMap().get(i)) {
                attentionLocalModelMap.put(list.get(i).getSpaceid(), list.get(i));
                add_spaceids.append(list.get(i).getSpaceid()).append(",");
            } else {
                attentionLocalModelMap.remove(list.get(i).getSpaceid());
                cancel_spaceids.append(list.get(i).getSpaceid()).append(",");
            }
        }

        // Drop the trailing separator
        if(add_spaceids.length()>0)
        add_spaceids.deleteCharAt(add_spaceids.length()-1);
        // When no space falls in a group, its buffer stays empty and is sent as an empty string.
        if(cancel_spaceids.length()>0)
        cancel_spaceids.deleteCharAt(cancel_spaceids.length()-1);
        // The local map is saved before the request is sent, so the local choice persists even if
        // the call fails. Both callbacks are empty, so the server's reply changes nothing.
        PreferenceUtil.saveAttentionLocalMap(attentionLocalModelMap);

        Call<SimpleModel> call = AppClient.getInstance().getUserService().attentionManage(cancel_spaceids.toString(), add_spaceids.toString());
        call.enqueue(new Callback<SimpleModel>() {
            @Override
            public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
            }

            @Override
            public void onFailure(Call<SimpleModel> call, Throwable t) {
            }
        });
    }

    /**
     * The local map's keys are joined with commas, in ConcurrentHashMap iteration order rather
     * than insertion order. An absent or empty map sends an empty string instead.
     */
    private void syncAttention() {
        //更新数据
        ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
        if (attMap != null && attMap.size() > 0) {
            List<String> key = new ArrayList<String>(attMap.keySet());
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < key.size(); i++) {
                if (i == key.size() - 1) {
                    st.append(key.get(i));
                } else {
                    st.append(key.get(i) + ",");
                }
            }
            Call<AttentionMyModel> call = AppClient.getInstance().getUserService().syncAttention(st.toString());
            call.enqueue(new Callback<AttentionMyModel>() {
                @Override
                public void onResponse(Call<AttentionMyModel> call, Response<AttentionMyModel> response) {
                    // Only a code of 0 with a non-empty content list replaces the local map, and
                    // it replaces it wholesale with the server items keyed by spaceid. An empty
                    // reply leaves the local data untouched.
                    if (response != null && response.body() != null && response.body().getCode() == 0 && response.body().getContent().size()>0) {
                        ConcurrentHashMap<String, AttentionModel> attMap = new ConcurrentHashMap<String, AttentionModel>();
                        for (AttentionModel item : response.body().getContent()) {
                            attMap.put(item.getSpaceid(), item);
                        }
                        PreferenceUtil.setIsAttention(true);

                        PreferenceUtil.saveAttentionLocalMap(attMap);

                    }
                }

                @Override
                public void onFailure(Call<AttentionMyModel> call, Throwable t) {
                    // On failure the stack trace is printed and the local map is left as it was.
                    t.printStackTrace();
                }
            });
        } else {
            // With no local attention data, the same sync runs with an empty id string, and the
            // reply is handled exactly as above.
            Call<AttentionMyModel> call = AppClient.getInstance().getUserService().syncAttention("");
            call.enqueue(new Callback<AttentionMyModel>() {
                @Override
                public void onResponse(Call<AttentionMyModel> call, Response<AttentionMyModel> response) {
                    if (response != null && response.body() != null && response.body().getCode() == 0 && response.body().getContent().size()>0) {
                        ConcurrentHashMap<String, AttentionModel> attMap = new ConcurrentHashMap<String, AttentionModel>();
                        for (AttentionModel item : response.body().getContent()) {
                            attMap.put(item.getSpaceid(), item);
                        }
                        PreferenceUtil.setIsAttention(true);
                        PreferenceUtil.saveAttentionLocalMap(attMap);

                    }
                }

                @Override
                public void onFailure(Call<AttentionMyModel> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The choice is saved only when the page is hidden and the adapter already holds flags.
        // Without that check, a visibility change arriving before processLogic builds the adapter
        // would act on no data.
        if (!isVisibleToUser && attentionAdapter != null && attentionAdapter.getChooseMap() != null && attentionAdapter.getChooseMap().size() > 0) {
            saveChoose();
        }
    }

}
