/*
 * Tests the account chooser opened by the follow feed's more_ib button, reached through
 * AttentionFragmentTest.follows. The left list, one_level_listview, holds categories; the right
 * list, two_level_listview, holds the accounts of the selected category or of a search. Tests log
 * in by default, and the guest test clears the login flag itself. Follow state is checked three
 * ways: the button text, the local attention map and the requests log.
 */
package com.gallenia.topnews.ui.activity.attention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.ProvinceModel;
import com.gallenia.topnews.ui.fragment.AttentionFragmentTest;
import com.gallenia.topnews.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Find accounts by category or name and follow them — opened from the follow feed's "more" button. */
@RunWith(RobolectricTestRunner.class)
public class AttentionChooseActivityTest {

    private BackendStub stub;

    @Before
    public void backend() {
        stub = Backend.fresh();
        // Every test starts logged in; the guest test clears the flag itself before opening.
        Backend.login();
    }

    private static AttentionChooseActivity open() throws Exception {
        Activity main = AppStart.start(null, "news");
        AttentionFragmentTest.follows(main).getView().findViewById(R.id.more_ib).performClick();
        return (AttentionChooseActivity) AppStart.follow(main);
    }

    private static String name(ListView list, int row) {
        Object item = list.getAdapter().getItem(row);
        // Category rows hold ProvinceModel and account rows hold AttentionModel; any other item
        // type throws ClassCastException.
        return item instanceof ProvinceModel ? ((ProvinceModel) item).getName() : ((AttentionModel) item).getName();
    }

    @Test
    public void followsAnAccountOfAnotherCategory() throws Exception {
        AttentionChooseActivity choose = open();
        assertEquals(3, choose.one_level_listview.getCount());
        assertEquals("创业邦", name(choose.two_level_listview, 0));

        // Picking the second category reloads the account list for it, which settling lets finish.
        shadowOf(choose.one_level_listview).performItemClick(1);
        AppStart.settle();
        assertEquals("餐饮老板内参", name(choose.two_level_listview, 0));
        // populateItems creates the list's child views, so getChildAt(0) returns a row and not
        // null.
        shadowOf(choose.two_level_listview).populateItems();
        TextView follow = (TextView) choose.two_level_listview.getChildAt(0).findViewById(R.id.attention_bt);
        OtherPeopleActivityTest.tap(follow);

        assertEquals("已关注", follow.getText().toString());
        // A follow is also kept in the local map, keyed by the account id "502".
        assertTrue(PreferenceUtil.loadAttentionLocalMap().containsKey("502"));
        assertTrue(stub.requests.contains("POST attention/add"));
    }

    /** Followed as a guest, then logged in: the next tap on the same button unfollows on the server. */
    @Test
    public void aGuestsFollowIsCancelledAfterLogin() throws Exception {
        // The follow below is made as a guest, so it is kept only locally, with no add request.
        PreferenceUtil.setIsLogin(false);
        AttentionChooseActivity choose = open();
        shadowOf(choose.two_level_listview).populateItems();
        TextView follow = (TextView) choose.two_level_listview.getChildAt(0).findViewById(R.id.attention_bt);
        OtherPeopleActivityTest.tap(follow);
        assertEquals("已关注", follow.getText().toString());

        Backend.login();
        // After login, the same button, already showing as followed, sends a cancel request. The
        // add count of zero shows that the guest follow was never sent to the server.
        OtherPeopleActivityTest.tap(follow);
        assertEquals("+ 关注", follow.getText().toString());
        assertTrue(stub.requests.toString(), stub.requests.contains("POST attention/cancel"));
        assertEquals(0, Backend.count("POST attention/add"));
    }

    @Test
    public void searchesByNameAndShowsTheNoResultText() throws Exception {
        AttentionChooseActivity choose = open();
        // Typing filters both lists; "科技" leaves one category, whose first account is shown.
        choose.search_et.setText("科技");
        AppStart.settle();
        assertEquals(1, choose.one_level_listview.getCount());
        assertEquals("科技前沿", name(choose.two_level_listview, 0));

        choose.search_et.setText("没有这个号");
        AppStart.settle();
        // With no match the account list is empty and tv_text shows the no-result message.
        assertEquals(0, choose.two_level_listview.getCount());
        assertEquals("搜索君找不到结果，换个词试试？", choose.tv_text.getText().toString());
    }
}
