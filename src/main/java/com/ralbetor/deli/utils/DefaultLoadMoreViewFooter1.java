package com.ralbetor.deli.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;

/**
 * Load-more footer of the product lists: one line of text telling the load state.
 */
public class DefaultLoadMoreViewFooter1 implements ILoadMoreViewFactory {

    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new LoadMoreView();
    }

    private static class LoadMoreView implements ILoadMoreView {

        private TextView textView;

        @Override
        public View init(Context context) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xff999999);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
            return textView;
        }

        @Override
        public void showNormal() {
            textView.setText("上拉加载更多");
        }

        @Override
        public void showLoading() {
            textView.setText("正在加载中...");
        }

        @Override
        public void showNomore() {
            textView.setText("已经加载完全部数据");
        }
    }
}
