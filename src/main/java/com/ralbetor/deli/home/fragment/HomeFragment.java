/*
 * Drives the shop's home tab. It binds the toolbar buttons, a one-column list fed by HomeAdapter,
 * a pull-to-refresh wrapper and a status layout, then loads the home payload through
 * HomeEngineData.getIndex. A load with a non-empty nav section fills the adapter and is saved in
 * QWStorage, where OtherFragment reads it back; any other outcome switches the status layout to
 * its empty or error state. The scan button opens CaptureActivity, and the scanned text returns
 * through onActivityResult. That text either starts a QR login through towCodeLogin or opens an
 * in-app web page, but only for links on the shop's own server. The getIndex callbacks touch views
 * that are found in assignViews.
 */
package com.ralbetor.deli.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.udesk.PreferenceHelper;
import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseFragment;
import com.ralbetor.deli.constant.HttpUrl;
import com.ralbetor.deli.module.home.activity.AuthQRLoginActivity;
import com.ralbetor.deli.module.home.activity.CaptureActivity;
import com.ralbetor.deli.module.home.activity.SearchActivity;
import com.ralbetor.deli.home.adapter.HomeAdapter;
import com.ralbetor.deli.module.mine.activity.WebViewActivity;
import com.gartavio.gartavio_business.Base.MKNetwork;
import com.gartavio.gartavio_business.Base.QWBaseObject;
import com.gartavio.gartavio_business.Base.QWBusinessObjectListener;
import com.gartavio.gartavio_business.HomeEngineData.HomeEngineData;
import com.gartavio.gartavio_business.HomeEngineData.Models.HomeResponse;
import com.gartavio.gartavio_business.Utils.QWStorage;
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

public class HomeFragment extends BaseFragment {

    public static String TAG = HomeFragment.class.getCanonicalName();
    private ImageButton btn_home_service;//客服
    //搜索框
    private RelativeLayout navigation_search;
    //左扫描
    private ImageView iv_left;
    //右分站
    private ImageView iv_right;
    private SmartRefreshLayout srLayout;
    private RecyclerView rcv_index;
    private StatusLayout statusLayout;
    private HomeAdapter homeAdapter;
    private ImageButton btn_home_backtop;//回到顶部

