/*
 * Binds saved news items to one multi-purpose row layout and tracks which rows are checked while
 * the list is in edit mode. Each bind first hides every optional block. It then shows the image
 * area, video badge or special-topic banner that the item's model string selects, and finally
 * fills in title, source, time and comment count. Selection state is held in public fields:
 * chooseMap maps adapter positions to checked flags, and choose_count holds how many are checked.
 * setEdit only flips the flag, so callers must refresh the list for the check marks to appear or
 * disappear.
 */
package com.gallenia.topnews.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.utils.GlideRoundTransform;

import fm.jiecao.jcvideoplayer_lib.JCUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteAdapter extends BaseQuickAdapter<ModelNew> {
  public boolean isEdit = false;

  public int choose_count=0;
  /**
   * Keys are adapter positions, not item ids, so the entries no longer line up with items once
   * items are removed or reordered, unless the map is rebuilt.
   */
  public Map<Integer,Boolean> chooseMap=new HashMap<>();

  public FavoriteAdapter( List<ModelNew> data) {
    super(R.layout.item_favorite, data);
  }

  public void setEdit(boolean edit){
    isEdit=edit;
  }

  public  Map<Integer,Boolean> getChooseMap(){
    return chooseMap;
  }

  /**
   * Sets positions 0 to size-1 to one state and sets the count to size or 0; keys at or beyond
   * size are left as they were, so size should be the current item count. For size 5 and true,
   * positions 0 to 4 become checked and choose_count becomes 5.
   */
  public void setAllChoose(int size,boolean isChoose){
    for(int i=0 ;i<size;i++){
      chooseMap.put(i,isChoose);
    }

    if(isChoose)choose_count=size;
    else choose_count=0;
  }

  /**
   * Moves the count by one without reading the position's previous value, so the count stays right
   * only if each call really flips that position; from 3, checking then unchecking one position
   * gives 4, then 3.
   */
  public void setChoose(int pos,boolean isChoose){
    if(isChoose) choose_count++ ;
    else choose_count--;
    chooseMap.put(pos,isChoose);
  }

  @Override
  protected void convert(BaseViewHolder baseViewHolder, ModelNew model) {
    ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
    // Resets every optional block before binding, because rows are recycled; without this, an
    // image area or video badge shown for an earlier item would stay on this one.
    setGone(baseViewHolder);
    // Null items and items with no model string keep the reset layout, along with whatever text
    // the recycled row already held.
    if (model == null || model.model == null) return;
    TextView tvTermtag = baseViewHolder.getView(R.id.tvTermtag);
    // A non-empty term_desc shows a red outlined tag; the special types below replace it with
    // their own tag.
    if (!TextUtils.isEmpty(model.term_desc)) {
      tvTermtag.setVisibility(View.VISIBLE);
      tvTermtag.setText(model.term_desc);
      tvTermtag.setBackgroundResource(R.drawable.shape_stroke_red);
      tvTermtag.setTextColor(mContext.getResources().getColor(R.color.main_title_red));
    } else {
      tvTermtag.setVisibility(View.GONE);
    }
    // Article layout depends on thumbnail count. One non-empty URL, or two URLs, puts the first
    // image in the right-hand slot. Three or more put the first three in the centre row. With no
    // thumbnails the row shows only text.
    if (model.model.equals("article")) {                                                   // 文章
      if (model.thumb != null
          && model.thumb.size() == 1) {
        if(!TextUtils.isEmpty(model.thumb.get(0).toString())){
          // Each image load crops to fill the view and then rounds the corners, showing the
          // default news image while loading and on error.
          Glide.with(BaseApplication.getInstance()).load(model.thumb.get(0).toString()).placeholder(
              R.drawable.news_def_img).error(R.drawable.news_def_img).transform(
              new CenterCrop(BaseApplication.getInstance()),
              new GlideRoundTransform(BaseApplication.getInstance(), 2)).into(
              baseViewHolder.<ImageView>getView(R.id.ivRightImg1));
          baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);
        }
      } else if (model.thumb != null
          && model.thumb.size() == 2) {
        Glide.with(BaseApplication.getInstance()).load(model.thumb.get(0).toString()).placeholder(
            R.drawable.news_def_img).error(R.drawable.news_def_img).transform(
            new CenterCrop(BaseApplication.getInstance()),
            new GlideRoundTransform(BaseApplication.getInstance(), 2)).into(
            baseViewHolder.<ImageView>getView(R.id.ivRightImg1));
        baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);
      } else if (model.thumb != null
          && model.thumb.size() >= 3) {
        baseViewHolder.setVisible(R.id.llCenterImg, true);
        Glide.with(BaseApplication.getInstance()).load(model.thumb.get(0).toString()).placeholder(
            R.drawable.news_def_img).error(R.drawable.news_def_img).transform(
            new CenterCrop(BaseApplication.getInstance()),
            new GlideRoundTransform(BaseApplication.getInstance(), 2)).into(
            baseViewHolder.<ImageView>getView(R.id.ivCenterImg1));
        Glide.with(BaseApplication.getInstance()).load(model.thumb.get(1).toString()).placeholder(
            R.drawable.news_def_img).error(R.drawable.news_def_img).transform(
            new CenterCrop(BaseApplication.getInstance()),
            new GlideRoundTransform(BaseApplication.getInstance(), 2)).into(
            baseViewHolder.<ImageView>getView(R.id.ivCenterImg2));
        Glide.with(BaseApplication.getInstance()).load(model.thumb.get(2).toString()).placeholder(
            R.drawable.news_def_img).error(R.drawable.news_def_img).transform(
            new CenterCrop(BaseApplication.getInstance()),
            new GlideRoundTransform(BaseApplication.getInstance(), 2)).into(
            baseViewHolder.<ImageView>getView(R.id.ivCenterImg3));
      }
    } else if (model.model.equals("gallery")
    ) {                                           // 图集
      if(model.thumb != null
          && model.thumb.size() > 0 ){
        Glide.with(BaseApplication.getInstance()).load(model.thumb.get(0).toString()).placeholder(
            R.drawable.news_def_img).error(R.drawable.news_def_img).transform(
            new CenterCrop(BaseApplication.getInstance()),
            new GlideRoundTransform(BaseApplication.getInstance(), 2)).into(
            baseViewHolder.<ImageView>getView(R.id.ivBigImg));
        baseViewHolder.setVisible(R.id.rlBigImg, true);
      }
    } else if (model.model.equals("video")
    ) {                                           // 视频
      // Video rows always show the right-hand slot, play icon and duration. With no thumbnails,
      // the default image is loaded explicitly so that no image from a recycled row is left
      // behind.
      if (model.thumb != null && model.thumb.size() > 0) {
        if(!TextUtils.isEmpty(model.thumb.get(0).toString())){
          Glide.with(BaseApplication.getInstance()).load(model.thumb.get(0).toString()).placeholder(
              R.drawable.news_def_img).error(R.drawable.news_def_img).transform(
              new CenterCrop(BaseApplication.getInstance()),
              new GlideRoundTransform(BaseApplication.getInstance(), 2)).into(
              baseViewHolder.<ImageView>getView(R.id.ivRightImg1));
        }
      } else {
        Glide.with(BaseApplication.getInstance()).load(R.drawable.news_def_img).into(
            baseViewHolder.<ImageView>getView(R.id.ivRightImg1));
      }
      // duration is in seconds, while stringForTime takes milliseconds, so a duration of 75 is
      // passed as 75000.
      baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true).setVisible(
          R.id.llVideo, true).setText(R.id.tvDuration,
          JCUtils.stringForTime(model.duration * 1000));
      baseViewHolder.setVisible(R.id.ivVideoImg1, true);
    } else if (model.model.equals("bimg")
    ) {                                           // 纯图(邮票图)
      if (model.thumb != null && model.thumb.size() > 0) {
        baseViewHolder.setVisible(R.id.rlBigImg, true);
        Glide.with(BaseApplication.getInstance()).load(model.thumb.get(0).toString()).placeholder(
            R.drawable.special_bg).error(R.drawable.special_bg).transform(
            new CenterCrop(BaseApplication.getInstance()),
            new GlideRoundTransform(BaseApplication.getInstance(), 2)).into(
            baseViewHolder.<ImageView>getView(R.id.ivBigImg));
      }
    } else if (model.model.equals("video_bimg")
    ) {                                           // 视频贴图
      if (model.thumb != null && model.thumb.size() > 0) {
        // Big-image video rows use the large image area with a play icon and duration overlay, and
        // special_bg as the fallback image.
        Glide.with(BaseApplication.getInstance()).load(model.thumb.get(0).toString()).placeholder(
            R.drawable.special_bg).error(R.drawable.special_bg).transform(
            new CenterCrop(BaseApplication.getInstance()),
            new GlideRoundTransform(BaseApplication.getInstance(), 2)).into(
            baseViewHolder.<ImageView>getView(R.id.ivBigImg));
      } else {
        Glide.with(BaseApplication.getInstance()).load(R.drawable.special_bg).into(
            baseViewHolder.<ImageView>getView(R.id.ivBigImg));
      }
      baseViewHolder.setVisible(R.id.rlBigImg, true);
      baseViewHolder.setVisible(R.id.ivVideoBImg, true);
      baseViewHolder.setVisible(R.id.llVideoDuration, true);
      baseViewHolder.setText(R.id.tvVideoDuiation,
          JCUtils.stringForTime(model.duration * 1000));
    } else if (model.model.equals("video_simg")) {        // 视频邮票
      if (model.thumb != null && model.thumb.size() == 1) {
        if(!TextUtils.isEmpty(model.thumb.get(0).toString())){
          Glide.with(BaseApplication.getInstance()).load(model.thumb.get(0).toString()).placeholder(
              R.drawable.news_def_img).error(R.drawable.news_def_img).transform(
              new CenterCrop(BaseApplication.getInstance()),
              new GlideRoundTransform(BaseApplication.getInstance(), 2)).into(
              baseViewHolder.<ImageView>getView(R.id.ivRightImg1));
        }
      } else {
        Glide.with(BaseApplication.getInstance()).load(R.drawable.news_def_img).into(
            baseViewHolder.<ImageView>getView(R.id.ivRightImg1));
      }
      baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);
      baseViewHolder.setVisible(R.id.ivVideoImg1, true);
      baseViewHolder.setVisible(R.id.llVideo, true);
      baseViewHolder.setText(R.id.tvDuration, JCUtils.stringForTime(model.duration * 1000));
    } else if (model.model.equals("special_bimg")
    ) {                                           // 专题图
      if (model.thumb != null && model.thumb.size() > 0) {
        Glide.with(BaseApplication.getInstance()).load(model.thumb.get(0).toString()).placeholder(
            R.drawable.special_bg).error(R.drawable.special_bg).transform(
            new CenterCrop(BaseApplication.getInstance()),
            new GlideRoundTransform(BaseApplication.getInstance(), 2)).into(
            baseViewHolder.<ImageView>getView(R.id.ivBigImg));
      } else {
        Glide.with(BaseApplication.getInstance()).load(R.drawable.special_bg).into(
            baseViewHolder.<ImageView>getView(R.id.ivBigImg));
      }
      baseViewHolder.setVisible(R.id.rlBigImg, true);
      // Special items replace any term_desc tag with a fixed 专题 label in white text on the special
      // red outline.
      tvTermtag.setVisibility(View.VISIBLE);
      tvTermtag.setText("专题");
      tvTermtag.setBackgroundResource(R.drawable.shape_stroke_special_red);
      tvTermtag.setTextColor(mContext.getResources().getColor(R.color.c_white1));
    } else if (model.model.equals("special_simg")
    ) {                                          // 专题邮票图
      if (model.thumb != null && model.thumb.size() > 0) {
        if(!TextUtils.isEmpty(model.thumb.get(0).toString())){
          Glide.with(BaseApplication.getInstance()).load(model.thumb.get(0).toString()).placeholder(
              R.drawable.news_def_img).error(R.drawable.news_def_img).transform(
              new CenterCrop(BaseApplication.getInstance()),
              new GlideRoundTransform(BaseApplication.getInstance(), 2)).into(
              baseViewHolder.<ImageView>getView(R.id.ivRightImg1));
        }
      } else {
        Glide.with(BaseApplication.getInstance()).load(R.drawable.news_def_img).into(
            baseViewHolder.<ImageView>getView(R.id.ivRightImg1));
      }
      baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);
      tvTermtag.setVisibility(View.VISIBLE);
      tvTermtag.setText("专题");
      tvTermtag.setBackgroundResource(R.drawable.shape_stroke_special_red);
      tvTermtag.setTextColor(mContext.getResources().getColor(R.color.c_white1));
    } else if (model.model.equals("special_list")
    ) {                                         // 专题列表
      if (model.thumb != null && model.thumb.size() > 0) {
        Glide.with(BaseApplication.getInstance()).load(model.thumb.get(0).toString()).placeholder(
            R.drawable.special_bg).error(R.drawable.special_bg).transform(
            new CenterCrop(BaseApplication.getInstance()),
            new GlideRoundTransform(BaseApplication.getInstance(), 2)).into(
            baseViewHolder.<ImageView>getView(R.id.ivBigImg));
      } else {
        Glide.with(BaseApplication.getInstance()).load(R.drawable.special_bg).into(
            baseViewHolder.<ImageView>getView(R.id.ivBigImg));
      }
      // Special lists swap the normal row for the special layout: the title goes into
      // specialTitle, while the regular title, the big-image overlay and the bottom bar are
      // hidden. setGone shows tvTitle and rlBottom again on the next bind.
      baseViewHolder.setText(R.id.specialTitle, Html.fromHtml(model.title));
      baseViewHolder.setVisible(R.id.rlBigImg, true);
      baseViewHolder.setVisible(R.id.rlBigImgView, false);
      baseViewHolder.setVisible(R.id.layout_special, true);
      baseViewHolder.setVisible(R.id.tvTitle, false);
      baseViewHolder.setVisible(R.id.rlBottom, false);
    }





    // In edit mode the check mark follows chooseMap at this row's position. An empty map leaves
    // the icon as the recycled row had it. A non-empty map needs an entry for every bound
    // position, because the Boolean it returns is unboxed directly.
    if(isEdit){
      baseViewHolder.setVisible(R.id.check_iv,true);
      if(chooseMap.size()>0){
        if(chooseMap.get(baseViewHolder.getAdapterPosition())){
          baseViewHolder.setImageResource(R.id.check_iv,R.drawable.my_selected);
        }else {
          baseViewHolder.setImageResource(R.id.check_iv,R.drawable.my_un_selected);
        }
      }
    }else {
      baseViewHolder.setVisible(R.id.check_iv,false);
    }
    //评论数
    TextView tvRecomment = baseViewHolder.getView(R.id.tvCommentCount);
    // Only positive comment counts are shown, for example 12评论; a count of zero hides the label.
    if (!TextUtils.isEmpty(model.comments + "")
        && model.comments > 0) {
      tvRecomment.setText(model.comments+"评论");
      tvRecomment.setVisibility(View.VISIBLE);
    } else {
      tvRecomment.setVisibility(View.GONE);
    }
    // Titles are parsed as HTML so that markup in them is rendered. published is in seconds and is
    // scaled to milliseconds for getShortTime.
    baseViewHolder.setText(R.id.tvTitle, Html.fromHtml(model.title))
        .setText(R.id.tvAuthorName, model.source)
        .setText(R.id.tvTime, DateUtils.getShortTime(model.published * 1000L));
  }

  /**
   * Baseline visibility for every bind: all optional image, video and special blocks are hidden,
   * and the regular title and bottom bar are shown again because special_list hides them.
   */
  private void setGone(BaseViewHolder baseViewHolder) {
    baseViewHolder.setVisible(R.id.viewFill, false)
        .setVisible(R.id.llCenterImg, false)
        .setVisible(R.id.rlBigImg, false)
        .setVisible(R.id.llVideo, false)
        .setVisible(R.id.rlRightImg, false)
        .setVisible(R.id.ivVideoBImg, false)
        .setVisible(R.id.llVideoDuration, false)
        .setVisible(R.id.ivVideoImg1, false)
        .setVisible(R.id.layout_special, false)
        .setVisible(R.id.tvTitle, true)
        .setVisible(R.id.rlBottom, true);
  }
}
