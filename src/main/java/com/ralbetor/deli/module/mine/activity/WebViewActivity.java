/*
 * Shows a web page inside the app in an embedded WebView, with a JavaScript bridge,
 * pull-to-refresh and back-key navigation. Callers go through actionStart, which passes the start
 * URL and a view type as extras. assignViews reads those extras, and doAction then hands the URL
 * to initWeb, so assignViews must run first. initWeb sets up the WebView, registers the bridge,
 * download and link handling, loads the page and wires the refresh gesture. Links on the start
 * page's host or the app's base host stay in the WebView; every other link is sent to an external
 * app through ACTION_VIEW.
 */
package com.ralbetor.deli.module.mine.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralbetor.deli.MainActivity;
import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseActivity;
import com.ralbetor.deli.constant.HttpUrl;
import com.ralbetor.deli.module.home.fragment.HomeFragment;
import com.ralbetor.deli.utils.AndroidInterface;
import com.ralbetor.deli.utils.MyWebView;
import com.ralbetor.deli.utils.QWStorage;
import com.gartavio.gartavio_business.Utils.UserDataCenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.socks.library.KLog;

public class WebViewActivity extends BaseActivity {
    private MyWebView webView;
    private Context mContext;
    private SmartRefreshLayout srLayout;
    private String url;

    private AndroidInterface androidInterface;
    private String sessionId;
    private String token;
    private String mViewType;

