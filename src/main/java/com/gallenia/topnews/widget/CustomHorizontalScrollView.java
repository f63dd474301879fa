/*
 * A horizontally scrolling strip whose items live in an inner LinearLayout inflated from
 * R.layout.live_memb_list, not directly in the scroll view. Both constructors reach initView,
 * which inflates that layout into this view and caches the LinearLayout with id ll; every public
 * method then reads or changes that cached layout. setData replaces the whole row at once, while
 * the index methods add or remove one child and report failure as false instead of throwing. The
 * private helpers build ImageViews sized in dp through Utils.dip2px.
 */
package com.gallenia.topnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallenia.topnews.R;
import com.gallenia.topnews.utils.Utils;

import java.util.List;

/**
 * 自定义HorizontalScrollView
 */
public class CustomHorizontalScrollView extends HorizontalScrollView{

	private Context context;
	private LinearLayout ll;

	public CustomHorizontalScrollView(Context context) {
		// Delegates to the two-argument constructor so both construction paths run initView.
		this(context, null);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);// 或得view初始化设配器
		// Passing this as root attaches the inflated layout as the scroll view's child, and
		// HorizontalScrollView allows only one direct child; ll must be set here before any public
		// method runs, or they fail on a null field.
		View view = inflater.inflate(R.layout.live_memb_list, this);// 获取到布局文件
		ll = (LinearLayout) view.findViewById(R.id.ll);
	}

	// -------------对外提供的方法-----------------------------------------------------
	/** 获取子控件个数. */
	public int getViewCount() {
		return ll.getChildCount();
	}

	/** 根据index获取子控件. */
	public View getChildView(int index) {
		return ll.getChildAt(index);
	}

	/** 根据index移除子控件. */
	public boolean removeViewByIndex(int index) {
		boolean result = false;
		try {
			// Any exception thrown here is swallowed and becomes a false result.
			ll.removeView(ll.getChildAt(index));
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	/** 根据index添加子控件. */
	public boolean addViewByIndex(View child, int index) {
		boolean result = false;
		try {
			ll.addView(child, index);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	private ImageView getImage() {
		ImageView imageView = new ImageView(context);
		ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(Utils.dip2px(context, 36), Utils.dip2px(context, 36));
		imageView.setLayoutParams(para);
		imageView.setPadding(Utils.dip2px(context, 4), 0, Utils.dip2px(context, 4), 0);
		return imageView;
	}

	/**
	 * 初始化数据
	 */
	public void setData(List<View> data) {
		// Null or empty input leaves the current children in place rather than clearing them.
		if (data == null || data.size() == 0) {

		} else {
			ll.removeAllViews();
			ll.setPadding(Utils.dip2px(context, 4), 0, Utils.dip2px(context, 4), 0);

			for (View topic : data) {
				ll.addView(topic);
			}
		}
	}

	/** 获取成员头像控件. */
	private ImageView getMemberImage() {
		ImageView imageView = new ImageView(context);
		ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(Utils.dip2px(context, 48), Utils.dip2px(context, 48));
		imageView.setLayoutParams(para);
		imageView.setPadding(Utils.dip2px(context, 6), 0, Utils.dip2px(context, 6), 0);
		return imageView;
	}
	/** 获取ll的中间图片控件. */
	private ImageView getClassImage(int pos, int length, float margin, float margin2, int wd) {
		ImageView imageView = new ImageView(context);
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 para.width = Utils.dip2px(context, margin);
		 para.height =  Utils.dip2px(context, margin2);
		// The first image gets a 12dp left margin, the last a 12dp right margin, and the others
		// only the wd gap on the right; for example, length 3 with wd 8 gives right margins 8, 8
		// and 12.
		if (pos == 0) {
			para.setMargins(Utils.dip2px(context, 12), 0, Utils.dip2px(context, wd), 0);

		} else if (pos == length - 1) {
			para.setMargins(Utils.dip2px(context, 0), 0, Utils.dip2px(context, 12), 0);
		} else {
				para.setMargins(Utils.dip2px(context, 0), 0, Utils.dip2px(context, wd), 0);
		}
		imageView.setLayoutParams(para);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}
}
