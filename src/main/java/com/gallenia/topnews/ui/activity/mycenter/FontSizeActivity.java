/*
 * Lets the user pick one of five reading font sizes and shows which one is current. bindViews
 * reads the stored size code from PreferenceUtil and passes it to changeFontImageView, which
 * colors the chosen row's label red and shows only that row's image. onClick does the same for a
 * tapped row, then stores the new code and sets two change flags. The codes are 1 small, 5 extra
 * small, 2 normal, 3 large and 4 extra large, and the display and the stored value must use the
 * same number. The view fields are filled only by ButterKnife.bind in loadViewLayout, so no view
 * may be touched before that method has run.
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
import com.gallenia.topnews.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 文件名：FontSizeActivity
 * 描    述：字体
 */
public class FontSizeActivity extends BaseActivity {

    /**
     * Each size row has an indicator image, a label and a clickable RelativeLayout, and only the
     * selected row's image is visible.
     */
    @BindView(R.id.small_font_iv)
    ImageView small_font_iv; // 小号字体

    @BindView(R.id.normal_font_iv)
    ImageView normal_font_iv; // 正常字体

    @BindView(R.id.large_font_iv)
    ImageView large_font_iv; // 大号字体

    @BindView(R.id.sup_large_font_iv)
    ImageView sup_large_font_iv; // 特大号字体

    /**
     * The row layouts serve only as click targets routed to onClick; this activity's own methods
     * never read these fields.
     */
    @BindView(R.id.samll_font_layout)
    RelativeLayout samll_font_layout;

    @BindView(R.id.normal_font_layout)
    RelativeLayout normal_font_layout;

    @BindView(R.id.large_font_layout)
    RelativeLayout large_font_layout;

    @BindView(R.id.sup_large_font_layout)
    RelativeLayout sup_large_font_layout;

    @BindView(R.id.small_font_tv)
    TextView small_font_tv; // 小号字体

    @BindView(R.id.normal_font_tv)
    TextView normal_font_tv; // 正常字体

    @BindView(R.id.large_font_tv)
    TextView large_font_tv; // 大号字体

    @BindView(R.id.sup_large_font_tv)
    TextView sup_large_font_tv; // 特大号字体

    @BindView(R.id.center_tv_title)
    TextView center_tv_title; // 标题

    @BindView(R.id.left_iv)
    ImageView left_iv; // 返回

    /**
     * The extra small row maps to size code 5, after the other four codes, even though it is
     * smaller than the small row that uses code 1.
     */
    @BindView(R.id.samll_two_font_layout)
    RelativeLayout samll_two_font_layout; // 特小号

    @BindView(R.id.small_two_font_iv)
    ImageView small_two_font_iv;

    @BindView(R.id.small_two_font_tv)
    TextView small_two_font_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // the content view; a missing id makes binding fail here.
        setContentView(R.layout.activity_font_size);
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {
        center_tv_title.setText("字体大小");
        // The back arrow is made visible here and is routed to finish() in onClick. If the stored
        // size code is outside 1 to 5, changeFontImageView changes nothing, and every row keeps
        // the look defined in the layout.
        left_iv.setVisibility(View.VISIBLE);
        // 获取当前的字体大小
        int FontSize = PreferenceUtil.getFontSize();
        // 修改字体显示
        changeFontImageView(FontSize);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    /**
     * One handler serves the back arrow and all five size rows and dispatches on the view id; any
     * other id falls to default and does nothing.
     */
    @OnClick({R.id.left_iv, R.id.samll_font_layout, R.id.samll_two_font_layout, R.id.normal_font_layout, R.id.large_font_layout, R.id.sup_large_font_layout})
    @Instrumented
    public void onClick(View v){
        // The click is reported to VdsAgent before any handling, so it is recorded even for the
        // back arrow that closes the activity.
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.left_iv:
                finish();
                break;
            case R.id.samll_font_layout: // 小号字体
                // Each size case repeats the same three steps: update the indicators, store the
                // code, and set both "news_font" and "college_font" to true. The flags are set
                // even when the tapped size is already the current one. For example, tapping the
                // small row shows small_font_iv, colors small_font_tv red and stores 1.
                changeFontImageView(1);
                // 保存修改的字体
                PreferenceUtil.setFontSize(1);
                PreferenceUtil.setIsFontChange("news_font",true);
                PreferenceUtil.setIsFontChange("college_font",true);
                break;
            case R.id.samll_two_font_layout: // 特小号
                // Extra small stores 5, which matches case 5 in changeFontImageView.
                changeFontImageView(5);
                // 保存修改的字体
                PreferenceUtil.setFontSize(5);
                PreferenceUtil.setIsFontChange("news_font",true);
                PreferenceUtil.setIsFontChange("college_font",true);
                break;
            case R.id.normal_font_layout: // 正常字体
                changeFontImageView(2);
                PreferenceUtil.setFontSize(2);
                PreferenceUtil.setIsFontChange("news_font",true);
                PreferenceUtil.setIsFontChange("college_font",true);
                break;
            case R.id.large_font_layout: // 大号字体
                changeFontImageView(3);
                PreferenceUtil.setFontSize(3);
                PreferenceUtil.setIsFontChange("news_font",true);
                PreferenceUtil.setIsFontChange("college_font",true);
                break;
            case R.id.sup_large_font_layout: // 特大号字体
                changeFontImageView(4);
                PreferenceUtil.setFontSize(4);
                PreferenceUtil.setIsFontChange("news_font",true);
                PreferenceUtil.setIsFontChange("college_font",true);
                break;
            default:
                break;
        }
    }

