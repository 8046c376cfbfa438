/*
 * Connects PurchaseFragment's view fields to the views of its inflated layout using ButterKnife.
 * The constructor looks each view up by resource id in the source view and assigns it to the
 * matching field, and unbind clears them all. The constructor runs on the UI thread once the
 * layout exists, and unbind may run only once per binding.
 */
package com.ralbetor.deli.module.purchase.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.ralbetor.deli.R;

public class PurchaseFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are bound; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private PurchaseFragment target;

  @UiThread
  public PurchaseFragment_ViewBinding(PurchaseFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to have the given type, and otherwise fails with
    // an exception that uses the quoted text to name the field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_goods_list_scan, "field 'ivBack'", ImageView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_goods_list_message, "field 'ivSort'", ImageView.class);
    target.iv_price_up = Utils.findRequiredViewAsType(source, R.id.iv_price_up, "field 'iv_price_up'", ImageView.class);
    target.iv_price_down = Utils.findRequiredViewAsType(source, R.id.iv_price_down, "field 'iv_price_down'", ImageView.class);
    target.btn_home_backtop = Utils.findRequiredViewAsType(source, R.id.btn_home_backtop, "field 'btn_home_backtop'", ImageButton.class);
    target.tvSearchBox = Utils.findRequiredViewAsType(source, R.id.tv_goods_list_search_box, "field 'tvSearchBox'", EditText.class);
    target.tvSortAll = Utils.findRequiredViewAsType(source, R.id.tv_goods_list_all, "field 'tvSortAll'", TextView.class);
    target.tvSortSale = Utils.findRequiredViewAsType(source, R.id.tv_goods_list_sale, "field 'tvSortSale'", TextView.class);
    target.tvSortNew = Utils.findRequiredViewAsType(source, R.id.tv_goods_list_new, "field 'tvSortNew'", TextView.class);
    target.tvSortPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_list_price, "field 'tvSortPrice'", TextView.class);
    target.tvSortCondition = Utils.findRequiredViewAsType(source, R.id.tv_goods_list_screen, "field 'tvSortCondition'", TextView.class);
    // mask is bound as a plain View, so no type check is made.
    target.mask = Utils.findRequiredView(source, R.id.mask_good_list, "field 'mask'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_goods_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_good_list, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.ll_err = Utils.findRequiredViewAsType(source, R.id.ll_err, "field 'll_err'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call it so the fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulls below still reach
    // the fragment.
    PurchaseFragment target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view reference is dropped so the fragment holds no views after unbinding.
    target.ivBack = null;
    target.ivSort = null;
    target.iv_price_up = null;
    target.iv_price_down = null;
    target.btn_home_backtop = null;
    target.tvSearchBox = null;
    target.tvSortAll = null;
    target.tvSortSale = null;
    target.tvSortNew = null;
    target.tvSortPrice = null;
    target.tvSortCondition = null;
    target.mask = null;
    target.mRecyclerView = null;
    target.mPtrClassicFrameLayout = null;
    target.ll_err = null;
  }
}
