/*
 * Shows a chooser popup for editing the head image, with album, photo and cancel buttons, and
 * keeps the open popup in static fields so any click handler can close it. showEditHeadImgPopu
 * resolves the three label strings from resources, pairs each label with the listener at the same
 * index and stores the new PopupWindows in popupWindows. dismissPopupWindows later closes and
 * clears that field together with HeaderPopupWindows.
 */
package com.gallenia.topnews.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.PopupWindow;

import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.view.PopupWindows;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MySelfUtil {
	/**
	 * Static reference to the chooser currently shown; it is null when none is open and is reset
	 * to null by dismissPopupWindows.
	 */
	public static PopupWindows popupWindows = null;
	/**
	 * Dismissed and cleared together with popupWindows whenever dismissPopupWindows runs.
	 */
	public static PopupWindow HeaderPopupWindows = null;


	/**
	 * Dismisses each popup that is set and nulls its field, so a second call, or a call when
	 * nothing is shown, does nothing.
	 */
	public static void dismissPopupWindows(){
		if(popupWindows!=null){
			popupWindows.dismiss();
			popupWindows = null;
		}
		if(HeaderPopupWindows != null){
			HeaderPopupWindows.dismiss();
			HeaderPopupWindows = null;
		}
	}


	public static void showEditHeadImgPopu(final Activity activity, View parentView){
		View.OnClickListener selFromAlbumListener = new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				// Each listener here first reports the click to the tracking agent and then closes
				// the popup; in this overload the album and photo buttons do nothing else.
				VdsAgent.onClick(this, view);
				dismissPopupWindows();
			}
		};
		View.OnClickListener takePhotoListener = new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				dismissPopupWindows();
			}
		};
		View.OnClickListener cancelListener = new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				dismissPopupWindows();
			}
		};
		// Listeners and labels are matched by index, so album, photo, cancel must stay in the same
		// order in both arrays.
		View.OnClickListener[] onClickListener = new View.OnClickListener[]{selFromAlbumListener, takePhotoListener, cancelListener};
		int[] btnTextResArr = new int[]{R.string.album, R.string.photo, R.string.cancel};
		int btnLength = btnTextResArr.length;
		String[] btnTextArr = new String[btnLength];
		// Resolves each resource id through the activity, so the button labels follow the app's
		// current language.
		for(int i=0; i<btnLength; i++){
			btnTextArr[i] = activity.getString(btnTextResArr[i]);
		}
		popupWindows = new PopupWindows(activity, parentView, btnTextArr, onClickListener);
	}

	/**
	 * Builds the same popup, but album and photo clicks go to the caller's listeners. Only cancel
	 * closes the popup here; the caller's handlers close it only if they call dismissPopupWindows.
	 */
	public static void showEditHeadImgPopu(final Activity activity, View parentView, View.OnClickListener selFromAlbumListener, View.OnClickListener  takePhotoListener){
		View.OnClickListener cancelListener = new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				dismissPopupWindows();
			}
		};
		View.OnClickListener[] onClickListener = new View.OnClickListener[]{selFromAlbumListener, takePhotoListener, cancelListener};
		int[] btnTextResArr = new int[]{R.string.album, R.string.photo, R.string.cancel};
		int btnLength = btnTextResArr.length;
		String[] btnTextArr = new String[btnLength];
		for(int i=0; i<btnLength; i++){
			btnTextArr[i] = activity.getString(btnTextResArr[i]);
		}
		popupWindows = new PopupWindows(activity, parentView, btnTextArr, onClickListener);
	}

	public static void loginOut(Activity activity){
	}

	public static boolean handlerSettingRedPoint(){
		return false;
	}
	public static boolean handlerUpdateRedPoint(){
		return false;
	}

	public static void setListenStaus(Context context,boolean isNeedOpenEar){
		 AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

}
