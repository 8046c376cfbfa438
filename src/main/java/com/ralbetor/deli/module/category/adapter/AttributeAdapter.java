/*
 * Shows filter attributes as collapsible sections. Each section header holds an attribute's
 * display name; when the section is expanded, its rows hold that attribute's value names.
 * mBooleanMap holds each section's expanded state and the header arrow toggles it. mMapSelect
 * holds the selected values under a key that packs section and row. Tapping a value toggles its
 * selection, reports the key, attribute name and value name to the listener, and redraws the whole
 * list. The SectionedRecyclerViewAdapter base drives the count and bind hooks, and this adapter
 * never shows a footer.
 */
package com.ralbetor.deli.module.category.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;
import com.ralbetor.deli.http.bean.FilterData;
import com.ralbetor.deli.utils.OnNoDoubleClickListener;
import com.ralbetor.deli.utils.StringUtils;

public class AttributeAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, DescHolder, RecyclerView.ViewHolder> {

    public FilterData.Properties[] allTagList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Expanded flag per section index. A section that was never toggled reads as false, so every
     * section starts collapsed.
     */
    private SparseBooleanArray mBooleanMap;
    /**
     * Holds the selected values, keyed by (section << 16) + position, with the position as the value.
     */
    private SparseArray<Integer> mMapSelect;
    private OnItemClickListener listener;

    public AttributeAdapter(Context mContext, FilterData.Properties[] allTagList, OnItemClickListener listener) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        mBooleanMap = new SparseBooleanArray();
        mMapSelect = new SparseArray<>();
        this.allTagList = allTagList;
        this.listener = listener;
    }

    /**
     * Selections are cleared because their keys are positions in the old array. Expanded flags are
     * kept and still apply by section index to the new data.
     */
    public void setData(FilterData.Properties[] allTagList) {
        this.allTagList = allTagList;
        mMapSelect.clear();
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        // When StringUtils.isEmpty reports the array empty, no sections are shown and its length
        // is not read.
        return StringUtils.isEmpty(allTagList) ? 0 : allTagList.length;
    }

    @Override
    protected int getItemCountForSection(int section) {
        // A section with no value list has no rows even when expanded. Otherwise all of its values
        // show only while the section is expanded; for example, 5 values give 5 rows when expanded
        // and 0 when collapsed.
        if (StringUtils.isEmpty(allTagList[section].getValueNameList())) return 0;
        int count = allTagList[section].getValueNameList().length;
        return mBooleanMap.get(section) ? count : 0;
    }

    @Override
    protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(mInflater.inflate(R.layout.item_attribute_title, parent, false));
    }

    @Override
    protected DescHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new DescHolder(mInflater.inflate(R.layout.item_attribute_desc, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderHolder holder, int section) {

        holder.llArrow.setOnClickListener(v -> {
            boolean value = mBooleanMap.get(section);
            mBooleanMap.put(section, !value);
            notifyDataSetChanged();
        });
        // A header tap flips that section's flag and redraws everything, so getItemCountForSection
        // shows or hides its values and the arrow image below follows the new state.
        holder.llArrow.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                boolean value = mBooleanMap.get(section);
                mBooleanMap.put(section, !value);
                notifyDataSetChanged();
            }
        });
        holder.ivArrow.setImageResource(mBooleanMap.get(section) ? R.mipmap.arrow_up : R.mipmap.arrow_down);
        holder.titleView.setText(allTagList[section].getAttrShowName());
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(DescHolder holder, int section, int position) {
        holder.descView.setText(allTagList[section].getValueNameList()[position].getName());
        // Example: section 2, value 3 gives key (2 << 16) + 3; sections keep apart up to 65536 values.
        int mapKey = (section << 16) + position;
        // A value counts as selected when its packed key is present. The position stored as the
        // map value is not read here.
        if (mMapSelect.indexOfKey(mapKey) >= 0) {
            holder.descView.setTextColor(Color.WHITE);
            holder.descView.setSelected(true);
        } else {
            holder.descView.setTextColor(mContext.getResources().getColor(R.color.default_gray_6));
            holder.descView.setSelected(false);
        }
        holder.descView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                int mapKey = (section << 16) + position;
                // Without a listener, a tap changes nothing, so the selection can only change when
                // a listener was given.
                if (StringUtils.isNotEmptyObject(listener)) {
                    if (mMapSelect.indexOfKey(mapKey) >= 0) {
                        mMapSelect.delete(mapKey);
                    } else {
                        mMapSelect.put(mapKey, position);
                    }
                    // The listener is called after the map changes and gets the same key whether
                    // the value was just selected or cleared. A listener that needs to know which
                    // happened must track the key itself.
                    listener.itemClick(mapKey, allTagList[section].getAttributeName(), allTagList[section].getValueNameList()[position].getName());
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    public interface OnItemClickListener {
        void itemClick(int key, String attributeName, String valueName);
    }
}
