/*
 * Shows one attribute's values as a list of tappable labels and reports each tap to a listener
 * with the position, the attribute name and the tapped value. The highlighted label depends on the
 * value last given to setSelectValue, and each call rebinds every row. With no value set, the
 * first label is highlighted. Otherwise a label is highlighted when its trimmed name equals the
 * trimmed value, or, for names containing the marker text, when an entry in suAttrLists pairs the
 * value with that label.
 */
package com.ralbetor.deli.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;
import com.gartavio.gartavio_business.HomeEngineData.Models.AttrValues;
import com.gartavio.gartavio_business.HomeEngineData.Models.ProSuAttrList;

public class SelectAttrChildAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * The values shown, one per row; a null array gives an empty list.
     */
    private AttrValues attrs[];

    private String showName;

    /**
     * Selected value name; null until setSelectValue is first called.
     */
    private String value;

    /**
     * Each entry read in the marker-text pass must have at least two spec attributes, since
     * indexes 0 and 1 are read without checks.
     */
    private ProSuAttrList[] suAttrLists;

    private String attributeName;
    private SelectAttrChildAdapter.OnItemClickListener listener;

    public SelectAttrChildAdapter(Context context, String attributeName, String showName, AttrValues attrs[], ProSuAttrList[] suAttrLists, OnItemClickListener listener) {
        this.context = context;
        this.attrs = attrs;
        this.showName = showName;
        this.attributeName = attributeName;
        this.suAttrLists = suAttrLists;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_select_attr_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;

        final AttrValues attr = attrs[position];

        // No selection yet, so only position 0 is highlighted.
        if (value == null) {
            viewHolder.title.setSelected(position == 0);
        } else {
            // Both sides are trimmed, so surrounding whitespace does not block a match.
            String currentValue = value.trim();
            String childValue = attr.getValueName().trim();
            if (currentValue.equals(childValue)) {
                viewHolder.title.setSelected(true);
            } else {
                viewHolder.title.setSelected(false);
            }
            // Any entry whose first spec value equals the selection overrides the plain match: the
            // row is highlighted only if that entry's second spec value is this row's value. For
            // example, with selection "A" and an entry (A, B), row "B" is highlighted and the rest
            // are not. If several entries match, the last one wins.
            if (showName.contains("单位") && suAttrLists.length > 1) {
                for (int i = 0; i < suAttrLists.length; i++) {
                    if(suAttrLists[i].getSpecAttrDTOList()[0].getAttrValueName().equals(currentValue)){
                        if(suAttrLists[i].getSpecAttrDTOList()[1].getAttrValueName().equals(childValue)){
                            viewHolder.title.setSelected(true);
                        }else{
                            viewHolder.title.setSelected(false);
                        }
                    }
                }
            }

            // A lone value is always highlighted once a selection exists, whatever the checks
            // above decided.
            if (attrs.length == 1) {
                viewHolder.title.setSelected(true);
            }
        }

        viewHolder.title.setText(attr.getValueName());

        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured when the row was bound, together with the bound
                // value.
                listener.itemClick(position, attributeName,attr);
            }
        });
    }

    @Override
    public int getItemCount() {
        return attrs != null ? attrs.length : 0;
    }

    public void setSelectValue(String value) {
        this.value = value;
        // Rebinds every row so that highlighting is worked out again from the new value.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void itemClick(int selectedPosition, String attributeName, AttrValues attributeValue);
    }


    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        ContentViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_cart_select_attr_child);
        }
    }

}
