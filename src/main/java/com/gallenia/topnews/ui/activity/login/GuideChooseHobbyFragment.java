/*
 * Shows a grid of interest channels during the guide flow and lets the user toggle each one on or
 * off. A toggle updates both the adapter's chosen catid list and the shared TopNewsData
 * interest-channel map, and the next button stays enabled only while at least one catid is chosen.
 * Each time the page becomes visible, the grid is refilled from the guide step model kept in
 * preferences. Each time it is hidden, the chosen ids are written back to preferences.
 * setNextClickListener only takes effect if it is called before setListener runs, because the
 * listener is attached there once.
 */
package com.gallenia.topnews.ui.activity.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseFragment;
import com.gallenia.topnews.base.TopNewsData;
import com.gallenia.topnews.model.ChannelListResponseModel;
import com.gallenia.topnews.model.GuideStepModel;
import com.gallenia.topnews.ui.adapter.GuideChooseHobbyAdapter;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.example.channelmanager.ProjectChannelBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class GuideChooseHobbyFragment extends BaseFragment {

    @BindView(R.id.grid_view)
    GridView grid_view;
    @BindView(R.id.next_tv)
    TextView next_tv;
    /**
     * The adapter holds this same list instance, so clearing and refilling it in
     * setUserVisibleHint updates the grid without building a new adapter.
     */
    List<ChannelListResponseModel.ContentBean.ChannelBean> list = new ArrayList<ChannelListResponseModel.ContentBean.ChannelBean>();
    GuideChooseHobbyAdapter adapter;


    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_guide_choose_hobby, null);

        return rootView;
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected void processLogic() {

        adapter = new GuideChooseHobbyAdapter(getActivity(), list);
        grid_view.setAdapter(adapter);
        // Nothing is chosen yet, so the user cannot move on until a grid click selects a channel.
        next_tv.setEnabled(false);

    }

    View.OnClickListener next_listener;

    @Override
    protected void setListener() {
        if(next_listener!=null){
            next_tv.setOnClickListener(next_listener);
        }
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The catid decides the toggle. If it is already chosen, it is removed from the
                // adapter and also from the interest map, but only when that map exists and holds
                // the key. Otherwise it is added to both, and the map gets a ProjectChannelBean
                // built from this channel.
                if (adapter.getChooseList().contains(list.get(position).getCatid())) {
                    adapter.removeChoose(list.get(position).getCatid());
                    if (TopNewsData.isInterestChannel != null && TopNewsData.isInterestChannel.containsKey(list.get(position).getCatid())) {
                        TopNewsData.getInstance().removeInterestChannel(list.get(position).getCatid());
                    }
                } else {
                    adapter.addChoose(list.get(position).getCatid());
                    // The numeric type is turned into a string by concatenating it with an empty
                    // string.
                    ProjectChannelBean item = new ProjectChannelBean(list.get(position).getName(), list.get(position).getCatid(), list.get(position).getType() + "");
                    TopNewsData.getInstance().setIsInterestChannel(list.get(position).getCatid(), item);
                }
                adapter.notifyDataSetChanged();

                // The button state is recomputed after every toggle, so deselecting the last
                // chosen channel disables it again.
                if(adapter.getChooseList().size()>0){
                    next_tv.setEnabled(true);
                }else {
                    next_tv.setEnabled(false);
                }
            }
        });
    }

    public void setNextClickListener(View.OnClickListener listener) {
        this.next_listener = listener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            GuideStepModel guideStepModel = PreferenceUtil.getGuideStepModel();
            if (guideStepModel != null) {
                // The list is cleared first so that showing the page repeatedly does not append
                // duplicate channels.
                list.clear();
                list.addAll(guideStepModel.getContent().getInterest());
                adapter.notifyDataSetChanged();
            }
        } else {
            // Save the chosen interests as a comma-separated list when the page is left
            StringBuilder st = new StringBuilder();
            if (adapter != null && adapter.getChooseList() != null && adapter.getChooseList().size() > 0) {
                // The last id is appended without a comma, so chosen ids 3, 7 and 12 give
                // "3,7,12". If nothing is chosen, the loop is skipped and the previously saved
                // interest value is left as it was.
                for (int i = 0; i < adapter.getChooseList().size(); i++) {
                    if (i == adapter.getChooseList().size() - 1) {
                        st.append(adapter.getChooseList().get(i));
                    } else {
                        st.append(adapter.getChooseList().get(i) + ",");
                    }
                }
                PreferenceUtil.setInterest(st.toString());
            }
        }
    }

}
