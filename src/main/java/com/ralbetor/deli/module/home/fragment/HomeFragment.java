/*
 * Runs the shop's home screen. It asks the presenter for home data, then fills a one-column
 * RecyclerView, switches a status layout between loading, content, empty and error, and caches
 * good results in QWStorage. Pull-to-refresh and the retry button call the same query. Toolbar
 * clicks open the scanner, a messages web page or search. On first run a privacy dialog appears;
 * after the user agrees, and on every later run, storage permission is requested. A scanner result
 * starts either a QR login request or a web view of a link on the shop's own server.
 */
package com.ralbetor.deli.module.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralbetor.deli.R;
import com.ralbetor.deli.constant.HttpUrl;
import com.ralbetor.deli.base.BaseRVFragment;
import com.ralbetor.deli.dagger.AppComponent;
import com.ralbetor.deli.dagger.DaggerMainComponent;
import com.ralbetor.deli.http.bean.HomeData;
import com.ralbetor.deli.module.home.activity.AuthQRLoginActivity;
import com.ralbetor.deli.module.home.activity.CaptureActivity;
import com.ralbetor.deli.module.home.activity.SearchActivity;
import com.ralbetor.deli.module.home.adapter.HomeAdapter;
import com.ralbetor.deli.module.home.contract.HomeContract;
import com.ralbetor.deli.module.home.dialog.PrivacyShowDialog;
import com.ralbetor.deli.module.home.presenter.HomePresenter;
import com.ralbetor.deli.module.mine.activity.WebViewActivity;
import com.ralbetor.deli.utils.QWStorage;
import com.ralbetor.deli.utils.StringUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.gartavio.gartavio_business.Base.MKNetwork;
import com.gartavio.gartavio_business.Utils.UserDataCenter;
import com.gartavio.gartavio_common.utils.NetUtils;
import com.gartavio.gartavio_common.utils.ObjectUtils;
import com.gartavio.gartavio_common.utils.UIUtil;
import com.gartavio.gartavio_uikit.widget.StatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * As HomeContract.View it gets the presenter's answer through dealHomeData or showError.
 */
