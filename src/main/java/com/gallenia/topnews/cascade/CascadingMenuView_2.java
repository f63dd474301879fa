/*
 * Shows a cascading filter picker under three category tabs, fed from the business filter model
 * held by ConfigUtil. A tab click or refreshData loads that category's second-level entries into
 * secondItem, and the first entry's children into thirdItem. Clicking a second-level row opens its
 * children in the third list, or commits the row at once if it has none. Each committed choice
 * sets filterKey (a display label) and filterVaule (a key), reports them with the tab index to the
 * listener, relabels the active tab and is stored in kvMap, which the confirm button hands over
 * whole. select_pos, the lists and the maps are shared by all handlers, and init must run before
 * any handler or refreshData because it creates the adapters they use.
 */
package com.gallenia.topnews.cascade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.topnews.R;
import com.gallenia.topnews.model.CallBackFilterModel;
import com.gallenia.topnews.utils.ConfigUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Display cascading list view
 */
public class CascadingMenuView_2 extends LinearLayout {
    private static final String TAG = CascadingMenuView_2.class.getSimpleName();

    /**
     * Inflated but hidden in init; only the second and third lists are shown.
     */
    private ListView firstMenuListView;


    /**
     * resume_tv re-runs init to reset the picker; confirm_tv sends kvMap to the listener.
     */
    private TextView resume_tv, confirm_tv;
    /**
     * Tap targets for the three tabs; they load category index 0, 1 and 2 of the filter model
     * content.
     */
    private LinearLayout hangye_in_layout, diyu_in_layout, jine_in_layout;
    /**
     * Tab labels; they take the chosen filterKey as text and change colour and arrow in
     * changeSelectStatus.
     */
    private TextView hangye_in_tv, diyu_in_tv, jine_in_tv;

    /**
     * Display second menu
     */
    private ListView secondMenuListView;

    /**
     * Display the third menu
     */
    private ListView thirdMenuListView;

    private MenuItemAdapter firstMenuListViewAdapter;

    private SecondMenuItemAdapter secondMenuListViewAdapter;

    private ThirdMenuItemAdapter thirdMenuListViewAdapter;

    /**
     * Children of the second-level row being viewed; the third adapter is built on this list,
     * which is refilled in place everywhere except in init.
     */
    private List<CallBackFilterModel.ContentBean.ListBeanX.ListBean> thirdItem = new ArrayList<>();
    /**
     * Second-level entries of the current tab's category; this same list is handed to the second
     * adapter, so it is cleared and refilled rather than replaced.
     */
    private List<CallBackFilterModel.ContentBean.ListBeanX> secondItem = new ArrayList<>();
    /**
     * Every committed choice, keyed by its display label with the filter key as value; choices
     * from all tabs accumulate until setDefaultSelect clears them, and equal labels overwrite each
     * other.
     */
    private Map<String, String> kvMap = new HashMap<>();
    private Map<String, String> secondMap = new HashMap<>();
    /**
     * Maps a third-level choice's label to the name of the row picked; read when a second-level
     * row is reopened, to re-select that row by text.
     */
    private Map<String, String> thirdMap = new HashMap<>();
    private int firstPosition = 0;
    /**
     * secondPosition and thirdPosition are never reassigned in this class, so every use indexes
     * row 0.
     */
    private int secondPosition = 0;
    private int thirdPosition = 0;
    /**
     * Name of the second-level row whose children are shown; used as the label when the third
     * list's row 0 is picked.
     */
    private String thired_chooseAll_name;
    /**
     * Label and key of the latest selection; filterKey also decides, through thirdMap, which third
     * row is preselected.
     */
    private String filterKey = "";
    private String filterVaule = "";
    /**
     * Index of the active tab into the filter model content, or -1 until a tab is chosen; a click
     * on the tab already active closes the popup instead of reloading.
     */
    private int select_pos = -1;
    private CascadingMenuViewOnSelectListener mOnSelectListener;
    /**
     * Arrows for the active and the inactive tabs; one instance of each is shared by all three
     * labels.
     */
    Drawable up;
    Drawable down;

