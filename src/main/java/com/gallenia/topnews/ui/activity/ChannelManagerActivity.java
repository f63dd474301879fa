/*
 * Edits the home channel lists as one flat list. It holds header type 1, then my channels of type
 * 3, then header type 2, then recommended channels of type 4. generateDatas rebuilds this list
 * from the two stored lists and indexes each bean by its numeric tid. Dragging reorders mDatas in
 * place, and saveChannel writes both stored lists back in mDatas order, looking each bean up by
 * id. Saving happens before the local channel chooser opens and on back, and the list is reloaded
 * whenever the chooser returns.
 */
package com.gallenia.topnews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.channelmanager.ProjectChannelBean;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.listener.ItemDragHelperCallBack;
import com.gallenia.topnews.listener.OnChannelDragListener;
import com.gallenia.topnews.model.Channel;
import com.gallenia.topnews.ui.adapter.ChannelAdapter;
import com.gallenia.topnews.utils.ListDataSave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页频道管理：与 ChannelActivity 相同的可拖动网格，频道存取在首页所用的 "channel" 存储
 * （myChannel / moreChannel）。离开时保存，并以结果码 10 把 TABPOSITION 带回首页（NewTabPostion）。
 */
public class ChannelManagerActivity extends BaseActivity implements OnChannelDragListener {

    private RecyclerView mRecyclerView;
    private ImageView icon_collapse;
    private TextView local_channel_tv;
    private List<Channel> mDatas = new ArrayList<>();
    /**
     * Keyed by the parsed tid. Two beans with the same tid keep only the later one, so saving
     * writes that one bean for both entries.
     */
    private Map<Integer, ProjectChannelBean> beans = new HashMap<>();
    private ChannelAdapter mAdapter;
    private ItemTouchHelper mHelper;
    private ListDataSave listDataSave;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_channel_manager);
    }

    @Override
    protected void bindViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        icon_collapse = (ImageView) findViewById(R.id.icon_collapse);
        local_channel_tv = (TextView) findViewById(R.id.local_channel_tv);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        listDataSave = new ListDataSave(this, "channel");
        generateDatas();
        mAdapter = new ChannelAdapter(mDatas);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mAdapter.getItemViewType(position);
                // With four spans, header rows fill a whole row while type 3 and 4 items take one
                // cell each, giving four channels per row.
                return (type == 3 || type == 4) ? 1 : 4;
            }
        });
        mHelper = new ItemTouchHelper(new ItemDragHelperCallBack(this));
        mAdapter.setOnChannelDragListener(this);
        mHelper.attachToRecyclerView(mRecyclerView);
    }

    private void generateDatas() {
        mDatas.clear();
        beans.clear();
        mDatas.add(new Channel(1, "我的频道"));
        addChannels(listDataSave.getDataList("myChannel", ProjectChannelBean.class), 3);
        mDatas.add(new Channel(2, "频道推荐"));
        addChannels(listDataSave.getDataList("moreChannel", ProjectChannelBean.class), 4);
    }

    private void addChannels(List<ProjectChannelBean> list, int itemType) {
        for (ProjectChannelBean bean : list) {
            // parseInt throws NumberFormatException for a non-numeric tid, which aborts loading
            // the screen.
            int id = Integer.parseInt(bean.getTid());
            beans.put(id, bean);
            // mDatas.size() before the add is the new item's own index. The last argument is 1 for
            // my channels and 0 for recommended ones.
            mDatas.add(new Channel(itemType, id, bean.getTname(), mDatas.size(), itemType == 3 ? 1 : 0));
        }
    }

    private void saveChannel() {
        List<ProjectChannelBean> myList = new ArrayList<>();
        List<ProjectChannelBean> moreList = new ArrayList<>();
        for (Channel channel : mDatas) {
            if (channel.itemType == 3) {
                // Stored lists follow the current on-screen order, because mDatas is walked from
                // the top.
                myList.add(beans.get(channel.channelId));
            } else if (channel.itemType == 4) {
                moreList.add(beans.get(channel.channelId));
            }
        }
        // The store is cleared before both keys are rewritten, so the two lists are always saved
        // together.
        listDataSave.clearData();
        listDataSave.setDataList("myChannel", myList);
        listDataSave.setDataList("moreChannel", moreList);
    }

    @Override
    protected void setListener() {
        icon_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        local_channel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 地方频道页直接改存储里的 myChannel，先保存当前编辑，回来后重新读取
                saveChannel();
                startActivityForResult(new Intent(ChannelManagerActivity.this, LocalChannelChooseActivity.class),
                        LocalChannelChooseActivity.CITY_CHANNEL_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, because the chooser writes myChannel to the store directly.
        if (requestCode == LocalChannelChooseActivity.CITY_CHANNEL_CODE) {
            generateDatas();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStarDrag(BaseViewHolder baseViewHolder) {
        mHelper.startDrag(baseViewHolder);
    }

    @Override
    public void onItemMove(int starPos, int endPos) {
        // 标题行和第一个频道不动
        if (starPos < 2 || endPos < 2) return;
        // Removing and then inserting keeps the list size the same and gives the adapter one move.
        // Here itemType is not changed, so saveChannel files a channel by its type even if it was
        // dragged past the second header.
        Channel startChannel = mDatas.remove(starPos);
        mDatas.add(endPos, startChannel);
        mAdapter.notifyItemMoved(starPos, endPos);
    }

    @Override
    public void onBackPressed() {
        saveChannel();
        int myCount = 0;
        for (Channel channel : mDatas) {
            if (channel.itemType == 3) myCount++;
        }
        Intent intent = new Intent();
        // Clamps the tab to the last my-channel index: TABPOSITION 7 with 5 channels returns 4.
        // With no my channels, Math.min gives -1.
        intent.putExtra("NewTabPostion", Math.min(getIntent().getIntExtra("TABPOSITION", 0), myCount - 1));
        // Result code 10 is returned on every exit, including exits through the collapse icon.
        setResult(10, intent);
        finish();
    }
}
