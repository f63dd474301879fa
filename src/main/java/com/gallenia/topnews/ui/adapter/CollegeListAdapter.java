/*
 * Binds ModelCollege entries to item_list_colleges_v3 rows. The binding is the same as the
 * index-list row (theme, cover image or default, HTML title, author, tags, view count), with one
 * addition: a corner badge chosen from the item's preview and is_top flags. Every optional view is
 * set visible or hidden on each bind because rows are recycled.
 */
package com.gallenia.topnews.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.ModelCollege;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.utils.GlideRoundTransform;
import com.gallenia.topnews.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CollegeListAdapter extends BaseQuickAdapter<ModelCollege> {

    private List<ModelCollege> mData = new ArrayList<>();
    private Context context;

    private String mTitleCode;

    /**
     * The list is passed to BaseQuickAdapter for rendering, and the same reference is stored in
     * mData.
     */
    public CollegeListAdapter(List<ModelCollege> data, Context context) {
        super(R.layout.item_list_colleges_v3, data);
        this.mData = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ModelCollege item) {

        // The theme is reapplied per bind so that recycled rows match the activity's current
        // theme.
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());

        setGone(baseViewHolder);

        if (item != null) {
            if (!TextUtils.isEmpty(item.getImageurl())) {

               // The cover image is loaded with the application context, center-cropped and then
               // rounded (GlideRoundTransform, argument 4). news_def_img is used as the
               // placeholder and on error.
               Glide.with(BaseApplication.getInstance()).load(item.getImageurl())
                        .placeholder(R.drawable.news_def_img).error(R.drawable.news_def_img)
                        .transform(new CenterCrop(BaseApplication.getInstance()), new GlideRoundTransform(BaseApplication.getInstance(), 4))
                        .into((ImageView) baseViewHolder.getView(R.id.ivRightImg1));

            } else {
                // Clearing first cancels any pending Glide load on this reused view; otherwise
                // that load could later overwrite the default image.
                ImageView ivRightImg1 = baseViewHolder.getView(R.id.ivRightImg1);
                Glide.clear(ivRightImg1);
                ivRightImg1.setImageResource(R.drawable.news_def_img);
            }
            ImageView card_type_img = baseViewHolder.getView(R.id.card_type_img);

            // preview is checked before is_top, so an item with preview 1 and is_top 1 gets the
            // test icon. An item with neither flag equal to 1 has the badge hidden (GONE).
            if(item.getPreview()==1){
                card_type_img.setVisibility(View.VISIBLE);
                card_type_img.setImageResource(R.drawable.college_test_icon_v3);
            }else if(item.getIs_top()==1){
                card_type_img.setVisibility(View.VISIBLE);
                card_type_img.setImageResource(R.drawable.college_jx_icon_v3);
            }else {
                card_type_img.setVisibility(View.GONE);
            }

            // Markup in the business name is rendered through Html.fromHtml rather than shown as
            // text.
            baseViewHolder.setText(R.id.tvTitle, Html.fromHtml(item.getBusiness_name())).
                    setText(R.id.tvAuthorName, item.getMaster());

            TagContainerLayout tag_layout = baseViewHolder.getView(R.id.tag_layout);
            // Tags are shown only when the list is non-null and has at least one entry; otherwise
            // the container collapses.
            if (item.getTag() != null && item.getTag().size() > 0) {
                tag_layout.setVisibility(View.VISIBLE);
                tag_layout.setTags(item.getTag());
            } else {
                tag_layout.setVisibility(View.GONE);
            }
            // The label is shown only when pv is above zero. Its text is "| " plus
            // Utils.numberToWan(pv) plus a fixed suffix.
            if (item.getPv() > 0) {
                baseViewHolder.setVisible(R.id.pv_tv, true);

                baseViewHolder.setText(R.id.pv_tv, "| " + Utils.numberToWan(item.getPv()) + "人看过");
            } else {
                baseViewHolder.setVisible(R.id.pv_tv, false);
            }

        }

    }

    private void setGone(BaseViewHolder baseViewHolder) {


    }
}
