/*
 * Forms the guide page where the user picks a gender from two image toggles and a position from a
 * grid. Each pick is written to preferences immediately, and the next button is enabled once both
 * have a non-negative value. processLogic fetches the guide step model from the server, fills the
 * grid with its positions and saves the whole model to preferences. The hobby and attention guide
 * pages later read that saved model. setNextClickListener only takes effect if it is called before
 * setListener runs.
 */
package com.gallenia.topnews.ui.activity.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseFragment;
import com.gallenia.topnews.model.GuideStepModel;
import com.gallenia.topnews.ui.adapter.GuideFillInfoAdapter;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuideFillInfoFragment extends BaseFragment {

    @BindView(R.id.woman_img)
    ImageView woman_img;
    @BindView(R.id.man_img)
    ImageView man_img;
    @BindView(R.id.grid_view)
    GridView grid_view;

    @BindView(R.id.next_tv)
    TextView next_tv;

    private List<GuideStepModel.ContentBean.PositionBean> list;
    GuideFillInfoAdapter adapter;
    private GuideStepModel guideStepModel;
    /**
     * The negative starting values mean "not chosen yet", since the enable check tests both values
     * with >= 0. A man click sets gender to 1 and a woman click sets it to 0.
     */
    private int gender = -10;
    private int identy_pos = -100;


    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_guide_fillinfo, null);

        return rootView;
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected void processLogic() {
        // The button stays disabled until both a gender and a position have been picked.
        next_tv.setEnabled(false);
        list = new ArrayList<GuideStepModel.ContentBean.PositionBean>();
        adapter = new GuideFillInfoAdapter(getActivity(), list);

        grid_view.setAdapter(adapter);

        Call<GuideStepModel> call = AppClient.getInstance().getUserService().getGuideStepNew();
        call.enqueue(new Callback<GuideStepModel>() {
            @Override
            public void onResponse(Call<GuideStepModel> call, Response<GuideStepModel> response) {
                if (response != null && response.body() != null && response.body() != null) {
                    guideStepModel = response.body();
                    // The positions are shown and the model is saved only when the code is 0. A
                    // failure or a non-zero code leaves the grid empty and saves nothing.
                    if (guideStepModel.getCode() == 0) {
                        list.addAll(guideStepModel.getContent().getPosition());
                        adapter.notifyDataSetChanged();

                        PreferenceUtil.saveGuideStepModel(guideStepModel);
                    }
                }
            }

            @Override
            public void onFailure(Call<GuideStepModel> call, Throwable t) {
            }
        });
    }

    View.OnClickListener next_listener;

    @Override
    protected void setListener() {

        if (next_listener != null) {
            next_tv.setOnClickListener(next_listener);
        }
        man_img.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The man image switches to its chosen drawable and the woman image resets, so
                // only one gender ever appears selected.
                man_img.setImageResource(R.drawable.man_choose);
                woman_img.setImageResource(R.drawable.woman);

                gender = 1;
                PreferenceUtil.setGender(gender);
                if (gender >= 0 && identy_pos >= 0) {
                    next_tv.setEnabled(true);
                } else {
                    next_tv.setEnabled(false);
                }

            }
        });

        woman_img.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // This mirrors the man click: the woman image shows as chosen and the man image
                // resets.
                man_img.setImageResource(R.drawable.man);
                woman_img.setImageResource(R.drawable.woman_choose);

                gender = 0;
                PreferenceUtil.setGender(gender);
                if (gender >= 0 && identy_pos >= 0) {
                    next_tv.setEnabled(true);
                } else {
                    next_tv.setEnabled(false);
                }
            }
        });
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // identy_pos holds the server's position_id parsed from a string, while the
                // adapter gets the grid index for highlighting. For example, a position_id of "3"
                // at grid index 0 gives identy_pos 3 and choose_pos 0. A position_id of "0" still
                // counts as chosen.
                identy_pos = Integer.valueOf(list.get(position).getPosition_id());
                PreferenceUtil.setPosition(identy_pos);
                adapter.setChoose_pos(position);
                adapter.notifyDataSetChanged();
                if (gender >= 0 && identy_pos >= 0) {
                    next_tv.setEnabled(true);
                } else {
                    next_tv.setEnabled(false);
                }
            }
        });

    }

    public void setNextClickListener(View.OnClickListener listener) {
        this.next_listener = listener;
    }

}