public class HomeFragment extends BaseRVFragment<HomePresenter> implements HomeContract.View {
    @BindView(R.id.rcv_index)
    RecyclerView rcv_index;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.navigation_search)
    RelativeLayout navigation_search;

    @BindView(R.id.srLayout)
    SmartRefreshLayout srLayout;
    @BindView(R.id.statusLayout)
    StatusLayout statusLayout;

    @BindView(R.id.btn_home_service)
    ImageButton btn_home_service;
    @BindView(R.id.btn_home_backtop)
    ImageButton btn_home_backtop;

    private GridLayoutManager manager;
    private HomeAdapter homeAdapter;

    /**
     * Holds the full class name, for example as a fragment tag.
     */
    public static String TAG = "com.ralbetor.deli.module.home.fragment.HomeFragment";

    /**
     * The arguments bundle is empty; nothing is passed through it.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.frag_home;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Builds the component on top of the app component and injects this fragment, which
        // supplies the mPresenter that getIndex uses.
        DaggerMainComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void configViews() {
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(onClickListener);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(onClickListener);
        navigation_search.setVisibility(View.VISIBLE);
        navigation_search.setOnClickListener(onClickListener);

        //初始化管理器
        manager = new GridLayoutManager(getContext(), 1);
        // The span lookup doubles as a scroll hook: each call for position 3 or higher shows
        // back-to-top, and each call for 0–2 hides it, so the button follows whichever position
        // the layout asked about last.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (i >= 3) {
                    btn_home_backtop.setVisibility(View.VISIBLE);
                } else {
                    btn_home_backtop.setVisibility(View.GONE);
                }
                // Always one span, which matches the span count of 1, so every item fills the row.
                return 1;
            }
        });
        rcv_index.setLayoutManager(manager);
        rcv_index.setNestedScrollingEnabled(false);


        // The adapter gets the activity's fragment manager, not this fragment's child manager.
        homeAdapter = new HomeAdapter(getContext(), getActivity().getSupportFragmentManager());
        rcv_index.setAdapter(homeAdapter);

        // Only pull-to-refresh is enabled; dealHomeData still calls finishLoadMore.
        srLayout.setEnableLoadMore(false);
        srLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (NetUtils.isNetAvailable(getContext())) {
                    getIndex();
                } else {
                    UIUtil.toast(getActivity(), "网络异常");
                }
            }
        });

        statusLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loading shows first, then the layout turns to error at once if offline, or waits
                // for dealHomeData/showError.
                statusLayout.showLoading();
                if (NetUtils.isNetAvailable(getContext())) {
                    getIndex();
                } else {
                    statusLayout.showError();
                    UIUtil.toast(getActivity(), "网络异常");
                }
            }
        });

        btn_home_backtop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the button directly because scrolling back to the top does not by itself
                // re-run the span lookup for a high position.
                rcv_index.scrollToPosition(0);
                btn_home_backtop.setVisibility(View.GONE);
            }
        });

        if (UserDataCenter.isLogin()) {
            iv_left.setVisibility(View.VISIBLE);
            iv_left.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void initData() {
        // Data is requested as soon as the fragment initializes, before the privacy check below.
        getIndex();
        btn_home_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.actionStart(getContext(), "https://customer.mall.example/chat/h5/v2/index.html?sysnum=YOUR_SYSNUM&channelid=7", "chat_h5");
            }
        });

        // An empty stored value means the user never agreed; onAgree stores a non-empty value, so
        // later runs skip the dialog and go straight to the permission request.
        String firstPrivacy = QWStorage.getStringValue(mContext, "first_privacy", "");
        if (StringUtils.isEmpty(firstPrivacy)) {
            new PrivacyShowDialog(mContext) {
                @Override
                public void onAgree() {
                    super.onAgree();
                    //存储权限
                    XXPermissions.with(HomeFragment.this.mContext)
                            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    Toast.makeText(getContext(), "权限未开启,请在设置里面检查权限.", Toast.LENGTH_SHORT).show();
                                }
                            });
                    // Saved only on agree, so the dialog shows again on each initData until the
                    // user agrees.
                    QWStorage.setStringValue("first_privacy", "first_privacy");
                }

                @Override
                public void onCheck() {
                    super.onCheck();
                    // Opens the privacy policy page and leaves the dialog state to the superclass.
                    WebViewActivity.actionStart(HomeFragment.this.mContext, "https://m.mall.example/h5/privacyInfo", "privacy");
                }
            }.show();
        } else {
            //存储权限
            XXPermissions.with(mContext)
                    .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            Toast.makeText(getContext(), "权限未开启,请在设置里面检查权限.", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * One listener serves all three toolbar views, dispatched by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_left:
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    // onActivityResult checks the result code, not this request code, so the
                    // scanner must finish with result code 100 and a "result" extra.
                    startActivityForResult(intent, 100);
                    break;
                case R.id.iv_right:
                    WebViewActivity.actionStart(getContext(), "https://m.mall.example/h5/stationLatter?viewType=home", "");
                    break;
                case R.id.navigation_search:
                    SearchActivity.actionStart(getActivity());
                    break;
            }
        }
    };

    private void getIndex() {
        // The answer comes back asynchronously through dealHomeData or showError.
        mPresenter.queryHomeData();
    }


    @Override
    public void dealHomeData(HomeData homeData) {
        // Success needs a non-null response whose return code is the string "1"; anything else
        // goes to showError with the server's message.
        if (StringUtils.isNotEmptyObject(homeData) && StringUtils.isEquals(homeData.getReturn_code(), "1")) {
            srLayout.finishRefresh();
            srLayout.finishLoadMore();
            // Content needs both data and its nav list to be non-empty; otherwise the empty view
            // shows and nothing is cached.
            if (ObjectUtils.isNotEmpty(homeData.getData()) && ObjectUtils.isNotEmpty(homeData.getData().getNav())) {
                statusLayout.showContent();
                homeAdapter.setHomeResponses(homeData);
                // The cache is only refreshed from a response that was also shown.
                QWStorage.setHomeData(mContext, homeData);
            } else {
                statusLayout.showEmpty();
            }
        } else {
            showError(new Throwable(homeData.getMessage()), 0);
        }
    }

    @Override
    public void showError(Throwable e, int state) {
        //错误提示
        srLayout.finishRefresh();
        // The error view displays the throwable's message text.
        statusLayout.setErrorText(e.getMessage());
        statusLayout.showError();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is handled; a cancelled or other result is ignored.
        if (resultCode == 100) {
            String string = data.getStringExtra("result");
            if (!TextUtils.isEmpty(string)) {
                // Login payloads are split on "=" and must give exactly two parts: "QRid=abc" logs
                // in with "abc", while "QRid=a=b" gives three parts and only shows a toast.
                if (string.contains("QRid")) {
                    String[] keyValues = string.split("=");
                    if (keyValues.length == 2)
                        towCodeLogin(keyValues[1]);
                    else
                        Toast.makeText(getContext(), "二维码格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    // Both lists come from the same split rules, so index i in one matches index i
                    // in the other.
                    List<String> keyStr = getUriKeyParams(string);
                    List<String> valueStr = getUriValueParams(string);
                    if (keyStr != null) {
                        String identify = "";
                        // If identify appears more than once, the last value wins.
                        for (int i = 0; i < keyStr.size(); i++) {
                            if (keyStr.get(i).equals("identify")) {
                                identify = valueStr.get(i);
                            }
                        }
                        // only a page of the shop's own server opens in the app's web view
                        Uri shop = Uri.parse(HttpUrl.HTTP_BASE_URL);
                        Uri link = Uri.parse(string);
                        if ("deli".equals(identify) && shop.getScheme().equals(link.getScheme())
                                && shop.getHost().equals(link.getHost()) && shop.getPort() == link.getPort()) {
                            WebViewActivity.actionStart(getContext(), string, "");
                        } else {
                            Toast.makeText(getContext(), "二维码格式不正确", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "二维码格式不正确", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Splits the encoded query on "&", then each piece on "=". Only pieces with exactly two parts
     * count, so "flag", "a=" and "a=b=c" are skipped. For "identify=deli&x=1" it returns
     * [identify, x].
     */
    private List<String> getUriKeyParams(String url) {
        List<String> stringList = new ArrayList<>();
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        if (!TextUtils.isEmpty(query)) {
            String[] keyValues = query.split("&");
            for (String keyValue : keyValues) {
                String[] key = keyValue.split("=");
                if (key.length == 2) {
                    Log.e("deli", "=key= " + key[0] + " =value= " + key[1]);
                    stringList.add(key[0]);
                }
            }
        }
        return stringList;
    }

    /**
     * Same parsing as getUriKeyParams but keeps the second part. Values stay percent-encoded
     * because getEncodedQuery is used. For "identify=deli&x=1" it returns [deli, 1].
     */
    private List<String> getUriValueParams(String url) {
        List<String> stringList = new ArrayList<>();
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        if (!TextUtils.isEmpty(query)) {
            String[] keyValues = query.split("&");
            for (String keyValue : keyValues) {
                String[] key = keyValue.split("=");
                if (key.length == 2) {
                    Log.e("deli", "=key= " + key[0] + " =value= " + key[1]);
                    stringList.add(key[1]);
                }
            }
        }
        return stringList;
    }

    /**
     * Sends the scanned id and the user's token to "towCodeLogin". The response body is not read:
     * any success opens AuthQRLoginActivity with the same id and token, and an error asks the user
     * to scan again.
     */
    private void towCodeLogin(final String qrId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("key", qrId);
        param.put("token", UserDataCenter.getToken());
        MKNetwork.getInstance().get("towCodeLogin",
                param, new MKNetwork.NetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        Intent intent = new Intent(getContext(), AuthQRLoginActivity.class);
                        intent.putExtra("qrid", qrId);
                        intent.putExtra("token", UserDataCenter.getToken());
                        startActivity(intent);
                    }

                    @Override
                    public void onError() {
                        UIUtil.toast(getActivity(), "towCodeLogin接口异常,请重新扫描");
                    }
                });
    }
}
