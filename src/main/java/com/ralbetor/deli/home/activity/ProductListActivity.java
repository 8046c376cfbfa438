/*
 * Opens a product list by adding a `PurchaseFragment`, built from four search extras passed in
 * through the intent, into the screen's frame.
 */
package com.ralbetor.deli.home.activity;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseActivity;
import com.ralbetor.deli.purchase.fragment.PurchaseFragment;
import com.gartavio.gartavio_common.utils.StatusBarUtils;

public class ProductListActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * The extra keys must match those read in `doAction`, including the lowercase "searchkey". Any
     * of the four values may be passed as null.
     */
    public static void actionStart(Context context, String searchType, String searchKey, String categoryUuid, String brandUuid) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("searchType", searchType);
        intent.putExtra("searchkey", searchKey);
        intent.putExtra("categoryUuid", categoryUuid);
        intent.putExtra("brandUuid", brandUuid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_product_list_frame;
    }

    @Override
    protected void doAction() {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.white), 1, true);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // A new fragment is added on every run of `doAction`, and the transaction is committed
        // straight away.
        fragmentTransaction.add(R.id.productlist_frame, PurchaseFragment.newInstance(getIntent().getStringExtra("searchType"), getIntent().getStringExtra("searchkey"), getIntent().getStringExtra("categoryUuid"), getIntent().getStringExtra("brandUuid")));
        fragmentTransaction.commit();
    }
}
