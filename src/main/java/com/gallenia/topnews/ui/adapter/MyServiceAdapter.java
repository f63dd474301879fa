/*
 * Binds recommended service entries to rows showing a picture, a title and a tag line. Each bind
 * re-themes the row with the Activity passed in and makes its image area visible. It then loads
 * the entry's image URL, or the default image when that URL is empty.
 */
package com.gallenia.topnews.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.MyServiceIndexModel;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.utils.GlideRoundTransform;

import java.util.List;

public class MyServiceAdapter extends BaseQuickAdapter<MyServiceIndexModel.RecommendBean> {
    /**
     * Hides the inherited mContext field; this Activity is the one whose theme convert applies.
     */
    private Activity mContext;

    public MyServiceAdapter(Activity context, List<MyServiceIndexModel.RecommendBean> data) {
        super(R.layout.myservice_index_item, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyServiceIndexModel.RecommendBean recomBean) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        // Runs before the null check, so even a null entry leaves viewFill and rlRightImg visible.
        setGone(baseViewHolder);
        if (recomBean != null) {
            if(!TextUtils.isEmpty(recomBean.getImage_url())){
                // Glide applies the transforms in array order: the bitmap is first center-cropped
                // to the view, then GlideRoundTransform rounds it with the value 2, so the
                // rounding acts on the cropped image.
                Glide.with(BaseApplication.getInstance())
                        .load(recomBean.getImage_url())
                        .placeholder(R.drawable.news_def_img)
                        .error(R.drawable.news_def_img)
                        .transform(new BitmapTransformation[]{new CenterCrop(BaseApplication.getInstance()),
                                new GlideRoundTransform(BaseApplication.getInstance(), 2)})
                        .into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));
            }else{
                // Loading the drawable id through Glide, instead of setting it on the view
                // directly, replaces any request still pending on this recycled ImageView.
                Glide.with(BaseApplication.getInstance())
                        .load(Integer.valueOf(R.drawable.news_def_img))
                        .into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));
            }
            // The tag is written into the view named tvAuthorName.
            baseViewHolder
                    .setText(R.id.tvTitle, recomBean.getTitle())
                    .setText(R.id.tvAuthorName,recomBean.getTag());
        }
    }
    /**
     * 设置初始状态
     *
     * @param baseViewHolder
     */
    private void setGone(BaseViewHolder baseViewHolder) {
        baseViewHolder.setVisible(R.id.viewFill, true)
                .setVisible(R.id.rlRightImg, true);
    }

}
