/*
 * Shows a three-column cascading filter built from a CallBackFilterModel: top-level categories,
 * the second-level entries of the chosen category, and the third-level entries of the chosen
 * second-level entry. A click in one column refills the columns to its right through the shared
 * lists and adapters. Choices are remembered per top-level key in three maps: kvMap holds the
 * chosen leaf key, and secondMap and thirdMap hold the chosen names used to restore highlights
 * when a category is revisited. The reset button rebuilds everything through init, and the confirm
 * button hands kvMap to the registered listener.
 */
package com.gallenia.topnews.cascade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.topnews.R;
import com.gallenia.topnews.model.CallBackFilterModel;
import com.gallenia.topnews.model.CallBackFilterModel.ContentBean;
import com.gallenia.topnews.model.CallBackFilterModel.ContentBean.ListBeanX;
import com.gallenia.topnews.model.CallBackFilterModel.ContentBean.ListBeanX.ListBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CascadingMenuView extends LinearLayout {

	private ListView firstMenuListView, secondMenuListView, thirdMenuListView;
	private TextView resume_tv;
	private TextView confirm_tv;

	private MenuItemAdapter firstMenuListViewAdapter;
	private SecondMenuItemAdapter secondMenuListViewAdapter;
	private ThirdMenuItemAdapter thirdMenuListViewAdapter;

	private CascadingMenuViewOnSelectListener mOnSelectListener;
	private static final String TAG = CascadingMenuView.class.getSimpleName();

	/**
	 * Lists currently shown in each column; clicks reassign secondItem and thirdItem, so later
	 * clicks index whatever the column displays now.
	 */
	private List<ListBean> thirdItem = new ArrayList<>();
	private List<ListBeanX> secondItem = new ArrayList<>();
	private List<ContentBean> menuItem = new ArrayList<>();


	/**
	 * All three maps are keyed by a top-level category key; only kvMap reaches the listener, the
	 * other two restore selections by name.
	 */
	private Map<String, String> kvMap = new HashMap<>();
	private Map<String, String> secondMap = new HashMap<>();
	private Map<String, String> thirdMap = new HashMap<>();

	/**
	 * Nothing in this class reassigns these, so every default selection and fallback uses index 0.
	 */
	private int firstPosition = 0;
	private int secondPosition = 0;
	private int thirdPosition = 0;
	private Context context;

	/**
	 * filterKey is the key of the top-level category last chosen, and filterVaule is the leaf key
	 * about to be stored for it.
	 */
	private String filterKey = "";
	private String filterVaule = "";

	/**
	 * init reads index 0 of the content, of its list and of that entry's list, so the model must
	 * supply at least one category with at least one second-level entry.
	 */
	public CascadingMenuView(Context context, CallBackFilterModel filterModel) {
		super(context);
		this.context = context;
		this.menuItem = filterModel.getContent();
		init(context);
	}

	public CascadingMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	/**
	 * The first adapter's listener uses the second and third adapters created further down; this
	 * only works because clicks cannot arrive before init returns.
	 */
	private void init(final Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// init runs again on reset, so the old layout is removed first; otherwise a second copy
		// would be inflated beside it.
		removeAllViews();
		mInflater.inflate(R.layout.view_region, this, true);

			firstMenuListView = (ListView) findViewById(R.id.listView);
			secondMenuListView = (ListView) findViewById(R.id.listView2);
			thirdMenuListView = (ListView) findViewById(R.id.listView3);
			resume_tv = (TextView) findViewById(R.id.resume_tv);
			confirm_tv = (TextView) findViewById(R.id.confirm_tv);

			firstMenuListViewAdapter = new MenuItemAdapter(context, menuItem,
					R.drawable.choose_item_selected,
					R.drawable.choose_eara_item_selector);
			firstMenuListViewAdapter.setTextSize(16);
			firstMenuListViewAdapter.setSelectedPositionNoNotify(firstPosition, menuItem);
			// Set here so clicks in the second or third column before any first-column click are
			// stored under the first category.
			filterKey = menuItem.get(firstPosition).getKey();
			firstMenuListView.setAdapter(firstMenuListViewAdapter);
			firstMenuListViewAdapter
					.setOnItemClickListener(new MenuItemAdapter.OnItemClickListener() {

						@Override
						public void onItemClick(View view, int position) {
							// Switching categories alone never writes kvMap; a category is only
							// reported after a click in its second or third column.
							secondItem = menuItem.get(position).getList();
							filterKey = menuItem.get(position).getKey();
							if (secondItem != null) {
								// Restores the remembered second-level name for this category,
								// else highlights the top entry.
								if(secondMap.containsKey(filterKey)){
									secondMenuListViewAdapter.setSelectedTextitionNoNotify(secondMap.get(filterKey),secondItem);
								}else {
									secondMenuListViewAdapter.setSelectedPositionNoNotify(0,secondItem);
								}
								secondMenuListViewAdapter.notifyDataSetChanged();

								if (secondItem.size() > 0) {
									filterVaule = secondItem.get(secondPosition).getKey();
									// The third column shows the children of the second-level
									// entry brought back above.
									int secondIndex = 0;
									// Finds the remembered name's index; for names A, B, C with B
									// remembered, secondIndex becomes 1 and B's children fill the
									// third column, otherwise index 0 is used.
									if (secondMap.containsKey(filterKey)) {
										for (int i = 0; i < secondItem.size(); i++) {
											if (secondMap.get(filterKey).equals(secondItem.get(i).getName())) {
												secondIndex = i;
												break;
											}
										}
									}
									thirdItem = secondItem.get(secondIndex).getList();
									if (thirdItem.size() > 0) {
										filterVaule = thirdItem.get(thirdPosition).getKey();
										thirdMenuListView.setVisibility(View.VISIBLE);
										// thirdMap stores a name, so a remembered third-level name
										// is re-highlighted only if the new list has an entry with
										// that name.
										if (thirdMap.containsKey(filterKey)) {
											thirdMenuListViewAdapter.setSelectedTextitionNoNotify(thirdMap.get(filterKey),thirdItem);
										} else {
											thirdMenuListViewAdapter.setSelectedPositionNoNotify(0,thirdItem);
										}
										thirdMenuListViewAdapter.notifyDataSetChanged();
									} else {
										thirdMenuListView.setVisibility(View.GONE);
									}
								}

							}
						}
					});
		secondItem = menuItem.get(firstPosition).getList();
		thirdItem = secondItem.get(secondPosition).getList();
			secondMenuListViewAdapter = new SecondMenuItemAdapter(context,
					secondItem, R.drawable.choose_item_selected,
					R.drawable.choose_eara_item_selector);
			secondMenuListViewAdapter.setTextSize(16);
			secondMenuListViewAdapter.setSelectedPositionNoNotify(secondPosition, secondItem);
			secondMenuListView.setAdapter(secondMenuListViewAdapter);
			secondMenuListViewAdapter.setOnItemClickListener(new SecondMenuItemAdapter.OnItemClickListener() {
						@Override
						public void onItemClick(View view, final int position) {
							// The value stored for filterKey is the leaf key: the remembered
							// third-level key if one matches, else the first third-level key if
							// this entry has children, otherwise its own key.
							// For example, picking a childless entry stores that entry's key.
							thirdItem = secondItem.get(position).getList();
							if (thirdItem.size() > 0) {
								filterVaule = thirdItem.get(thirdPosition).getKey();
								thirdMenuListView.setVisibility(View.VISIBLE);
								if (thirdMap.containsKey(filterKey)){
									thirdMenuListViewAdapter.setSelectedTextitionNoNotify(thirdMap.get(filterKey),thirdItem);
									for (ListBean item : thirdItem) {
										if (thirdMap.get(filterKey).equals(item.getName())) {
											filterVaule = item.getKey();
											break;
										}
									}
								}else {
									thirdMenuListViewAdapter.setSelectedPositionNoNotify(0,thirdItem);
								}
								thirdMenuListViewAdapter.notifyDataSetChanged();
							}else{
								thirdMenuListView.setVisibility(View.GONE);
								filterVaule = secondItem.get(position).getKey();
							}

							// Overwrites any earlier choice for this category, so each category
							// holds exactly one leaf key.
							kvMap.put(filterKey, filterVaule);
							// Stored by name rather than position, so restoring works by matching
							// names in the list.
							secondMap.put(filterKey, secondItem.get(position).getName());
						}
					});

			thirdItem = secondItem.get(secondPosition).getList();
			thirdMenuListViewAdapter = new ThirdMenuItemAdapter(context,
					thirdItem, R.drawable.choose_item_right,
					R.drawable.choose_plate_item_selector);
			thirdMenuListViewAdapter.setTextSize(16);
			thirdMenuListViewAdapter.setSelectedPositionNoNotify(thirdPosition,
					thirdItem);

			thirdMenuListView.setAdapter(thirdMenuListViewAdapter);
			thirdMenuListViewAdapter.setOnItemClickListener(new ThirdMenuItemAdapter.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							// thirdItem is whatever list the last first- or second-column click
							// placed in the third column, so position indexes that list.
							ListBean menuSecondItem = thirdItem.get(position);
							filterVaule = menuSecondItem.getKey();
							kvMap.put(filterKey, filterVaule);
							thirdMap.put(filterKey,menuSecondItem.getName());
						}
					});

			// Initial value only: it is not put into kvMap, and setDefaultSelect clears the maps
			// right after.
			if (thirdItem.size() > 0) {
				filterVaule = thirdItem.get(thirdPosition).getKey();
				thirdMenuListView.setVisibility(View.VISIBLE);
			} else {
				filterVaule = secondItem.get(secondPosition).getKey();
				thirdMenuListView.setVisibility(View.GONE);
			}
		setDefaultSelect();
		resume_tv.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				// Reports the click to the GrowingIO agent before handling it.
				VdsAgent.onClick(this, v);
				// Rebuilds the whole view from the same menuItem data: new adapters and listeners,
				// and setDefaultSelect clears every remembered choice.
				init(context);
			}
		});
		confirm_tv.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (mOnSelectListener != null) {
					// Passes the view's own kvMap, not a copy, so later clicks or a reset change
					// the map the listener holds.
					mOnSelectListener.getValue(kvMap);
				}
			}
		});
	}

	/**
	 * Scrolls each column to its default position and discards all choices, so confirming right
	 * after reports an empty map.
	 */
	public void setDefaultSelect() {
		firstMenuListView.setSelection(firstPosition);
		secondMenuListView.setSelection(secondPosition);
		thirdMenuListView.setSelection(thirdPosition);
		kvMap.clear();
		secondMap.clear();
		thirdMap.clear();
	}

	/**
	 * With no listener set, the confirm button does nothing.
	 */
	public void setCascadingMenuViewOnSelectListener(
			CascadingMenuViewOnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}
}
