/*
 * Shows a dialog built from the common_dialog layout, with a title, a message and two buttons
 * whose texts and click callbacks the caller sets. The setters only store values. onCreate sets
 * the layout, then initView finds the views, initData copies the stored texts into them, and
 * initEvent attaches click handlers that forward to the callbacks. The texts are copied only once,
 * at creation, so they must be set before the dialog is first shown.
 */
package cn.prirenor.crm.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.prirenor.crm.R;

public class CommonDialog extends Dialog {

    private TextView titleTV;
    private String titleStr;
    private Button yes;//确定按钮

    private TextView no;//取消按钮
    private TextView message;
    private String yesStr, noStr;
    private CharSequence messageStr;
    private noButtonOnclickListener noButtonOnclickListener;//取消按钮被点击了的监听器
    private yesButtonOnclickListener yesButtonOnclickListener;//确定按钮被点击了的监听器

    private messageOnclickListener messageOnclickListener;


    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    /**
     * A null noStr keeps the earlier text, but the listener is always replaced, so passing null as
     * the listener removes it.
     */
    public void setNoOnclickListener( String noStr,noButtonOnclickListener onNoClickListener) {
        if (noStr != null) {
            this.noStr = noStr;
        }
        this.noButtonOnclickListener = onNoClickListener;
    }

    public void setYesOnclickListener(String yesStr, yesButtonOnclickListener onYesclickListener) {
        if (yesStr != null) {

            this.yesStr = yesStr;
        }
        this.yesButtonOnclickListener = onYesclickListener;
    }

    public void setMessageOnclickListener(messageOnclickListener messageOnclickListener) {
        this.messageOnclickListener = messageOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);

        // Touches outside the window do not dismiss the dialog.
        setCanceledOnTouchOutside(false);

        //初始化界面控件
        initView();
        //初始化界面数据
        initData();
        //初始化界面控件的事件
        initEvent();

    }

    private void initView() {
        yes = findViewById(R.id.dialog_ok);
        no = findViewById(R.id.dialog_no);
        titleTV = findViewById(R.id.title);
        message = findViewById(R.id.message);
    }

    /**
     * Runs only once, from onCreate, so a title, message or button text set after creation never
     * reaches the views. A null value leaves the layout's own text in place.
     */
    private void initData() {
        //如果用户自定了title和message
        if (titleStr != null) {
            titleTV.setText(titleStr);
        }

        // Lets clickable spans inside the message, such as links, respond to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        if (messageStr != null) {
            message.setText(messageStr);
        }
        //如果设置按钮的文字
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }

    }

    /**
     * The handlers only call the listeners and never dismiss, so a listener that wants the dialog
     * closed must dismiss it itself.
     */
    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesButtonOnclickListener != null) {
                    yesButtonOnclickListener.onYesClick();
                }

            }
        });
        //设置取消按钮被点击后，向外界提供监听
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noButtonOnclickListener != null) {
                    noButtonOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * Only stores the text; initData copies it into the title view.
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }

    public void setMessage(CharSequence message) {
        this.messageStr = message;
    }

    /**
     * 点击消息的监听
     */
    public interface messageOnclickListener {
        void messageClick(String type);
    }

    /**
     * 点击确定按钮事件的监听器
     */
    public interface yesButtonOnclickListener {
        public void onYesClick();
    }

    /**
     * 点击取消按钮事件的监听器
     */
    public interface noButtonOnclickListener {
        public void onNoClick();
    }
}
