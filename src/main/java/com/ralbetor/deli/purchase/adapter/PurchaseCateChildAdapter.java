/*
 * Binds the brand grid for one category and highlights the selected brand by UUID. The category is
 * fixed by an index read from storage when the adapter is created. Every lookup reads the brand
 * list of model at that index. Each cell loads its brand image with Glide, and a tap remembers
 * that brand's UUID, reports the position and rebinds all cells. setmBrandUuid changes the
 * selection and, when given null, empties the grid.
 */
package com.ralbetor.deli.purchase.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ralbetor.deli.R;
import com.gartavio.gartavio_business.Base.QWDataModels;
import com.gartavio.gartavio_business.Utils.QWStorage;

/**
 * 品牌分类adapter
 */
public class PurchaseCateChildAdapter extends RecyclerView.Adapter<PurchaseCateChildAdapter.CateChildViewHodler> {

    private Context context;
    private QWDataModels[] model;
    private OnItemClickListener listener;
    /**
     * Read once when the adapter is created, so later changes to the stored value do not affect
     * this instance. getItemCount checks it against model.length before any row is bound.
     */
    int categoryPosition = QWStorage.getIntValue("CATE_POSITION",0);
    private ImageView currentImage;
    //不为空代表选择中的
    private String mBrandUuid;

    public PurchaseCateChildAdapter(Context context, QWDataModels[] model, String brandUuid, OnItemClickListener listener) {
        this.context = context;
        this.model = model;
        this.mBrandUuid = TextUtils.isEmpty(brandUuid)==true ?"" : brandUuid;
        this.listener = listener;

    }

    @Override
    public CateChildViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_purchase_cate_child, parent, false);
        return new CateChildViewHodler(view);
    }

    @Override
    public void onBindViewHolder(final CateChildViewHodler holder, final int position) {
        // The request URL is a fixed image path followed by the brand's image value. The ic_load
        // placeholder shows until the image arrives.
        Glide.with(context).load("https://m.mall.example/h5web/api/h5/image/"+model[categoryPosition].getBrandList()[position].getBrandImageUrl()).placeholder(R.mipmap.ic_load).into(holder.getIv_child());


        //判断是否为选中的品牌
        if((mBrandUuid.equals(model[categoryPosition].getBrandList()[position].getBrandUuid()))){
            holder.getLl_img().setBackgroundResource(R.drawable.bg_border);
        }else {
            holder.getLl_img().setBackgroundResource(R.color.white);
        }
        holder.getLl_img().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置id
                mBrandUuid = model[categoryPosition].getBrandList()[position].getBrandUuid();
                listener.itemClick(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {

        // Returns 0 when model is null or the index is out of range. For example, with 3
        // categories and categoryPosition 3 the count is 0, so no row is bound.
        return model!=null&&model.length>categoryPosition?model[categoryPosition].getBrandList().length:0;
    }

    class CateChildViewHodler extends RecyclerView.ViewHolder {
         ImageView iv_child;
         LinearLayout ll_img;

        public CateChildViewHodler(View itemView) {
            super(itemView);
            iv_child = itemView.findViewById(R.id.iv_child);
            ll_img = itemView.findViewById(R.id.ll_img);
        }

        public ImageView getIv_child(){
            return  iv_child;
        }

        public LinearLayout getLl_img(){
            return  ll_img;
        }

    }

    public interface OnItemClickListener {
        void itemClick(int position);
    }

    public void setmBrandUuid(String brandUuid) {
        this.mBrandUuid = TextUtils.isEmpty(brandUuid)==true ? "": brandUuid;
        // Only null clears model, which makes getItemCount return 0 and empties the grid. An empty
        // string just clears the selection and keeps the brands shown.
        if(brandUuid==null){
            model=null;
        }
        notifyDataSetChanged();
    }
}
