/*
 * Wraps a single inflated TextView that shows long text clipped to a set number of lines and
 * expands or folds it on tap, one line at a time. setText puts the text in, then waits for the
 * next global layout to count the real lines. Only when that count exceeds defaultLineCounts does
 * it clip the text and attach the tap listener to the text and to the optional icon. Each tap
 * starts a worker thread that sends one line count every 20 ms to the Handler, which applies it
 * with setMaxLines and notifies the OpenStatusChangeListener. The optional icon rotates by 90
 * degrees to match.
 */
package com.gallenia.topnews.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.gallenia.topnews.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FoldTextView extends LinearLayout {

    /**
     * Root of the inflated layout; it is added as this layout's only child in init.
     */
    private View myView;
    private TextView tvFold;

    /**
     * Optional icon set through setAnimIcon; the layout listener reads it at layout time, so an
     * icon set after construction but before the first layout still gets its visibility and click
     * handling.
     */
    private View vFold;
    private String defaulttext;

    public void setOpenStatusChangeListener(
            OpenStatusChangeListener openStatusChangeListener) {
        this.openStatusChangeListener = openStatusChangeListener;
    }

    /**
     * Called once per line step, not once per tap: folding 7 lines to 4 calls close three times.
     */
    private OpenStatusChangeListener openStatusChangeListener;

    public interface OpenStatusChangeListener {
        void open();

        void close();

    }

    /**
     * 实际的行数
     */
    private int realLineCounts = 0;
    /**
     * 默认显示的行数
     */
    private int defaultLineCounts = 4;

    private RotateAnimation expIconAnimation;
    private RotateAnimation foldIconAnimation;

    /**
     * 实际的高度
     */
    private int realHeight = 0;
    /**
     * 隐藏后的高度
     */
    private int foldHeight = 0;

    /**
     * Text size in sp, applied in init, so an attribute value must be read before init runs.
     */
    private int textview_size = 10;
    private boolean isOpenAnim = true;
    /**
     * True from each setText call until the first layout after it has measured the text.
     */
    private boolean isFirstLoad = true;

    /**
     * 展开折叠标记 false为折叠
     */
    private boolean isExp = false;

    private int textColor = Color.BLACK;


    /**
     * Message what codes telling the Handler which listener method to call.
     */
    final int TEXT_OPEN = 1;
    final int TEXT_CLOSE = 2;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, so
     * setMaxLines and the listener run there rather than on the worker threads that send the
     * messages.
     */
    Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int lines = (Integer) msg.obj;
            switch (msg.what) {
                case TEXT_OPEN:
                    tvFold.setMaxLines(lines);
                    if (openStatusChangeListener != null) {
                        openStatusChangeListener.open();
                    }
                    break;
                case TEXT_CLOSE:
                    tvFold.setMaxLines(lines);
                    if (openStatusChangeListener != null) {
                        openStatusChangeListener.close();
                    }
                    break;
            }
        }
    };

    /**
     * No AttributeSet here, so the field defaults stay: 10 sp, black text and 4 lines.
     */
    public FoldTextView(Context context) {
        super(context);
        init();
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initParams(context, attrs);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Inflated with no parent; the layout params are supplied by addView below instead.
        myView = inflater.inflate(R.layout.foldtextview, null);

        tvFold = (TextView) myView.findViewById(R.id.tvFold);
        tvFold.setTextSize(TypedValue.COMPLEX_UNIT_SP, textview_size);
        tvFold.setTextColor(textColor);
        tvFold.setEllipsize(TextUtils.TruncateAt.END);
        // setText runs before addView, but measuring waits for a global layout, so the default
        // text is counted once the view is attached and laid out.
        if (!StringUtils.isEmpty(defaulttext)) {
        	setText(defaulttext);
        }
        addView(myView, layoutParams);
    }

    private void initParams(Context context, AttributeSet attrs) {
        // Attributes are read by index position within the styleable, so the order of its declared
        // attributes decides which value lands in which field.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FoldTextView);
        if (typedArray != null) {
            textColor = typedArray.getColor(1, Color.BLACK);
            foldHeight = typedArray.getInt(2, 0);
            textview_size = typedArray.getInt(0, 10);
            // The fallback when the attribute is absent is 2 lines, unlike the field's initial
            // value of 4.
            defaultLineCounts = typedArray.getInt(3, 2);
            defaulttext = typedArray.getString(4);
            typedArray.recycle();
        }
    }


    private void initAnim() {
        if (isOpenAnim) {
            // Expanding turns the icon from 0 to 90 degrees around its centre, and fillAfter keeps
            // it at the final angle after the 300 ms run.
            expIconAnimation = new RotateAnimation(0.0f, 90.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            expIconAnimation.setDuration(300);
            expIconAnimation.setFillAfter(true);

            foldIconAnimation = new RotateAnimation(90.0f, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            foldIconAnimation.setDuration(300);
            foldIconAnimation.setFillAfter(true);
        }
    }

    /**
     * 设置展开折叠图标
     */
    public void setAnimIcon(View vFold, boolean isOpenAnim) {
        // The flag must be set before initAnim, because initAnim builds the animations only when
        // it is true.
        this.isOpenAnim = isOpenAnim;
        setAnimIcon(vFold);
    }

    public void setAnimIcon(View vFold) {
        this.vFold = vFold;
        initAnim();
    }

    /**
     * 设置文本
     */
    public void setText(String text) {
        // Removing the line limit lets getLineCount report the full length of the new text instead
        // of the clipped count from the earlier text.
        if (!isFirstLoad) {
            tvFold.setMaxLines(Integer.MAX_VALUE);
        }
        isFirstLoad = true;
        tvFold.setText(text);
        final ViewTreeObserver vto = tvFold.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                tvFold.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The listener removes itself, so this flag limits measuring to the first
                // layout after each setText call.
                if (isFirstLoad) {
                    // Example: 7 real lines with defaultLineCounts 4 takes the first branch and
                    // shows 4 lines folded; 3 lines takes the else branch.
                    realLineCounts = tvFold.getLineCount();
                    realHeight = tvFold.getMeasuredHeight();

                    if (realLineCounts > defaultLineCounts) {

                        tvFold.setMaxLines(defaultLineCounts);
                        // measure(0, 0) passes UNSPECIFIED specs, so the height is the text's own
                        // height at the new 4-line limit.
                        tvFold.measure(0, 0);
                        foldHeight = tvFold.getMeasuredHeight();
                        if (vFold != null) {
                            vFold.setVisibility(View.VISIBLE);
                            vFold.setOnClickListener(FoldOnclick);
                        }
                        tvFold.setOnClickListener(FoldOnclick);
                        isExp = false;
                    } else {
                        // Short text is already fully shown, so it counts as expanded and gets no
                        // tap listener here.
                        if (vFold != null) {
                            vFold.setVisibility(View.GONE);
                        }
                        isExp = true;
                    }
                    isFirstLoad = false;
                }
            }
        });
    }

    /**
     * 展开折叠点击事件
     */
    View.OnClickListener FoldOnclick = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // isExp is flipped right away on the tap, before the worker thread finishes stepping
            // the lines.
            if (isExp) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Sends realLineCounts-1 down to defaultLineCounts: with 7 and 4 the
                        // values are 6, 5 and 4, about 60 ms in all.
                        for (int i = realLineCounts; i > defaultLineCounts; ) {
                            Message msg = Message.obtain();
                            msg.what = TEXT_CLOSE;
                            msg.obj = --i;
                            mHander.sendMessage(msg);
                            try {
                                // Spacing the messages 20 ms apart makes the height shrink one
                                // line at a time instead of jumping.
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();

                // The animations exist only if setAnimIcon was called while isOpenAnim was true,
                // and this check avoids using them otherwise.
                if (vFold != null && isOpenAnim) {
                    vFold.setAnimation(foldIconAnimation);
                    foldIconAnimation.startNow();
                }

                isExp = false;
            } else {

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Sends defaultLineCounts+1 up to realLineCounts: with 4 and 7 the values
                        // are 5, 6 and 7.
                        for (int i = defaultLineCounts; i < realLineCounts; ) {

                            Message msg = Message.obtain();
                            msg.what = TEXT_OPEN;
                            msg.obj = ++i;
                            mHander.sendMessage(msg);
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                if (vFold != null && isOpenAnim) {
                    vFold.setAnimation(expIconAnimation);
                    expIconAnimation.startNow();
                }

                isExp = true;
            }
        }
    };
}
