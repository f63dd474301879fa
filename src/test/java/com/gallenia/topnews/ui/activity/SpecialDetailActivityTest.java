/*
 * Checks the topic page. One test reaches it from a channel row, and two others use a
 * special_detail deep link; one of those first adds its own topic through stub.publish. Asserts
 * read the activity's fields (special_title_tv, special_introduction, mDatas, empty_view)
 * directly, after the topic has loaded from the backend.
 */
package com.gallenia.topnews.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.BackendStub;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.ui.fragment.MyHomeFragment;
import com.gallenia.topnews.ui.fragment.NewsListFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A topic row in a channel opens the topic page, whose items open their own screens. */
@RunWith(RobolectricTestRunner.class)
public class SpecialDetailActivityTest {

    private BackendStub stub;

    @Before
    public void backend() {
        // Runs before every test, so a topic added with publish does not carry over into another
        // test.
        stub = Backend.fresh();
    }

    @Test
    public void aTopicRowOpensTheTopicAndItsArticle() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppStart.start(null, "news");
        MyHomeFragment home = (MyHomeFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.news_fragment));
        // Channel 3 is the one holding topic row "111". Settling lets its list load before the
        // search below.
        home.setCurrentChannel(3);
        AppStart.settle();
        RecyclerView channel = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // Several NewsListFragment instances can be attached at once; the user-visible hint
            // picks the one for the current channel. If none is visible, channel stays null and
            // the next line fails.
            if (f instanceof NewsListFragment && f.getUserVisibleHint()) {
                channel = ((NewsListFragment) f).recyclerView;
            }
        }
        List<ModelNew> rows = ((BaseQuickAdapter<ModelNew>) channel.getAdapter()).getData();
        // The row is found by content id, not by a fixed position. If "111" is missing, indexOf
        // returns -1 and the click below fails.
        int row = rows.stream().map(n -> n.contentid).collect(Collectors.toList()).indexOf("111");
        channel.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        channel.findViewHolderForAdapterPosition(row).itemView.performClick();

        SpecialDetailActivity topic = (SpecialDetailActivity) AppStart.follow(main);
        assertEquals("专题：社区团购复盘", topic.special_title_tv.getText().toString());
        assertEquals("社区团购的兴起与退潮", topic.special_introduction.getText().toString());
        // Item titles, joined with "," in list order, must be exactly these two, in this order.
        assertEquals("县城咖啡馆的生意经,奶茶店选址的三个误区", topic.mDatas.stream().map(n -> n.title).collect(Collectors.joining(",")));

        shadowOf(Looper.getMainLooper()).idle();
        // The row at adapter position 1 is expected to open article 106.
        topic.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        NewsDetailActivity article = (NewsDetailActivity) AppStart.follow(topic);
        assertEquals("106", article.getIntent().getStringExtra("contentid"));
    }

    @Test
    public void anUnknownTopicShowsItIsGone() throws Exception {
        // Id 999 matches no topic, so the page shows its empty view with the "此专题不见了" text.
        SpecialDetailActivity topic = (SpecialDetailActivity) AppStart.start("topnews://x/special_detail?special_id=999", null);
        assertEquals(View.VISIBLE, topic.empty_view.getVisibility());
        assertEquals("此专题不见了", ((TextView) topic.empty_view.findViewById(R.id.tv_text)).getText().toString());
    }

    @Test
    public void aTopicWithoutImageStillOpens() throws Exception {
        // The published topic has an empty thumb array and one item, "106", so the page must open
        // with no header image.
        stub.publish(new Gson().fromJson("{contentid:'199',cats:[0],model:'special_bimg',title:'专题：无图专题',desc:'没有头图',source:'创业头条',"
                + "published:1735600000,pv:10,thumb:[],url:'/h5/special/199',items:['106']}", JsonObject.class));
        SpecialDetailActivity topic = (SpecialDetailActivity) AppStart.start("topnews://x/special_detail?special_id=199", null);
        assertEquals("专题：无图专题", topic.special_title_tv.getText().toString());
    }
}
