/*
 * Lists the user's trade records under three tabs (all, income, withdraw), each paged from 1.
 * getData sends the page and the tab type through Utils.getAES to the withdrawFeed call. A good
 * answer sets the income and paid totals, then replaces or appends rows in dataList, which the
 * adapter shows. Clicking a tab resets that tab's page and reloads. Load-more raises the current
 * tab's page and sets more, so the next getData appends. getData captures the tab and the append
 * flag at call time, so a late answer for another tab is dropped and a failed load-more rolls its
 * page back.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.model.CallBackWithDrawFeed;
import com.gallenia.topnews.ui.adapter.TradeRecordAdapter;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TradeRecordActivity extends BaseActivity
{

	@BindView(R.id.left_iv)
	ImageView      left_iv;
	@BindView(R.id.all_rb)
	RadioButton    all_rb;
	@BindView(R.id.receive_rb)
	RadioButton    receive_rb;
	@BindView(R.id.withdraw_rb)
	RadioButton    withdraw_rb;
	@BindView(R.id.record_recycler)
	RecyclerView   record_recycler;
	@BindView(R.id.receive_tv)
	TextView       receive_tv;
	@BindView(R.id.pay_tv)
	TextView       pay_tv;
	private TextView                                 tv_text;
	private ImageView                                center_img;
	private TextView                                 reload_tv;
	/**
	 * Shared with TradeRecordAdapter. Changes are made in place on this list and then reported
	 * through notifyDataChangedAfterLoadMore.
	 */
	private List<CallBackWithDrawFeed.ContentBean.ListBean> dataList        = new ArrayList<>();
	private TradeRecordAdapter                              recordAdapter;
	private View emptyView;
	private Activity activity;

	/**
	 * There is one page number per tab, starting at 1. Choosing a tab starts it again from page 1.
	 */
	private int page_all     = 1;
	private int page_receive = 1;
	private int page_pay     = 1;
	/**
	 * Also sent as the "type" request parameter.
	 */
	private int request_type = 0; // 0 全部 1 收入 2 提现
	/**
	 * One-shot flag. getData reads it and clears it, so only the call made by the load-more
	 * listener appends rows.
	 */
	private boolean more; // 本次请求是加载更多

	@Override protected void loadViewLayout()
	{
		setContentView(R.layout.activity_trade_record);
		ButterKnife.bind(this);
		activity = this;
		if (android.os.Build.VERSION.SDK_INT >= 21)
		{
			Window window = activity.getWindow();
			window.setStatusBarColor(getResources().getColor(R.color.main_title_red));
		}
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		record_recycler.setLayoutManager(layoutManager);
		recordAdapter = new TradeRecordAdapter(dataList);
		record_recycler.setAdapter(recordAdapter);
		// The page size of 10 matches the check on returned rows in getData.
		recordAdapter.openLoadMore(10, true);
	}

	@Override protected void bindViews()
	{
		all_rb.setChecked(true);
		// Shown by the adapter while dataList is empty. The reload text is hidden, so the only way
		// to retry is through the tabs.
		emptyView = View.inflate(this, R.layout.favor_empty_view, null);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		recordAdapter.setEmptyView(emptyView);
		center_img = (ImageView) emptyView.findViewById(R.id.center_img);
		center_img.setImageResource(R.drawable.withdraw_empty_icon);
		tv_text = (TextView) emptyView.findViewById(R.id.tv_text);
		tv_text.setText("暂无交易记录");
		reload_tv = (TextView) emptyView.findViewById(R.id.reload_tv);
		reload_tv.setVisibility(View.GONE);
	}

	@Override protected void processLogic(Bundle savedInstanceState)
	{
		// The first load is page 1 of tab 0, which matches all_rb being checked in bindViews.
		getData(1);
	}

	@Override protected void setListener()
	{
		all_rb.setOnClickListener(new View.OnClickListener()
		{
			@Override @Instrumented public void onClick(View v)
			{
				VdsAgent.onClick(this, v);
				all_rb.setChecked(true);
				request_type = 0;
				page_all = 1;
				// more is false here, so page 1 replaces whatever the previous tab showed.
				getData(page_all);
			}
		});

		receive_rb.setOnClickListener(new View.OnClickListener()
		{
			@Override @Instrumented public void onClick(View v)
			{
				VdsAgent.onClick(this, v);
				receive_rb.setChecked(true);
				request_type = 1;
				page_receive = 1;
				getData(page_receive);
			}
		});
		withdraw_rb.setOnClickListener(new View.OnClickListener()
		{
			@Override @Instrumented public void onClick(View v)
			{
				VdsAgent.onClick(this, v);
				withdraw_rb.setChecked(true);
				request_type = 2;
				page_pay = 1;
				getData(page_pay);
			}
		});
		recordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
		{
			// The counter is raised before the request and is lowered again if the request fails.
			@Override public void onLoadMoreRequested()
			{
				// Set before getData, which reads it as the append flag and clears it.
				more = true;
				if (request_type == 0)
				{
					page_all++;
					getData(page_all);
				}
				else if (request_type == 1)
				{
					page_receive++;
					getData(page_receive);
				}
				else if (request_type == 2)
				{
					page_pay++;
					getData(page_pay);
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

	}

	private void getData(int page)
	{
		// Captured now, because request_type and more can change before the answer arrives.
		final boolean append = more;
		final int type = request_type;
		more = false;
		Map<String,Object> map = new HashMap<>();
		map.put("page", page);
		map.put("type", request_type);
		Call<CallBackWithDrawFeed> call = AppClient.getInstance().getUserCenterService().withdrawFeed(Utils.getAES(map));
		call.enqueue(new retrofit2.Callback<CallBackWithDrawFeed>()
		{
			@Override public void onResponse(Call<CallBackWithDrawFeed> call, Response<CallBackWithDrawFeed> response)
			{
				// An answer for a tab that is no longer chosen is dropped.
				if (response != null && response.body() != null && type == request_type)
				{
					if (response.body() != null)
					{
						if (response.body().getCode() == 0)
						{
							receive_tv.setText(response.body().getContent().getIncome());
							pay_tv.setText(response.body().getContent().getPaid());
							// Page 1 replaces the rows, so a tab with no records shows the empty
							// view. An empty or null load-more page leaves the rows as they are.
							if (!append) dataList.clear();
							if (response.body().getContent().getList() != null && response.body().getContent().getList().size() > 0)
							{
								dataList.addAll(response.body().getContent().getList());
								// A full page of 10 or more rows keeps load-more open. For
								// example, 7 rows end it.
								recordAdapter.notifyDataChangedAfterLoadMore(response.body().getContent().getList().size() >= 10);
							}
							else recordAdapter.notifyDataChangedAfterLoadMore(false);

						}
					}
				}
			}

			@Override public void onFailure(Call<CallBackWithDrawFeed> call, Throwable t)
			{
				// A failure for a tab that is no longer chosen changes nothing.
				if (type != request_type) return;
				if (append)
				{
					// Undoes the increment made by the load-more listener. For example, if
					// page_all 3 fails it goes back to 2, and the next load-more asks for 3 again.
					if (type == 0) page_all--;
					else if (type == 1) page_receive--;
					else if (type == 2) page_pay--;
					recordAdapter.notifyDataChangedAfterLoadMore(false);
				}
				// Shown for any failure on the current tab, including a page-1 load, which leaves
				// the rows unchanged.
				ToastUtils.showToast("网络异常，请稍后重试");
			}
		});
	}

}
