/*
 * Turns the XML children into content and lays three state views over them: a spinner, an error
 * box with message and retry button, and a full-size empty text. The state views are built in the
 * constructor but added only in onFinishInflate, which records the inflated children first and
 * then shows loading. show makes one group visible and hides the other three, with null standing
 * for the content. The retry button and the empty view both pass their clicks to one retry
 * listener.
 */
package com.gartavio.gartavio_uikit.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the content given in XML and shows one state at a time: loading (the first state),
 * error with a retry button, empty (a tap retries) or the content. The content stays hidden until
 * showContent().
 */
public class StatusLayout extends FrameLayout {
    /**
     * Filled once at inflate; children added later are not toggled by show.
     */
    private final List<View> contentViews = new ArrayList<>();
    private final ProgressBar loadingView;
    private final LinearLayout errorView;
    private final TextView errorText;
    private final TextView emptyView;
    private OnClickListener retryListener;

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        errorText = new TextView(context);
        errorText.setTextColor(Color.GRAY);
        errorText.setGravity(Gravity.CENTER);
        Button retry = new Button(context);
        retry.setText("重试");
        // The retry button and the empty view both lead here, so one listener serves both states.
        retry.setOnClickListener(this::retry);
        errorView = new LinearLayout(context);
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER);
        errorView.addView(errorText);
        errorView.addView(retry);
        emptyView = new TextView(context);
        emptyView.setText("暂无数据");
        emptyView.setTextColor(Color.GRAY);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setOnClickListener(this::retry);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are recorded before the state views are added, so those views are never counted
        // as content.
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(loadingView, center);
        // Each state view gets its own params object, copied from the centred one.
        addView(errorView, new LayoutParams(center));
        // The empty view fills the layout, so a tap anywhere on it retries.
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showLoading();
    }

    public void setRetryListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void setErrorText(String text) {
        errorText.setText(text);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showError() {
        show(errorView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showContent() {
        // null is the content state: every state view is hidden and each recorded child shown.
        show(null);
    }

    private void show(View state) {
        loadingView.setVisibility(state == loadingView ? VISIBLE : GONE);
        errorView.setVisibility(state == errorView ? VISIBLE : GONE);
        emptyView.setVisibility(state == emptyView ? VISIBLE : GONE);
        for (View content : contentViews) {
            content.setVisibility(state == null ? VISIBLE : GONE);
        }
    }

    private void retry(View view) {
        // With no listener set, retry taps do nothing.
        if (retryListener != null) {
            retryListener.onClick(view);
        }
    }
}
