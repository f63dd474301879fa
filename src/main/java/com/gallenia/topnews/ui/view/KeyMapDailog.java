/*
 * A bottom-anchored input box for a single piece of text, such as a comment, reply or edited
 * value. onCreateDialog builds a full-width dialog and fills the input as either prefilled text or
 * a hint. The send button trims the input and rejects it if empty, or else shows the shared
 * progress dialog and hands the text to the listener. Nothing here closes the box after sending.
 * onDismiss hides the soft keyboard before normal dismissal.
 */
package com.gallenia.topnews.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gallenia.topnews.R;
import com.gallenia.topnews.utils.ProgressUtil;
import com.gallenia.topnews.utils.ToastUtils;

/**
 * 底部评论输入框：弹出时打开软键盘，点发送后显示进度框并把输入内容回调给SendBackListener，
 * 调用方请求结束后调用hideProgressdialog()/dismiss()
 */
public class KeyMapDailog extends DialogFragment {

    /**
     * Used as the input's initial content or as its hint, depending on isEditText.
     */
    private String text;
    private boolean isEditText;
    private SendBackListener sendBackListener;
    private EditText inputDlg;

    public interface SendBackListener {
        void sendBack(String inputText);
    }

    /**
     * 系统重建界面时使用；重建出的对话框没有调用方的回调，在onCreate里关闭
     */
    public KeyMapDailog() {
    }

    /**
     * @param hint 输入框提示文字
     */
    public KeyMapDailog(String hint, SendBackListener sendBackListener) {
        this(hint, false, sendBackListener);
    }

    /**
     * @param isEditText true时text作为输入框的初始内容（如修改昵称），false时作为提示文字
     */
    public KeyMapDailog(String text, boolean isEditText, SendBackListener sendBackListener) {
        this.text = text;
        this.isEditText = isEditText;
        this.sendBackListener = sendBackListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the no-argument constructor leaves the listener null. setShowsDialog(false) comes
        // before dismiss so no dialog is built whose send button would go nowhere.
        if (sendBackListener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_key_map, null);
        dialog.setContentView(view);
        inputDlg = (EditText) view.findViewById(R.id.dialog_comment_et);
        if (isEditText) {
            inputDlg.setText(text);
            // Puts the cursor after the prefilled text; for "abc" the selection is 3.
            inputDlg.setSelection(inputDlg.length());
        } else {
            inputDlg.setHint(text);
        }
        view.findViewById(R.id.dialog_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input empty: "  " becomes "", which shows the
                // toast and sends nothing.
                String input = inputDlg.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    ToastUtils.showToast("请输入内容");
                    return;
                }
                // The progress dialog opens before the callback and stays up until
                // hideProgressdialog is called.
                ProgressUtil.showProgressDialog(getActivity(), "发送中...");
                if (sendBackListener != null) {
                    sendBackListener.sendBack(input);
                }
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The keyboard opens as soon as the box shows, and the window resizes so the box sits
        // above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    /**
     * Closes only the progress dialog; the input box stays open until dismissed.
     */
    public void hideProgressdialog() {
        ProgressUtil.dismissProgressDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // inputDlg is null when onCreateDialog never ran, as in the rebuilt case closed in
        // onCreate.
        if (inputDlg != null) {
            InputMethodManager imm = (InputMethodManager) inputDlg.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputDlg.getWindowToken(), 0);
        }
        super.onDismiss(dialog);
    }
}
