/*
 * Declares a Dagger component that depends on AppComponent and offers one inject overload per
 * screen type. Callers pass the concrete screen, and each overload fills that instance from the
 * graph and returns it. DaggerMainComponent implements this interface.
 */
package com.ralbetor.deli.dagger;

import com.ralbetor.deli.MainActivity;
import com.ralbetor.deli.module.category.activity.ProductListActivity;
import com.ralbetor.deli.module.home.activity.GoodsDetailActivity;
import com.ralbetor.deli.module.home.fragment.HomeFragment;
import com.ralbetor.deli.module.purchase.fragment.PurchaseFragment;

import dagger.Component;

@Component(dependencies = {AppComponent.class})
public interface MainComponent {

    // 注入MainActivity.java
    MainActivity inject(MainActivity mainActivity);

    // 注入PurchaseFragment.java
    PurchaseFragment inject(PurchaseFragment purchaseFragment);

    // 注入HomeFragment.java
    HomeFragment inject(HomeFragment homeFragment);

    // 注入GoodsDetailActivity.java
    GoodsDetailActivity inject(GoodsDetailActivity goodsDetailActivity);

    // 注入ProductListActivity.java
    ProductListActivity inject(ProductListActivity productListActivity);

}
