/*
 * Feeds a ListView of feedback chat messages. Each row inflates one layout that holds both a cyj
 * bubble and a user bubble, and the message's type string decides which one shows. getView reuses
 * rows through a ViewHolder kept in the view's tag, formats an optional seconds-based timestamp as
 * "yyyy-MM-dd HH:mm", and loads the stored avatar for user messages. The list passed to the
 * constructor is held by reference, so callers that change it must notify the adapter.
 */
package com.gallenia.topnews.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallenia.topnews.R;
import com.gallenia.topnews.model.FeedbackMsgModel;
import com.gallenia.topnews.utils.ImageLoaderUtils;
import com.gallenia.topnews.utils.PreferenceUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FeedbackMsgAdapter extends BaseAdapter {

	private static final int ITEMCOUNT = 2;

	public static final int TYPE_TEXT_SEND = 0;
	public static final int TYPE_TEXT_RECV = 1;

	public static final int TYPE_IMAGE_SEND = 2;
	public static final int TYPE_IMAGE_RECV = 3;

	/**
	 * Assigned as given, not copied; null is allowed and makes getCount return 0.
	 */
	private List<FeedbackMsgModel> listMessage = null;// "用户消息实体类"的传递

	private LayoutInflater inflater;

	private Context context;

	private Activity activity;

	/**
	 * 用户聊天消息适配器
	 *
	 * @param context
	 * @param messages
	 */
	public FeedbackMsgAdapter(Context context, List<FeedbackMsgModel> messages){
		this.context = context;
		listMessage = messages;
		inflater = LayoutInflater.from(context);// 加载布局服务
	}

	@Override
	public int getCount() {
		return listMessage != null ? listMessage.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listMessage != null ? listMessage.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// With no messages, no row is built and null is returned.
		if(getCount() == 0){
			return null;
		}
		// A null convertView means there is no recycled row, so the row is inflated and its six
		// child views are cached in a ViewHolder stored as the tag. Every row this adapter creates
		// carries that tag, so the else branch can cast it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.feedback_chat_item, parent,false);

			viewHolder = new ViewHolder();
			viewHolder.cyj_layout = (RelativeLayout) convertView.findViewById(R.id.cyj_layout);
			viewHolder.tv_cyj_chatcontent = (TextView) convertView.findViewById(R.id.tv_cyj_chatcontent);
			viewHolder.user_layout = (RelativeLayout) convertView.findViewById(R.id.user_layout);
			viewHolder.iv_user_avatar = (CircleImageView) convertView.findViewById(R.id.iv_user_avatar);
			viewHolder.tv_user_chatcontent = (TextView) convertView.findViewById(R.id.tv_user_chatcontent);
			viewHolder.msg_time = (TextView) convertView.findViewById(R.id.msg_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FeedbackMsgModel itemMessage = listMessage.get(position);

		// Type "1" shows the cyj bubble and type "2" the user bubble; any other value leaves both
		// layouts as the recycled row had them.
		if (itemMessage.getMsgType().equals("1")) {

			viewHolder.user_layout.setVisibility(View.GONE);
			viewHolder.cyj_layout.setVisibility(View.VISIBLE);

           // For type "1" messages, the first row never shows a time.
           if (position == 0){
                viewHolder.msg_time.setVisibility(View.GONE);
           }else{
               if (!TextUtils.isEmpty(itemMessage.getSended())) {
                   String times= "";
                   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                   try{
                       // The sent value is read as whole seconds and widened to milliseconds
                       // before Date gets it, e.g. "60" becomes 60 * 1000L = 60000. Text that is
                       // not an int, including numbers past Integer.MAX_VALUE, throws and is
                       // caught, which leaves times empty and hides the time view.
                       int timeCheck = Integer.parseInt(itemMessage.getSended());
                       times = sdf.format(new Date(timeCheck*1000L));
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                   if (TextUtils.isEmpty(times)){
                       viewHolder.msg_time.setVisibility(View.GONE);
                   }else{
                       viewHolder.msg_time.setVisibility(View.VISIBLE);
                       viewHolder.msg_time.setText(times);
                   }
               }
           }

			viewHolder.tv_cyj_chatcontent.setText(itemMessage.getContentStr());

		} else if (itemMessage.getMsgType().equals("2")) {

			viewHolder.cyj_layout.setVisibility(View.GONE);
			viewHolder.user_layout.setVisibility(View.VISIBLE);

			// Unlike type "1", user messages try to show a time at every position, including 0.
			if (!TextUtils.isEmpty(itemMessage.getSended())) {
				String times= "";
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try{
					int timeCheck = Integer.parseInt(itemMessage.getSended());
					times = sdf.format(new Date(timeCheck*1000L));
				}catch (Exception e){
					e.printStackTrace();
				}
				if (TextUtils.isEmpty(times)){
					viewHolder.msg_time.setVisibility(View.GONE);
				}else{
					viewHolder.msg_time.setVisibility(View.VISIBLE);
					viewHolder.msg_time.setText(times);
				}
			}

			viewHolder.tv_user_chatcontent.setText(itemMessage.getContentStr());
			// The avatar comes from the saved preference, not from the message, so every user row
			// shows the same picture.
			ImageLoaderUtils.displayAvatar(PreferenceUtil.getAvatar(),viewHolder.iv_user_avatar);
		}

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, so rebinding skips findViewById.
	 */
	static class ViewHolder {
		public RelativeLayout cyj_layout;
		public TextView tv_cyj_chatcontent;
		public RelativeLayout user_layout;
		public CircleImageView iv_user_avatar;
		public TextView tv_user_chatcontent;
        public TextView msg_time;
	}

}
