/*
 * Lists sentence choices with each sentence's text, a red circle marker on the row at choose_pos
 * and black markers elsewhere. choose_pos starts at 0, so the first row is marked until it is
 * changed.
 */
package com.gallenia.topnews.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.model.CallBackUserShareModel;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;

import java.util.List;

public class SimpleWordsAdapter extends BaseQuickAdapter<CallBackUserShareModel.ContentBean.SentenceBean> {

    private int choose_pos = 0;

    public SimpleWordsAdapter(List<CallBackUserShareModel.ContentBean.SentenceBean> data) {
        super(R.layout.item_simple_word, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final CallBackUserShareModel.ContentBean.SentenceBean s) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        if (s != null) {
            baseViewHolder.setText(R.id.words_tv, s.getSentence());
            // Compares the holder's adapter position, so the mark follows the list position rather
            // than the sentence object.
            if (baseViewHolder.getAdapterPosition() == choose_pos) {
                baseViewHolder.setBackgroundRes(R.id.choose_img, R.drawable.circle_word_red);
            } else {
                baseViewHolder.setBackgroundRes(R.id.choose_img, R.drawable.circle_word_black);
            }
        }
    }

    public int getChoose_pos() {
        return choose_pos;
    }

    /**
     * Stores the index only; rows repaint when they are rebound.
     */
    public void setChoose_pos(int choose_pos) {
        this.choose_pos = choose_pos;
    }
}
