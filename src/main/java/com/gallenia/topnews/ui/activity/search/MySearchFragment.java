/*
 * A full-screen search dialog in which the keyword box, a flow of hot-word chips and a history
 * list all lead into search(). search() checks the keyword, rewrites it into SearchHistoryDB,
 * closes the keyboard, hands the keyword to the listener and dismisses the dialog. Subclasses
 * change only the hot-word source and the history database name. onCreateView creates
 * searchHistoryDB, historyAdapter and clear_history_tv, and loadHistory() needs all three. For
 * that reason history is only reloaded in onResume and after clearing, both of which run after the
 * view exists.
 */
package com.gallenia.topnews.ui.activity.search;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.TopNewsData;
import com.gallenia.topnews.widget.XCFlowLayout;
import com.wyt.searchbox.custom.ChannelItem;
import com.wyt.searchbox.custom.IOnSearchClickListener;
import com.wyt.searchbox.db.SearchHistoryDB;
import com.wyt.searchbox.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯搜索弹窗：输入框、热门搜索（TopNewsData.hotNews）和搜索历史。
 * 搜索、点热词或历史时记入历史，把关键字交给 IOnSearchClickListener 并关闭弹窗。
 */
public class MySearchFragment extends DialogFragment {

    /**
     * Must be set before any search runs, because search() calls it without a null check.
     */
    private IOnSearchClickListener onSearchClickListener;
    private EditText et_search_keyword;
    private SearchHistoryDB searchHistoryDB;
    /**
     * Backing list shared with historyAdapter; loadHistory refills this same object in place, so
     * the adapter never needs a new list.
     */
    private List<String> historyList = new ArrayList<>();
    private ArrayAdapter<String> historyAdapter;
    private TextView clear_history_tv;

    public static MySearchFragment newInstance() {
        return new MySearchFragment();
    }

    public void setOnSearchClickListener(IOnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    /** 热门搜索词 */
    protected List<String> getHotWords() {
        // Collects the names of TopNewsData's hot news items in their existing order.
        List<String> words = new ArrayList<>();
        for (ChannelItem item : TopNewsData.getInstance().getHotNews()) {
            words.add(item.getName());
        }
        return words;
    }

    /** 搜索历史库名，资讯搜索结果页也写入这个库 */
    protected String getHistoryDbName() {
        return "SearchHistory_db";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE plus a full-screen light theme makes the dialog cover the whole screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_search, container, false);
        et_search_keyword = (EditText) view.findViewById(R.id.et_search_keyword);
        view.findViewById(R.id.iv_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeyboard(getActivity(), et_search_keyword);
                dismiss();
            }
        });
        view.findViewById(R.id.iv_search_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(et_search_keyword.getText().toString());
            }
        });
        et_search_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; any other action returns
                // false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(et_search_keyword.getText().toString());
                    return true;
                }
                return false;
            }
        });

        XCFlowLayout hot_flow_layout = (XCFlowLayout) view.findViewById(R.id.hot_flow_layout);
        List<String> hotWords = getHotWords();
        // The hot-words title is hidden when there are no words, so an empty section header never
        // shows.
        view.findViewById(R.id.hot_title_tv).setVisibility(hotWords.isEmpty() ? View.GONE : View.VISIBLE);
        for (final String word : hotWords) {
            // Inflated with hot_flow_layout as parent only for layout params; attach is false, and
            // the chip is added explicitly below.
            TextView wordTv = (TextView) inflater.inflate(R.layout.item_search_word, hot_flow_layout, false);
            wordTv.setText(word);
            wordTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(word);
                }
            });
            hot_flow_layout.addView(wordTv);
        }

        // Opened each time the view is created, using the subclass's database name and version 1.
        searchHistoryDB = new SearchHistoryDB(getActivity(), getHistoryDbName(), null, 1);
        ListView history_list = (ListView) view.findViewById(R.id.history_list);
        historyAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, historyList);
        history_list.setAdapter(historyAdapter);
        history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes historyList directly, because the adapter displays that list
                // unchanged.
                search(historyList.get(position));
            }
        });
        clear_history_tv = (TextView) view.findViewById(R.id.clear_history_tv);
        clear_history_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes each displayed name one by one, then reloads, so the list empties and
                // the clear button hides.
                for (String name : historyList) {
                    searchHistoryDB.deleteHistory(name);
                }
                loadHistory();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
    }

    /** 读取历史，新的在前（表 history(name)，见 SearchHistoryDB） */
    private void loadHistory() {
        historyList.clear();
        // Newest first by descending _id: rows inserted as a, b, c come back as c, b, a.
        Cursor cursor = searchHistoryDB.getReadableDatabase().query("history", new String[]{"name"}, null, null, null, null, "_id desc");
        while (cursor.moveToNext()) {
            historyList.add(cursor.getString(0));
        }
        cursor.close();
        historyAdapter.notifyDataSetChanged();
        // The clear button only shows while there is at least one history entry.
        clear_history_tv.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void search(String keyword) {
        // trim is used only for the emptiness check; the untrimmed keyword is stored and passed
        // on. For example, "  " shows the toast, while " news" is saved with its leading space.
        if (TextUtils.isEmpty(keyword.trim())) {
            Toast.makeText(getActivity(), "请输入关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        // Deleting and re-inserting stores a repeated keyword once, as a newly inserted row, which
        // the descending _id order then lists first.
        if (searchHistoryDB.hasHistory(keyword)) {
            searchHistoryDB.deleteHistory(keyword);
        }
        searchHistoryDB.insertHistory(keyword);
        KeyBoardUtils.closeKeyboard(getActivity(), et_search_keyword);
        // The listener gets the keyword after it has been recorded and the keyboard closed; the
        // dialog then closes itself.
        onSearchClickListener.OnSearchClick(keyword);
        dismiss();
    }
}