    /**
     * The extra keys "baseUrl" and "viewType" must match the ones read in assignViews.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
     */
    public static void actionStart(Context context, String url,String viewType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("baseUrl", url);
        intent.putExtra("viewType", viewType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_webview;
    }

    @Override
    protected void assignViews() {
        super.assignViews();
        mContext = this;
        webView = findViewById(R.id.webview);
        srLayout = findViewById(R.id.srLayout);
        url = getIntent().getStringExtra("baseUrl");
        // Both extras can be null if the intent lacks them. initWeb calls equals on mViewType, so
        // callers must always supply a view type.
        mViewType = getIntent().getStringExtra("viewType");
        
        token = QWStorage.getStringValue("token","");
        sessionId = QWStorage.getStringValue("sessionId","");
    }

    @Override
    protected void doAction() {
        initWeb(url);
    }

    @SuppressLint("JavascriptInterface")
    private void initWeb(String url) {
        String urlnew;
        // For the chat view type the query parameters are appended with no separator, so the given
        // URL must already end in "?" or "&". For example, ".../chat?" becomes
        // ".../chat?companyID=...&s=1".
        if(mViewType.equals("ProDetail_chat")) {
            urlnew = url + "companyID=COMPANY_ID&configID=CONFIG_ID&jid=JID&s=1";
        }else {
            urlnew=url;
        }

        // 设置与Js交互的权限
        androidInterface = new AndroidInterface(this, webView,mViewType);

        WebSettings ws = webView.getSettings();
        // Replaces the WebView's default user agent with one that UserDataCenter builds from that
        // default.
        ws.setUserAgentString(UserDataCenter.getUserAgent(ws.getUserAgentString(), this));
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setGeolocationEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setAllowFileAccess(true);
        ws.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        ws.setTextZoom(100);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // With LOAD_NO_CACHE every load, including the pull-to-refresh reload, fetches from the
        // network.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setJavaScriptEnabled(true);
        webView.setBackgroundColor(getResources().getColor(R.color.white));
        //去掉长按选择
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the page shows no text-selection or
                // context menu.
                return true;
            }
        });
        webView.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);         // 以兼容模式加载Http与Https混合内容
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Page scripts reach androidInterface as the global object "android". The SuppressLint on
        // this method only silences lint for this call.
        webView.addJavascriptInterface(androidInterface, "android");

        //下载链接交给系统浏览器打开
        webView.setDownloadListener(new DownloadListener() {
                    // The download URL is opened with ACTION_VIEW instead of being downloaded in
                    // the WebView. If no app handles the URI, the exception is swallowed and
                    // nothing happens.
                    public void onDownloadStart(String url, String userAgent,
                                                String contentDisposition, String mimetype,
                                                long contentLength) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // 没有能打开该地址的应用(如blob、data地址)
                        }
                    }
                });
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new MyChromeClient());
        // 设置setWebViewClient对象
        webView.setWebViewClient(mCallback);
        // 设置打开的页面地址
        webView.loadUrl(urlnew);

        srLayout.setEnableLoadMore(false);//上拉加载
        srLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                webView.reload();
                // finishRefresh is called right after reload starts, so the refresh indicator
                // closes without waiting for the page to finish loading.
                srLayout.finishRefresh();

            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Refresh is enabled or disabled on each ACTION_DOWN. A pull gesture then triggers
                // refresh only when the page is scrolled to the top, and otherwise scrolls the web
                // content. Returning false lets the WebView still receive the touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) { //touch down code
                    // 只有页面在顶部时才允许下拉刷新
                    if (webView.getScrollY() <= 0) {
                        srLayout.setEnabled(true);
                    } else
                        srLayout.setEnabled(false);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the start URL is the login page, Back opens the main screen's home tab instead
            // of walking page history, and this activity is not finished.
            if(url.equals("https://m.mall.example/h5/login")){
                MainActivity.actionStart(this, HomeFragment.TAG);
            }else {
                if (webView.canGoBack()) {
                    webView.goBack();//返回上一页面
                } else {
                    finish();//关闭页面
                }
            }

            // Returning true consumes Back. Other keys return false without calling
            // super.onKeyDown, so the activity's default key handling is skipped.
            return true;
        }
        return false;

    }

    private WebViewClient mCallback = new WebViewClient() {

        //https 证书错误时不继续加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() aborts the load, so a page with a certificate error never displays.
            handler.cancel();
        }

        //只有所开页面的站点和本店站点留在本页(带JS接口),其余链接和跳转交给系统浏览器打开
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String link) {
            // Hosts must match exactly, so a subdomain of the start host counts as external. Links
            // with no host, such as a "mailto:" URI, give null here and also go external.
            // Returning false lets the WebView load the link itself; returning true means the app
            // handled it.
            String host = Uri.parse(link).getHost();
            if (host != null && (host.equals(Uri.parse(url).getHost()) || host.equals(Uri.parse(HttpUrl.HTTP_BASE_URL).getHost()))) {
                return false;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (ActivityNotFoundException e) {
                // 没有能打开该地址的应用
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            KLog.e("打印路径:" + url);
            super.onPageStarted(view, url, favicon);
            // Makes the view visible again at each new page start, undoing any hiding done by the
            // error callbacks.
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On Android M and later the WebResourceRequest overload below does the hiding, so
            // this older callback only acts on earlier versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            } else {
                webView.setVisibility(View.GONE);
            }
        }

        /**
         * 接收到错误的情况*/
        @SuppressLint("NewApi")
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failure of the main page hides the view. Failed sub-resources such as images
            // leave the page visible.
            if (request.isForMainFrame()) {
                view.setVisibility(View.GONE);
            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!TextUtils.isEmpty(view.getTitle())) {
                // Network images are turned back on only after the loaded page reports a non-empty
                // title.
                webView.getSettings().setBlockNetworkImage(false);

                KLog.e("标题:"+view.getTitle());

            }
        }
    };

    //openFileChooser()   主要用于上传文件的操作web端需要安卓端帮助处理上传文件的工作时
    public class MyChromeClient extends WebChromeClient {
        /**
         * These openFileChooser overloads are not overrides of WebChromeClient and have empty
         * bodies.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
        }

        /**
         * 文件选择回调，不做处理
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {

            // Returning true tells the WebView the chooser request is taken over. uploadMsg is
            // never called here.
            return true;
        }

        public void openFileChooser(ValueCallback uploadMsg) {

        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {

        }


    }
}
