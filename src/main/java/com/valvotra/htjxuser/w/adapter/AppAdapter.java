package com.valvotra.htjxuser.w.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter over a list of items. Subclasses build their holders from AppAdapter.ViewHolder
 * and read the item with getItem(position).
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private final List<T> mDataSet = new ArrayList<>();

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }

    /**
     * Replaces all items (null clears them) and redraws.
     */
    public void setData(List<T> data) {
        mDataSet.clear();
        if (data != null) {
            mDataSet.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        mDataSet.add(item);
        notifyItemInserted(mDataSet.size() - 1);
    }

    public abstract class ViewHolder extends BaseAdapter<?>.ViewHolder {

        public ViewHolder(int layoutId) {
            super(layoutId);
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
