/*
 * Binds business project entries to rows of item_business_list_3 in a BaseQuickAdapter list and
 * handles two row actions. convert fills in name, description, category, auth badge, join and
 * invest figures and the picture, and records each row's collected state in star_key_map, keyed by
 * adapter position. Tapping the star flips that state, moves the displayed collect count by one
 * and sends collectJoin for the project. Tapping cus_tv opens a dialog built by DialogHelper,
 * whose listener closes it and shows a ViewDialogFragment; the constructor's Context is cast to
 * AppCompatActivity there, so it must be one.
 */
package com.gallenia.topnews.ui.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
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
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.ModelBusiness;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.ui.view.ViewDialogFragment;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.GlideRoundTransform;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessListAdapter extends BaseQuickAdapter<ModelBusiness> {
    /**
     * Refers to the same list that is handed to the base adapter.
     */
    private List<ModelBusiness> mData = new ArrayList<>();
    private String mTitleCode;

    HashMap<String, String> multi_exposure = new HashMap<>();
    /**
     * Holds the most recently created customer dialog; the inner listener dismisses whatever this
     * field holds when it runs.
     */
    private DialogPlus dialogPlus;
    /**
     * Collected flag per adapter position, written on every bind from is_collect and on each star
     * tap; the click handler reads it to choose collect or uncollect.
     */
    private Map<Integer, Boolean> star_key_map = new HashMap<>();
    /**
     * Must be an AppCompatActivity, since the dialog listener casts it to reach the support
     * fragment manager.
     */
    private Context context;
    public BusinessListAdapter(List<ModelBusiness> data, Context context) {
        super(R.layout.item_business_list_3, data);
        this.context = context;
        this.mData = data;

    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final ModelBusiness data) {
        // Applies the context's current theme to the row before its content is filled in.
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());

        final ModelBusiness news = data;
        // A null entry returns before any view is set, so the row keeps whatever it last
        // displayed.
        if (news == null) {
            return;
        }
        // The project name goes through Html.fromHtml, so markup in it is rendered rather than
        // shown as text.
        baseViewHolder.setText(R.id.business_name_tv,Html.fromHtml(news.getProject_name()));
        TextView business_desc_tv = (TextView) baseViewHolder.getView(R.id.business_desc_tv);
        // Description and category each hide their TextView when null or empty, so a recycled row
        // drops the previous entry's text.
        if (!TextUtils.isEmpty(news.getDesc())) {
            business_desc_tv.setText(news.getDesc());
            business_desc_tv.setVisibility(View.VISIBLE);
        }else{
            business_desc_tv.setVisibility(View.GONE);
        }

        TextView business_type_tv = (TextView) baseViewHolder.getView(R.id.business_type_tv);
        if (!TextUtils.isEmpty(news.getCate_name())) {
            business_type_tv.setText(news.getCate_name());
            business_type_tv.setVisibility(View.VISIBLE);
        }else{
            business_type_tv.setVisibility(View.GONE);
        }


        // The count and gray star are set first, then the is_collect check below picks the final
        // icon.
        baseViewHolder.setText(R.id.star_num_tv,news.getCollect_num());
        baseViewHolder.setImageResource(R.id.star_img,R.drawable.business_star_gray);

        /** 设置 认证图标*/
        if (news.getAuth() == 1) {
            // Only auth equal to 1 shows the badge; any other value hides it.
            baseViewHolder.setVisible(R.id.business_jx_up_img, true);
        } else {
            baseViewHolder.setVisible(R.id.business_jx_up_img, false);
        }



        /** 设置 星星图片*/
        if(news.getIs_collect() == 0){
            // is_collect of 0 means not collected; any other value counts as collected and gets
            // the red star.
            star_key_map.put(baseViewHolder.getAdapterPosition(),false);
            baseViewHolder.setImageResource(R.id.star_img,R.drawable.business_star_gray);
        }else{
            star_key_map.put(baseViewHolder.getAdapterPosition(),true);
            baseViewHolder.setImageResource(R.id.star_img,R.drawable.business_star_red);
        }
        // A new listener is set on each bind, replacing the one from the row's previous item.
        baseViewHolder.setOnClickListener(R.id.star_img, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The position is read again at click time and looked up in the map that binding
                // filled.
                if (!star_key_map.get(baseViewHolder.getAdapterPosition())) {
                    // collect_num is a numeric string, and Integer.valueOf throws on an empty or
                    // non-numeric value. The count, icon and map change before the request is sent,
                    // so a second tap undoes the first; for example "7" becomes "8".
                    int num = Integer.valueOf(news.getCollect_num()) + 1;
                    news.setCollect_num(num + "");
                    baseViewHolder.setText(R.id.star_num_tv,news.getCollect_num());
                    baseViewHolder.setImageResource(R.id.star_img,R.drawable.business_star_red);
                    star_key_map.put(baseViewHolder.getAdapterPosition(),true);
                    // The same collectJoin call is sent for collecting and uncollecting; only the
                    // local state differs between the branches.
                    Call<SimpleModel> call = AppClient.getInstance().getUserService().collectJoin(news.getProject_id());
                    call.enqueue(new Callback<SimpleModel>() {
                        @Override
                        public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {

                            // On response the flag is stored again for the position current at
                            // that moment; the response body is not inspected.
                            star_key_map.put(baseViewHolder.getAdapterPosition(),true);
                        }

                        // Failures are ignored, so the count and icon stay as the tap changed
                        // them.
                        @Override
                        public void onFailure(Call<SimpleModel> call, Throwable t) {

                        }
                    });
                } else {
                    // Uncollect mirrors the branch above: count minus one, gray icon and false in
                    // the map, for example "8" back to "7".
                    int num = Integer.valueOf(news.getCollect_num()) - 1;
                    news.setCollect_num(num + "");
                    baseViewHolder.setText(R.id.star_num_tv,news.getCollect_num());
                    baseViewHolder.setImageResource(R.id.star_img,R.drawable.business_star_gray);
                    star_key_map.put(baseViewHolder.getAdapterPosition(),false);
                    Call<SimpleModel> call = AppClient.getInstance().getUserService().collectJoin(news.getProject_id());
                    call.enqueue(new Callback<SimpleModel>() {
                        @Override
                        public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {

                            star_key_map.put(baseViewHolder.getAdapterPosition(),false);
                        }

                        @Override
                        public void onFailure(Call<SimpleModel> call, Throwable t) {

                        }
                    });
                }
            }
        });

        // The join count gets a suffix after the number; invest and collect_num are shown as
        // given.
        baseViewHolder.setText(R.id.jion_num_tv,news.getJoin_num()+"人")
                .setText(R.id.touzi_num_tv,news.getInvest())
                .setText(R.id.star_num_tv,news.getCollect_num());
        // The image is center-cropped, then rounded with argument 4; only a placeholder is set,
        // with no error image.
        Glide.with(BaseApplication.getInstance()).load(news.getImageurl())
                .transform(new CenterCrop(BaseApplication.getInstance()),
                        new GlideRoundTransform(BaseApplication.getInstance(), 4))
                .placeholder(R.drawable.news_def_img)
                .into((ImageView) baseViewHolder.getView(R.id.business_img));



        // The dialog is built on each tap, so it reflects the entry bound at that time.
        baseViewHolder.setOnClickListener(R.id.cus_tv, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Dismisses the dialog before opening the fragment, which receives
                        // project_id as the second argument of show.
                        dialogPlus.dismiss();
                        ViewDialogFragment viewDialogFragment = new ViewDialogFragment();
                        viewDialogFragment.show(((AppCompatActivity)context).getSupportFragmentManager(),news.getProject_id());
                    }
                };
                // DialogHelper receives the adapter's context, the entry and the listener above.
                dialogPlus = DialogHelper.createBusinessCusDialog(BusinessListAdapter.this.mContext, news, listener);
                dialogPlus.show();
            }
        });
    }

    /**
     * Hides all ten views of the row in one chained call.
     */
    private void setGone(BaseViewHolder baseViewHolder) {
        baseViewHolder.setVisible(R.id.business_img,false)
                .setVisible(R.id.business_jx_up_img,false)
                .setVisible(R.id.business_type_tv,false)
                .setVisible(R.id.business_name_tv,false)
                .setVisible(R.id.business_desc_tv,false)
                .setVisible(R.id.touzi_num_tv,false)
                .setVisible(R.id.jion_num_tv,false)
                .setVisible(R.id.cus_tv,false)
                .setVisible(R.id.star_num_tv,false)
                .setVisible(R.id.star_img,false);
    }


}
