/*
 * Shows a product list in a RecyclerView as either a linear list or a grid, or as a single
 * placeholder row when there are no products. setModels replaces the list and insertModels appends
 * to it. Both recompute the empty flag and refresh the whole list, and getItemCount and
 * getItemViewType read that flag, so while it is set only one placeholder row is shown, whatever
 * layout type is chosen. setType switches every product row between the linear and grid layouts at
 * once, because all positions share one view type. Binding chooses the price text from the login
 * state and from whether a customer price exists, and passes row and cart taps to the listener.
 */
package com.ralbetor.deli.purchase.adapter;

import android.content.Context;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetor.deli.R;
import com.ralbetor.deli.utils.CommonData;
import com.gartavio.gartavio_business.PurchaseEngineData.models.PuSkuListModel;
import com.gartavio.gartavio_business.Utils.UserDataCenter;
import com.gartavio.gartavio_common.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.Collections;

public class PurchaseHomeAllAdapter extends RecyclerView.Adapter {

    /**
     * These are the view type codes returned by getItemViewType; TYPE_LINEAR and TYPE_GRID are the
     * values setType is meant to receive.
     */
    public static final int TYPE_LINEAR = 0;
    public static final int TYPE_GRID = 1;
    public static final int TYPE_EMPTY = 2;

    /**
     * This is the layout used for every product row while the list is not empty; it starts as the
     * linear layout.
     */
    private int type = TYPE_LINEAR;
    /**
     * It starts true, so a new adapter shows one placeholder row until setModels or insertModels
     * supplies at least one product.
     */
    private boolean empty = true;

    private Context context;
    private String mSearchType;
    private RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
    /**
     * Bind positions index straight into this list, which works because getItemCount returns its
     * size whenever empty is false.
     */
    private ArrayList<PuSkuListModel> productsModels = new ArrayList<>();
    /**
     * This is the width available to grid images, computed once in the constructor from the screen
     * width minus 30 dp.
     */
    private int screenWidth;

    /**
     * Tap handlers call it without a null check, so the constructor needs a non-null listener.
     */
    private final OnItemClickListener listener;

    /**
     * itemClick fires for a tap anywhere on a row, and itemCartClick fires for the cart icon; both
     * receive the model bound at that position.
     */
    public interface OnItemClickListener {
        void itemClick(PuSkuListModel productsModel);

