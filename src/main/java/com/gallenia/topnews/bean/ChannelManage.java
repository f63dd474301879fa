/*
 * Keeps the user's channel lists in the channel table through one process-wide ChannelManage. The
 * first getManage call builds the ChannelDao. If the table has no rows at all, it writes the
 * default categories as the user's channels. Reads split rows on the selected column and return
 * them in orderId order. Writes renumber orderId from each list's positions.
 */
package com.gallenia.topnews.bean;

import com.example.channelmanager.ProjectChannelBean;
import com.gallenia.topnews.dao.ChannelDao;
import com.gallenia.topnews.dao.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道管理：我的频道（selected=1）和推荐频道（selected=0）存在频道表里。表为空时以
 * CategoryDataUtils 的默认频道作为我的频道写入。
 */
public class ChannelManage {

    private static ChannelManage channelManage;
    private ChannelDao channelDao;

    private ChannelManage(SQLHelper helper) {
        channelDao = new ChannelDao(helper);
        // Any row, of either selected value, counts as existing data, so seeding happens only on a
        // fully empty table.
        if (channelDao.listCache(null, null).isEmpty()) {
            List<ChannelItem> defaults = new ArrayList<>();
            for (ProjectChannelBean bean : CategoryDataUtils.getChannelCategoryBeans()) {
                // parseInt throws NumberFormatException for a non-numeric tid. The orderId 0 given
                // here is replaced by the list index in save.
                defaults.add(new ChannelItem(Integer.parseInt(bean.getTid()), bean.getTname(), 0, 1));
            }
            saveUserChannel(defaults);
        }
    }

    /**
     * The helper is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized ChannelManage getManage(SQLHelper helper) {
        if (channelManage == null) {
            channelManage = new ChannelManage(helper);
        }
        return channelManage;
    }

    public ArrayList<ChannelItem> getUserChannel() {
        return getChannel("1");
    }

    public ArrayList<ChannelItem> getOtherChannel() {
        return getChannel("0");
    }

    private ArrayList<ChannelItem> getChannel(String selected) {
        ArrayList<ChannelItem> list = new ArrayList<>();
        // The selected value is bound as a string argument, and rows arrive sorted by orderId from
        // ChannelDao.
        for (Map<String, String> map : channelDao.listCache(SQLHelper.SELECTED + "= ?", new String[]{selected})) {
            // Every column comes back as a string, hence parseInt. A null id, orderId or selected
            // makes parseInt throw.
            list.add(new ChannelItem(Integer.parseInt(map.get(SQLHelper.ID)), map.get(SQLHelper.NAME),
                    Integer.parseInt(map.get(SQLHelper.ORDERID)), Integer.parseInt(map.get(SQLHelper.SELECTED))));
        }
        return list;
    }

    public void deleteAllChannel() {
        // Removes every row, user and other channels alike.
        channelDao.clearFeedTable();
    }

    /**
     * 按列表顺序保存我的频道
     */
    public void saveUserChannel(List<ChannelItem> userList) {
        save(userList, 1);
    }

    public void saveOtherChannel(List<ChannelItem> otherList) {
        save(otherList, 0);
    }

    /**
     * Only inserts, and rows already stored are kept, so saving the same list twice leaves two
     * rows per channel.
     */
    private void save(List<ChannelItem> list, int selected) {
        for (int i = 0; i < list.size(); i++) {
            ChannelItem item = list.get(i);
            // Each item's own orderId is ignored. For example, the list [A, B, C] is stored with
            // orderId 0, 1 and 2.
            channelDao.addCache(new ChannelItem(item.getId(), item.getName(), i, selected));
        }
    }
}
