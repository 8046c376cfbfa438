/*
 * Shows brand logos in a list where one brand uuid at a time can be marked, and rows with that
 * uuid get a bordered background. A tap toggles the mark: tapping another brand moves it, and
 * tapping the marked brand clears it. The listener then receives the new brand uuid, or an empty
 * string. setBrandUuid sets the mark from outside, while setData swaps the brands and clears the
 * mark; both redraw every row.
 */
package com.ralbetor.deli.module.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralbetor.deli.R;
import com.ralbetor.deli.http.bean.FilterData;
import com.ralbetor.deli.utils.StringUtils;
import com.ralbetor.deli.utils.QWStorage;

public class ProductListBrandAdapter extends RecyclerView.Adapter<ProductListBrandAdapter.CateChildViewHodler>{

    private OnItemClickListener listener ;
    private ImageView currentImage;
    int catePosition = QWStorage.getIntValue("CATE_POSITION", 0);

    private Context context = null;
    private FilterData.Brand[] model;

    /**
     * Marked brand uuid; an empty string means no brand is marked.
     */
    private String mBrandUuid;
    /**
     * 构造
     *
     * @param context 上下文
     * @param model   数据
     */
    public ProductListBrandAdapter(Context context, FilterData.Brand[] model, String brandUuid, OnItemClickListener listener) {
        super();
        this.context = context;
        this.model = model;
        this.mBrandUuid = TextUtils.isEmpty(brandUuid) ? "" : brandUuid;
        this.listener = listener;
    }

    @Override
    public CateChildViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_purchase_cate_child, parent,false);
        return new CateChildViewHodler(convertView);
    }

    @Override
    public void onBindViewHolder(final CateChildViewHodler hodler, final int position) {
        // The logo is loaded into the row's image view from a fixed image path with the brand's
        // pic value appended.
        Glide.with(context).load( "https://m.store.example/h5web/api/h5/image/" + model[position].getPic()).into(hodler.getIv_child());

        hodler.getLl_img().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: if brand A is marked, tapping A sets the uuid to empty and tapping B
                // sets it to B's uuid.
                if (StringUtils.isEquals(mBrandUuid, model[position].getBrandUuid())) {
                    mBrandUuid = "";
                } else {
                    mBrandUuid = model[position].getBrandUuid();
                }
                // The listener may be absent, so it is only called when present.
                if (StringUtils.isNotEmptyObject(listener)) {
                    listener.itemClick(mBrandUuid);
                }
                notifyDataSetChanged();

            }
        });
        // The border is set after the click handler is attached. This calls equals on mBrandUuid
        // directly, and the constructor and both setters keep it non-null by turning null into an
        // empty string.
        if (mBrandUuid.equals(model[position].getBrandUuid())) {
            hodler.getLl_img().setBackgroundResource(R.drawable.bg_border);
        } else {
            hodler.getLl_img().setBackgroundResource(R.drawable.bg_unborder);
        }


    }

    @Override
    public int getItemCount() {
        if (model != null) {
            return model.length;
        }
        return 0;
    }

    public void setBrandUuid(String brandUuid) {
        mBrandUuid = StringUtils.isEmpty(brandUuid) ? "" : brandUuid;
        notifyDataSetChanged();
    }

    /**
     * A new brand array also resets the mark, since the old uuid may not belong to the new brands.
     */
    public void setData(FilterData.Brand[] model) {
        this.model = model;
        mBrandUuid = "";
        notifyDataSetChanged();
    }

    class CateChildViewHodler extends RecyclerView.ViewHolder {
        ImageView iv_child;
        LinearLayout ll_img;
        public CateChildViewHodler(View view) {
            super(view);
            iv_child = view.findViewById(R.id.iv_child);
            ll_img = view.findViewById(R.id.ll_img);
        }

        public ImageView getIv_child() {
            return iv_child;
        }

        public LinearLayout getLl_img() {
            return ll_img;
        }
    }

    public interface OnItemClickListener {
        void itemClick(String brandUuid);
    }

}
