/*
 * Lists the videos returned by the user service's my-video endpoint in a paged list, with
 * pull-to-refresh, load-more, per-item delete and a button that starts recording. Every resume and
 * every pull-down resets to page 1 and calls getData with isRefresh set, while the adapter's
 * load-more listener bumps mPageNow and calls getData with isLoadMore set. getData takes a
 * snapshot of both flags and clears them for each request, and it tags refreshes through
 * mRefreshCount, so a load-more page answered after a newer refresh is not appended. Recording
 * goes through getPermissions to UGCCameraActivity, and a 102 result forwards the clip to
 * UGCVideoUploadActivity and sets is_rec so the next resume reloads after a one-second delay.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.model.MyVideoResponseModel;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.ui.activity.camera.UGCCameraActivity;
import com.gallenia.topnews.ui.activity.camera.UGCVideoUploadActivity;
import com.gallenia.topnews.ui.adapter.MyVideoAdapter;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.widget.refreshlayout.BGANormalRefreshViewHolder;
import com.gallenia.topnews.widget.refreshlayout.BGARefreshLayout;
import com.orhanobut.dialogplus.DialogPlus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyVideoActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

  @BindView(R.id.center_tv_title)
  TextView center_tv_title;
  @BindView(R.id.left_iv)
  ImageView left_iv;
  @BindView(R.id.right_tv)
  TextView right_tv;
  @BindView(R.id.my_video_recyclyer)
  RecyclerView my_video_recyclyer;
  @BindView(R.id.srl)
  BGARefreshLayout swipeRefreshLayout;
  @BindView(R.id.loading_layout)
  View loading_layout;
  @BindView(R.id.right_iv)
  ImageView right_iv;
  /**
   * These four views come from the inflated empty layout and are looked up by hand in
   * processLogic, not bound by ButterKnife, so they stay null until processLogic runs.
   */
  View empty_view;
  TextView error_tv_text;
  TextView reload_tv;
  ImageView center_img;
  private MyVideoAdapter myVideoAdapter;
  /**
   * The adapter is built on this same list instance, so clearing and adding here changes what the
   * adapter shows; the refresh branch of getData depends on that before notifyDataSetChanged.
   */
  private List<ModelNew> dataList = new ArrayList<>();
  /**
   * One-shot flags that tell the next getData call how to apply its response; getData clears them
   * as soon as it has read them.
   */
  private boolean isRefresh = false;
  private boolean isLoadMore = false;
  /**
   * Counts the refreshes started, so a load-more page that a newer refresh has replaced is not
   * appended.
   */
  private int mRefreshCount = 0;
  /**
   * Page number sent to getMyVideoList; reset to 1 by each refresh and rolled back by
   * endFailedRequest when a load-more fails.
   */
  protected int mPageNow = 1;
  private Activity activity;
  /**
   * Sent as the first argument of getMyVideoList; nothing in this class changes it from 0.
   */
  private int mode = 0;
  /**
   * Read and cleared by onResume to decide whether the reload waits one second.
   */
  private boolean is_rec = false;
  DialogPlus dialogPlus;

  public final int GET_PERMISSION_REQUEST = 100;

  @Override
  protected void loadViewLayout() {
    setContentView(R.layout.activity_my_video);
    // Binding must follow setContentView so the ids resolve in the inflated layout; activity is
    // kept for use inside the anonymous listeners.
    ButterKnife.bind(this);
    activity = this;
  }

  @Override
  protected void bindViews() {
    center_tv_title.setText("我的视频");
    left_iv.setVisibility(View.VISIBLE);
  }

  @Override
  protected void processLogic(Bundle savedInstanceState) {
    myVideoAdapter = new MyVideoAdapter(activity, dataList);
    my_video_recyclyer.setAdapter(myVideoAdapter);
    my_video_recyclyer.setLayoutManager(new LinearLayoutManager(activity));
    // Turns on the adapter's own load-more trigger with 10 as its page-size argument, which is
    // what fires onLoadMoreRequested in setListener.
    myVideoAdapter.openLoadMore(10, true);
    // With false here and onBGARefreshLayoutBeginLoadingMore returning false, the refresh layout
    // only handles pull-down; paging comes from the adapter.
    BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, false);
    empty_view = View.inflate(this, R.layout.act_empty_view, null);
    empty_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    error_tv_text = (TextView) empty_view.findViewById(R.id.tv_text);
    reload_tv = (TextView) empty_view.findViewById(R.id.reload_tv);
    center_img = (ImageView) empty_view.findViewById(R.id.center_img);
    error_tv_text.setText("暂时没有小视频，赶紧行动吧！");
    center_img.setImageResource(R.drawable.cyj_video_empty);
    reload_tv.setText("开始录制");
    reload_tv.setPadding(56, 24, 56, 24);
    reload_tv.setGravity(Gravity.CENTER);
    reload_tv.setCompoundDrawables(null, null, null, null);
    reload_tv.setTextColor(Color.WHITE);
    reload_tv.setBackground(getResources().getDrawable(R.drawable.attention_btn_red_shape));
    // The adapter shows this view when dataList is empty; its button becomes a record shortcut
    // wired to getPermissions in setListener.
    myVideoAdapter.setEmptyView(empty_view);
    swipeRefreshLayout.setDelegate(this);
    refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.c_white1);
    refreshViewHolder.setPullDownRefreshText(getResources().getString(R.string.refresh_pull_down_text));
    refreshViewHolder.setReleaseRefreshText(getResources().getString(R.string.refresh_release_text));
    refreshViewHolder.setRefreshingText(getResources().getString(R.string.refresh_ing_text));
    swipeRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    right_iv.setImageResource(R.drawable.video_photo_icon_black);
    right_iv.setVisibility(View.VISIBLE);

    // Stores the preference as true on first entry; later entries find it already set and leave it
    // alone.
    if (!PreferenceUtil.getIsMyVideo()) {
      PreferenceUtil.setIsMyVideo(true);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only resultCode is checked, not requestCode: 101 carries a photo path, 102 a recorded video,
    // 103 a camera permission problem.
    if (resultCode == 101) { // 拍照功能返回的结果
      Log.i("CJT", "picture");
      String path = data.getStringExtra("path");
      Toast.makeText(activity, " resultCode :  " + resultCode + "   path : " + path, Toast.LENGTH_SHORT).show();
      Log.i("onActivityResult_camera", " resultCode :  " + resultCode + "   path : " + path);
    }
    if (resultCode == 102) { // 录制功能返回的结果
      Log.i("CJT", "video");
      String path = data.getStringExtra("path");
      String url = data.getStringExtra("url");
      Log.i("onActivityResult_camera", " resultCode :  " + resultCode + " url : " + url + "   path : " + path);
      Toast.makeText(activity, " resultCode :  " + resultCode + " url : " + url + "   path : " + path, Toast.LENGTH_SHORT).show();
      Intent intent = new Intent(mContext, UGCVideoUploadActivity.class);
      intent.putExtra("path", path);
      intent.putExtra("url", url);
      startActivity(intent);
      // 延迟标记，使返回本页时延迟刷新列表
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          is_rec = true;
        }
      }, 1000);

    }
    if (resultCode == 103) {
      Toast.makeText(activity, "请检查相机权限~", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void setListener() {
    left_iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // The page is advanced before the request, so a failure must undo it; endFailedRequest does
    // that.
    myVideoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        isLoadMore = true;
        mPageNow += 1;
        getData();
      }
    });
    reload_tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getPermissions();
      }
    });
    right_iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getPermissions();
      }
    });
    myVideoAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        if (view.getId() == R.id.ivDelete) {
          // Position i is captured when the delete icon is tapped and used both for the content id
          // sent to delMyVideo and for the row removed on code 0.
          dialogPlus = DialogHelper.createDelMyVideoDialog(mContext, "您确定删除该视频?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialogPlus.dismiss();
              // All players are stopped before the server delete, so a playing row is not removed
              // while still playing.
              JCVideoPlayer.releaseAllVideos();
              Call<SimpleModel> call = AppClient.getInstance().getUserService().delMyVideo(dataList.get(i).getContentid());
              call.enqueue(new retrofit2.Callback<SimpleModel>() {
                @Override
                public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                  if (response != null && response.body() != null && response != null
                      && response.body() != null && response.body().getCode() == 0) {
                    myVideoAdapter.remove(i);
                    ToastUtils.showToast("删除成功");
                  }
                }

                @Override
                public void onFailure(Call<SimpleModel> call, Throwable t) {
                  t.printStackTrace();
                }
              });
            }
          });
          dialogPlus.show();
        }
      }
    });
  }

  private void getData() {
    // Each request keeps the flags it was started with, so its response is applied its own way.
    final boolean refresh = isRefresh;
    final boolean loadMore = isLoadMore;
    isRefresh = false;
    isLoadMore = false;
    if (refresh) {
      mRefreshCount++;
    }
    final int refreshCount = mRefreshCount;
    // The second argument is always 1; only mode and mPageNow vary between calls.
    Call<MyVideoResponseModel> call = AppClient.getInstance().getUserService().getMyVideoList(mode, 1, mPageNow);
    call.enqueue(new retrofit2.Callback<MyVideoResponseModel>() {
      @Override
      public void onResponse(Call<MyVideoResponseModel> call, Response<MyVideoResponseModel> response) {
        // The loading overlay shown by onResume is hidden on any response, successful or not.
        loading_layout.setVisibility(View.GONE);
        if (response != null && response.body() != null && response != null
            && response.body() != null && response.body().getCode() == 0) {
          if (refresh) {
            swipeRefreshLayout.endRefreshing();
            // A refresh replaces the whole list with page 1 rather than merging it.
            dataList.clear();
            dataList.addAll(response.body().getContent().getData());
            myVideoAdapter.notifyDataSetChanged();
          }
          if (loadMore) {
            if (refreshCount != mRefreshCount) {
              // A newer refresh replaced the list, so this page is not appended.
              myVideoAdapter.notifyDataChangedAfterLoadMore(true);
            } else if (response.body().getContent().getData().size() > 0) {
              myVideoAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getData(), true);
            } else {
              myVideoAdapter.notifyDataChangedAfterLoadMore(false);
            }
          }
        } else {
          endFailedRequest(refresh, loadMore, refreshCount);
        }
      }

      @Override
      public void onFailure(Call<MyVideoResponseModel> call, Throwable t) {
        loading_layout.setVisibility(View.GONE);
        endFailedRequest(refresh, loadMore, refreshCount);
        t.printStackTrace();
      }
    });
  }

  /**
   * Stops the pull-down spinner for a failed refresh and rolls mPageNow back for a failed
   * load-more, so the next scroll asks for the same page again. Example: page 3 fails, mPageNow
   * drops to 2, and the next load-more requests 3. No rollback happens when a newer refresh has
   * started, because that refresh already set mPageNow to 1.
   */
  private void endFailedRequest(boolean refresh, boolean loadMore, int refreshCount) {
    if (refresh) {
      swipeRefreshLayout.endRefreshing();
    }
    if (loadMore && refreshCount == mRefreshCount) {
      mPageNow -= 1;
    }
  }

  private void getPermissions() {
    // From API 23 on, all three permissions must be granted at run time before the camera opens;
    // below that, the camera opens directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (ContextCompat.checkSelfPermission(activity,
          Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
          && ContextCompat.checkSelfPermission(activity,
          Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
          && ContextCompat.checkSelfPermission(activity,
          Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
        startActivityForResult(new Intent(activity, UGCCameraActivity.class), 100);
      } else {
        // Asks for all three together under GET_PERMISSION_REQUEST; this method does not open the
        // camera after the request.
        ActivityCompat.requestPermissions(
            activity,
            new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA},
            GET_PERMISSION_REQUEST);
      }
    } else {
      startActivityForResult(new Intent(mContext, UGCCameraActivity.class), 100);
    }
  }

  /**
   * Returning false tells the refresh layout not to run its own loading-more state.
   */
  @Override
  public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
    return false;
  }

  @Override
  public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    // A pull-down refresh restarts from page 1, the same as onResume.
    isRefresh = true;
    mPageNow = 1;
    getData();
  }

  /**
   * Each resume reloads page 1 with the loading overlay, including the first launch and every
   * return from another screen.
   */
  @Override
  protected void onResume() {
    super.onResume();
    isRefresh = true;
    mPageNow = 1;
    loading_layout.setVisibility(View.VISIBLE);

    if (is_rec) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          getData();
        }
      }, 1000);
      // Cleared at once, although the load itself runs a second later.
      is_rec = false;
    } else {
      getData();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases any players the list rows started, as the delete path also does.
    JCVideoPlayer.releaseAllVideos();
  }
}
