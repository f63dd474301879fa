/*
 * Checks two comment lists. The logged-in user's own list is reached from the Me tab, and liking,
 * deleting and opening the article each hit the stub. Another user's list is built directly from
 * intent extras. row idles the main looper before asking for a view holder, because rows are bound
 * only once pending layout work runs. After a delete the list is reopened to show the change came
 * from the server and not just the adapter.
 */
package com.gallenia.topnews.ui.activity.comment;

import static com.gallenia.topnews.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.activity.NewsDetailActivity;

import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My comments from the Me tab (like, delete, open the article) and another user's comments. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest {

    private BackendStub stub;

    @Before
    public void backend() {
        stub = Backend.fresh();
    }

    static MyCommentActivity open() throws Exception {
        Activity main = AppStart.start(null, "me");
        main.findViewById(R.id.layout_my_comment_activity).performClick();
        return (MyCommentActivity) AppStart.follow(main);
    }

    static View row(RecyclerView list, int i) {
        // Without idling, recently changed rows may not be bound yet and
        // findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void myCommentsCanBeLikedDeletedAndOpenTheirArticle() throws Exception {
        Backend.login();
        MyCommentActivity mine = open();
        assertEquals("李创", mine.txt_user_name.getText().toString());
        // Five comments in server order, joined with commas; the first one is a reply.
        assertEquals("回复：早起习惯了就好,选址才是关键,外卖渠道怎么算？,我们小区楼下那家也是这么做起来的,手机就能拍，学到了",
                mine.mDatas.stream().map(c -> c.getContent()).collect(Collectors.joining(",")));

        row(mine.recyclerView, 1).findViewById(R.id.tvLikeCount).performClick();
        // Checked before settle: the count already reads 5 on tap, before the support request has
        // gone through.
        assertEquals("5", text(row(mine.recyclerView, 1), R.id.tvLikeCount));
        AppStart.settle();
        assertTrue(stub.requests.contains("POST comment/support"));

        row(mine.recyclerView, 0).findViewById(R.id.tvDel).performClick();
        AppStart.settle();
        // Deleting row 0 leaves 4, and the logged del request shows the deletion was sent.
        assertEquals(4, mine.mDatas.size());
        assertTrue(stub.requests.contains("POST comment/del"));

        row(mine.recyclerView, 0).findViewById(R.id.ll_news).performClick();
        NewsDetailActivity article = (NewsDetailActivity) AppStart.follow(mine);
        // After the delete, row 0 is the former second comment, whose article is 101.
        assertEquals("101", article.getIntent().getStringExtra("contentid"));
        article.finish();
        mine.finish();
        // Reopening fetches the list again; a count of 4 shows the delete held on the server.
        assertEquals(4, open().mDatas.size());
    }

    /** Started with the extras CommentAdapter gives it when a commenter's name is tapped under an article. */
    @Test
    public void anotherUsersCommentsAreListedUnderTheirName() throws Exception {
        // userid is put as an int; the list loads for user 1002 once the app settles.
        OtherCommentActivity other = Robolectric.buildActivity(OtherCommentActivity.class,
                new Intent().putExtra("userid", 1002).putExtra("commentid", 1)).setup().get();
        AppStart.settle();
        assertEquals("王小满", other.txt_user_name.getText().toString());
        assertEquals("两万确实够起步,人工成本没算进去吧,豆浆自己磨成本更低,早餐店最难的是早起，账本很真实",
                other.mDatas.stream().map(c -> c.getContent()).collect(Collectors.joining(",")));
    }

    @Test
    public void serverErrorHidesTheUserHeader() throws Exception {
        Backend.login();
        // Failing comment/my must hide the user header and leave the list empty.
        stub.failing.add("comment/my");
        MyCommentActivity mine = open();
        assertEquals(View.GONE, mine.layout_user_info.getVisibility());
        assertEquals(0, mine.mDatas.size());
    }
}
