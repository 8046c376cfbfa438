/*
 * A product detail tab whose content depends on type, which picks both the layout and the setup.
 * Type 0 loads the HTML in content into a WebView added at runtime, and destroys it when the view
 * is torn down. Type 1 fills a two-column key and value table with the item number from content,
 * then, for each category from setdto, a heading row and one row per attribute. Type 2 only
 * inflates its layout. setdto must be called before the view is created for type 1, because the
 * table is built from the model array during assignViews.
 */
package com.ralbetor.deli.module.home.fragment;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseFragment;
import com.ralbetor.deli.utils.DTOInfo;
import com.gartavio.gartavio_business.HomeEngineData.Models.NoSpecAttrDTOList;
import com.gartavio.gartavio_common.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class GDFragment extends BaseFragment {
    @Override
    protected int getLayoutResID() {
        // Any type other than 0, 1 or 2 returns 0 as the layout id.
        int layoutId = 0;
        switch (type) {
            case 0:
                layoutId = R.layout.fragment_good_detail_1;
                break;
            case 1:
                layoutId = R.layout.fragment_good_detail_2;
                break;
            case 2:
                layoutId = R.layout.fragment_good_detail_3;
                break;
            default:
                break;
        }
        return layoutId;
    }

    /**
     * Set only by the two-argument constructor. The framework recreates fragments with the
     * no-argument constructor, which leaves type 0 and empty content.
     */
    private int type = 0;

    /**
     * HTML body for type 0 and item number text for type 1.
     */
    private String content = "";

    private WebView mWebView;

    private LinearLayout mLinearLayout;

    public GDFragment() {
    }

    public GDFragment(int type, String content) {
        this.type = type;
        this.content = content;
    }

    @Override
    protected void assignViews(View v) {
        super.assignViews(v);
        switch (type) {
            case 0:
                initWeb(v);
                break;
            case 1:
                initView(v);
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    /**
     * Must be non-null before initView runs; it is iterated without a check.
     */
    private NoSpecAttrDTOList model[];
    private SmartTable table;

    private void initView(View v) {
        table = v.findViewById(R.id.table);
        List<DTOInfo> dtoInfoList = new ArrayList<>();

        // The empty titles and the field names "key" and "value" map table columns onto DTOInfo
        // fields.
        Column column1 = new Column<>("", "key");
        column1.setTextAlign(Paint.Align.LEFT);

        Column column2 = new Column<>("", "value");
        column2.setTextAlign(Paint.Align.LEFT);

        // The two leading spaces on each key and value act as left padding in the cells.
        DTOInfo dtoi = new DTOInfo("  商品货号", "  " + content);
        dtoInfoList.add(dtoi);

        // Each category adds a heading row with an empty value, then one row per attribute showing
        // only its first value. A category with two attributes therefore adds three rows.
        for (NoSpecAttrDTOList m : model) {
            DTOInfo dto = new DTOInfo("  " + m.getCategoryName(), "");
            dtoInfoList.add(dto);

            for (int i = 0; i < m.getAttrValuesModel().length; i++) {
                DTOInfo dto1 = new DTOInfo("  " + m.getAttrValuesModel()[i].getAttrShowName(), "  " + m.getAttrValuesModel()[i].getAttrValues().get(0).getValueName());
                dtoInfoList.add(dto1);
            }

        }

        // 只需要设置两项
        TableData tableData = new TableData<DTOInfo>("", dtoInfoList, column1, column2);

        // This must follow the construction of the full row list; rows added to the list afterward
        // are not part of this TableData.
        table.setTableData(tableData);

        table.getConfig().setContentStyle(new FontStyle(35, getResources().getColor(R.color.cl_999999)));
        // Hiding the sequence headers and column titles leaves only the key and value cells
        // visible.
        table.getConfig().setShowXSequence(false);
        table.getConfig().setShowYSequence(false);
        table.getConfig().setShowColumnTitle(false);

    }

    public void setdto(NoSpecAttrDTOList[] model) {
        this.model = model;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private void initWeb(View v) {
        mLinearLayout = v.findViewById(R.id.fl_good_detail);
        ImageView imageView = new ImageView(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        layoutParams.setMargins(0,0,0, AndroidUtil.dpToPx(10, getActivity()));
        imageView.setLayoutParams(layoutParams);

        // The WebView is built in code and added to the layout, so onDestroyView has to remove and
        // destroy it.
        mWebView = new WebView(getActivity().getApplicationContext());
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mLinearLayout.addView(mWebView);
        // Returning true swallows every navigation request from the page, so the view stays on the
        // loaded content.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportZoom(true);// 设置可以支持缩放
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.requestFocus();
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        if(!TextUtils.isEmpty(content)){
            // The style prefix scales images to the full width with automatic height and removes
            // margins and padding around images and paragraphs.
            String data = "<head><style>img{max-width:100% !important; width:100%; height:auto;}img,p{margin:0;padding:0}</style></head>" + content;

            // With a null base URL the HTML is loaded inline; empty content loads nothing.
            mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void doAction() {

    }

    @Override
    public void onDestroyView() {
        // Only type 0 owns a WebView. It is taken out of its parent before stopLoading and
        // destroy, and the field is nulled so a later call skips cleanup.
        switch (type) {
            case 0:
                if (mWebView != null) {
                    mLinearLayout.removeAllViews();
                    mWebView.stopLoading();
                    mWebView.clearCache(true);
                    mWebView.removeAllViews();
                    mWebView.destroy();
                    mWebView = null;
                }
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                break;
        }
        // The base teardown runs after the WebView has been released.
        super.onDestroyView();
    }
}
