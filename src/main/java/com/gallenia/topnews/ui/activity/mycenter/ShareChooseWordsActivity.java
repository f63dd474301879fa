/*
 * Second step of the share flow: shows the image chosen earlier and lists the sentences from the
 * same share model. The sentence, user and position of the selected row are copied into three text
 * views. loadViewLayout reads the URL and model from the extras and fills wordsList, bindViews
 * builds the list and preselects the first row, and taps update pos. On next, the activity returns
 * ShareChoosePictureActivity.RESULT_CODE with pos under WORD_POS, and the picture screen then adds
 * the image URL. takeScreenShot draws a measured view into a bitmap and compresses it.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.model.CallBackUserShareModel;
import com.gallenia.topnews.ui.adapter.SimpleWordsAdapter;
import com.gallenia.topnews.utils.Compress;
import com.gallenia.topnews.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class ShareChooseWordsActivity extends BaseActivity {
    @BindView(R.id.big_img)
    ImageView big_img;
    @BindView(R.id.words_recyclerview)
    RecyclerView words_recyclerview;
    @BindView(R.id.words_tv)
    TextView words_tv;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.position_tv)
    TextView position_tv;
    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.next_tv)
    TextView next_tv;
    private Activity activity;
    private CallBackUserShareModel callBackUserShareModel;
    /**
     * The same list object is given to SimpleWordsAdapter, so row positions index straight into
     * it.
     */
    private List<CallBackUserShareModel.ContentBean.SentenceBean> wordsList = new ArrayList<>();
    private SimpleWordsAdapter wordsAdapter;
    private String img_url;
    /**
     * Matches the "img_url" key the picture screen puts into the bundle.
     */
    public static final String IMG_URL = "img_url";
    /**
     * Starts at 0 so pressing next without a tap returns the first sentence, matching the
     * preselected row.
     */
    private int pos = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_share_choose_words);
        ButterKnife.bind(this);
        activity = this;
        if (Utils.hasBundle(activity)) {
            img_url = getIntent().getStringExtra(IMG_URL);
            callBackUserShareModel = (CallBackUserShareModel) getIntent().getExtras().getSerializable("user_share_model");
            // A null or empty URL skips loading and leaves big_img as the layout defines it.
            if (!TextUtils.isEmpty(img_url)) {
                Glide.with(activity).load(img_url).into(big_img);
            }
            if (callBackUserShareModel != null) {
                wordsList.addAll(callBackUserShareModel.getContent().getSentence());
            }
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only the index is returned; the picture screen adds img_url before passing the
                // intent on.
                setResult(ShareChoosePictureActivity.RESULT_CODE, new Intent().putExtra(ShareChoosePictureActivity.WORD_POS, pos));
                activity.finish();
            }
        });
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // No result is set, so the picture screen's RESULT_CODE check fails and it stays
                // open.
                activity.finish();
            }
        });
    }

    @Override
    protected void bindViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        words_recyclerview.setLayoutManager(layoutManager);
        wordsAdapter = new SimpleWordsAdapter(wordsList);
        words_recyclerview.setAdapter(wordsAdapter);
        //默认选中第一个
        if (wordsList.size() > 0) {
            words_tv.setText(wordsList.get(0).getSentence());
            name_tv.setText(wordsList.get(0).getUser());
            position_tv.setText(wordsList.get(0).getPosition());
            wordsAdapter.notifyDataSetChanged();
        }
        //设置适配器监听
        wordsAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // pos is updated first so next reports the row last tapped.
                pos = i;
                words_tv.setText(wordsList.get(i).getSentence());
                name_tv.setText(wordsList.get(i).getUser());
                position_tv.setText(wordsList.get(i).getPosition());
                // Redrawing the whole list moves the highlight to row i.
                wordsAdapter.setChoose_pos(i);
                wordsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Relies on the measured size, so the view must already have been measured. A 720×1280 view
     * gives an ARGB_8888 bitmap of 720×1280×4 = 3,686,400 bytes before compression.
     */
    public Bitmap takeScreenShot(View v) {
        Bitmap bmp = null;
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        // A zero width or height leaves bmp null, and null is what reaches Compress.comp.
        if (w > 0 && h > 0) {
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas cvs = new Canvas(bmp);
            // Draws the view and its children onto the canvas that wraps bmp.
            v.draw(cvs);
        }
        return Compress.comp(bmp);
    }
}
