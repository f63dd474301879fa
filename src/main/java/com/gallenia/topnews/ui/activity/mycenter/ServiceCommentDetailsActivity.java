/*
 * Shows one service's review screen in a writable or a read-only mode, chosen by an intent flag.
 * loadViewLayout copies the intent extras (mode, star count, text, comment id and the serialized
 * ModelCollege) into fields. It also builds a share dialog when share data exists, and in
 * read-only mode with no text but an id it fetches the review from the server. bindViews prepares
 * the checkbox drawables and keeps star_num in step with the star bar. processLogic fills the card
 * from the model, shows the views for the mode and, in writable mode, wires the submit button;
 * setListener handles share, the share checkbox and back. A successful submit switches this same
 * screen to read-only.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.CommentDetailResponseModel;
import com.gallenia.topnews.model.ModelCollege;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.tool.AppManager;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.GlideRoundTransform;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.widget.StarBar;
import com.orhanobut.dialogplus.DialogPlus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceCommentDetailsActivity extends BaseActivity {

    /**
     * Intent extra keys read in loadViewLayout; a caller opening this screen puts its values under
     * these names. The model extra is read with getSerializable, so the caller must put it as a
     * Serializable.
     */
    public static final String COMMENT_DETAIL_MODEL = "comment_detail_model";
    public static final String COMMENT_STAR_NUM = "comment_star_num";
    public static final String COMMENT_CONTENT = "comment_content";
    public static final String COMMENT_ONLY_READ_SWITCH = "is_only_read";
    public static final String COMMENT_ID = "comment_id";


    @BindView(R.id.center_tv_title)
    TextView center_tv_title;
    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.tag_layout)
    TagContainerLayout tag_layout;
    @BindView(R.id.star_bar)
    StarBar star_bar;
    @BindView(R.id.star_num_tv)
    TextView star_num_tv;
    @BindView(R.id.comment_input_et)
    EditText comment_input_et;
    @BindView(R.id.comment_show_tv)
    TextView comment_show_tv;
    @BindView(R.id.share_check_tv)
    TextView share_check_tv;
    @BindView(R.id.commit_tv)
    TextView commit_tv;
    @BindView(R.id.share_tv)
    TextView share_tv;
    @BindView(R.id.service_title_tv)
    TextView service_title_tv;
    @BindView(R.id.teacher_name_tv)
    TextView teacher_name_tv;
    @BindView(R.id.card_img)
    ImageView card_img;
    @BindView(R.id.loading)
    View loading;

    private Activity activity;
    private ModelCollege modelCollege;
    private DialogPlus shareDialog;

    private Drawable login_check_normal;
    private Drawable login_check_ok;

    /**
     * Filled from the intent in loadViewLayout; isOnlyRead also becomes true after a successful
     * submit. A star_num of 0 means no rating was chosen, and the submit check rejects it.
     */
    private boolean isOnlyRead = false;
    private int star_num = 0;
    /**
     * Whether to open the share dialog after a successful submit. It starts true, so the checkbox
     * starts checked, and share_check_tv flips it.
     */
    private boolean need_share = true;

    private String content_str = "";
    private String comment_id = "";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_service_comment_details);
        ButterKnife.bind(this);

        activity=this;

        // When Utils.hasBundle is false every field keeps its default, so the screen opens
        // writable with a null model, and processLogic then attaches no submit listener.
        if (Utils.hasBundle(activity)) {
            isOnlyRead = getIntent().getBooleanExtra(COMMENT_ONLY_READ_SWITCH,false);
            star_num = getIntent().getIntExtra(COMMENT_STAR_NUM,0);
            // getStringExtra gives null for a missing key, and TextUtils.isEmpty below treats that
            // the same as an empty string.
            content_str = getIntent().getStringExtra(COMMENT_CONTENT);
            comment_id = getIntent().getStringExtra(COMMENT_ID);

            modelCollege = (ModelCollege) getIntent().getExtras().getSerializable(COMMENT_DETAIL_MODEL);

            // The share dialog is built only when the model carries share data.
            if (modelCollege!=null&&modelCollege.getShare()!=null){
                shareDialog = DialogHelper.createServiceShareDialog(activity,"", modelCollege.getShare()
                            .getShare_title(), modelCollege.getShare().getShare_desc(),
                            modelCollege.getShare().getShare_link(), modelCollege.getShare().getShare_image());
            }

            // Read-only view without content passed in: load the comment from the server
            if (TextUtils.isEmpty(content_str) && !TextUtils.isEmpty(comment_id) && isOnlyRead){
                // Runs only when all three conditions hold: read-only, no text passed and an id
                // present. The request is asynchronous, and its callback writes straight into the
                // star bar and the text view.
                Call<CommentDetailResponseModel> call = AppClient.getInstance().getUserService().getCommentDetail(comment_id);
                call.enqueue(new Callback<CommentDetailResponseModel>() {
                    @Override
                    public void onResponse(Call<CommentDetailResponseModel> call, Response<CommentDetailResponseModel> response) {
                        if (response==null){
                            return;
                        }
                        if (response.body()==null){
                            return;
                        }
                        if (response.body()==null){
                            return;
                        }
                        // A code other than 0 counts as failure and leaves the views unchanged.
                        if (response.body().getCode()!=0){
                            return;
                        }

                        // The star arrives as a string and is parsed to an int, so "4" gives a
                        // mark of 4.
                        star_bar.setStarMark(Integer.parseInt(response.body().getContent().getStar()));
                        comment_show_tv.setText(response.body().getContent().getContent());
                    }

                    @Override
                    public void onFailure(Call<CommentDetailResponseModel> call, Throwable t) {
                        // A network failure is only logged; the screen keeps whatever processLogic
                        // showed.
                        t.printStackTrace();
                    }
                });
            }

            // Locks the star bar in read-only mode so the user cannot change the mark.
            star_bar.setOnlyRead(isOnlyRead);
        }
    }

    @Override
    protected void bindViews() {
        center_tv_title.setText("评价");
        left_iv.setVisibility(View.VISIBLE);

        // setCompoundDrawables draws only drawables whose bounds are set, so each one is sized to
        // its own minimum width and height.
        login_check_normal = getResources().getDrawable(R.drawable.login_check_normal);
        login_check_ok = getResources().getDrawable(R.drawable.login_check_ok);
        login_check_normal.setBounds(0, 0, login_check_normal.getMinimumWidth(),
                login_check_normal.getMinimumHeight());
        login_check_ok.setBounds(0, 0, login_check_ok.getMinimumWidth(),
                login_check_ok.getMinimumHeight());

        star_bar.setIntegerMark(true);
        // Shows the score with a 分 suffix and copies it into star_num, which submit reads. The
        // cast to int drops any fraction, so 4.7 would give 4.
        star_bar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                star_num_tv.setText((int) mark + "分");
                star_num = (int) mark;
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        if (modelCollege!=null) {
            tag_layout.setTags(modelCollege.getTag());
            // Shows the star count passed by the caller, or 0 when none was given.
            star_bar.setStarMark(star_num);
            service_title_tv.setText(modelCollege.getBusiness_name());
            // Loads the cover through the application context, center-cropped and then passed
            // through GlideRoundTransform. The default image shows while loading and on error.
            Glide.with(BaseApplication.getInstance())
                    .load(modelCollege.getImageurl())
                    .placeholder(R.drawable.news_def_img)
                    .error(R.drawable.news_def_img)
                    .transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(),4))
                    .into(card_img);
            teacher_name_tv.setText(modelCollege.getMaster());
        }

        // Matches the checkbox icon to need_share, which is checked by default.
        if (need_share){
            share_check_tv.setCompoundDrawables(login_check_ok,null,null,null);
        }else {
            share_check_tv.setCompoundDrawables(login_check_normal,null,null,null);
        }

        // Read-only hides the input, checkbox and submit button and shows the text view and share
        // button; writable mode does the exact opposite.
        if (isOnlyRead){
            comment_input_et.setVisibility(View.GONE);
            share_check_tv.setVisibility(View.GONE);
            commit_tv.setVisibility(View.GONE);
            comment_show_tv.setVisibility(View.VISIBLE);
            share_tv.setVisibility(View.VISIBLE);
            comment_show_tv.setText(content_str);
        }else{
            comment_input_et.setVisibility(View.VISIBLE);
            share_check_tv.setVisibility(View.VISIBLE);
            commit_tv.setVisibility(View.VISIBLE);
            comment_show_tv.setVisibility(View.GONE);
            share_tv.setVisibility(View.GONE);

            if (modelCollege!=null) {
                commit_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run in order: empty text, then no star, then length. An empty
                        // field therefore gets the first message, not the length one.
                        if (TextUtils.isEmpty(comment_input_et.getText())){
                            ToastUtils.showToast("请输入评价~");
                            return;
                        }
                        if (star_num == 0) {
                            ToastUtils.showToast("请选择星级评分~");
                            return;
                        }
                        // Accepts 8 to 100 characters inclusive, as counted by String.length. For
                        // example, 7 is rejected, 8 and 100 pass, and 101 is rejected.
                        if (comment_input_et.getText().toString().length() < 8 || comment_input_et.getText().toString().length() > 100) {
                            ToastUtils.showToast("评价字数请在8~100之间~");
                            return;
                        }
                        // Shows the loading view while the request runs; the failure branches
                        // below hide it again.
                        loading.setVisibility(View.VISIBLE);
                        // Sends the business id, the typed text and the star count, all as
                        // strings.
                        Call<SimpleModel> call = AppClient.getInstance().getUserService()
                                .addComment(String.valueOf(modelCollege.getBusiness_id()), comment_input_et.getText().toString(), String.valueOf(star_num));
                        call.enqueue(new Callback<SimpleModel>() {
                            @Override
                            public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                                if (response == null) {
                                    return;
                                }
                                if (response.body() == null) {
                                    loading.setVisibility(View.GONE);
                                    return;
                                }

                                // A non-zero code means the server refused the review. Its message
                                // is toasted when present; otherwise the refusal is silent.
                                if (response.body() == null || response.body().getCode() != 0) {
                                    loading.setVisibility(View.GONE);
                                    if (response.body() == null || TextUtils.isEmpty(response.body().getMsg())) {
                                        return;
                                    }
                                    ToastUtils.showToast(response.body().getMsg());
                                    return;
                                }

                                ToastUtils.showToast("评价成功！");
                                // On success the screen switches to the read-only layout in place:
                                // the typed text moves into the display view and the star bar is
                                // locked.
                                comment_show_tv.setText(comment_input_et.getText());
                                comment_input_et.setVisibility(View.GONE);
                                share_check_tv.setVisibility(View.GONE);
                                commit_tv.setVisibility(View.GONE);
                                comment_show_tv.setVisibility(View.VISIBLE);
                                share_tv.setVisibility(View.VISIBLE);
                                isOnlyRead = true;
                                star_bar.setOnlyRead(isOnlyRead);
                                // If AppManager holds a MyCollegeActivity, that activity reloads
                                // its data so its list shows the new review.
                                Activity myCollegeActivity = AppManager.getActivity(MyCollegeActivity.class);
                                if (myCollegeActivity != null && myCollegeActivity instanceof MyCollegeActivity) {
                                    MyCollegeActivity activity = (MyCollegeActivity) myCollegeActivity;
                                    activity.refreshData();
                                }
                                loading.setVisibility(View.GONE);
                                // Opens the share dialog only when the checkbox is still checked
                                // and share data existed when loadViewLayout ran.
                                if (need_share && shareDialog != null) {
                                    shareDialog.show();
                                }
                            }

                            @Override
                            public void onFailure(Call<SimpleModel> call, Throwable t) {
                                t.printStackTrace();
                                loading.setVisibility(View.GONE);
                            }
                        });

                    }
                });
            }
        }
    }

    @Override
    protected void setListener() {

        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless the model, its share data and the dialog built in
                // loadViewLayout all exist.
                if (modelCollege==null){
                    return;
                }
                if (modelCollege.getShare()==null){
                    return;
                }
                if (shareDialog==null){
                    return;
                }
                shareDialog.show();
            }
        });

        share_check_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips need_share and swaps the icon to match; the choice is read only when a
                // submit succeeds.
                if (need_share){
                    need_share=false;
                    share_check_tv.setCompoundDrawables(login_check_normal,null,null,null);
                }
                else{
                    need_share=true;
                    share_check_tv.setCompoundDrawables(login_check_ok,null,null,null);
                }
            }
        });

        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
