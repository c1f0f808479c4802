/**
 * Stand-in for the vendor's unpublished borax utility library (com.borax.lib, not served on Maven Central):
 * its BaseListAdapter, an android.widget.BaseAdapter over a List of rows. Subclasses write getView and read the
 * rows from the protected list; refreshData replaces the rows, loadMore appends a page.
 */
package com.borax.lib.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> list = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.mContext = context;
    }

    /** Replaces all rows (null clears them) and redraws the list. */
    public void refreshData(List<T> rows) {
        list.clear();
        if (rows != null) {
            list.addAll(rows);
        }
        notifyDataSetChanged();
    }

    /** Appends a page of rows (null adds nothing) and redraws the list. */
    public void loadMore(List<T> rows) {
        if (rows != null) {
            list.addAll(rows);
        }
        notifyDataSetChanged();
    }

    /** The live list of rows. */
    public List<T> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
