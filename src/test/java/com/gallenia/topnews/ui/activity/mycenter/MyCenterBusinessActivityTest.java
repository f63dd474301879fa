/*
 * Robolectric tests of the "my projects" screen, opened from the Me tab after logging in. A
 * project is starred and a phone number left from the recommended list; then the screen is
 * reopened to check the order and starred tabs and to unstar. A second test taps the star twice
 * before settling. Backend.fresh is called inside each test, and results are checked through the
 * rows, toasts and recorded requests.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static com.gallenia.topnews.AppStart.text;
import static com.gallenia.topnews.Backend.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My projects: star a recommended one, leave a phone, see both, unstar. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterBusinessActivityTest {

    /**
     * Set by openGuesses, so open() can reopen the screen from the same main activity.
     */
    private Activity main;

    private MyCenterBusinessActivity open() throws InterruptedException {
        main.findViewById(R.id.my_join_tv).performClick();
        return (MyCenterBusinessActivity) AppStart.follow(main);
    }

    /** Logs in, opens my projects from the Me tab and shows the recommended ones. */
    private MyCenterBusinessActivity openGuesses() throws InterruptedException {
        Backend.login();
        main = AppStart.start(null, "me");
        MyCenterBusinessActivity mine = open();
        // Switches to the recommended tab, whose rows are read through guessFragment.
        mine.findViewById(R.id.guess_rb).performClick();
        AppStart.settle();
        return mine;
    }

    private static RecyclerView list(Fragment tab) {
        return (RecyclerView) tab.getView().findViewById(R.id.recyclerView);
    }

    private static View row(Fragment tab, int position) {
        return list(tab).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void starARecommendedProjectLeaveAPhoneAndUnstar() throws Exception {
        BackendStub stub = Backend.fresh();
        MyCenterBusinessActivity mine = openGuesses();
        View first = row(mine.guessFragment, 0);
        assertEquals("巷口烧饼", text(first, R.id.business_name_tv));
        first.findViewById(R.id.star_img).performClick();
        first.findViewById(R.id.cus_tv).performClick();
        // tell_tv is looked up in the window's decor view, since it appears after cus_tv is
        // tapped.
        mine.getWindow().getDecorView().findViewById(R.id.tell_tv).performClick();
        AppStart.settle();
        // The phone-entry dialog is found by its fragment tag once settle has shown it.
        DialogFragment phone = (DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("ViewDialogFragment");
        ((EditText) phone.getDialog().findViewById(R.id.tell_et)).setText("13900000009");
        phone.getDialog().findViewById(R.id.config_tv).performClick();
        AppStart.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        mine.finish();

        // Reopening shows the project with the phone left in the order tab and the starred one in
        // the favourites tab.
        mine = open();
        assertEquals("巷口烧饼", text(row(mine.businessOrderFragment, 0), R.id.tvTitle));
        mine.findViewById(R.id.favor_rb).performClick();
        AppStart.settle();
        View starred = row(mine.favoriteFragment, 0);
        assertEquals("巷口烧饼", text(starred, R.id.business_name_tv));
        starred.findViewById(R.id.star_img).performClick();
        AppStart.settle();
        mine.finish();

        mine = open();
        assertTrue(mine.favoriteFragment.dataList.isEmpty());
        // Two collect requests are expected: one to star and one to unstar.
        assertEquals(2, stub.requests.stream().filter(r -> r.startsWith("GET join/collect?")).count());
    }

    @Test
    public void aSecondTapOnTheStarBeforeTheAnswerTakesItBack() throws Exception {
        Backend.fresh();
        MyCenterBusinessActivity mine = openGuesses();
        View first = row(mine.guessFragment, 0);
        String stars = text(first, R.id.star_num_tv);
        first.findViewById(R.id.star_img).performClick();
        first.findViewById(R.id.star_img).performClick();
        AppStart.settle();
        // Two taps before any answer leave the star count unchanged, but both requests are still
        // sent.
        assertEquals(stars, text(first, R.id.star_num_tv));
        assertEquals(2, count("GET join/collect?"));
    }
}
