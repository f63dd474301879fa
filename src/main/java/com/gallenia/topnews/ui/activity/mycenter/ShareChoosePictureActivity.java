/*
 * Lets the user pick one image from those carried in a serialized share model and shows the pick
 * enlarged, then sends the chosen URL and the model to ShareChooseWordsActivity to get a result.
 * loadViewLayout reads the extras into imgList and keeps activity, and bindViews depends on both
 * to build a four-column grid and preselect the first image. When the words screen replies with
 * RESULT_CODE, this screen adds img_url to that reply and passes the intent back to its own caller
 * with the same code, so one intent holds both choices.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.gallenia.topnews.ui.adapter.SimpleImgAdapter;
import com.gallenia.topnews.utils.Utils;
import com.example.channelmanager.utils.GridItemDecoration;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class ShareChoosePictureActivity extends BaseActivity {
    @BindView(R.id.big_img)
    ImageView big_img;
    @BindView(R.id.small_img_recyclerview)
    RecyclerView small_img_recyclerview;
    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.next_tv)
    TextView next_tv;
    private Activity activity;
    private CallBackUserShareModel callBackUserShareModel;
    /**
     * The same list object is handed to SimpleImgAdapter, so grid positions index straight into
     * it.
     */
    private List<String> imgList = new ArrayList<>();
    private SimpleImgAdapter imgAdapter;
    /**
     * Key under which ShareChooseWordsActivity returns the chosen sentence index.
     */
    public static final String WORD_POS = "word_pos";
    /**
     * Tags the launch of the words screen so onActivityResult can tell which reply it is reading.
     */
    public static final int REQ_CODE = 0x0065;
    /**
     * Used twice: the words screen returns it on success, and this screen returns it to its own
     * caller.
     */
    public static final int RESULT_CODE = 0x0066;
    private int word_pos;
    /**
     * URL of the image being shown; stays null when the model has no images.
     */
    private String img_url;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_share_choose_picture);
        ButterKnife.bind(this);
        activity = this;
        if (Utils.hasBundle(activity)) {
            // The model is expected under the key "user_share_model"; without it imgList stays
            // empty.
            callBackUserShareModel = (CallBackUserShareModel) getIntent().getExtras().getSerializable("user_share_model");
            if (callBackUserShareModel != null) {
                imgList.clear();
                imgList.addAll(callBackUserShareModel.getContent().getImage());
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
                Bundle bundle = new Bundle();
                // May be null if no image exists; the words screen then skips loading its preview.
                bundle.putString("img_url", img_url);
                bundle.putSerializable("user_share_model", callBackUserShareModel);
                Utils.startActivityForResult(activity, ShareChooseWordsActivity.class, bundle, REQ_CODE);
            }
        });
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Finishes without setResult, so the caller gets the platform default,
                // RESULT_CANCELED.
                activity.finish();
            }
        });
    }

    @Override
    protected void bindViews() {
        // Four columns: with 10 images the grid shows three rows of 4, 4 and 2.
        GridLayoutManager gridLayout = new GridLayoutManager(activity, 4);
        //添加网格分割线
        small_img_recyclerview.addItemDecoration(new GridItemDecoration(5));
        small_img_recyclerview.setLayoutManager(gridLayout);
        imgAdapter = new SimpleImgAdapter(imgList, gridLayout);
        small_img_recyclerview.setAdapter(imgAdapter);
        imgAdapter.notifyDataSetChanged();
        //默认选中第一个
        if (imgList.size() > 0) {
            Glide.with(activity).load(imgList.get(0)).into(big_img);
            // Preselecting the first image means pressing next without a tap still sends a URL.
            img_url = imgList.get(0);
        }
        //设置适配器监听
        imgAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Glide.with(activity).load(imgList.get(i)).into(big_img);
                img_url = imgList.get(i);
                // The whole list is redrawn so the old highlight clears and the cell at i gets it.
                imgAdapter.setChoose_pos(i);
                imgAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a reply other than RESULT_CODE such as back from the words
        // screen, leaves this screen open.
        if (requestCode == REQ_CODE) {
            if (resultCode == RESULT_CODE) {
                // The incoming intent already holds the sentence index under WORD_POS, so adding
                // the URL gives the caller both choices.
                data.putExtra("img_url", img_url);
                setResult(RESULT_CODE, data);
                activity.finish();
            }
        }
    }
}
