/*
 * Sends one statistics payload to the configured host through TcHttpClient and reports results to
 * the listener passed in. The host is re-read from NetConfig.ONLINE_URL on each start, and the
 * URL's "ts" parameter is stored in the static CYJUpLoadManager.ts, so a repeat call with the same
 * value is skipped until the manager clears it.
 */
package com.drarania.burialpoint.statsdk.core;

import android.content.Context;

import com.drarania.burialpoint.statsdk.constants.NetConfig;
import com.drarania.burialpoint.statsdk.constants.StaticsConfig;
import com.drarania.burialpoint.statsdk.http.TcHttpClient;
import com.drarania.burialpoint.statsdk.http.URLParser;
import com.drarania.burialpoint.statsdk.util.JsonUtil;

public class CYJNetEngine {
	public static final String TAG = "TamicStat::TaNetEngine";
	private Context context;
	private String mKey;
	protected int mRetrytimes = NetConfig.RETRY_TIMES;
	private String mHostUrl = NetConfig.ONLINE_URL;
	private TcHttpClient mHttpClient;
	protected boolean mCanContinue;
	/*返回结果的监听*/
	private IUpLoadlistener mUpLoadlistener;

	
	
	public CYJNetEngine(Context context, TcHttpClient httpClient, IUpLoadlistener aUpListener) {
		this.context = context;
		mHttpClient = httpClient;
		mCanContinue = true;
		mUpLoadlistener = aUpListener;
		init();
	}

	public CYJNetEngine(Context context, IUpLoadlistener aUpListener) {
		this(context, null, aUpListener);
	}

	private void init() {
		// start later replaces this with ONLINE_URL before each send.
		if (StaticsConfig.DEBUG) {
			mHostUrl = NetConfig.URL;
		} 
	}

	/**
	 * Empty; CYJUpLoadManager.cancle is its only caller here.
	 */
	void cancel() {
	}

	/**
	 * Uploads the given body (params[0]) with the device header, unless a
	 * request with the same "ts" parameter is already in progress.
	 */
	public String start (String... params) {
		try {
				this.mHostUrl = NetConfig.ONLINE_URL;
				// The dedupe key comes from the host URL's query, not from the body.
				String uri = URLParser.fromURL(mHostUrl).compile().getParameter("ts");
				if (CYJUpLoadManager.ts == null || !CYJUpLoadManager.ts.equals(uri)) {
					CYJUpLoadManager.ts = uri;
					String header = JsonUtil.toJSONString(CYJHeadrHandle.getHeader(context));// 必须实现headerHandle类
					String body = params[0];
					TcHttpClient	mHttpClient = new TcHttpClient();
					mHttpClient.excute(context, mHostUrl, header, body, mUpLoadlistener);
				} 
		} catch (Exception e) {
			// Any failure, including calling with no arguments, is only printed; no listener
			// callback is made from here.
			e.printStackTrace();
		}

		// Always null; results arrive through the listener.
		return null;
	}

}
