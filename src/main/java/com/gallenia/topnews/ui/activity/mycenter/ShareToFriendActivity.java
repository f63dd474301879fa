/*
 * Screen for inviting friends to the app. It loads the download QR image from the config URL. The
 * share button opens an SMS/email share dialog filled with the configured share title, description
 * and link, and the back icon closes the screen.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.utils.ConfigUtil;
import com.gallenia.topnews.utils.DialogHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ShareToFriendActivity extends BaseActivity
{

	@BindView(R.id.share_btn)
	TextView  share_btn;
	@BindView(R.id.left_iv)
	ImageView left_iv;
	@BindView(R.id.img_2_code)
	ImageView img_2_code;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override protected void loadViewLayout()
	{
		setContentView(R.layout.activity_share_to_friend);
		ButterKnife.bind(this);
	}

	@Override protected void bindViews()
	{

	}

	@Override protected void processLogic(Bundle savedInstanceState)
	{
		// The QR image URL is read from ConfigUtil's config model each time this runs.
		Glide.with(ShareToFriendActivity.this).load(ConfigUtil.getInstance().getConfigModel().getUrl().getDown_qr()).into(img_2_code);
	}

	@Override protected void setListener()
	{

	}

	@OnClick({
			R.id.left_iv, R.id.share_btn
	})
	@Instrumented
	public void onClick(View view)
	{
		VdsAgent.onClick(this, view);
		switch (view.getId())
		{
			case R.id.left_iv:
				finish();
				break;
			case R.id.share_btn:
				// The empty first and last arguments are passed through to the dialog unchanged.
				// The title, description and link are each read fresh from the config.
				DialogHelper.createNewsShareSmsEmailDialog(this, "", ConfigUtil.getInstance().getConfigModel().getShare().getShare_title(), ConfigUtil.getInstance().getConfigModel().getShare().getShare_desc(), ConfigUtil.getInstance().getConfigModel().getShare().getShare_link(), "").show();
				break;

		}
	}
}