    private Context context;

    /**
     * This constructor leaves secondItem empty, so init starts with empty lists until refreshData
     * fills them.
     */
    public CascadingMenuView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        // Loading the arrows after init works because changeSelectStatus, their only user, runs on
        // tab clicks and refreshData, never during init.
        up = context.getResources().getDrawable(
                R.drawable.business_up_arrow);
        down = context.getResources().getDrawable(
                R.drawable.business_down_arrow);
        // setCompoundDrawables draws with the drawable's bounds, so they are set to the minimum
        // size here; without bounds the arrows would not show.
        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
    }

    /**
     * The given entries are copied in before init, so thirdItem starts with the first entry's
     * children and filterVaule gets a starting key.
     */
    public CascadingMenuView_2(Context context, List<CallBackFilterModel.ContentBean.ListBeanX> secondItem) {
        super(context);
        this.context = context;
        this.secondItem.addAll(secondItem);
        init(context);
        up = context.getResources().getDrawable(
                R.drawable.business_up_arrow);
        down = context.getResources().getDrawable(
                R.drawable.business_down_arrow);
        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
    }

    /**
     * Switches to tab sel from code, loading like a tab click but without closing the popup when
     * sel is already active. sel must index the filter model content, and that category needs at
     * least one second-level entry, since get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    public void refreshData(int sel) {
        select_pos = sel;
        secondItem.clear();
        secondItem.addAll(ConfigUtil.getInstance().getBusinessFilterModel().getContent().get(select_pos).getList());
        // The second list goes back to row 0 because the old row index belonged to the previous
        // category.
        secondMenuListViewAdapter.setSelectedPosition(0);
        // With children, filterVaule starts as the first child's key and the third list shows
        // them; without, it starts as the first entry's own key and the third list is hidden.
        if (secondItem.get(0).getList().size() > 0) {
            // This reads the first entry's children, which become the third list below.
            filterVaule = secondItem.get(0).getList().get(thirdPosition).getKey();
            thired_chooseAll_name = secondItem.get(0).getName();
            thirdMenuListView.setVisibility(View.VISIBLE);
            thirdItem.clear();
            thirdItem.addAll(secondItem.get(0).getList());
            thirdMenuListViewAdapter.setSelectedPosition(0);
        } else {
            filterVaule = secondItem.get(secondPosition).getKey();
            thirdMenuListView.setVisibility(View.GONE);
        }
        // Highlights tab sel; values outside 0 to 2 leave the tab styles unchanged.
        changeSelectStatus(sel);
    }


    /**
     * Builds the view tree, wires every listener and adapter and picks starting values; it runs
     * from both constructors and again on reset.
     */
    private void init(final Context context) {

        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(infService);
        // Clearing first keeps a re-run of init from stacking a second inflated layout on top of
        // the first.
        removeAllViews();
        layoutInflater.inflate(R.layout.view_region, this, true);
        firstMenuListView = (ListView) findViewById(R.id.listView);
        firstMenuListView.setVisibility(View.GONE);
        secondMenuListView = (ListView) findViewById(R.id.listView2);
        thirdMenuListView = (ListView) findViewById(R.id.listView3);
        resume_tv = (TextView) findViewById(R.id.resume_tv);
        confirm_tv = (TextView) findViewById(R.id.confirm_tv);
        hangye_in_tv = (TextView) findViewById(R.id.hangye_in_tv);
        diyu_in_tv = (TextView) findViewById(R.id.diyu_in_tv);
        jine_in_tv = (TextView) findViewById(R.id.jine_in_tv);
        hangye_in_layout = (LinearLayout) findViewById(R.id.hangye_in_layout);
        diyu_in_layout = (LinearLayout) findViewById(R.id.diyu_in_layout);
        jine_in_layout = (LinearLayout) findViewById(R.id.jine_in_layout);

        // The three tab handlers differ only in the index they load; each mirrors refreshData and
        // needs its category index to exist in the content list.
        hangye_in_layout.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                // Passes the click to the GrowingIO agent first; the other handlers open the same
                // way.
                VdsAgent.onClick(this, v);
                // A second tap on the active tab closes the popup through the listener and keeps
                // the current lists.
                if (select_pos == 0) {
                    if (mOnSelectListener != null) {
                        mOnSelectListener.closePopWindow();
                    }
                } else {

                    select_pos = 0;
                    secondItem.clear();
                    secondItem.addAll(ConfigUtil
                            .getInstance()
                            .getBusinessFilterModel()
                            .getContent()
                            .get(0)
                            .getList());
                    secondMenuListViewAdapter.setSelectedPosition(0);
                    if (secondItem.get(0).getList().size() > 0) {
                        filterVaule = secondItem.get(0).getList().get(thirdPosition).getKey();
                        thired_chooseAll_name = secondItem.get(0).getName();
                        thirdMenuListView.setVisibility(View.VISIBLE);
                        thirdItem.clear();
                        thirdItem.addAll(secondItem.get(0).getList());
                        thirdMenuListViewAdapter.setSelectedPosition(0);
                    } else {
                        filterVaule = secondItem.get(secondPosition).getKey();
                        thirdMenuListView.setVisibility(View.GONE);
                    }
                    changeSelectStatus(select_pos);
                }


            }
        });
        diyu_in_layout.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (select_pos == 1) {
                    if (mOnSelectListener != null) {
                        mOnSelectListener.closePopWindow();
                    }
                } else {

                    select_pos = 1;
                    secondItem.clear();
                    secondItem.addAll(ConfigUtil
                            .getInstance()
                            .getBusinessFilterModel()
                            .getContent()
                            .get(1)
                            .getList());
                    secondMenuListViewAdapter.setSelectedPosition(0);
                    if (secondItem.get(0).getList().size() > 0) {
                        filterVaule = secondItem.get(0).getList().get(thirdPosition).getKey();
                        thired_chooseAll_name = secondItem.get(0).getName();
                        thirdMenuListView.setVisibility(View.VISIBLE);
                        thirdItem.clear();
                        thirdItem.addAll(secondItem.get(0).getList());
                        thirdMenuListViewAdapter.setSelectedPosition(0);
                    } else {
                        filterVaule = secondItem.get(secondPosition).getKey();
                        thirdMenuListView.setVisibility(View.GONE);
                    }
                    changeSelectStatus(select_pos);
                }
            }
        });
        jine_in_layout.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (select_pos == 2) {
                    if (mOnSelectListener != null) {
                        mOnSelectListener.closePopWindow();
                    }
                } else {

                    select_pos = 2;
                    secondItem.clear();
                    secondItem.addAll(ConfigUtil
                            .getInstance()
                            .getBusinessFilterModel()
                            .getContent()
                            .get(2)
                            .getList());
                    secondMenuListViewAdapter.setSelectedPosition(0);
                    if (secondItem.get(0).getList().size() > 0) {
                        filterVaule = secondItem.get(0).getList().get(thirdPosition).getKey();
                        thired_chooseAll_name = secondItem.get(0).getName();
                        thirdMenuListView.setVisibility(View.VISIBLE);
                        thirdItem.clear();
                        thirdItem.addAll(secondItem.get(0).getList());
                        thirdMenuListViewAdapter.setSelectedPosition(0);
                    } else {
                        filterVaule = secondItem.get(secondPosition).getKey();
                        thirdMenuListView.setVisibility(View.GONE);
                    }
                    changeSelectStatus(select_pos);
                }
            }
        });

        // A fresh list means a reset starts without children; it is filled below and handed to the
        // new third adapter.
        thirdItem = new ArrayList<>();
        secondMenuListViewAdapter = new SecondMenuItemAdapter(
                context, secondItem,
                R.drawable.choose_item_selected,
                R.drawable.choose_eara_item_selector);
        secondMenuListViewAdapter.setTextSize(16f);
        secondMenuListViewAdapter.setSelectedPositionNoNotify(secondPosition,secondItem);
        secondMenuListView.setAdapter(secondMenuListViewAdapter);
        secondMenuListViewAdapter
                .setOnItemClickListener(new SecondMenuItemAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, final int position) {
                        thirdItem.clear();
                        thirdItem.addAll(secondItem.get(position).getList());
                        if (thirdItem.size() > 0) {
                            // This remembers the parent's name so the third list's first row can
                            // be labelled with it. Init also sets it when the first row has
                            // children.
                            thired_chooseAll_name = secondItem.get(position).getName();
                            thirdMenuListView.setVisibility(View.VISIBLE);
                            // Re-selects by text the third row last picked under the current
                            // label, else row 0. Example: picking row 0 under parent P stores P
                            // mapped to the first child's name, so clicking P again while
                            // filterKey is P preselects that child.
                            if (thirdMap.containsKey(filterKey)) {
                                thirdMenuListViewAdapter
                                        .setSelectedTextitionNoNotify(thirdMap.get(filterKey),thirdItem);
                            } else {
                                thirdMenuListViewAdapter
                                        .setSelectedPositionNoNotify(0,thirdItem);
                            }
                            // Refreshes the third list after thirdItem was refilled in place.
                            thirdMenuListViewAdapter.notifyDataSetChanged();

                        } else {
                            thirdMenuListView.setVisibility(View.GONE);
                            // The first second-level row stands for the whole top-level category,
                            // so it takes the category's name as its label once a tab is chosen.
                            if (position == 0 && select_pos >= 0) {
                                filterKey = ConfigUtil
                                        .getInstance()
                                        .getBusinessFilterModel()
                                        .getContent()
                                        .get(select_pos)
                                        .getName();
                            } else {
                                filterKey = secondItem.get(position).getName();
                            }
                            // filterVaule is the row's own key even when filterKey came from the
                            // category name.
                            filterVaule = secondItem.get(position).getKey();
                            // Tab labels change only when a listener is set; select_pos -1 matches
                            // no case, so no label changes then.
                            if (mOnSelectListener != null) {
                                mOnSelectListener.getValue(filterKey, filterVaule, select_pos);
                                switch (select_pos) {
                                    case 0:
                                        hangye_in_tv.setText(filterKey);
                                        break;
                                    case 1:
                                        diyu_in_tv.setText(filterKey);
                                        break;
                                    case 2:
                                        jine_in_tv.setText(filterKey);
                                        break;
                                }
                            }
                        }
                        // This runs only for a row without children, once filterKey and
                        // filterVaule hold its selection.
                        if (thirdItem.size() == 0) {
                            kvMap.put(filterKey, filterVaule);
                            secondMap.put(filterKey, secondItem.get(position).getName());
                        }



                    }
                });
        // With a constructor list, the first second-level entry's children seed the third list;
        // with an empty list it stays empty.
        if (secondItem.size() > 0) {
            thirdItem.addAll(secondItem.get(secondPosition).getList());
        }
        thirdMenuListViewAdapter = new ThirdMenuItemAdapter(context, thirdItem,
                R.drawable.choose_item_right,
                R.drawable.choose_plate_item_selector);
        thirdMenuListViewAdapter.setTextSize(16f);
        thirdMenuListViewAdapter.setSelectedPositionNoNotify(thirdPosition,thirdItem);
        thirdMenuListView.setAdapter(thirdMenuListViewAdapter);
        thirdMenuListViewAdapter
                .setOnItemClickListener(new ThirdMenuItemAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Row 0 is labelled with the parent's name but keeps its own key. Example:
                        // parent Tech with rows [c0, c1]: picking c0 gives filterKey Tech and c0's
                        // key, picking c1 gives c1's name and key.
                        CallBackFilterModel.ContentBean.ListBeanX.ListBean menuItem = thirdItem.get(position);
                        if (position == 0) {
                            filterKey = thired_chooseAll_name;
                        } else {
                            filterKey = menuItem.getName();
                        }

                        filterVaule = menuItem.getKey();
                        // Unlike the second list, every third-level click is stored, so kvMap and
                        // thirdMap grow with each distinct label picked.
                        kvMap.put(filterKey, filterVaule);
                        thirdMap.put(filterKey, menuItem.getName());
                        if (mOnSelectListener != null) {
                            mOnSelectListener.getValue(filterKey, filterVaule, select_pos);
                            switch (select_pos) {
                                case 0:
                                    hangye_in_tv.setText(filterKey);
                                    break;
                                case 1:
                                    diyu_in_tv.setText(filterKey);
                                    break;
                                case 2:
                                    jine_in_tv.setText(filterKey);
                                    break;
                            }
                        }

                    }
                });
        // Starts filterVaule at row 0 of the deepest loaded level, matching the rows shown first;
        // with no entries at all it keeps its previous value.
        if (thirdItem.size() > 0) {
            filterVaule = thirdItem.get(thirdPosition).getKey();
            thired_chooseAll_name = secondItem.get(secondPosition).getName();
            thirdMenuListView.setVisibility(View.VISIBLE);
        } else {
            if (secondItem.size() > 0) {
                filterVaule = secondItem.get(secondPosition).getKey();
            }
            thirdMenuListView.setVisibility(View.GONE);
        }
        // Called after both adapters are attached, so setSelection applies to filled lists;
        // emptying the maps here discards earlier choices.
        setDefaultSelect();
        resume_tv.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reset re-runs init, which inflates the layout afresh, rebuilds both adapters and
                // clears the maps through setDefaultSelect.
                init(context);
            }
        });
        confirm_tv.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnSelectListener != null) {
                    // Sends the whole kvMap, with every label still stored from all tabs, not only
                    // the latest choice.
                    mOnSelectListener.getValue(kvMap);
                }
            }
        });
    }


    /**
     * Change the selection state of the title bar after clicking
     */
    private void changeSelectStatus(int pos) {

        // The active tab gets red text and the up arrow, the other two grey text and the down
        // arrow; any other pos, such as -1, changes nothing.
        switch (pos) {
            case 0:
                hangye_in_tv.setTextColor(Color.parseColor("#E73F3F"));
                hangye_in_tv.setCompoundDrawables(null, null,
                        up, null);
                diyu_in_tv.setTextColor(Color.parseColor("#444444"));
                diyu_in_tv.setCompoundDrawables(null, null,
                        down, null);
                jine_in_tv.setTextColor(Color.parseColor("#444444"));
                jine_in_tv.setCompoundDrawables(null, null,
                        down, null);
                break;
            case 1:
                diyu_in_tv.setTextColor(Color.parseColor("#E73F3F"));
                diyu_in_tv.setCompoundDrawables(null, null,
                        up, null);
                hangye_in_tv.setTextColor(Color.parseColor("#444444"));
                hangye_in_tv.setCompoundDrawables(null, null,
                        down, null);
                jine_in_tv.setTextColor(Color.parseColor("#444444"));
                jine_in_tv.setCompoundDrawables(null, null,
                        down, null);
                break;
            case 2:
                jine_in_tv.setTextColor(Color.parseColor("#E73F3F"));
                jine_in_tv.setCompoundDrawables(null, null,
                        up, null);
                hangye_in_tv.setTextColor(Color.parseColor("#444444"));
                hangye_in_tv.setCompoundDrawables(null, null,
                        down, null);
                diyu_in_tv.setTextColor(Color.parseColor("#444444"));
                diyu_in_tv.setCompoundDrawables(null, null,
                        down, null);
                break;
        }
    }


    /**
     * Initialize the column
     */
    public void setDefaultSelect() {
        // Both positions are 0, so the lists scroll to their top rows.
        secondMenuListView.setSelection(secondPosition);
        thirdMenuListView.setSelection(thirdPosition);
        kvMap.clear();
        secondMap.clear();
        thirdMap.clear();
    }

    /**
     * Set the event for the selection callback
     *
     * @param onSelectListener
     */
    public void setCascadingMenuViewOnSelectListener(
            CascadingMenuViewOnSelectListener onSelectListener) {
        // May stay null; every call site checks it first, so without a listener selections still
        // update the fields and kvMap, but nothing is reported and tab labels keep their text.
        mOnSelectListener = onSelectListener;
    }


}
