/*
 * Shows a one-button confirmation dialog whose title, message and button text come from the
 * constructor or from chained setters. The stored strings reach the inflated views only when
 * onCreate calls initView, so the setters must run before the dialog is first shown. A tap on the
 * button is handed to OnCloseListener instead of dismissing the dialog here.
 */
package com.gartavio.gartavio_uikit.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gartavio.gartavio_uikit.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    private String title;
    private String content;
    private String submit;
    private Context mContext;
    private TextView mTitle, mContent, mSubmit;


    public ConfirmDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Takes all displayed strings and the listener at once; the one-argument constructor leaves
     * them null, and it has no way to set a listener.
     */
    public ConfirmDialog(Context context, int themeResId, String title, String content, String submit, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.title = title;
        this.content = content;
        this.submit = submit;
        this.listener = listener;
    }

    /**
     * Each setter only stores the string and returns this so calls chain; the views pick it up on
     * the next initView.
     */
    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ConfirmDialog setSubmit(String submit) {
        this.submit = submit;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);
        // Touches outside the window are ignored rather than cancelling the dialog.
        setCanceledOnTouchOutside(false);
        initView();
    }

    public void initView() {
        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.content);
        mSubmit = findViewById(R.id.submit);
        mTitle.setText(title);
        mContent.setText(content);
        mSubmit.setText(submit);

        mSubmit.setOnClickListener(this);
        // A null or empty string skips the reapply, so these checks only set non-empty values
        // again.
        if (!TextUtils.isEmpty(title)){
            mTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)){
            mContent.setText(content);
        }
        if (!TextUtils.isEmpty(submit)){
            mSubmit.setText(submit);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog stays open; the listener gets it with confirm set to true and decides whether
        // to dismiss it.
        if (v.getId() == R.id.submit) {
            if (listener != null) {
                listener.onClick(this,true);
            }
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog,boolean confirm);
    }
}
