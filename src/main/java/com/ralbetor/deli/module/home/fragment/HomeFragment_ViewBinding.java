/*
 * Butter Knife binding for HomeFragment. The constructor finds each required view by id in the
 * inflated layout and assigns it to the fragment's matching field. unbind clears those fields and
 * this binding's own reference, so one binding can be unbound once.
 */
package com.ralbetor.deli.module.home.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.deli.R;
import com.gartavio.gartavio_uikit.widget.StatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted field name goes into that error.
    target.rcv_index = Utils.findRequiredViewAsType(source, R.id.rcv_index, "field 'rcv_index'", RecyclerView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.navigation_search = Utils.findRequiredViewAsType(source, R.id.navigation_search, "field 'navigation_search'", RelativeLayout.class);
    target.srLayout = Utils.findRequiredViewAsType(source, R.id.srLayout, "field 'srLayout'", SmartRefreshLayout.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.statusLayout, "field 'statusLayout'", StatusLayout.class);
    target.btn_home_service = Utils.findRequiredViewAsType(source, R.id.btn_home_service, "field 'btn_home_service'", ImageButton.class);
    target.btn_home_backtop = Utils.findRequiredViewAsType(source, R.id.btn_home_backtop, "field 'btn_home_backtop'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because the first one set target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the views be collected after the fragment's view is destroyed.
    target.rcv_index = null;
    target.iv_left = null;
    target.iv_right = null;
    target.navigation_search = null;
    target.srLayout = null;
    target.statusLayout = null;
    target.btn_home_service = null;
    target.btn_home_backtop = null;
  }
}
