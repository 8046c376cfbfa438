/*
 * Builds the attribute picker. Each outer row holds a title and a nested flexbox list of that
 * attribute's values. On every bind, onBindViewHolder creates a new SelectAttrChildAdapter for the
 * row's attribute, passing it the values, the suAttrLists array and a listener that forwards value
 * clicks to the constructor's listener. setSelectAttrList and setSelectName store new state and
 * call notifyDataSetChanged. That rebuild is the only way new data reaches the child adapters,
 * because they read the fields when they are created.
 */
package com.ralbetor.deli.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gartavio.gartavio_business.HomeEngineData.Models.AttrValues;
import com.gartavio.gartavio_business.HomeEngineData.Models.ProSpecAttrList;
import com.gartavio.gartavio_business.HomeEngineData.Models.ProSuAttrList;
import com.gartavio.gartavio_common.utils.AndroidUtil;

import java.util.LinkedHashMap;

public class SelectAttrAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Outer rows, one per spec attribute; null yields zero rows.
     */
    private ProSpecAttrList[] attrValues;
    /**
     * Replaced on every bind, so it only refers to the child adapter of the most recently bound
     * row.
     */
    private SelectAttrChildAdapter adapter;
    private LinkedHashMap<String, AttrValues> model;
    /**
     * Null until setSelectAttrList is called; child adapters built before then receive null.
     */
    private ProSuAttrList[] suAttrLists;

    public SelectAttrAdapter(Context context, ProSpecAttrList[] attrValues,
                             SelectAttrChildAdapter.OnItemClickListener listener) {
        this.context = context;
        this.attrValues = attrValues;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_title,
                parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        ProSpecAttrList specAttr = attrValues[position];
        viewHolder.title.setText(specAttr.getAttrShowName());
        // A fresh child adapter per bind means each row reflects the current suAttrLists and name
        // whenever the outer adapter is notified.
        adapter = new SelectAttrChildAdapter(context,specAttr.getAttrName(),specAttr.getAttrShowName(),
                specAttr.getAttrValues(),suAttrLists,
                new SelectAttrChildAdapter.OnItemClickListener() {
                    @Override
                    public void itemClick(int position, String attrName, AttrValues entity) {

                        // Forwards position, attribute name and value unchanged; listener must be
                        // non-null, since it is invoked without a check.
                        listener.itemClick(position,attrName,entity);

                    }
                });
        // With no selected name set, the child adapter is left without a preselected value.
        if (name != null) {
            adapter.setSelectValue(name);
        }
        viewHolder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return attrValues != null ? attrValues.length : 0;
    }

    /**
     * The caller's receiver for value clicks from any row, set only in the constructor.
     */
    private SelectAttrChildAdapter.OnItemClickListener listener;

    /**
     * Stores both arguments and rebinds all rows so newly built child adapters pick up the new
     * suAttrLists.
     */
    public void setSelectAttrList(LinkedHashMap<String, AttrValues> model, ProSuAttrList[] suAttrLists) {
            this.model = model;
            this.suAttrLists = suAttrLists;
            notifyDataSetChanged();
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView recyclerView;

        ContentViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_take_out_home_condition_title);
            recyclerView = itemView.findViewById(R.id.rv_take_out_home_condition);
            // A flexbox manager per holder lets the value chips run left to right and wrap onto
            // new lines, instead of scrolling in one line.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
            //方向 ：水平方向，左右
            layoutManager.setFlexDirection(FlexDirection.ROW);
            //是否换行，换行
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            recyclerView.setLayoutManager(layoutManager);
            // Adds 10dp of right and bottom padding, converted to pixels for the device density.
            recyclerView.setPadding(0,0, AndroidUtil.dpToPx(10, context),
                    AndroidUtil.dpToPx(10,context));
            // The inner list does not take nested scrolling, so scroll gestures go to the outer
            // list.
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * The currently selected value name, applied to every child adapter on its next bind.
     */
    private String name;
    /**
     * Stores the name and rebinds all rows so each new child adapter gets setSelectValue with it.
     */
    public void setSelectName(String name) {
        this.name = name;
        notifyDataSetChanged();
    }


}
