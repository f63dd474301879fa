/*
 * Settings screen that shows the app version, flags a newer version, holds a confirm dialog for
 * logging out and sends taps on each row to another screen. loadViewLayout shows the logout row
 * according to the stored login state. processLogic fills the version views and builds the dialog,
 * the @OnClick method dispatches taps, and onResume refreshes the font size label from
 * preferences. Confirming logout clears the stored user data and closes the screen.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.utils.ConfigUtil;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.Utils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.concurrent.ConcurrentHashMap;

public class SettingActivity extends BaseActivity {
	@BindView(R.id.left_iv)
	ImageView left_iv;
	@BindView(R.id.center_tv_title)
	TextView center_tv_title;

	@BindView(R.id.account_safe_layout)
	RelativeLayout account_safe_layout;
	@BindView(R.id.clear_cache_layout)
	RelativeLayout clear_cache_layout;
	@BindView(R.id.font_size_layout)
	RelativeLayout font_size_layout;
	@BindView(R.id.my_aboutus_layout)
	RelativeLayout my_aboutus_layout;
	@BindView(R.id.my_version_layout)
	RelativeLayout my_version_layout;
	@BindView(R.id.my_logout_layout)
	RelativeLayout my_logout_layout;
	@BindView(R.id.vesion_tv)
	TextView vesion_tv;
	@BindView(R.id.update_version_point)
	TextView update_version_point;

    @BindView(R.id.font_size_tv)
    TextView font_size_tv;

    @BindView(R.id.user_protocol_layout)
    RelativeLayout user_protocol_layout;

    @BindView(R.id.user_protocol_tv)
    TextView user_protocol_tv;

	private DialogPlus dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);

		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText("设置");

		// The logout row appears only for a logged-in user. This is checked once, when the layout
		// is set, and not again on resume.
		if (PreferenceUtil.getIsLogin()) {
			my_logout_layout.setVisibility(View.VISIBLE);
		} else {
			my_logout_layout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void bindViews() {

	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// 版本更新红点提示
		if (ConfigUtil.getInstance().getConfigModel() != null){
			// The red dot shows when the configured version code is above the installed one; for
			// example, 12 against 11 shows it, and an equal or lower code hides it. With no config
			// model, the dot keeps its visibility from the layout.
			if (ConfigUtil.getInstance().getConfigModel().getVersion().getCode() > BaseApplication.getInstance().getPackageInfo().versionCode) {
				update_version_point.setVisibility(View.VISIBLE);
			} else {
				update_version_point.setVisibility(View.GONE);
			}
		}
		// 显示版本号
		vesion_tv.setText("版本号：V"+BaseApplication.getInstance().getPackageInfo().versionName);

		//退出登录
		dialog = DialogHelper.createOkOrCancleDialog(this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 点击了确定
						loginOut();

					}
				});
    }

	@Override
	protected void setListener() {

	}

	/**
	 * Resets the stored login flag, avatar, attention flag, token and user id, replaces the local
	 * attention map with an empty one, and then closes the screen.
	 */
	private void loginOut() {

		PreferenceUtil.setIsLogin(false);
		PreferenceUtil.setAvatar("");
		PreferenceUtil.setIsAttention(false);
		PreferenceUtil.setToken("");
		PreferenceUtil.setUserId(0);
		PreferenceUtil
				.saveAttentionLocalMap(new ConcurrentHashMap<String, Integer>());

		finish();
	}

	@OnClick({R.id.left_iv, R.id.account_safe_layout, R.id.clear_cache_layout,
            R.id.font_size_layout, R.id.my_aboutus_layout, R.id.my_version_layout,
            R.id.my_logout_layout, R.id.user_protocol_layout,
            R.id.user_protocol_tv})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_iv:
			finish();
			break;
		case R.id.account_safe_layout:// 账户安全
			// Account safety requires a login; without one, the login screen opens from the bottom
			// instead.
			if (PreferenceUtil.getIsLogin()) {
				Utils.startActivity(this, AccountSafeActivity.class);
			} else {
				Utils.startActivityFromBottom(this,
						LoginActivity.class);
			}
			break;
        case R.id.font_size_layout://字体大小设置
            intent2Activity(FontSizeActivity.class);
            break;
        // The protocol row and its text both open the same screen.
        case R.id.user_protocol_layout://用户协议
        case R.id.user_protocol_tv:
            intent2Activity(UserProtocolActivity.class);
            break;
		case R.id.my_aboutus_layout:
			Utils.startActivity(this, AboutUsActivity.class);
			break;
		case R.id.my_version_layout:
			Utils.startActivity(this, VersionUpdateActivity.class);
			break;
		case R.id.my_logout_layout:
			// The dialog is created in processLogic, so this case relies on processLogic having
			// run before the row is tapped.
			dialog.show();
			break;
		default:
			break;
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a size chosen in FontSizeActivity appears when the user comes
        // back. Values 1 to 5 each map to a label, and any other value leaves the label as it was.
        switch (PreferenceUtil.getFontSize()){
            case 1:
                font_size_tv.setText("小字体");
                break;
            case 2:
                font_size_tv.setText("标准");
                break;
            case 3:
                font_size_tv.setText("大字体");
                break;
            case 4:
                font_size_tv.setText("超大字体");
                break;
            case 5:
                font_size_tv.setText("较小字体");
                break;
        }

    }
}
