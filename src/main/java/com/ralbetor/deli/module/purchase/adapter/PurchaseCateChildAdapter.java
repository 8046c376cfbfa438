/*
 * Shows the brand images of one category as tappable tiles. The category is the entry of the model
 * array at the index saved under "CATE_POSITION" when the adapter was created. The selected brand
 * is tracked by uuid. A tap reports the position to the listener, adopts that brand's uuid and
 * rebinds all tiles so only that brand keeps the border. setmBrandUuid changes the selection from
 * outside, and passing null also drops the model so the list shows nothing.
 */
package com.ralbetor.deli.module.purchase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralbetor.deli.R;
import com.ralbetor.deli.utils.StringUtils;
import com.gartavio.gartavio_business.Base.QWDataModels;
import com.ralbetor.deli.utils.QWStorage;

public class PurchaseCateChildAdapter extends RecyclerView.Adapter<PurchaseCateChildAdapter.CateChildViewHodler> {
    private Context context;
    private QWDataModels[] model;
    private String mBrandUuid;
    private OnItemClickListener listener;

    /**
     * Read once, when the adapter is constructed, so later changes to the stored index are not
     * seen. Every bind and every count looks up brands through this index.
     */
    int catePosition = QWStorage.getIntValue("CATE_POSITION", 0);

    private ImageView currentImage;

    public PurchaseCateChildAdapter(Context context, QWDataModels[] model,
                                    String brandUuid, OnItemClickListener listener) {
        this.context = context;
        this.model = model;
        this.mBrandUuid = TextUtils.isEmpty(brandUuid) ? "" : brandUuid;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CateChildViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_purchase_cate_child, parent, false);
        return new CateChildViewHodler(view);
    }

    @Override
    public void onBindViewHolder(CateChildViewHodler hodler, int position) {

        // The brand image is loaded by prefixing its image path with a fixed base address.
        Glide.with(context)
                .load("https://m.mall.example/h5web/api/h5/image/" + model[catePosition].getBrandList()[position].getBrandImageUrl())
                .into(hodler.getIv_child());


        // Only the selected brand has the border; a click selects its brand and rebinds them all.
        hodler.getLl_img().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.itemClick(position);
                mBrandUuid = model[catePosition].getBrandList()[position].getBrandUuid();
                notifyDataSetChanged();
            }
        });

        // mBrandUuid is never null after the constructor or setmBrandUuid runs, since both map
        // null and empty input to an empty string.
        if(mBrandUuid.equals(model[catePosition].getBrandList()[position].getBrandUuid())){

            hodler.getLl_img().setBackgroundResource(R.drawable.bg_border);

        }else{

            hodler.getLl_img().setBackgroundResource(R.drawable.bg_unborder);

        }


    }

    @Override
    public int getItemCount() {
        // When StringUtils reports the model empty, or the stored index is past its end (for
        // example index 3 with only 3 categories), no tiles are shown and no brand list is looked
        // up.
        if(StringUtils.isEmptyObject(model)){
            return 0;
        }
        if(catePosition >= model.length){

            return 0;
        }
        return model[catePosition].getBrandList().length;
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

    public void setmBrandUuid(String brandUuid) {
        mBrandUuid = TextUtils.isEmpty(brandUuid) ? "" : brandUuid;
        // This checks the raw argument rather than mBrandUuid: only null clears the model, while
        // an empty string just clears the selection.
        if(brandUuid == null) {
            model = null;
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void itemClick(int position);
    }
}
