/*
 * Supplies the gallery grid's cells from a list of image file paths and keeps a per-position
 * selection set beside it. The list is the caller's own object, held without copying, so the
 * activity refills it and calls notifyDataSetChanged to refresh the grid, and remove edits that
 * same list. Selection lives in a SparseBooleanArray keyed by position that only ever holds true
 * entries, which lets its size serve as the selected count. Each cell shows its image through
 * Picasso and an overlay that is visible only when its position is selected.
 */
package com.evvevan.man.photo.suit.maker;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private int width;
    private List<String> items;
    private GridImageSavedActivity activity;
    private LayoutInflater inflater = null;
    private SparseBooleanArray mSelectedItemsIds;


    public GridViewAdapter(GridImageSavedActivity activity, List<String> items) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        // Cell width is the screen width divided by 2.2, truncated to an int: a 1080 px wide
        // screen gives 490 px.
        this.width = (int) (this.activity.getResources().getDisplayMetrics().widthPixels / 2.2F);
        this.mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
         return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public String getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolders holder;

        View vi = view;
        if (view == null) {
            vi = this.inflater.inflate(R.layout.one_grid_image, viewGroup, false);
            // Only newly inflated cells get this size, and recycled cells keep it. Height is 1.3
            // times the width, so 490 wide gives 637 high.
            vi.setLayoutParams(new AbsListView.LayoutParams(width, (int) (width * 1.3f)));
            holder = new ViewHolders(vi);
            vi.setTag(holder);
        } else {
            holder = (ViewHolders) vi.getTag();
        }
        // get returns false for a position with no entry, so unselected cells hide the overlay.
        // INVISIBLE keeps the overlay's space in the layout.
        if (this.mSelectedItemsIds.get(i)) {
            holder.imgSelect.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelect.setVisibility(View.INVISIBLE);
        }
        // The file is decoded at a width-by-width square and center-cropped, which keeps large
        // photos from being loaded at full size for a thumbnail.
        Picasso.with(this.activity).load(new File(this.items.get(i)))
                .resize(this.width, this.width)
                .centerCrop().into(holder.img);
        return vi;
    }

    public void deSelectAll() {
        for (int i = 0; i < this.items.size(); i++) {
            // Deleting keys rather than storing false keeps size() equal to the number of selected
            // cells.
            mSelectedItemsIds.delete(i);
        }
        this.notifyDataSetChanged();
    }

    public void selectAll() {
        for (int i = 0; i < this.items.size(); i++) {
            mSelectedItemsIds.put(i, true);
        }
        this.notifyDataSetChanged();
    }

    /**
     * An empty list counts as all selected, because the loop never finds an unselected position.
     */
    public boolean isAllSelected() {
        boolean isAllselect = true;
        for (int i = 0; i < this.items.size(); i++) {
            if (!mSelectedItemsIds.get(i)) {
                isAllselect = false;
                break;
            }
        }
        return isAllselect;
    }

    /**
     * Unselecting deletes the key instead of storing false, which getSelectedCount relies on.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }
    
    /**
     * Every entry equal to the path is dropped, duplicates included. The iterator's own remove is
     * used so the list can change during the walk without a ConcurrentModificationException.
     */
    public void remove(String lItem) {
    	
    	Iterator<String> iterator = items.iterator();
    	while (iterator.hasNext()) {
    		if (iterator.next().equals(lItem)) {
    			iterator.remove();
    		}
    	}
    	notifyDataSetChanged();
	}

    public void removeSelection() {
        // A fresh array replaces the old one, so a SparseBooleanArray obtained earlier from
        // getSelectedIds keeps its old entries.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Positions are walked in list order, so the result keeps the grid's order. The local list
     * shadows the field of the same name.
     */
    public ArrayList<String> getSelected() {
        ArrayList<String> items = new ArrayList<String>();
        for (int i = 0; i < this.items.size(); i++) {
            if (mSelectedItemsIds.get(i)) {
                items.add(this.items.get(i));
            }
        }
        return items;
    }

    /**
     * The count is right only because false is never stored. The gallery opens an image on click
     * only while this is zero.
     */
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Caches the cell's two image views in the view's tag so recycled cells skip findViewById.
     */
    private static class ViewHolders{

        final ImageView img;
        final ImageView imgSelect;

        ViewHolders(View paramView)
        {
            this.img = paramView.findViewById(R.id.image_v);
            this.imgSelect = paramView.findViewById(R.id.img_Select);
        }
    }




}
