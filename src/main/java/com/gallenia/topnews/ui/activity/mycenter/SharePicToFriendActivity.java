/*
 * Fetches a share model from the user-center service and shows each of its demo entries as a card
 * in a ViewPager. Each card shows an image, a sentence, its user and position, a QR image and the
 * signed-in user's name. processLogic fills the model and TOTAL_COUNT, then notifies
 * MyPagerAdapter, which builds cards from the model by index. The share button and a card's
 * long-press both draw a card into a bitmap with takeScreenShot, then share it or save it to the
 * gallery. The re-make button opens ShareChoosePictureActivity. Its result becomes a custom demo
 * that is kept in the static chooseDemo and always sits at index 0 of the demo list.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.model.CallBackUserShareModel;
import com.gallenia.topnews.utils.Compress;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.dialogplus.DialogPlus;

import retrofit2.Call;
import retrofit2.Response;

public class SharePicToFriendActivity extends BaseActivity
{
	@BindView(R.id.viewpager)
	ViewPager                                                     mViewPager;
	@BindView(R.id.frame_lay)
	FrameLayout                                                   mViewPagerContainer;
	@BindView(R.id.share_tv)
	TextView                                                      share_tv;
	@BindView(R.id.left_iv)
	ImageView                                                     left_iv;
	@BindView(R.id.re_make_lay)
	LinearLayout                                                  re_make_lay;
	/**
	 * Created in loadViewLayout before initViewPager, because initViewPager installs it on the
	 * pager.
	 */
	private MyPagerAdapter                                        myPagerAdapter;
	private CallBackUserShareModel                                callBackUserShareModel;
	/**
	 * Page count reported by the adapter. It stays 0 until the request succeeds, so the pager
	 * shows no cards before then. Every place that changes the demo list resets it to the list
	 * size, so that get(position) in instantiateItem stays in range.
	 */
	private int TOTAL_COUNT = 0;
	/**
	 * Set by the adapter's notifyDataSetChanged and never cleared here. From the first notify on,
	 * getItemPosition returns POSITION_NONE, so every later notify rebuilds all pages.
	 */
	private boolean need_refresh = false;
	private DialogPlus                                            dialogPlus;
	private Activity                                              activity;
	public static final String                                    USER_SHARE_MODEL  = "user_share_model";
	private String result_img_url;
	private int result_word_pos;
	/**
	 * Static, so it outlives this activity. It holds the user-made demo, which is put in front of
	 * the server's demos on each fetch and replaced in onActivityResult.
	 */
	public  static CallBackUserShareModel.ContentBean.DemoBean    chooseDemo        = null;

	@Override protected void loadViewLayout()
	{
		setContentView(R.layout.activity_share_pic_friend);
		ButterKnife.bind(this);
		// activity must be set before initViewPager, which reads the window size through it.
		activity = this;
		myPagerAdapter = new MyPagerAdapter();
		initViewPager();
	}

	@Override protected void bindViews()
	{

	}

	@Override protected void processLogic(Bundle savedInstanceState)
	{
		PreferenceUtil.setShareWordsPoint(true);
		Call<CallBackUserShareModel> call = AppClient.getInstance().getUserCenterService().userShare();
		call.enqueue(new retrofit2.Callback<CallBackUserShareModel>()
		{
			@Override public void onResponse(Call<CallBackUserShareModel> call, Response<CallBackUserShareModel> response)
			{
				// Only a body with code 0 is used. On a failed call or another code the pager
				// keeps zero cards.
				if (response != null && response.body() != null)
				{
					if (response.body() != null)
					{
						if (response.body().getCode() == 0)
						{
							callBackUserShareModel = response.body();
							if (chooseDemo != null)
							{
								// Puts the custom card first. For example, 3 server demos plus a
								// chooseDemo give 4 pages, and page 0 is the custom one.
								callBackUserShareModel.getContent().getDemo().add(0, chooseDemo);
							}
							TOTAL_COUNT = callBackUserShareModel.getContent().getDemo().size();
							myPagerAdapter.notifyDataSetChanged();
							mViewPager.setCurrentItem(0);
						}
					}
				}
			}

			@Override public void onFailure(Call<CallBackUserShareModel> call, Throwable t)
			{

			}
		});
	}

	@Override protected void setListener()
	{
		share_tv.setOnClickListener(new View.OnClickListener()
		{
			@Override @Instrumented public void onClick(View v)
			{
				VdsAgent.onClick(this, v);
				// mCurrentView comes from setPrimaryItem. Nothing is shared until a card is
				// primary and its big image has a drawable.
				if (myPagerAdapter.mCurrentView != null)
				{
					ImageView big_img = (ImageView) myPagerAdapter.mCurrentView.findViewById(R.id.big_img);
					if (big_img.getDrawable() != null)
					{
						// The bitmap is drawn from the primary card as it is laid out, so the text
						// and QR image are part of the shared picture.
						dialogPlus = DialogHelper.createShareImgDialog(activity, takeScreenShot(myPagerAdapter.getPrimaryItem()));
						dialogPlus.show();
					}
				}
			}
		});
		left_iv.setOnClickListener(new View.OnClickListener()
		{
			@Override @Instrumented public void onClick(View v)
			{
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		re_make_lay.setOnClickListener(new View.OnClickListener()
		{
			@Override @Instrumented public void onClick(View v)
			{
				VdsAgent.onClick(this, v);
				Bundle bundle = new Bundle();
				bundle.putSerializable(USER_SHARE_MODEL, callBackUserShareModel);
				// Request code 101 is the one onActivityResult checks for.
				Utils.startActivityForResult(activity, ShareChoosePictureActivity.class, bundle, 101);
			}
		});
	}

	/**
	 * Draws the view at its measured size into an ARGB_8888 bitmap. If the width or height is 0,
	 * for example before layout, the bitmap stays null and null is handed to Compress.comp.
	 */
	public Bitmap takeScreenShot(View view)
	{
		Bitmap bitmap = null;
		int widht = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		if (widht > 0 && height > 0)
		{
			bitmap = Bitmap.createBitmap(widht, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);
		}
		return Compress.comp(bitmap);
	}

	private void initViewPager()
	{
		// Half the window width and six tenths of its height. For example, a 1080x1920 window
		// gives 540x1152.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Utils.getWindowWidth(activity) * 5 / 10, Utils.getWindowHeight(activity) * 6 / 10);
		// Clipping is turned off on both the pager and its container, so neighbouring cards, 80 px
		// apart, can show beside the centred one.
		mViewPager.setClipChildren(false);
		mViewPagerContainer.setClipChildren(false);
		mViewPager.setAdapter(myPagerAdapter);
		mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		// Keeps two pages on each side alive, so nearby cards are not rebuilt while swiping.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setPageMargin(80);
		// Touches on the container outside the pager's own bounds are passed to the pager, so
		// swiping on a visible side card still pages.
		mViewPagerContainer.setOnTouchListener(new View.OnTouchListener()
		{
			@Override public boolean onTouch(View v, MotionEvent event)
			{
				return mViewPager.dispatchTouchEvent(event);
			}

		});
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only result code 102 for request 101 is handled. The img_url extra becomes the card
		// image, and word_pos (default 0) indexes the sentence list.
		if (requestCode == 101)
		{
			if (resultCode == 102)
			{
				result_img_url = data.getStringExtra("img_url");
				result_word_pos = data.getIntExtra("word_pos", 0);
				CallBackUserShareModel.ContentBean.DemoBean demoBean = new CallBackUserShareModel.ContentBean.DemoBean();
				demoBean.setImage(result_img_url);
				// The user, position and sentence are all copied from the same sentence entry.
				demoBean.setUser(callBackUserShareModel.getContent().getSentence().get(result_word_pos).getUser());
				demoBean.setPosition(callBackUserShareModel.getContent().getSentence().get(result_word_pos).getPosition());
				demoBean.setSentence(callBackUserShareModel.getContent().getSentence().get(result_word_pos).getSentence());
				if (chooseDemo == null)                                // 如果没有自定义的图片 添加第一个
				{
					chooseDemo = demoBean;
				}
				else                             // 有自定义的图片 需要移除原来自定义的图片 并添加新的图片
				{
					// Index 0 holds the previous custom demo, put there by processLogic or an
					// earlier result. Removing it first keeps at most one custom card at the head.
					callBackUserShareModel.getContent().getDemo().remove(0);
					chooseDemo = demoBean;
				}
				callBackUserShareModel.getContent().getDemo().add(0, demoBean);
				TOTAL_COUNT = callBackUserShareModel.getContent().getDemo().size();
				myPagerAdapter.notifyDataSetChanged();
				// Shows the new custom card, which is now at index 0.
				mViewPager.setCurrentItem(0);
			}
		}
	}

	/**
	 * Computes factor = MIN_SCALE + (1 - |position|) * (MAX_SCALE - MIN_SCALE). With both
	 * constants at 1.0, the factor is 1 for any position, for example 1 + 0.5 * 0 = 1 at position
	 * 0.5. So the scale stays 1, and cards right of centre shift 2 px left while cards left of it
	 * shift 2 px right.
	 */
	class ZoomOutPageTransformer implements ViewPager.PageTransformer
	{
		private static final float MIN_SCALE = 1.0f;
		private static final float MAX_SCALE = 1.0f;

		@Override public void transformPage(View view, float position)
		{
			if (position < -1)
			{                                   // [-Infinity,-1)  
				// This page is way off-screen to the left.
				view.setScaleX(1.0f);
				view.setScaleY(1.0f);
			}
			else if (position <= 1)
			{ // [-1,1]
				float factor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
				view.setScaleX(factor);
				if (position > 0)
				{
					view.setTranslationX(-factor * 2);
				}
				else if (position < 0)
				{
					view.setTranslationX(factor * 2);
				}
				view.setScaleY(factor);
			}
			else
			{                                                // (1,+Infinity]  
				// This page is way off-screen to the right.
				view.setScaleX(1.0f);
				view.setScaleY(1.0f);
			}

		}
	}

	/**
	 * Invalidates the container on every scroll step, so cards drawn outside the pager's bounds
	 * are redrawn as they move.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		public MyOnPageChangeListener()
		{
		}

		@Override public void onPageSelected(int position)
		{
		}

		/**
		 * 还在滑动的过程
		 */
		@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			if (SharePicToFriendActivity.this.mViewPagerContainer != null)
				SharePicToFriendActivity.this.mViewPagerContainer.invalidate();
		}

		@Override public void onPageScrollStateChanged(int state)
		{
		}
	}

	/**
	 * Builds one inflated card per demo index and uses the card view itself as the page key.
	 */
	class MyPagerAdapter extends PagerAdapter
	{
		DialogPlus dialogPlus;
		/**
		 * The page last made primary. The share button reads it through the field and through
		 * getPrimaryItem.
		 */
		private View mCurrentView;

		@Override public int getCount()
		{
			return TOTAL_COUNT;
		}

		@Override public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override public Object instantiateItem(ViewGroup container, int position)
		{
			final View contentView = View.inflate(activity, R.layout.item_share_picture, null);
			ImageView big_img = (ImageView) contentView.findViewById(R.id.big_img);
			TextView words_tv = (TextView) contentView.findViewById(R.id.words_tv);
			TextView words_author_tv = (TextView) contentView.findViewById(R.id.words_author_tv);
			TextView words_pos_tv = (TextView) contentView.findViewById(R.id.words_pos_tv);
			ImageView two_code_img = (ImageView) contentView.findViewById(R.id.two_code_img);
			TextView user_name_tv = (TextView) contentView.findViewById(R.id.user_name_tv);
			// Only the name part is coloured. The span runs from 0 to the name's length, so a
			// 4-character name colours characters 0-3 and the rest keeps the default colour.
			if (!TextUtils.isEmpty(PreferenceUtil.getUserName()))
			{
				SpannableString spannableString = new SpannableString(PreferenceUtil.getUserName() + "与你分享创业家每日精华");
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F73B42"));
				spannableString.setSpan(colorSpan, 0, PreferenceUtil.getUserName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				user_name_tv.setText(spannableString);
			}
			if (callBackUserShareModel != null)
			{
				Glide.with(activity).load(callBackUserShareModel.getContent().getErcode()).into(two_code_img);
				// The card at position shows demo entry position. Index 0 is the custom demo
				// whenever chooseDemo is set.
				Glide.with(activity).load(callBackUserShareModel.getContent().getDemo().get(position).getImage()).into(big_img);
				words_tv.setText(callBackUserShareModel.getContent().getDemo().get(position).getSentence());
				words_author_tv.setText(callBackUserShareModel.getContent().getDemo().get(position).getUser());
				words_pos_tv.setText(callBackUserShareModel.getContent().getDemo().get(position).getPosition());
			}
			contentView.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override public boolean onLongClick(View v)
				{
					// Saving needs both storage permissions. Without them the user gets a toast
					// and both are requested with code 100.
					if (ActivityCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
							&& ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)
					{
						dialogPlus = DialogHelper.createCustomDialog(activity, "保存图片到相册", new View.OnClickListener()
						{
							@Override @Instrumented public void onClick(View v)
							{
								VdsAgent.onClick(this, v);
								// The save runs on a new thread, and the dialog is dismissed
								// without waiting for it.
								new Thread(new Runnable()
								{
									@Override public void run()
									{
										Utils.saveImageToGallery(activity, takeScreenShot(contentView));
									}
								}).start();
								dialogPlus.dismiss();
							}
						});
						dialogPlus.show();
					}
					else
					{
						Toast toast = Toast.makeText(activity, "没有权限,请手动开启读写权限", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast))
						{
							toast.show();
						}
						else
						{
							VdsAgent.showToast(toast);
						}
						ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
					}
					// Returning false leaves the long-press unconsumed.
					return false;
				}
			});
			// The returned object is the view itself, which matches the identity test in
			// isViewFromObject.
			container.addView(contentView);
			return contentView;
		}

		@Override public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override public void setPrimaryItem(ViewGroup container, int position, Object object)
		{
			mCurrentView = (View) object;
		}

		@Override public void notifyDataSetChanged()
		{
			//这个方法每次被调用都会让这位老哥把页面重新布局
			TOTAL_COUNT = getCount();
			// Sets need_refresh before the super call, which queries getItemPosition, so existing
			// pages are dropped and rebuilt from the current list.
			need_refresh = true;
			super.notifyDataSetChanged();
		}

		@Override public int getItemPosition(Object object)
		{
			//返回POSITION_NONE,每次都会刷新
			return need_refresh ? POSITION_NONE : super.getItemPosition(object);
		}

		/**
		 * Returns the card the share button draws into a bitmap. It is null until the pager first
		 * sets a primary item.
		 */
		public View getPrimaryItem()
		{
			return mCurrentView;
		}
	}
}