    /**
     * Set by onHiddenChanged: true while the fragment is shown, false while it is hidden.
     */
    private boolean isTop;
    GridLayoutManager manager;
    /**
     * The arguments bundle is empty; the fragment needs no parameters.
     */
    public static HomeFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.frag_home;
    }


    @Override
    protected void assignViews(View view) {
        super.assignViews(view);
        btn_home_service = view.findViewById(R.id.btn_home_service);
        btn_home_backtop = view.findViewById(R.id.btn_home_backtop);
        iv_left = view.findViewById(R.id.iv_left);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(onClickListener);
        iv_right = view.findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(onClickListener);
        navigation_search = view.findViewById(R.id.navigation_search);
        navigation_search.setVisibility(View.VISIBLE);
        navigation_search.setOnClickListener(onClickListener);

        srLayout = view.findViewById(R.id.srLayout);
        statusLayout = view.findViewById(R.id.statusLayout);
        rcv_index = view.findViewById(R.id.rcv_index);
        // A span count of 1 makes the grid behave as a plain vertical list.
        manager = new GridLayoutManager(getContext(), 1);
        //设置列表横向所占的跨距(默认是1)
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The layout manager calls this for each position it lays out, so it doubles as a
                // scroll hook. Laying out position 3 or later shows the back-to-top button, and
                // position 0 to 2 hides it. For example, scrolling until item 4 is bound shows the
                // button. Every item still takes the single span.
                btn_home_backtop.setVisibility(i >= 3 ? View.VISIBLE : View.GONE);
                return 1;
            }
        });
        rcv_index.setLayoutManager(manager);
        // With nested scrolling off, the list does not pass its scroll events to a
        // nested-scrolling parent.
        rcv_index.setNestedScrollingEnabled(false);
        // The adapter gets the activity's fragment manager, so the fragment must be attached when
        // this runs.
        homeAdapter = new HomeAdapter(getContext(),getActivity().getSupportFragmentManager());

        rcv_index.setAdapter(homeAdapter);
        // Only pull-down refresh is used; pulling up does nothing.
        srLayout.setEnableLoadMore(false);
        srLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // When offline, no request is sent: the status layout shows its error state and a
                // network-error toast appears.
                if (NetUtils.isNetAvailable(getContext())) {
                    getIndex();
                } else {
                    statusLayout.showError();
                    UIUtil.toast(getActivity(), "网络异常");
                }
            }
        });
        statusLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry first shows the loading state, then follows the same online check as a
                // pull-to-refresh.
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
            public void onClick(View v) {
                // This jumps without animation. The button stays hidden until a position of 3 or
                // more is laid out again.
                rcv_index.scrollToPosition(0);
                btn_home_backtop.setVisibility(View.GONE);
            }
        });


        /**
         * 登錄之後 掃碼和 web交互
         */
        if (UserDataCenter.isLogin()) {
            iv_left.setVisibility(View.VISIBLE);
            iv_left.setOnClickListener(onClickListener);
        }
    }

    /**
     * Held in a field initialiser, so it already exists when assignViews attaches it to the scan,
     * sub-site and search views. It picks the action by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //扫一扫
                case R.id.iv_left:
                    Intent saoyisao = new Intent(getContext(), CaptureActivity.class);
                    // The scan result is handled in onActivityResult only when CaptureActivity
                    // finishes with result code 100.
                    startActivityForResult(saoyisao, 100);
                    break;
                //分站
                case R.id.iv_right:
                    // Opens a fixed sub-site page in WebViewActivity, with an empty second
                    // argument.
                    WebViewActivity.actionStart(getContext(), "https://m.store.example/h5/stationLatter?viewType=home","");
                    break;

                //点击首页搜索
                case R.id.navigation_search:
                    SearchActivity.actionStart(getActivity());
                    break;
            }
        }
    };


    @Override
    protected void doAction() {
        // Starts the first home load, then binds the customer-service button.
        getIndex();
        btn_home_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a Udesk chat with the default config, using a string read from preferences
                // under the names init_base_name and sdktoken.
                UdeskSDKManager.getInstance().entryChat(getContext(), UdeskConfig.createDefualt(), PreferenceHelper.readString(getContext(),
                        "init_base_name", "sdktoken"));
            }
        });
    }


    /**
     * 获取首页数据
     */
    private void getIndex() {
        // The callbacks run after the request returns and update the refresh layout, status layout
        // and adapter.
        HomeEngineData.getIndex(new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject qwBaseObject) {
                HomeResponse response = (HomeResponse) qwBaseObject;
                srLayout.finishRefresh();
                srLayout.finishLoadMore();
                // Content shows only when the response, its data and its nav all exist and are
                // non-empty. For example, data with an empty nav gives the empty state, and
                // nothing is written to storage, so any earlier stored copy stays in place.
                if (ObjectUtils.isNotEmpty(response)
                        && ObjectUtils.isNotEmpty(response.getData())
                        && ObjectUtils.isNotEmpty(response.getData().getNav())) {
                    statusLayout.showContent();
                    homeAdapter.setHomeResponses(response);
                    // Stored so that OtherFragment can later build its category tabs from the same
                    // response.
                    QWStorage.setHomeData(getActivity(), response);
                } else {
                    statusLayout.showEmpty();
                }

            }

            @Override
            public void onErrorListener(QWBaseObject qwBaseObject) {
                srLayout.finishRefresh();
                // The server's message replaces the error text only when an error object comes
                // back; otherwise the layout keeps its current text.
                if (qwBaseObject != null) {
                    statusLayout.setErrorText(qwBaseObject.getMessage());
                }
                statusLayout.showError();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isTop = false;
        } else {
            isTop = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on the result code, not the request code, so only a result code of 100 is
        // handled.
        switch (resultCode) {
            case 100:
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    // Text holding "QRid" anywhere counts as a login code and is split on "=". For
                    // "…?QRid=abc" the parts are ["…?QRid", "abc"], so towCodeLogin gets "abc".
                    // For "a=b&QRid=c" there are three parts, and the format toast appears
                    // instead.
                    if (result.contains("QRid")) {
                        String[] spresult = result.split("=");
                        if (spresult.length == 2) {
                            towCodeLogin(spresult[1]);
                        } else {
                            Toast.makeText(getContext(), "二维码格式不正确", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 解析 deli 类型才 去做处理
                        List<String> uriKeyParams = getUriKeyParams(result);
                        // Both lists come from the same query parse with the same filter, so index
                        // i in each list belongs to the same pair.
                        List<String> uriValueParams = getUriValueParams(result);

                        if (uriKeyParams != null) {

                            String identify = "";
                            // If the key repeats, the last value wins: "identify=x&identify=deli"
                            // gives "deli".
                            for (int index = 0; index < uriKeyParams.size(); index++) {
                                if (uriKeyParams.get(index).equals("identify")) {
                                    identify = uriValueParams.get(index);
                                }
                            }
                            // only a page of the shop's own server opens in the app's web view
                            Uri shop = Uri.parse(HttpUrl.HTTP_BASE_URL);
                            Uri link = Uri.parse(result);
                            if ("deli".equals(identify) && shop.getScheme().equals(link.getScheme())
                                    && shop.getHost().equals(link.getHost()) && shop.getPort() == link.getPort()) {
                                WebViewActivity.actionStart(getContext(), result,"");
                            } else {
                                Toast.makeText(getContext(), "二维码格式不正确", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getContext(), "二维码格式不正确", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 得到类似 a=1 23 这里的所有参数key
     */
    private List<String> getUriKeyParams(String paramuri) {
        List<String> params = new ArrayList<>();
        Uri uri = Uri.parse(paramuri);
        // The encoded query keeps percent-escapes, so keys and values are compared in their raw
        // form.
        String query = uri.getEncodedQuery();
        if (!TextUtils.isEmpty(query)) {
            String[] paramArray = query.split("&");

            for (String param : paramArray) {
                // Only parts with exactly one "=" and text on both sides are kept. "a", "a=b=c"
                // and "a=" (split drops the trailing empty string, leaving length 1) are all
                // skipped. Each kept pair is logged at error level.
                String[] keyAndValue = param.split("=");
                if (keyAndValue != null) {
                    if (keyAndValue.length == 2) {
                        Log.e("deli", "=key= " + keyAndValue[0] + " =value= " + keyAndValue[1]);
                        params.add(keyAndValue[0]);
                    }
                }
            }
        }
        return params;
    }

    /**
     * 得到类似 a=1 23 这里的所有参数的值
     */
    private List<String> getUriValueParams(String paramuri) {
        List<String> params = new ArrayList<>();
        Uri uri = Uri.parse(paramuri);
        String query = uri.getEncodedQuery();
        if (!TextUtils.isEmpty(query)) {
            String[] paramArray = query.split("&");

            for (String param : paramArray) {
                String[] keyAndValue = param.split("=");
                if (keyAndValue != null) {
                    if (keyAndValue.length == 2) {
                        Log.e("deli", "=key= " + keyAndValue[0] + " =value= " + keyAndValue[1]);
                        // Same parse and filter as getUriKeyParams, which keeps the two lists
                        // index-aligned. For example, "identify=deli&flag&x=1" gives [deli, 1]
                        // here and [identify, x] there.
                        params.add(keyAndValue[1]);
                    }
                }
            }

        }
        return params;

    }

    /**
     * Sends the scanned key and the current user token to the towCodeLogin endpoint. On success it
     * opens AuthQRLoginActivity with the same key and token, without reading the response text. On
     * failure it shows a toast asking the user to scan again.
     */
    public void towCodeLogin(String qrid) {
        HashMap<String, String> param = new HashMap<>();
        param.put("key", qrid);
        param.put("token", UserDataCenter.getToken());
        MKNetwork.getInstance().get("towCodeLogin", param, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String result) {
                Intent intent =  new Intent(getContext(), AuthQRLoginActivity.class);
                intent.putExtra("qrid",qrid);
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
