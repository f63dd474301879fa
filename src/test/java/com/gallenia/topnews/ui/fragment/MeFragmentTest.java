/*
 * Robolectric test of the Me tab for a logged-in account: the header values come from the stub's
 * user data, and each entry is tapped in turn. Two parallel arrays pair each entry's view id with
 * the simple class name of the activity it should start, and each started intent is taken right
 * after its tap.
 */
package com.gallenia.topnews.ui.fragment;

import static com.gallenia.topnews.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The personal centre filled from user/restdata; each entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Test
    public void centreShowsTheAccountAndEachEntryOpensItsScreen() throws Exception {
        Backend.fresh();
        Backend.login();
        Activity main = AppStart.start(null, "me");
        // Name, balance, coins, history count and member expiry all come from the logged-in
        // account's data.
        assertEquals("李创", text(main, R.id.txt_user_name));
        assertEquals("3.5元", text(main, R.id.money_num_tv_big));
        assertEquals("120个", text(main, R.id.coin_num_tv_big));
        assertEquals("2篇", text(main, R.id.history_num_tv));
        assertEquals("有效期至：2030-12-31", text(main, R.id.huiyuan_date_tv));
        // A valid membership hides the join-membership prompt.
        assertEquals(View.GONE, main.findViewById(R.id.join_huiyuan_tv).getVisibility());

        // The entries and screens arrays are matched by index, 15 each. A shorter screens array
        // would make the loop throw.
        int[] entries = {R.id.ll_money_big, R.id.ll_coin_big, R.id.ll_history_mode, R.id.user_task_layout, R.id.my_attention_tv,
                R.id.my_video_tv, R.id.my_comment_tv, R.id.my_favorite_tv, R.id.my_join_tv, R.id.my_college_tv, R.id.my_share_tv,
                R.id.my_ex_code_tv, R.id.my_feedback_tv, R.id.layout_my_page_activity, R.id.img_avatar};
        String[] screens = {"MoneyAccountActivity", "ActServiceDetailActivity", "HistoryNewsFragmentActivity", "UserTaskActivity",
                "MyAttentionActivity", "MyVideoActivity", "MyCommentActivity", "MyFavoriteActivity", "MyCenterBusinessActivity",
                "MyCollegeActivity", "SharePicToFriendActivity", "ExCodeActivity", "FeedbackActivity", "SettingActivity", "EditInfoActivity"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // Each start is taken from the queue straight after its tap, so every iteration reads
            // its own intent.
            String opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
            // Compares only the simple name. For example, a class name ending in
            // .MoneyAccountActivity becomes MoneyAccountActivity.
            assertEquals(screens[i], opened.substring(opened.lastIndexOf('.') + 1));
        }
    }
}