    /**
     * 修改字体选择状态
     *
     * @param fontSize
     */
    private void changeFontImageView(int fontSize) {
        // Every case sets all five labels and all five images, so the previous selection is
        // cleared without tracking which one it was. The selected label gets main_title_red and
        // the others get black_1f1010. Images are set to INVISIBLE rather than GONE, so each row
        // keeps its space when the check image moves.
        switch (fontSize) {
            case 1: // 小号字体
                small_font_tv.setTextColor(getResources().getColor(R.color.main_title_red));
                normal_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));
                large_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));
                sup_large_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));
                small_two_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));

                small_font_iv.setVisibility(View.VISIBLE);
                normal_font_iv.setVisibility(View.INVISIBLE);
                large_font_iv.setVisibility(View.INVISIBLE);
                sup_large_font_iv.setVisibility(View.INVISIBLE);
                small_two_font_iv.setVisibility(View.INVISIBLE);
                break;
            case 5: // 特小号字体
                small_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));
                normal_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));
                large_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));
                sup_large_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));
                small_two_font_tv.setTextColor(getResources().getColor(R.color.main_title_red));

                small_font_iv.setVisibility(View.INVISIBLE);
                normal_font_iv.setVisibility(View.INVISIBLE);
                large_font_iv.setVisibility(View.INVISIBLE);
                sup_large_font_iv.setVisibility(View.INVISIBLE);
                small_two_font_iv.setVisibility(View.VISIBLE);
                break;
            case 2: // 正常字体
                small_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));
                normal_font_tv.setTextColor(getResources().getColor(R.color.main_title_red));
                large_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));
                sup_large_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));
                small_two_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));

                small_font_iv.setVisibility(View.INVISIBLE);
                normal_font_iv.setVisibility(View.VISIBLE);
                large_font_iv.setVisibility(View.INVISIBLE);
                sup_large_font_iv.setVisibility(View.INVISIBLE);
                small_two_font_iv.setVisibility(View.INVISIBLE);
                break;
            case 3: // 大号字体
                small_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));
                normal_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));
                large_font_tv.setTextColor(getResources().getColor(R.color.main_title_red));
                sup_large_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));
                small_two_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));

                small_font_iv.setVisibility(View.INVISIBLE);
                normal_font_iv.setVisibility(View.INVISIBLE);
                large_font_iv.setVisibility(View.VISIBLE);
                sup_large_font_iv.setVisibility(View.INVISIBLE);
                small_two_font_iv.setVisibility(View.INVISIBLE);
                break;
            case 4: // 超大字体
                small_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));
                normal_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));
                large_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));
                sup_large_font_tv.setTextColor(getResources().getColor(R.color.main_title_red));
                small_two_font_tv.setTextColor(getResources().getColor(R.color.black_1f1010));

                small_font_iv.setVisibility(View.INVISIBLE);
                normal_font_iv.setVisibility(View.INVISIBLE);
                large_font_iv.setVisibility(View.INVISIBLE);
                sup_large_font_iv.setVisibility(View.VISIBLE);
                small_two_font_iv.setVisibility(View.INVISIBLE);
                break;
            // An unknown code leaves every label and image as it was.
            default:
                break;
        }
    }

}
