/*
 * Backs a list of AttentionModel rows that each show an avatar, a name, a follower count, a badge
 * and a follow toggle button. Whether a row counts as followed comes from localChooseList, a
 * snapshot of the keys in the map that PreferenceUtil.loadAttentionLocalMap returns, so
 * refreshLocalChooseList has to be called again after that stored map changes elsewhere. Each
 * click on the button flips the state. For a logged-in user it first enqueues an add or cancel
 * request, then it updates the stored map, the in-memory list, the button styling, an analytics
 * event and a toast. chooseMap is a separate position-to-boolean map that only setAllChoose fills
 * and getView never reads.
 */
package com.gallenia.topnews.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.CommonModel;
import com.gallenia.topnews.utils.GlideCircleTransform;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<AttentionModel> list;
    private LayoutInflater inflater;
    /**
     * Spaceids treated as followed. getView reads it to style the button, and the click listener
     * changes it so the row reflects a toggle without reloading preferences.
     */
    private List<String> localChooseList = new ArrayList<>();
    /**
     * Keyed by row position, not by spaceid. It is public and also handed out by getChooseMap, so
     * callers can change it directly.
     */
    public Map<Integer, Boolean> chooseMap = new HashMap<>();

    public CityAdapter(Context context, List<AttentionModel> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Loaded here so the first getView calls already know which rows are followed.
        refreshLocalChooseList();

    }

    public Map<Integer, Boolean> getChooseMap() {
        return chooseMap;
    }

    /**
     * 全选type为true
     *
     * @param count 总数量
     * @param type  全选  ture：全部选中  false:全部不选中
     */
    public void setAllChoose(int count, boolean type) {
        // Writes only the keys 0 to count-1. Entries at or beyond count keep their old values:
        // after setAllChoose(10, true) and then setAllChoose(5, false), keys 5 to 9 are still
        // true. No redraw is triggered.
        for (int i = 0; i < count; i++) {
            chooseMap.put(i, type);
        }
    }

    /**
     * 本地关注重新赋值
     */
    public void refreshLocalChooseList() {
        ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
        // When the stored map is null or empty, the list is not cleared and keeps the ids it held
        // before.
        if (attMap != null && attMap.size() > 0) {
            localChooseList.clear();
            localChooseList.addAll(attMap.keySet());
        }
    }

    /**
     * Only swaps the reference. The rows change on screen when the caller triggers
     * notifyDataSetChanged.
     */
    public void setCity(List<AttentionModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow order and not the entity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        //页面对应的控件需要从holder里面引入
        ViewHolder viewHolder = null;
        // With an empty list no row is built, and null is returned.
        if (getCount() != 0) {
            // A recycled row reuses the holder stored in its tag, which avoids repeated
            // findViewById calls.
            if (convertView == null) {
                //第一次加载时赋值
                convertView = inflater.inflate(R.layout.item_attention, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.avatar_circle_img = (ImageView) convertView.findViewById(R.id.avatar_circle_img);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.tvAttenNum = (TextView) convertView.findViewById(R.id.tvAttenNum);
                viewHolder.attention_bt = (TextView) convertView.findViewById(R.id.attention_bt);
                viewHolder.att_cyx = (ImageView) convertView.findViewById(R.id.att_cyx);
                convertView.setTag(viewHolder);
            } else {
                //直接将标记好的convertView取出来即可
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final AttentionModel entity = list.get(position);

            // A null entry leaves the row's views and listener as they were last bound.
            if (entity != null) {
                viewHolder.tvName.setText(entity.getName());
                // The follower count is concatenated with the suffix text, so a count of 12 shows
                // as "12粉丝".
                viewHolder.tvAttenNum.setText(entity.getAtts() + "粉丝");

                // Loads through the application instance. The image is cropped to a circle and
                // shows user_icon until the load finishes.
                Glide
                        .with(BaseApplication.getInstance())
                        .load(entity.getPhoto())
                        .transform(new GlideCircleTransform(BaseApplication.getInstance()))
                        .placeholder(R.drawable.user_icon)  // 图片加载出来前，显示的图片
                        .into(viewHolder.avatar_circle_img);

                // The badge shows only for the exact string "1". Null or any other value hides it,
                // and "1".equals avoids a null dereference.
                if ("1".equals(entity.getSymbiosis())) {
                    viewHolder.att_cyx.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.att_cyx.setVisibility(View.GONE);
                }

                // Both branches set the text, background and color, so a recycled row never keeps
                // the styling of the entity it showed before. Context.getDrawable exists only from
                // API 21, which is why older versions go through Resources.getDrawable.
                if (localChooseList.contains(entity.getSpaceid())) {
                    viewHolder.attention_bt.setText("已关注");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        viewHolder.attention_bt.setBackground(context.getDrawable(R.drawable.attention_btn_h_shape));
                    } else {
                        viewHolder.attention_bt.setBackground(context.getResources().getDrawable(R.drawable.attention_btn_h_shape));
                    }
                    viewHolder.attention_bt.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    viewHolder.attention_bt.setText("+ 关注");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        viewHolder.attention_bt.setBackground(context.getDrawable(R.drawable.attention_btn_un_shape));
                    } else {
                        viewHolder.attention_bt.setBackground(context.getResources().getDrawable(R.drawable.attention_btn_un_shape));
                    }
                    viewHolder.attention_bt.setTextColor(context.getResources().getColor(R.color.main_title_red));

                }

                // The anonymous listener can capture only an effectively final local, and
                // viewHolder is assigned in two branches.
                final ViewHolder finalHolder = viewHolder;

                // The listener is replaced on every bind, so it captures this position's entity
                // and not the one the recycled view held before.
                viewHolder.attention_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Rereads preferences on each click and starts an empty map when nothing
                        // is stored, so the save below writes over the current stored state.
                        ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
                        if (attMap == null)
                            attMap = new ConcurrentHashMap<>();

                        // A user who is not logged in gets only the local toggle below, with no
                        // request.
                        if (PreferenceUtil.getIsLogin()) {

                            // Only a logged-in user sends a server request. localChooseList decides
                            // whether it is an add or a cancel, matching the local toggle below.
                            if (!localChooseList.contains(entity.getSpaceid())) {
                                // Integer.valueOf parses spaceid, so a non-numeric id throws here
                                // before any local update. Both callbacks are empty, so the
                                // server's answer never affects the row.
                                Call<CommonModel> call = AppClient.getInstance().getUserService().postAttentionAdd(Integer.valueOf(entity.getSpaceid()));
                                call.enqueue(new Callback<CommonModel>() {
                                    @Override
                                    public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {

                                    }

                                    @Override
                                    public void onFailure(Call<CommonModel> call, Throwable t) {

                                    }
                                });
                                // attof is set at once, without waiting for the response.
                                entity.setAttof(1);
                            } else {
                                Call<CommonModel> call = AppClient.getInstance().getUserService().postAttentionCancel(Integer.valueOf(entity.getSpaceid()));
                                call.enqueue(new Callback<CommonModel>() {
                                    @Override
                                    public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {

                                    }

                                    @Override
                                    public void onFailure(Call<CommonModel> call, Throwable t) {

                                    }
                                });
                                entity.setAttof(0);
                            }

                        }

                        // localChooseList has not changed yet in this click, so this test gives
                        // the same answer as the login branch above.
                        if (localChooseList.contains(entity.getSpaceid())) {
                            attMap.remove(entity.getSpaceid());
                            // The argument is a String, so List.remove(Object) runs and drops the
                            // first matching id.
                            localChooseList.remove(entity.getSpaceid());
                            finalHolder.attention_bt.setText("+ 关注");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                finalHolder.attention_bt.setBackground(context.getDrawable(R.drawable.attention_btn_un_shape));
                            } else {
                                finalHolder.attention_bt.setBackground(context.getResources().getDrawable(R.drawable.attention_btn_un_shape));
                            }
                            finalHolder.attention_bt.setTextColor(context.getResources().getColor(R.color.main_title_red));
                            // Saving after the removal makes the stored map agree with
                            // localChooseList.
                            PreferenceUtil.saveAttentionLocalMap(attMap);
                            MobclickAgent.onEvent(context, "quxiaoguanzhu");
                            ToastUtils.showCustomToast("取消成功", 1, 1);
                        } else {
                            // The entity itself is stored under its spaceid, so the saved map
                            // holds the row's data and not just the id.
                            attMap.put(entity.getSpaceid(), entity);
                            localChooseList.add(entity.getSpaceid());
                            finalHolder.attention_bt.setText("已关注");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                finalHolder.attention_bt.setBackground(context.getDrawable(R.drawable.attention_btn_h_shape));
                            } else {
                                finalHolder.attention_bt.setBackground(context.getResources().getDrawable(R.drawable.attention_btn_h_shape));
                            }
                            finalHolder.attention_bt.setTextColor(context.getResources().getColor(R.color.white));
                            PreferenceUtil.saveAttentionLocalMap(attMap);
                            // The flag is set only on follow. This listener never resets it on
                            // unfollow.
                            PreferenceUtil.setIsAttention(true);
                            MobclickAgent.onEvent(context, "guanzhu");
                            ToastUtils.showCustomToast("关注成功", 1, 1);
                        }
                    }
                });

            }
            // The same row view is returned whether it was just inflated or recycled.
            view = convertView;
        }

        return view;
    }

    /**
     * Caches one inflated row's child views. It is attached to the row with setTag and read back
     * with getTag.
     */
    private class ViewHolder {
        private ImageView avatar_circle_img;
        private TextView tvName;
        private TextView tvAttenNum;
        private TextView attention_bt;
        private ImageView att_cyx;
    }
}
