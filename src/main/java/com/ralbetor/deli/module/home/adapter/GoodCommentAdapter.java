/*
 * RecyclerView adapter for product comments held in an AppraiseModel array. An empty array yields
 * a single empty-state row. Otherwise each row is a comment showing name, time, score and text,
 * with the shop reply hidden and, when the comment has pictures, a five-column grid backed by
 * GoodCommentChildAdapter. Tapping a grid picture opens ImageBrowseIntent with full image
 * addresses built from the comment's picture names. setData must be called before the list asks
 * for items, because getItemCount and getItemViewType read model.length.
 */
package com.ralbetor.deli.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;
import com.gartavio.gartavio_business.HomeEngineData.Models.AppraiseModel;
import com.gartavio.gartavio_uikit.browse.ImageBrowseIntent;
import com.gartavio.gartavio_uikit.widget.CircleImageView;
import com.gartavio.gartavio_uikit.widget.ratingbar.RatingBarView;

import java.util.ArrayList;
import java.util.List;

public class GoodCommentAdapter extends RecyclerView.Adapter {

    /**
     * These two are the only values getItemViewType returns, so onCreateViewHolder's null fallback
     * is not reached for them.
     */
    private final int TYPE_EMPTY = 0;
    private final int TYPE_CONTENT = 1;

    private AppraiseModel[] model;
    private Context context;


    public GoodCommentAdapter(Context context) {
        this.context = context;

    }

    /**
     * Only stores the array reference and does not notify. After replacing data, the caller must
     * call a notify method for the list to redraw.
     */
    public void setData(AppraiseModel[] model) {
        this.model = model;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_CONTENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_good_detail_comment, parent, false);

            return new ContentViewHolder(view);
        } else if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_empty_list, parent, false);

            return new EmptyViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Empty-state holders fall through untouched, since their layout is static.
        if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).tvName.setText(model[position].getOperName());
            ((ContentViewHolder) holder).tvCommentTime.setText(model[position].getCreateOpeTime());
            ((ContentViewHolder) holder).rating.setRating(model[position].getGoodsScore());

            ((ContentViewHolder) holder).tvCommentContent.setText(model[position].getAppraiseContent());
            ((ContentViewHolder) holder).tvReply.setVisibility(View.GONE);

            // The grid shows only for a non-null, non-empty picture list. Otherwise it is hidden,
            // so a recycled row does not keep the previous comment's pictures.
            if (model[position].getPicList() != null && model[position].getPicList().size() > 0) {
                ((ContentViewHolder) holder).recyclerView.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
                ((ContentViewHolder) holder).recyclerView.setNestedScrollingEnabled(false);
                // A new child adapter is made on every bind, so the grid always reflects this
                // row's picture list.
                GoodCommentChildAdapter adapter = new GoodCommentChildAdapter(context, model[position].getPicList());
                adapter.setEvaluatePictureItemClick(new GoodCommentChildAdapter.EvaluatePictureItemClick() {
                    @Override
                    public void evaluatePictureItemClickListener(View v, int picPosition, List<ImageView> imageViewStrList) {
                        ArrayList<String> images = new ArrayList<>();
                        if (model[position].getPicList() != null) {
                            // The browse list is capped at five. With 3 pictures all 3 are added;
                            // with 8, only indices 0 to 4 are. The grid still shows the full list,
                            // and the tapped picPosition is passed through unchanged.
                            if (model[position].getPicList().size() < 6) {
                                for (String pic : model[position].getPicList()) {
                                    images.add("https://images.example/h5web/api/h5/image/" + pic);
                                }
                            } else {
                                for (int i = 0; i < 5; i++) {

                                    images.add("https://images.example/h5web/api/h5/image/" + model[position].getPicList().get(i));
                                }
                            }
                        }
                        ImageBrowseIntent.showUrlImageBrowse(context, images, picPosition);
                    }
                });
                ((ContentViewHolder) holder).recyclerView.setAdapter(adapter);
            } else {
                ((ContentViewHolder) holder).recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty array gives a count of 1 for the empty-state row; an array of 4 comments gives
        // 4.
        return model.length > 0 ? model.length : 1;
    }


    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the array is empty, so in any one state every row has
        // the same type.
        if (model.length > 0) {
            return TYPE_CONTENT;
        } else {
            return TYPE_EMPTY;
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView civAvartar;
        private final TextView tvName;
        private final TextView tvCommentTime;
        private final RatingBarView rating;
        private final TextView tvCommentContent;
        private final TextView tvAttr;
        private TextView tvReply;
        private RecyclerView recyclerView;
        private RecyclerView againRecyclerView;
        private RelativeLayout rlReview;
        private final TextView tvCommentAgainTime;
        private final TextView tvCommentAgain;
        private final TextView tvReplyAgain;

        /**
         * Looks up every child view once per holder, so binding does no view searches.
         */
        ContentViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_good_detail_comment_pic);
            tvAttr = itemView.findViewById(R.id.tv_good_detail_comment_attr);
            againRecyclerView = itemView.findViewById(R.id.rv_comment_app_again_pic);
            rlReview = itemView.findViewById(R.id.rl_good_detail_comment_review);
            civAvartar = itemView.findViewById(R.id.civ_good_detail_comment_avatar);
            tvReply = itemView.findViewById(R.id.tv_good_detail_comment_shop_reply);
            tvName = itemView.findViewById(R.id.tv_good_detail_comment_name);
            tvCommentTime = itemView.findViewById(R.id.tv_good_detail_comment_time);
            tvCommentContent = itemView
                    .findViewById(R.id.tv_good_detail_comment_content);

            tvReplyAgain = itemView.findViewById(R.id.tv_good_detail_comment_shop_reply_again);
            tvCommentAgainTime = itemView.findViewById(R.id.tv_good_detail_comment_review_time);
            tvCommentAgain = itemView.findViewById(R.id.tv_good_detail_comment_review_content);
            rating = itemView.findViewById(R.id.rb_good_detail_comment_rating);
        }
    }


    /**
     * Holds the empty-list layout. Nothing is bound to it per position.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
            ImageView ivEmptyList = itemView.findViewById(R.id.iv_empty_list);

        }
    }

}
