/*
 * Robolectric tests that drive the article detail screen end to end against a stub backend. A new
 * stub is created before each test. Helpers open an article from the list whose "data" argument is
 * "0", open the comment box by its "dialog" tag, type into it and send, and fetch comment rows.
 * Each step is followed by an idle of the main looper or AppStart.settle so queued work finishes
 * before asserting. Results are checked through the views, local preferences, Backend.count and
 * the stub's requests and reports lists.
 */
package com.gallenia.topnews.ui.activity;

import static com.gallenia.topnews.Backend.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.activity.comment.CommentDetailActivity;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.ui.activity.mycenter.MyFavoriteActivity;
import com.gallenia.topnews.ui.fragment.MyHomeFragment;
import com.gallenia.topnews.ui.fragment.NewsListFragment;
import com.gallenia.topnews.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Read an article, comments, favourites, follow from a detail, share and its coins. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    /**
     * Read directly for its requests and reports lists.
     */
    private BackendStub stub;
    /**
     * Kept so a test can return to the main screen after closing the article.
     */
    private MainActivity main;

    @Before
    public void backend() {
        stub = Backend.fresh();
    }

    /** Starts the app, taps the row of the "推荐" list; the article page finishes loading. */
    private NewsDetailActivity open(int row) throws Exception {
        main = (MainActivity) AppStart.start(null, "news");
        MyHomeFragment home = (MyHomeFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.news_fragment));
        NewsListFragment list = null;
        // If no child fragment has "data" equal to "0", list stays null and the scroll below
        // fails.
        for (android.support.v4.app.Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof NewsListFragment && "0".equals(f.getArguments().getString("data"))) list = (NewsListFragment) f;
        }
        list.recyclerView.scrollToPosition(row);
        // The row must be laid out before its view holder can be looked up, so the looper is idled
        // after scrolling.
        shadowOf(Looper.getMainLooper()).idle();
        list.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Returns the activity that the click started from main.
        return (NewsDetailActivity) AppStart.follow(main);
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Types into the comment box that is showing and taps send. */
    private static void send(DialogFragment box, String words) throws Exception {
        ((EditText) box.getDialog().findViewById(R.id.dialog_comment_et)).setText(words);
        box.getDialog().findViewById(R.id.dialog_comment_send).performClick();
        // Lets the send and any request it triggers finish before the caller asserts.
        AppStart.settle();
    }

    private static DialogFragment commentBox(NewsDetailActivity detail) {
        detail.findViewById(R.id.write_comment_layout).performClick();
        // Idling commits the fragment transaction that shows the box, so the tag lookup can find
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private static View comment(NewsDetailActivity detail, int index) {
        // Adapter position 0 holds the article header, so comment index i is at position i + 1;
        // comment 1 is at position 2.
        detail.recyclerView.scrollToPosition(index + 1);
        shadowOf(Looper.getMainLooper()).idle();
        return detail.recyclerView.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    @Test
    public void articleShowsAuthorTagsRecommendationsAndImagesFullScreen() throws Exception {
        NewsDetailActivity detail = open(0);
        assertTrue(detail.url.endsWith("/h5/news/101"));
        // The loaded URL carries the image-click script, which is what later calls openImage.
        assertTrue(shadowOf(detail.web).getLastLoadedUrl().contains("imagelistner.openImage"));
        assertEquals("创业邦", text(detail, R.id.title).getText().toString());
        assertEquals("创业邦", ((TextView) detail.recyclerView.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("早餐", ((GridView) detail.findViewById(R.id.otherGridView)).getAdapter().getItem(0));
        assertTrue(((ViewGroup) detail.findViewById(R.id.ll_news_recommend)).getChildCount() > 0);
        // The list ends in "#", yet the pager shows two images with the clicked second one
        // current: "2/2".
        detail.new MyJavascriptInterface(detail).openImage("http://h/1.jpg#http://h/2.jpg#", "http://h/2.jpg");
        ImagePagerActivity pager = (ImagePagerActivity) AppStart.follow(detail);
        assertEquals("2/2", text(pager, R.id.page_tv).getText().toString());
    }

    @Test
    public void aRecommendedVideoOfEveryKindOpensTheVideoPage() throws Exception {
        // Opened directly by a deep link for content 103, without going through the list.
        Activity detail = AppStart.start("topnews://x/news_detail?contentid=103", null);
        ViewGroup rows = detail.findViewById(R.id.ll_news_recommend);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("探访义乌：小商品如何卖向全球".equals(((TextView) rows.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString())) {
                rows.getChildAt(i).performClick();  // a video_bimg row
            }
        }
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("108", video.getStringExtra("contentid"));
    }

    @Test
    public void commentsArePagedPostedAndLiked() throws Exception {
        Backend.login();
        NewsDetailActivity detail = open(0);
        // The first page holds 10 comments, while the counter shows the total of 11. Scrolling to
        // the end loads the last one.
        assertEquals(10, detail.mDatas.size());
        assertEquals("11", text(detail, R.id.action_comment_count).getText().toString());
        detail.recyclerView.scrollToPosition(detail.mAdapter.getItemCount() - 1);
        AppStart.settle();
        assertEquals(11, detail.mDatas.size());
        send(commentBox(detail), "写得好");
        // A posted comment is inserted at index 0, and the counter goes from 11 to 12.
        assertEquals("写得好", detail.mDatas.get(0).content);
        assertEquals("12", text(detail, R.id.action_comment_count).getText().toString());
        assertEquals(1, count("POST comment/add"));
        // Index 1 is the second comment, at adapter position 2.
        TextView like = comment(detail, 1).findViewById(R.id.tvLikeCount);
        String before = like.getText().toString();
        like.performClick();
        AppStart.settle();
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(like.getText().toString()));
        assertEquals(1, count("POST comment/support"));
    }

    @Test
    public void aCommentOpensWithItsRepliesAndTakesAReply() throws Exception {
        Backend.login();
        NewsDetailActivity detail = open(0);
        // All pages are loaded first so the comment with id 1 can be found in mDatas.
        detail.recyclerView.scrollToPosition(detail.mAdapter.getItemCount() - 1);
        AppStart.settle();
        int first = -1;
        // first stays -1 if no comment has id 1.
        for (int i = 0; i < detail.mDatas.size(); i++) if (detail.mDatas.get(i).commentid == 1) first = i;
        comment(detail, first).findViewById(R.id.more_comment_ll).performClick();
        CommentDetailActivity replies = (CommentDetailActivity) AppStart.follow(detail);
        // On failure, the message prints every recorded request.
        assertEquals(stub.requests.toString(), 1, count("GET comment/detail?commentid=1"));
        RecyclerView list = replies.findViewById(R.id.recyclerView);
        assertEquals("回复：早起习惯了就好", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
        replies.findViewById(R.id.reply_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        send((DialogFragment) replies.getSupportFragmentManager().findFragmentByTag("dialog"), "同意");
        assertEquals(1, count("POST comment/add"));
        // The new reply replaces the previous first row of the replies list.
        assertEquals("同意", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void postingWhenNotLoggedInOpensLoginAndSendsNothing() throws Exception {
        // No login here, so send opens the login screen and no request is made.
        NewsDetailActivity detail = open(0);
        send(commentBox(detail), "写得好");
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, count("POST comment/add"));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        Backend.login();
        NewsDetailActivity detail = open(0);
        send(commentBox(detail), "  ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("POST comment/add"));
    }

    @Test
    public void anExpiredLoginRefusedByTheServerLogsOut() throws Exception {
        Backend.login();
        NewsDetailActivity detail = open(0);
        // Overwrites the token after logging in. The request is still sent, but no comment is
        // added, the login flag is cleared and the login screen opens.
        PreferenceUtil.setToken("expired");
        send(commentBox(detail), "写得好");
        assertEquals(1, count("POST comment/add"));
        assertEquals(10, detail.mDatas.size());
        assertFalse(PreferenceUtil.getIsLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteIsKeptOnThePhoneAndListed() throws Exception {
        NewsDetailActivity detail = open(0);
        detail.findViewById(R.id.action_favor).performClick();
        // Favouriting needs no login and is stored locally under the content id "101".
        assertTrue(PreferenceUtil.LoadMyFavorLocalList().containsKey("101"));
        detail.finish();
        // Switches the main screen to tab index 3, where the favourites entry is found.
        main.mTabHost.setCurrentTab(3);
        AppStart.settle();
        main.findViewById(R.id.my_favorite_tv).performClick();
        MyFavoriteActivity favourites = (MyFavoriteActivity) AppStart.follow(main);
        RecyclerView list = favourites.findViewById(R.id.recyclerView);
        assertEquals("两万元起步：社区早餐店的账本", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void followAndUnfollowTheAuthor() throws Exception {
        Backend.login();
        NewsDetailActivity detail = open(1);
        TextView follow = detail.findViewById(R.id.attention_title_bt);
        follow.performClick();
        AppStart.settle();
        assertEquals("已关注", follow.getText().toString());
        assertEquals(1, count("POST attention/add"));
        follow.performClick();
        // Unfollowing asks for confirmation in a popup; tv_ok confirms it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        AppStart.settle();
        assertEquals("+ 关注", follow.getText().toString());
        assertEquals(1, count("POST attention/cancel"));
    }

    @Test
    public void sharingEarnsTheShareCoins() throws Exception {
        Backend.login();
        NewsDetailActivity detail = open(0);
        detail.findViewById(R.id.share_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wechat_lay).performClick();
        AppStart.settle();
        assertEquals("task/share-count", stub.reports.get(stub.reports.size() - 1).get("path").getAsString());
        // The coin report carries the shared article's id, 101, as its extra.
        assertEquals(101, stub.reports.get(stub.reports.size() - 1).getAsJsonObject("data").get("extra").getAsInt());
        // The coin toast uses a custom view, so its text is read from toast_msg_tv.
        assertEquals("+10金币", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg_tv)).getText().toString());
        detail.findViewById(R.id.share_btn).performClick();
        // Sharing again through copy-link puts the article URL on the clipboard.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.copy_url_lay).performClick();
        AppStart.settle();
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getText().toString().endsWith("/h5/news/101"));
    }

    @Test
    public void aDetailClosedOverAnotherLeavesTheFirstOneItsOwnId() throws Exception {
        NewsDetailActivity first = open(0);
        ((ViewGroup) first.findViewById(R.id.ll_news_recommend)).getChildAt(0).performClick();
        NewsDetailActivity second = (NewsDetailActivity) AppStart.follow(first);
        assertFalse("101".equals(second.getIntent().getStringExtra("contentid")));
        second.finish();
        // Resumes the first article after the second closes. Favouriting must then store only
        // "101", not the second article's id.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(first);
        first.findViewById(R.id.action_favor).performClick();
        assertEquals(new ArrayList<>(Arrays.asList("101")), new ArrayList<>(PreferenceUtil.LoadMyFavorLocalList().keySet()));
    }

    @Test
    public void aScreenRestoredWithTheCommentBoxOpenComesBackWithoutIt() throws Exception {
        NewsDetailActivity detail = open(0);
        commentBox(detail);
        Bundle state = new Bundle();
        // Saves state while the comment box is showing. The rebuilt box has no listener and closes
        // itself in onCreate, so no "dialog" fragment comes back.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(detail, state);
        NewsDetailActivity again = Robolectric.buildActivity(NewsDetailActivity.class, detail.getIntent()).setup(state).get();
        AppStart.settle();
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
