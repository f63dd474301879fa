/*
 * Builds a screen for editing news channels. processLogic reads the user and other channels from
 * the database through ChannelManage and flattens them into one list with a header before each
 * group. It shows that list in a four-column RecyclerView that supports dragging. A drag starts in
 * onStarDrag, which hands the holder to an ItemTouchHelper, and onItemMove reorders the list. On
 * back, the adapter's two lists replace every stored channel, and the result depends on whether
 * any move happened.
 */
package com.gallenia.topnews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.bean.ChannelItem;
import com.gallenia.topnews.bean.ChannelManage;
import com.gallenia.topnews.listener.ItemDragHelperCallBack;
import com.gallenia.topnews.listener.OnChannelDragListener;
import com.gallenia.topnews.model.Channel;
import com.gallenia.topnews.ui.adapter.ChannelAdapter;
import com.gallenia.topnews.ui.fragment.MyHomeFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChannelActivity extends BaseActivity implements OnChannelDragListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Flat list behind the adapter: header type 1 at index 0, then user channels as type 3, header
     * type 2, then other channels as type 4.
     */
    private List<Channel> mDatas = new ArrayList<>();
    private ChannelAdapter mAdapter;
    private ItemTouchHelper mHelper;

    @BindView(R.id.icon_collapse)
    ImageView icon_collapse;
    ArrayList<ChannelItem> otherChannelList = new ArrayList<>();
    ArrayList<ChannelItem> userChannelList = new ArrayList<>();
    boolean isMove = false;
    /**
     * Set by onItemMove when a move is accepted; onBackPressed reads it to choose how the screen
     * closes.
     */
    private boolean isListChanged = false;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_channel);
        ButterKnife.bind(this);

    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Runs before the adapter is built so the adapter starts from the filled list.
        generateDatas();
        mAdapter = new ChannelAdapter(mDatas);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // Any view type other than 3 or 4 takes all four spans, so a row holds up to four
        // channels, while each header sits alone on its row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mAdapter.getItemViewType(position);
                // channel items take one cell, headers span the full row
                return (type == 3 || type == 4) ? 1 : 4;
            }
        });
        ItemDragHelperCallBack callBack = new ItemDragHelperCallBack(this);
        mHelper = new ItemTouchHelper(callBack);
        // The adapter reports drag starts to onStarDrag, which uses mHelper, so mHelper must
        // already be created as on the line above.
        mAdapter.setOnChannelDragListener(this);
        mHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * 从数据库读取频道，生成列表数据
     */
    private void generateDatas() {

        // Both lists come from the same ChannelManage lookup; the user list feeds the first group
        // and the other list feeds the second.
        userChannelList = ChannelManage.getManage(BaseApplication.getInstance().getSQLHelper()).getUserChannel();
        otherChannelList = ChannelManage.getManage(BaseApplication.getInstance().getSQLHelper()).getOtherChannel();

        mDatas.add(new Channel(1, "我的频道"));

        for (int i = 0; i < userChannelList.size(); i++) {
            String title = userChannelList.get(i).getName();
            int id = userChannelList.get(i).getId();
            int orderid = userChannelList.get(i).getOrderId();
            int selected = userChannelList.get(i).getSelected();
            // Each database row keeps its id, name, order id and selected flag, tagged with type 3
            // so the span lookup gives it one cell.
            mDatas.add(new Channel(3, id, title, orderid, selected));
        }
        mDatas.add(new Channel(2, "频道推荐"));

        for (int i = 0; i < otherChannelList.size(); i++) {
            String title = otherChannelList.get(i).getName();
            int id = otherChannelList.get(i).getId();
            int orderid = otherChannelList.get(i).getOrderId();
            int selected = otherChannelList.get(i).getSelected();
            mDatas.add(new Channel(4, id, title, orderid, selected));
        }
    }

    @Override
    protected void setListener() {
        icon_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Records the click with the analytics agent before handing off to the same
                // save-and-close path as the hardware back key.
                VdsAgent.onClick(this, view);
                onBackPressed();
            }
        });
    }

    @Override
    public void onStarDrag(BaseViewHolder baseViewHolder) {
        //手指触摸了图标
        Logger.i("开始拖动");
        mHelper.startDrag(baseViewHolder);
    }

    // 移动的时候调用
    @Override
    public void onItemMove(int starPos, int endPos) {
        //位置交换
        if (starPos < 2 || endPos < 2) return;

        // The guard above rejects any start or end below 2, so the top header and the first user
        // channel never move or get displaced.
        isListChanged = true;

        // Remove then insert shifts items between the two positions. For example, moving 2 to 4 in
        // [H1,u1,u2,u3,u4,H2] gives [H1,u1,u3,u4,u2,H2].
        Channel startChannel = mDatas.get(starPos);
        mDatas.remove(starPos);
        mDatas.add(endPos, startChannel);
        // Tells the RecyclerView about the single move so it animates the item instead of
        // rebinding the whole list.
        mAdapter.notifyItemMoved(starPos, endPos);
    }

    private void saveChannel() {
        // Deleting first and then saving both groups makes the database hold exactly what the
        // adapter reports, in its current order.
        ChannelManage.getManage(BaseApplication.getInstance().getSQLHelper()).deleteAllChannel();
        ChannelManage.getManage(BaseApplication.getInstance().getSQLHelper()).saveUserChannel(mAdapter.getUserChannnelLst());
        ChannelManage.getManage(BaseApplication.getInstance().getSQLHelper()).saveOtherChannel(mAdapter.getOtherChannnelLst());
    }

    @Override
    public void onBackPressed() {
        // Saving happens on every back press, even when nothing was moved.
        saveChannel();

        if (isListChanged) {
            // The result carries the extra NewTabPostion with value 2 for the caller.
            Intent intent = new Intent(this, MyHomeFragment.class);
            intent.putExtra("NewTabPostion", 2);
            // Result code 10 is set only when the list changed, and finish is called instead of
            // the default back handling.
            setResult(10, intent);
            finish();
        } else {
            // No move happened, so the screen closes through the normal back behaviour with no
            // explicit result.
            super.onBackPressed();
        }
    }

}
