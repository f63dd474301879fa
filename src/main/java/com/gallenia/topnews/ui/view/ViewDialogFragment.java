/*
 * Shows a dialog with a phone-number field, a close icon and a confirm button, and passes a valid
 * number plus the stored pro_id to the host activity. The host must implement Callback. onAttach
 * rejects any other context, and onDestroy drops the reference. Callers open it with show(manager,
 * pro_id), which records the id before the dialog is built, and the saved state carries that id
 * across recreation.
 */
package com.gallenia.topnews.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenia.topnews.R;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ViewDialogFragment extends DialogFragment {

    private Callback callback;

    private int pro_id;

    /**
     * pro_id is held only in this field, so it has to be set here before the fragment is shown.
     * The fragment tag is the class's simple name.
     */
    public void show(FragmentManager manager, int pro_id){
        this.pro_id = pro_id;
        VdsAgent.showDialogFragment(this, manager, ViewDialogFragment.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated fragment starts with pro_id at 0, so the saved value replaces it. The
        // current value is only the default for a missing key.
        if (savedInstanceState != null) {
            pro_id = savedInstanceState.getInt("pro_id", pro_id);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = getActivity().getLayoutInflater().inflate(R.layout.busi_tell_dialog, null);
        builder.setView(view);
        TextView config_tv = ((TextView)view.findViewById(R.id.config_tv));
        ImageView business_tell_close = (ImageView)view.findViewById(R.id.business_tell_close);
        business_tell_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        config_tv.setOnClickListener((new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With no callback attached, tapping confirm does nothing, and the dialog does not
                // even dismiss.
                if (callback != null) {
                    EditText tell_et = (EditText)view.findViewById(R.id.tell_et);
                    // The text is read once to validate it and again to pass it on. An invalid
                    // number shows a toast and keeps the dialog open, and dismiss runs only after
                    // the callback returns.
                    if (Utils.isMobileNO(VdsAgent.trackEditTextSilent(tell_et).toString())){
                        callback.onClick(VdsAgent.trackEditTextSilent(tell_et).toString(),pro_id);
                        dismiss();
                    } else {
                        ToastUtils.showToast("请输入正确的手机号");
                    }
                }
            }
        }));
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pro_id", pro_id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time means the cast below cannot fail later.
        if (!(context instanceof Callback)) {
            throw new RuntimeException(context.toString() +
                    " must implement Callback");
        }
        callback = (Callback)context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callback = null;
    }

    public interface Callback{
        void onClick(String tell, int pro_id);
    }
}