        void itemCartClick(PuSkuListModel productsModel);
    }
    public PurchaseHomeAllAdapter(Context context,String mSearchType, OnItemClickListener listener) {
        this.context = context;
        this.mSearchType=mSearchType;
        this.listener = listener;
        // For example, a 1080 px wide screen at 3x density gives 1080 - 90 = 990 px, so each grid
        // image becomes 495 px square.
        screenWidth = AndroidUtil.getScreenWidth(context) - AndroidUtil.dpToPx(10 * 3, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each view type inflates its own layout, passing the parent only for layout params
        // without attaching, as RecyclerView requires.
        if (viewType == TYPE_LINEAR) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_store_home_all_linear, parent, false);
            return new PurchaseHomeAllAdapter.LinearViewHolder(itemView);
        }
        if (viewType == TYPE_GRID) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_store_home_all_grid, parent, false);
            return new PurchaseHomeAllAdapter.GridViewHolder(itemView);
        }
        if (viewType == TYPE_EMPTY) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_empty_list, parent, false);
            return new PurchaseHomeAllAdapter.EmptyViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's class picks the branch, so linear and grid holders bind the same model
        // fields into different views.
        if (holder instanceof  LinearViewHolder) {
            final PuSkuListModel productsViewModel = productsModels.get(position);
            final LinearViewHolder linearViewHolder = (LinearViewHolder) holder;

            // Linear rows use the small picture; with no picture name, the no-image icon is set
            // directly and Glide is not called.
            if (TextUtils.isEmpty(productsViewModel.getSmPic())) {
                linearViewHolder.ivAvatar.setImageResource(R.mipmap.ic_noimg);
            } else {
                // The picture name is appended to a fixed image path; the loading image shows
                // while it loads and the no-image icon shows if loading fails.
                Glide.with(context).load("https://m.shop.example/h5web/api/h5/image/" + productsViewModel.getSmPic()).placeholder(R.mipmap.ic_load)
                        .error(R.mipmap.ic_noimg).into(linearViewHolder.ivAvatar);
            }
            linearViewHolder.tvTitle.setText(productsViewModel.getProductName());
            // It is hidden first because holders are reused; only the logged-out branch shows it
            // again.
            linearViewHolder.tvLogin.setVisibility(View.GONE);
            SpannableString spannableString = new SpannableString("¥" + productsViewModel.getCustomerPrice());
            // There are three price cases. A logged-in user with a customer price sees that price,
            // the VIP badge and the sale price struck through. A logged-in user without a customer
            // price, or a logged-out user, sees only the sale price, and logged-out users also see
            // the login prompt. Every branch sets each toggled view's visibility, so a reused
            // holder keeps nothing from its previous row.
            if (UserDataCenter.isLogin()) {
                if (productsViewModel.getCustomerPrice() != null) {
                    linearViewHolder.ivVip.setVisibility(View.VISIBLE);
                    linearViewHolder.tvSale.setVisibility(View.VISIBLE);
                    linearViewHolder.tvPrice.setText("¥ " + productsViewModel.getCustomerPrice());
                    linearViewHolder.tvSale.setText("¥ " + productsViewModel.getSalePrice());
                    // The strike-through flag is ORed into the existing paint flags so the others
                    // are kept.
                    linearViewHolder.tvSale.getPaint().setFlags(linearViewHolder.tvSale.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    linearViewHolder.ivVip.setVisibility(View.GONE);
                    linearViewHolder.tvSale.setVisibility(View.GONE);
                    linearViewHolder.tvPrice.setText("¥ " + productsViewModel.getSalePrice());
                }
            } else {
                linearViewHolder.ivVip.setVisibility(View.GONE);
                linearViewHolder.tvSale.setVisibility(View.GONE);
                linearViewHolder.tvLogin.setVisibility(View.VISIBLE);
                linearViewHolder.tvPrice.setText("¥ " + productsViewModel.getSalePrice());
            }

            // Listeners are replaced on every bind and capture this position's model, so a reused
            // holder reports the product it currently shows.
            linearViewHolder.ivCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.itemCartClick(productsViewModel);
                }
            });
            linearViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.itemClick(productsViewModel);
                }
            });
            linearViewHolder.tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonData.jumpH5Login(context, "viewType_detail");
                }
            });
        } else if (holder instanceof PurchaseHomeAllAdapter.GridViewHolder) {
            final PuSkuListModel productsViewModel = productsModels.get(position);
            final GridViewHolder gridViewHolder = (GridViewHolder) holder;

                // Grid rows use the big picture instead of the small one, with the same
                // placeholder and error images.
                if (TextUtils.isEmpty(productsViewModel.getBigPic())) {
                    gridViewHolder.ivAvatar.setImageResource(R.mipmap.ic_noimg);
                } else {
                    Glide.with(context).load("https://m.shop.example/h5web/api/h5/image/" + productsViewModel.getBigPic()).placeholder(R.mipmap.ic_load)
                            .error(R.mipmap.ic_noimg).into(gridViewHolder.ivAvatar);
                }
                gridViewHolder.tvTitle.setText(productsViewModel.getProductName());
                gridViewHolder.tvLogin.setVisibility(View.GONE);
                // These are the same three price cases as the linear branch, using the grid's own
                // VIP badge view.
                if (UserDataCenter.isLogin()) {
                    if (productsViewModel.getCustomerPrice() != null) {
                        gridViewHolder.ivGridVip.setVisibility(View.VISIBLE);
                        gridViewHolder.tvSale.setVisibility(View.VISIBLE);
                        gridViewHolder.tvPrice.setText("¥ " + productsViewModel.getCustomerPrice());
                        gridViewHolder.tvSale.setText("¥ " + productsViewModel.getSalePrice());
                        gridViewHolder.tvSale.getPaint().setFlags(gridViewHolder.tvSale.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        gridViewHolder.ivGridVip.setVisibility(View.GONE);
                        gridViewHolder.tvSale.setVisibility(View.GONE);
                        gridViewHolder.tvPrice.setText("¥ " + productsViewModel.getSalePrice());
                    }
                } else {
                    gridViewHolder.ivGridVip.setVisibility(View.GONE);
                    gridViewHolder.tvSale.setVisibility(View.GONE);
                    gridViewHolder.tvLogin.setVisibility(View.VISIBLE);
                    gridViewHolder.tvPrice.setText("¥ " + productsViewModel.getSalePrice());
                }



            gridViewHolder.ivCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.itemCartClick(productsViewModel);
                }
            });
            gridViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.itemClick(productsViewModel);
                }
            });

            gridViewHolder.tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonData.jumpH5Login(context, "viewType_detail");
                }
            });
        } else if (holder instanceof EmptyViewHolder) {
            // Setting a listener makes the placeholder row clickable, so its taps are consumed and
            // do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // While empty, the count is 1 even though the list holds no items; for example, after
        // setModels with an empty array the count is 1, not 0.
        if (empty)
            return 1;
        else
            return productsModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so linear and grid rows never mix, and the
        // placeholder type takes priority while empty.
        if (empty)
            return TYPE_EMPTY;
        else
            return type;
    }

    public boolean getEmpty() {
        return empty;
    }

    /**
     * It expects TYPE_LINEAR or TYPE_GRID; the full refresh makes existing rows rebind with
     * holders of the new layout.
     */
    public void setType(int type) {
        this.type = type;

        notifyDataSetChanged();
    }

    /**
     * Replaces the current items with the array's contents in their order; an empty array brings
     * back the placeholder row.
     */
    public void setModels(PuSkuListModel[] models) {
        Log.e(">>>>>>>>>>>>>", "setModels products:" + productsModels.size());
        productsModels.clear();
        Log.e(">>>>>>>>>>>>>", "setModels products:" + productsModels.size());
        Collections.addAll(productsModels, models);
        Log.e(">>>>>>>>>>>>>", "setModels products:" + productsModels.size());
        // The flag is recomputed after the copy so that the count and view type match the new
        // contents.
        empty = (productsModels.size() == 0);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items; with items the placeholder row goes.
     */
    public void insertModels(PuSkuListModel[] models) {
        Log.e(">>>>>>>>>>>>>", "insertModel sproducts:" + productsModels.size());
        Collections.addAll(productsModels, models);
        Log.e(">>>>>>>>>>>>>", "insertModels products:" + productsModels.size());
        // The flag is derived from the size after appending; for example, 0 existing plus 0 new
        // keeps the placeholder, while 0 plus 5 gives five product rows.
        empty = (productsModels.size() == 0);
        // The whole list is refreshed rather than just the appended range, because the first
        // append also replaces the placeholder row.
        notifyDataSetChanged();
    }

    /**
     * The views of one linear row are looked up once per holder, so binding only sets their
     * content.
     */
    private class LinearViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivAvatar;
        private ImageView ivCart;
        private TextView tvTitle;
        private TextView tvSale;
        private TextView tvRate;
        private TextView tvPrice;
        private ImageView ivVip;
        private TextView tvLogin;

        public LinearViewHolder(View itemView) {
            super(itemView);

            ivAvatar = itemView.findViewById(R.id.iv_store_all_linear);
            ivCart = itemView.findViewById(R.id.iv_store_all_linear_cart);
            tvTitle = itemView.findViewById(R.id.tv_store_all_linear_title);
            tvSale = itemView.findViewById(R.id.tv_store_all_linear_sale);
            tvRate = itemView.findViewById(R.id.tv_store_all_linear_rate);
            tvPrice = itemView.findViewById(R.id.tv_store_all_linear_price);
            ivVip = itemView.findViewById(R.id.iv_vip);
            tvLogin = itemView.findViewById(R.id.tv_linear_login);
        }
    }

    private class GridViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivAvatar;
        private ImageView ivCart;
        private TextView tvTitle;
        private TextView tvSale;
        private TextView tvPrice;
        private ImageView ivGridVip;
        private TextView tvLogin;

        public GridViewHolder(View itemView) {
            super(itemView);

             ivAvatar = itemView.findViewById(R.id.iv_store_all_grid);
            // Grid images become squares of half of screenWidth when the holder is created, not on
            // each bind; for example, 990 px gives 495 by 495.
            ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
            layoutParams.width = screenWidth / 2;
            layoutParams.height = screenWidth / 2;

            ivCart = itemView.findViewById(R.id.iv_store_all_grid_cart);
            ivGridVip = itemView.findViewById(R.id.iv_grid_vip);
            tvTitle = itemView.findViewById(R.id.tv_store_all_grid_title);
            tvPrice = itemView.findViewById(R.id.tv_store_all_grid_price);
            tvSale = itemView.findViewById(R.id.tv_store_all_grid_sale);
            tvLogin = itemView.findViewById(R.id.tv_grid_login);
        }
    }

    /**
     * Holds the placeholder layout, which has nothing to bind.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
