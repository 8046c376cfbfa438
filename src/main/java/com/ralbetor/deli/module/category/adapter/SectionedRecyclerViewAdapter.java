/*
 * RecyclerView adapter that flattens sections into one list. setupIndices asks the subclass for
 * the section count, each section's item count and its footer flag, then fills two parallel arrays
 * that map each adapter position to its section and to its index inside that section.
 * getItemCount, getItemViewType and onBindViewHolder all read these arrays. onCreateViewHolder and
 * onBindViewHolder pass each view type on to the subclass's header, item or footer method.
 */
package com.ralbetor.deli.module.category.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out sections as a header, the section's items, then an optional footer. The position map is
 * rebuilt after every data change notice, so a subclass may change its section and item counts and
 * then call notifyDataSetChanged.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view types RecyclerView sees. Items in every section share TYPE_ITEM, so one
     * item holder type serves all sections.
     */
    private static final int TYPE_SECTION_HEADER = 0;
    private static final int TYPE_SECTION_FOOTER = 1;
    private static final int TYPE_ITEM = 2;
    /**
     * Markers stored in positionWithinSection. They are negative so they never collide with an
     * item index, which starts at 0.
     */
    private static final int HEADER = -1;
    private static final int FOOTER = -2;

    /** Section of each position. */
    private int[] sectionForPosition;
    /** Index of each position inside its section: an item index, or HEADER / FOOTER. */
    private int[] positionWithinSection;

    public SectionedRecyclerViewAdapter() {
        // Every change notice rebuilds the whole map, whatever range it names, because the
        // subclass's counts may have changed anywhere.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setupIndices();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                setupIndices();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                setupIndices();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                setupIndices();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                setupIndices();
            }
        });
    }

    private void setupIndices() {
        int sections = getSectionCount();
        int total = 0;
        for (int s = 0; s < sections; s++) {
            // Each section takes a header, its items and an optional footer. A section with 2
            // items and a footer, followed by one with 0 items and no footer, gives
            // (1+2+1)+(1+0+0) = 5 positions.
            total += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        sectionForPosition = new int[total];
        positionWithinSection = new int[total];
        int p = 0;
        // The second pass writes that layout in order. For the example, sections are 0,0,0,0,1 and
        // indices are HEADER,0,1,FOOTER,HEADER.
        for (int s = 0; s < sections; s++) {
            sectionForPosition[p] = s;
            positionWithinSection[p++] = HEADER;
            // The count is asked for again here. It must match the first pass, or the writes run
            // past the end of the array or leave it partly unfilled.
            int count = getItemCountForSection(s);
            for (int i = 0; i < count; i++) {
                sectionForPosition[p] = s;
                positionWithinSection[p++] = i;
            }
            if (hasFooterInSection(s)) {
                sectionForPosition[p] = s;
                positionWithinSection[p++] = FOOTER;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The map is built lazily on the first count, before any change notice has arrived; after
        // that the observer keeps it current.
        if (sectionForPosition == null) {
            setupIndices();
        }
        // With zero sections the arrays are empty and this returns 0.
        return sectionForPosition.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the current map, so position must be below getItemCount.
        int index = positionWithinSection[position];
        return index == HEADER ? TYPE_SECTION_HEADER : index == FOOTER ? TYPE_SECTION_FOOTER : TYPE_ITEM;
    }

    public boolean isSectionHeaderPosition(int position) {
        return getItemViewType(position) == TYPE_SECTION_HEADER;
    }

    public boolean isSectionFooterPosition(int position) {
        return getItemViewType(position) == TYPE_SECTION_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts rely on the subclass's create methods returning H, F and VH for the matching
        // view types; a mismatch fails here with a ClassCastException.
        int section = sectionForPosition[position];
        int viewType = getItemViewType(position);
        if (viewType == TYPE_SECTION_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            // Items receive their index inside the section, not the adapter position.
            onBindItemViewHolder((VH) holder, section, positionWithinSection[position]);
        }
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    /**
     * Called twice per section on each rebuild, so it must give the same answer both times.
     */
    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
