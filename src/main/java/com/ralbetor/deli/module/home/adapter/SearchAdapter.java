/*
 * Lists search strings and reports taps by position. setSearch replaces the list and redraws every
 * row. setOnItemClickListener registers the single receiver for taps. Each bound row's root layout
 * forwards a click to that listener, and the click is dropped while no listener is set.
 */
package com.ralbetor.deli.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {

    /**
     * Starts null; getItemCount calls size() on it, so setSearch must be called before the
     * RecyclerView asks for the count.
     */
    private List<String> list;
    private Context mContext;
    private OnItemClickListener listener;

    public SearchAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search,
                parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextViewHolder textViewHolder = (TextViewHolder) holder;
        // Casting is needed because the adapter is declared with the raw ViewHolder type;
        // onCreateViewHolder only ever creates TextViewHolder.
        textViewHolder.content.setText(list.get(position));
        textViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so a listener set after binding still
                // receives clicks.
                if (listener != null ) {
                    // Reports the position captured at bind time, which the caller maps back to
                    // its own list.
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the given list by reference and rebinds all rows through notifyDataSetChanged.
     */
    public void setSearch(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView content;
        private LinearLayout root;

        public TextViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.text_search_context);
            root = itemView.findViewById(R.id.text_search_root);
        }
    }

    /**
     * Callback receiving only the index of the tapped entry.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }
}
