/*
 * Binds each user task group into a list row with a title, an image and an expandable set of
 * detail entries. The detail entries are inflated fresh on every bind, after the previous ones are
 * cleared. The row arrow opens or closes the whole detail container, and each entry's own arrow
 * opens or closes that entry's content. An entry whose type is non-empty gets a highlighted,
 * clickable button. The "index" type returns to the first tab of the main screen, and "share"
 * opens the picture-sharing screen.
 */
package com.gallenia.topnews.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.CallBackUserTaskModel;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.tool.AppManager;
import com.gallenia.topnews.ui.activity.ActServiceDetailActivity;
import com.gallenia.topnews.ui.activity.MainActivity;
import com.gallenia.topnews.ui.activity.mycenter.SharePicToFriendActivity;
import com.gallenia.topnews.utils.Utils;

import java.util.List;

public class UserTaskAdapter extends BaseQuickAdapter<CallBackUserTaskModel.ContentBean.TaskBean> {
    /**
     * Host activity, used for Glide loads, inflating detail views, and finishing or launching
     * screens from button taps.
     */
    private Activity activity;
    public UserTaskAdapter(Activity activity, List<CallBackUserTaskModel.ContentBean.TaskBean> data) {
        super(R.layout.item_user_task, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CallBackUserTaskModel.ContentBean.TaskBean taskBean) {
        // Reapplies the current theme to the recycled row view before any content is bound.
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        if (taskBean != null){
            final LinearLayout task_detail_layout  =  (LinearLayout)baseViewHolder.convertView.findViewById(R.id.task_detail_layout);

            final ImageView user_task_arrow = (ImageView)baseViewHolder.convertView.findViewById(R.id.user_task_arrow);
            // The open or closed state lives only in the detail container's visibility, and the
            // arrow icon follows it. The listener is set again on each bind so it captures this
            // row's views.
            user_task_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (task_detail_layout.getVisibility() == View.VISIBLE){
                        task_detail_layout.setVisibility(View.GONE);
                        user_task_arrow.setImageResource(R.drawable.user_task_arrow_down);
                    }else{
                        task_detail_layout.setVisibility(View.VISIBLE);
                        user_task_arrow.setImageResource(R.drawable.user_task_arrow_up);
                    }
                }
            });

            baseViewHolder.setText(R.id.task_title_tv,taskBean.getTitle());


