/*
 * A dialog styled with dialog_style that invites the user to install an app update. Its views are
 * bound in onCreate, so the setters below work only after the dialog has been created, for example
 * after show(). Outside touches do not close it, and the back key is ignored.
 */
package com.gallenia.topnews.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gallenia.topnews.R;

/**
 * 更新版本提示对话框
 */
public class UpdateVersionDialog extends Dialog {
    private TextView updateInfo,updateBtnText,close;
    private View close_line;
    /**
     * The context is kept so onCreate can inflate the layout from it.
     */
    private Context context;

    public UpdateVersionDialog(Context context) {
        super(context,R.style.dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_version,null);

        setContentView(view);
        initView();
    }


    private void initView() {
        updateInfo = (TextView) findViewById(R.id.dialog_update_info_tv);
        updateBtnText = (TextView) findViewById(R.id.dialog_update_tv);
        close = (TextView)findViewById(R.id.close_tv);
        close_line = findViewById(R.id.close_line);

        setCanceledOnTouchOutside(false);
        // This default message stays until setUpdateInfo replaces it.
        updateInfo.setText("新版本来啦！快去安装更新，提升阅读体验~");
    }

    public void setUpdateInfo(String text){
        updateInfo.setText(text);
    }

    public void setUpdateBtnText(String text){
        updateBtnText.setText(text);
    }
    public void setCloseText(String text){
        close.setText(text);
    }

    public void setUpdateLayoutClick(View.OnClickListener onClickListener){
        // The update text itself is the clickable target.
        updateBtnText.setOnClickListener(onClickListener);
    }

    public void setUpdateClickState(boolean isEnable){
        // A disabled TextView ignores clicks, so the listener set above does not fire while
        // isEnable is false.
        updateBtnText.setEnabled(isEnable);
    }

    public void setCloseClick(View.OnClickListener onClickListener){
        // A null listener hides both the close text and its separator line. A non-null listener
        // shows the close text but leaves close_line as it is.
        if(onClickListener != null){
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(onClickListener);
        }else {
            close.setVisibility(View.GONE);
            close_line.setVisibility(View.GONE);
        }

    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {

    }

}
