/*
 * Adapter for a comment's picture thumbnails. It loads each non-empty picture name through Glide
 * as a full image address. Cells are square and sized in the holder from the screen width so that
 * five fit in a row, matching the parent's five-column grid. Every bind appends the holder's
 * ImageView to imageViewStrList. A tap reports the view, the position bound at that time and that
 * list to the EvaluatePictureItemClick set by the caller.
 */
package com.ralbetor.deli.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralbetor.deli.R;
import com.gartavio.gartavio_common.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情图片适配
 */

public class GoodCommentChildAdapter extends RecyclerView.Adapter {
    private int screenWidth;
    private Context context;
    private List<ImageView> imageViewStrList = new ArrayList<ImageView>();

    private ArrayList<String> picList;
    private EvaluatePictureItemClick evaluatePictureItemClick;

    public GoodCommentChildAdapter(Context context, ArrayList<String> picList) {
        this.context = context;
        this.picList = picList;
        // Usable row width is the screen minus an 80 dp inset. For example, with a 1080 px screen
        // and an inset of 240 px, this is 840, giving 168 px cells.
        screenWidth = AndroidUtil.getScreenWidth(context) - AndroidUtil.dpToPx(80, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_good_detail_comment_pic, parent, false);

        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        if (picList != null) {
            // An empty picture name loads nothing and clears what a recycled holder showed.
            if (!TextUtils.isEmpty(picList.get(position))) {
                Glide.with(context).load("https://images.example/h5web/api/h5/image/" + picList.get(position)).into(viewHolder.imageView);//加载图片

            } else {
                Glide.with(context).clear(viewHolder.imageView);
            }
        } else {
            if (picList != null) {
                if (!TextUtils.isEmpty(picList.get(position))) {
                    Glide.with(context).load("https://images.example/h5web/api/h5/image/" + picList.get(position)).into(viewHolder.imageView);//加载图片

                }
            }

        }
        imageViewStrList.add(viewHolder.imageView);
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setEvaluatePictureItemClick has been called with a
                // listener.
                if (evaluatePictureItemClick != null) {
                    evaluatePictureItemClick.evaluatePictureItemClickListener(v, position, imageViewStrList);
                }
            }
        });

    }

    public interface EvaluatePictureItemClick {

        void evaluatePictureItemClickListener(View v, int position, List<ImageView> imageViewStrList);

    }

    public void setEvaluatePictureItemClick(EvaluatePictureItemClick evaluatePictureItemClick) {
        this.evaluatePictureItemClick = evaluatePictureItemClick;
    }

    @Override
    public int getItemCount() {
        // A null picture list gives zero rows instead of failing.
        if (picList != null) {
            return picList.size();
        } else {
            return 0;
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        ContentViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_good_detail_comment_pic);
            // Uses screenWidth from the constructor, which always runs before any holder is
            // created, so the cell size is set before the first bind.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = screenWidth / 5;
            layoutParams.height = screenWidth / 5;
            //设置View的布局参数
            imageView.setLayoutParams(layoutParams);
        }
    }
}