            ImageView title_img = (ImageView)baseViewHolder.convertView.findViewById(R.id.title_img);
            Glide.with(activity).load(taskBean.getImg_url()).into(title_img);
            // Row views are recycled, so the previous task's entries must be removed here. Without
            // this, the entries of earlier tasks would pile up under this one.
            task_detail_layout.removeAllViews();
            if (taskBean.getList() != null && taskBean.getList().size()>0){
                for (int i = 0 ; i<taskBean.getList().size() ; i++){
                    // Inflated with no parent and attached later through addView, so every pass of
                    // the loop gets its own view and listeners.
                    final View item_detail = View.inflate(activity,R.layout.item_user_task_detail,null);
                    final View line_view = item_detail.findViewById(R.id.line_view);
                    final LinearLayout task_detail_content_layout =  (LinearLayout)item_detail.findViewById(R.id.task_detail_content_layout);

                    final TextView task_detail_title = (TextView)item_detail.findViewById(R.id.task_detail_title);
                    final TextView task_detail_content_tv = (TextView)item_detail.findViewById(R.id.task_detail_content_tv);
                    final TextView task_btn_tv = (TextView)item_detail.findViewById(R.id.task_btn_tv);
                    final TextView task_detail_price_tv = (TextView) item_detail.findViewById(R.id.task_detail_price_tv);
                    final ImageView task_detail_img = (ImageView)item_detail.findViewById(R.id.task_detail_img);
                    task_detail_price_tv.setText(taskBean.getList().get(i).getIcon_desc());
                    Glide.with(activity).load(taskBean.getList().get(i).getIcon()).into(task_detail_img);
                    task_detail_title.setText(taskBean.getList().get(i).getTitle());
                    task_detail_content_tv.setText(taskBean.getList().get(i).getDesc());
                    // An empty or null menu_desc hides the action button entirely.
                    if (TextUtils.isEmpty(taskBean.getList().get(i).getMenu_desc())){
                        task_btn_tv.setVisibility(View.GONE);
                    }else {
                        task_btn_tv.setText(taskBean.getList().get(i).getMenu_desc());
                        task_btn_tv.setVisibility(View.VISIBLE);
                        // A non-empty type gives a red, clickable button, and an empty type gives
                        // a grey button with no listener. Because item_detail is newly inflated,
                        // the grey button cannot keep a listener from an earlier bind.
                        if (!TextUtils.isEmpty(taskBean.getList().get(i).getType())){
                            task_btn_tv.setBackground(BaseApplication.getInstance().getResources().getDrawable(R.drawable.bg_cor4_e73f3f_shape));
                            // Copies the loop index into a final local so the anonymous listener
                            // can read the entry it belongs to.
                            final int finalI1 = i;
                            task_btn_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // For "index", any open detail-service screen is finished, the
                                    // main screen switches to tab 0, and this host activity
                                    // closes. A type other than "index" or "share" does nothing on
                                    // tap.
                                    if ("index".equals(taskBean.getList().get(finalI1).getType())){
                                        MainActivity mainActivity = (MainActivity) AppManager.getActivity(MainActivity.class);
                                        ActServiceDetailActivity actServiceDetailActivity = (ActServiceDetailActivity) AppManager.getActivity(ActServiceDetailActivity.class);
                                        if (actServiceDetailActivity != null)
                                            actServiceDetailActivity.finish();
                                        mainActivity.mTabHost.setCurrentTab(0);
                                        activity.finish();
                                    }else if ("share".equals(taskBean.getList().get(finalI1).getType())){
                                        Utils.startActivity(activity, SharePicToFriendActivity.class);
                                    }
                                }
                            });
                        }else{
                            task_btn_tv.setBackground(BaseApplication.getInstance().getResources().getDrawable(R.drawable.bg_cor4_dadada_shape));
                        }
                    }
                    // The first entry hides its top connector line. With a single entry, the
                    // last-entry rule below also applies, so both ends are hidden.
                    if (i == 0){
                        item_detail.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                    }
                    // The last entry hides both of its trailing connector lines, so the connector
                    // does not run past the end of the list.
                    if(i == taskBean.getList().size()-1){
                        line_view.setVisibility(View.INVISIBLE);
                        item_detail.findViewById(R.id.line_view_end).setVisibility(View.INVISIBLE);
                    }


                    final ImageView task_detail_arrow = (ImageView)item_detail.findViewById(R.id.task_detail_arrow);
                    final int finalI = i;
                    task_detail_arrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Collapsing hides the connector with GONE together with the content.
                            // Expanding shows it again, except on the last entry, which sets it
                            // and line_view_end back to INVISIBLE. That keeps the end-of-list rule
                            // from the initial bind.
                            if (task_detail_content_layout.getVisibility() == View.VISIBLE){
                                line_view.setVisibility(View.GONE);
                                task_detail_content_layout.setVisibility(View.GONE);
                                task_detail_arrow.setImageResource(R.drawable.user_task_detail_arrow_down);
                            }else{
                                line_view.setVisibility(View.VISIBLE);
                                task_detail_content_layout.setVisibility(View.VISIBLE);
                                task_detail_arrow.setImageResource(R.drawable.user_task_detail_arrow_up);
                                if (finalI == taskBean.getList().size() -1){
                                    line_view.setVisibility(View.INVISIBLE);
                                    View line_view_end = item_detail.findViewById(R.id.line_view_end);
                                    line_view_end.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    });

                    // Entries are appended in list order, so index 0 appears at the top.
                    task_detail_layout.addView(item_detail);
                }
            }
        }
    }
}
