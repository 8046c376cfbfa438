/*
 * Shows a product list that uses either a single-row or a grid item layout, with one placeholder
 * row while there is no data. setModels replaces the products and insertModels appends to them;
 * each recomputes the empty flag and rebinds everything. setType picks the layout for every row.
 * Binding shows the product image, the name, and a price whose form depends on login state and on
 * whether the product has a customer price. Row taps and cart taps are forwarded to the listener
 * with the product model, and logged-out users get a login link that opens the web login.
 */
package com.ralbetor.deli.module.purchase.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralbetor.deli.R;
import com.ralbetor.deli.utils.CommonData;
import com.ralbetor.deli.utils.OnNoDoubleClickListener;
import com.gartavio.gartavio_business.PurchaseEngineData.models.PuSkuListModel;
import com.gartavio.gartavio_business.Utils.UserDataCenter;
import com.gartavio.gartavio_common.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.Collections;

public class PurchaseHomeAllAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates a separate layout
     * for each.
     */
    public static final int TYPE_LINEAR = 0;
    public static final int TYPE_GRID = 1;
    public static final int TYPE_EMPTY = 2;

    /**
     * Layout used for every product row while the list has data; it is set through setType.
     */
    private int type = TYPE_LINEAR;
    /**
     * Starts true, so one placeholder row shows until setModels or insertModels gives data.
     */
    private boolean empty = true;

    private Context context = null;
    private int screenWidth;
    private RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
    private String mSearchType;

    /**
     * Backing list for all product rows; a row position indexes straight into it.
     */
    private ArrayList<PuSkuListModel> productsModels = new ArrayList<>();
    private final OnItemClickListener listener;

    public PurchaseHomeAllAdapter(Context context, String searchType, OnItemClickListener listener) {
        this.context = context;
        this.mSearchType = searchType;
        this.listener = listener;
        // The usable width is the screen width less 30dp, and grid images take half of it. For
        // example, a 1080px screen at density 3 gives 1080 - 90 = 990, so each image is 495px
        // square.
        screenWidth = AndroidUtil.getScreenWidth(context) - AndroidUtil.dpToPx(30, context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LINEAR) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_store_home_all_linear, parent, false);
            return new LinearViewHolder(view);
        } else if (viewType == TYPE_GRID) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_store_home_all_grid, parent, false);
            return new GridViewHolder(view);
        } else if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_empty_list, parent, false);
            return new EmptyViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class, not the position, decides how a row is bound, so each branch matches
        // the layout onCreateViewHolder inflated for that row.
        if (holder instanceof LinearViewHolder) {
            PuSkuListModel model = productsModels.get(position);
            LinearViewHolder linearViewHolder = (LinearViewHolder) holder;

            // A missing small picture shows the no-image icon directly. Otherwise Glide shows a
            // loading image and falls back to the same icon on error.
            if (TextUtils.isEmpty(model.getSmPic())) {
                linearViewHolder.ivAvatar.setImageResource(R.mipmap.ic_noimg);
            } else {
                Glide
                        .with(context)
                        .load("https://m.mall.example/h5web/api/h5/image/" + model.getSmPic())
                        .placeholder(R.mipmap.ic_load)
                        .error(R.mipmap.ic_noimg)
                        .into(linearViewHolder.ivAvatar);
            }
            linearViewHolder.tvTitle.setText(model.getProductName());
            // Hidden first because holders are recycled; only the logged-out branch shows it
            // again.
            linearViewHolder.tvLogin.setVisibility(View.GONE);

            if (UserDataCenter.isLogin()) {
                // With a customer price, that price becomes the main price, and the sale price is
                // shown struck through next to the badge. Without one, only the sale price shows.
                if (model.getCustomerPrice() != null) { //是vip
                    linearViewHolder.ivVip.setVisibility(View.VISIBLE);
                    linearViewHolder.tvSale.setVisibility(View.VISIBLE);

                    linearViewHolder.tvPrice.setText("¥ " + model.getCustomerPrice());
                    linearViewHolder.tvSale.setText("¥ " + model.getSalePrice());
                    // The strike-through flag is added and never removed. The other branches hide
                    // tvSale, so it only appears while struck-through pricing applies.
                    linearViewHolder.tvSale.getPaint().setFlags(linearViewHolder.tvSale.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    linearViewHolder.ivVip.setVisibility(View.GONE);
                    linearViewHolder.tvSale.setVisibility(View.GONE);

                    linearViewHolder.tvPrice.setText("¥ " + model.getSalePrice());
                }
            } else {
                // Logged-out users see the sale price and the login link, never the customer
                // price.
                linearViewHolder.ivVip.setVisibility(View.GONE);
                linearViewHolder.tvSale.setVisibility(View.GONE);
                linearViewHolder.tvLogin.setVisibility(View.VISIBLE);

                linearViewHolder.tvPrice.setText("¥ " + model.getSalePrice());
            }

            // Listeners are set again on every bind so they capture this row's model rather than
            // one from an earlier use of the recycled holder.
            linearViewHolder.ivCart.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    listener.itemCartClick(model);
                }
            });

            linearViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                //点击
                @Override
                public void onClick(View v) {
                    listener.itemClick(model);
                }
            });

            linearViewHolder.tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the web login with the detail view type tag.
                    CommonData.jumpH5Login(PurchaseHomeAllAdapter.this.context, "viewType_detail");
                }
            });

        } else if (holder instanceof GridViewHolder) {
            PuSkuListModel model = productsModels.get(position);
            GridViewHolder gridViewHolder = (GridViewHolder) holder;

            // Grid rows use the large picture where linear rows use the small one. Pricing,
            // visibility and listeners follow the same rules as the linear branch.
            if (TextUtils.isEmpty(model.getBigPic())) {
                gridViewHolder.ivAvatar.setImageResource(R.mipmap.ic_noimg);
            } else {
                Glide
                        .with(context)
                        .load("https://m.mall.example/h5web/api/h5/image/" + model.getBigPic())
                        .placeholder(R.mipmap.ic_load)
                        .error(R.mipmap.ic_noimg)
                        .into(gridViewHolder.ivAvatar);
            }

            gridViewHolder.tvTitle.setText(model.getProductName());

            gridViewHolder.tvLogin.setVisibility(View.GONE);

            if (UserDataCenter.isLogin()) {
                if (model.getCustomerPrice() != null) {
                    gridViewHolder.ivGridVip.setVisibility(View.VISIBLE);
                    gridViewHolder.tvSale.setVisibility(View.VISIBLE);

                    gridViewHolder.tvPrice.setText("¥ " + model.getCustomerPrice());
                    gridViewHolder.tvSale.setText("¥ " + model.getSalePrice());
                    gridViewHolder.tvSale.getPaint().setFlags(gridViewHolder.tvSale.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    gridViewHolder.ivGridVip.setVisibility(View.GONE);
                    gridViewHolder.tvSale.setVisibility(View.GONE);

                    gridViewHolder.tvPrice.setText("¥ " + model.getSalePrice());
                }
            } else {
                gridViewHolder.ivGridVip.setVisibility(View.GONE);
                gridViewHolder.tvSale.setVisibility(View.GONE);
                gridViewHolder.tvLogin.setVisibility(View.VISIBLE);

                gridViewHolder.tvPrice.setText("¥ " + model.getSalePrice());
            }

            gridViewHolder.ivCart.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    listener.itemCartClick(model);
                }
            });

            gridViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                //点击
                @Override
                public void onClick(View view) {
                    listener.itemClick(model);
                }
            });

            gridViewHolder.tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonData.jumpH5Login(PurchaseHomeAllAdapter.this.context, "viewType_detail");
                }
            });
        } else if (holder instanceof EmptyViewHolder) {
            // The placeholder row has no data to bind; its click handler does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
    }

    @Override
    public int getItemCount() {
        if (empty) {
            return 1;//显示暂无产品也要有一个item
        }

        return productsModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder overrides the chosen layout, matching the single row that getItemCount
        // reports while empty.
        if (empty) {
            return TYPE_EMPTY;
        }

        return type;
    }

    /**
     * Grid item holder. Its image is sized to a square of half the usable width when the holder is
     * created.
     */
    private class GridViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;
        private ImageView ivCart;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvSale;
        private ImageView ivGridVip;
        private TextView tvLogin;

        GridViewHolder(View itemView) {
            super(itemView);

            this.ivAvatar = itemView.findViewById(R.id.iv_store_all_grid);
            // The params are changed in place rather than reassigned; they take effect when the
            // new item view is first laid out.
            ViewGroup.LayoutParams params = ivAvatar.getLayoutParams();
            params.width = screenWidth / 2;
            params.height = screenWidth / 2;

            this.ivCart = itemView.findViewById(R.id.iv_store_all_grid_cart);
            ivGridVip = itemView.findViewById(R.id.iv_grid_vip);
            this.tvTitle = itemView.findViewById(R.id.tv_store_all_grid_title);
            this.tvPrice = itemView.findViewById(R.id.tv_store_all_grid_price);
            this.tvSale = itemView.findViewById(R.id.tv_store_all_grid_sale);
            this.tvLogin = itemView.findViewById(R.id.tv_grid_login);
        }
    }


    /**
     * Single-row item holder; its image keeps the size given in its layout.
     */
    private class LinearViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;
        private ImageView ivCart;
        private TextView tvTitle;
        private TextView tvSale;
        private TextView tvPrice;
        private ImageView ivVip;
        private TextView tvLogin;

        LinearViewHolder(View itemView) {
            super(itemView);
            this.ivAvatar = itemView.findViewById(R.id.iv_store_all_linear);
            this.ivCart = itemView.findViewById(R.id.iv_store_all_linear_cart);
            this.tvTitle = itemView.findViewById(R.id.tv_store_all_linear_title);
            this.tvSale = itemView.findViewById(R.id.tv_store_all_linear_sale);
            this.tvPrice = itemView.findViewById(R.id.tv_store_all_linear_price);
            this.ivVip = itemView.findViewById(R.id.iv_vip);
            this.tvLogin = itemView.findViewById(R.id.tv_linear_login);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Lets callers tell whether the list is showing only the placeholder row.
     */
    public boolean getEmpty() {
        return empty;
    }

    // 更换适配器类型.网格或单行
    public void setType(int type) {
        this.type = type;
        // Every row shares one view type, so a full refresh is needed for holders to be recreated
        // with the new layout.
        notifyDataSetChanged();
    }

    // 放入全新的数据集
    public void setModels(PuSkuListModel[] models) {
        productsModels.clear();
        // A zero-length array leaves the list empty, so the placeholder row comes back.
        Collections.addAll(productsModels, models);
        empty = productsModels.size() == 0;

        notifyDataSetChanged();
    }

    // 更新数据
    public void insertModels(PuSkuListModel[] models) {
        // Appends after the existing products. The empty flag stays true only if both the old list
        // and the new array are empty.
        Collections.addAll(productsModels, models);
        empty = productsModels.size() == 0;

        // A whole-list refresh also covers the switch from the placeholder row to product rows.
        notifyDataSetChanged();
    }

    /**
     * Callbacks receive the bound product model, not a position.
     */
    public interface OnItemClickListener {
        void itemClick(PuSkuListModel model);

        void itemCartClick(PuSkuListModel model);
    }
}
