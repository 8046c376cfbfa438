/*
 * Cart tab that uses UserDataCenter to decide whether the user is logged in, then shows either a
 * count label or a login button. doAction wires the button to the web login page and registers a
 * local broadcast receiver, which onDestroyView unregisters. onResume, a return from hidden and
 * each add-cart broadcast all call refresh, which asks HomeEngineData for the count and writes it
 * into the label.
 */
package com.ralbetor.deli.module.shoppingcart.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gartavio.gartavio_business.Base.QWBaseObject;
import com.gartavio.gartavio_business.Base.QWBusinessObjectListener;
import com.gartavio.gartavio_business.HomeEngineData.HomeEngineData;
import com.gartavio.gartavio_business.Utils.KeyConstant;
import com.gartavio.gartavio_business.Utils.UserDataCenter;
import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseFragment;
import com.ralbetor.deli.utils.CommonData;

/**
 * Cart tab: shows the cart's item count, read again whenever the tab is shown and whenever an
 * addcart broadcast arrives. Logged out, it offers the login page instead.
 */
public class ShoppingCartFragment extends BaseFragment {

    /**
     * MainActivity.actionStart receives this name to select the cart tab.
     */
    public static final String TAG = ShoppingCartFragment.class.getName();

    private TextView tvCartCount;
    private Button btnCartLogin;

    /**
     * Kept in a field so that onDestroyView unregisters the same instance that doAction
     * registered.
     */
    private final BroadcastReceiver addCartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_shopping_cart;
    }

    @Override
    protected void assignViews(View root) {
        super.assignViews(root);
        tvCartCount = root.findViewById(R.id.tv_cart_count);
        btnCartLogin = root.findViewById(R.id.btn_cart_login);
    }

    @Override
    protected void doAction() {
        btnCartLogin.setOnClickListener(v -> CommonData.jumpH5Login(getActivity(), KeyConstant.VIEW_TYPE_BASKET));
        // Paired with the unregister in onDestroyView, so broadcasts stop reaching a destroyed
        // view.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(addCartReceiver, new IntentFilter(KeyConstant.ADD_CART));
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a tab does not call onResume, so this branch refreshes the count when
        // the tab comes back into view.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(addCartReceiver);
        super.onDestroyView();
    }

    private void refresh() {
        // The user counts as logged in only when the flag is set and the token is non-empty; a
        // flag set without a token still shows the login button.
        boolean login = UserDataCenter.isLogin() && !TextUtils.isEmpty(UserDataCenter.getToken());
        btnCartLogin.setVisibility(login ? View.GONE : View.VISIBLE);
        tvCartCount.setVisibility(login ? View.VISIBLE : View.GONE);
        if (!login) {
            return;
        }
        HomeEngineData.getCartCount("", "", new QWBusinessObjectListener<QWBaseObject>() {
            @Override
            public void onSuccessListener(QWBaseObject object) {
                // The label shows a fixed caption meaning "cart item count:" followed by the
                // returned data.
                tvCartCount.setText("购物车商品数量：" + object.getData());
            }

            @Override
            public void onErrorListener(QWBaseObject object) {

            }
        });
    }
}
