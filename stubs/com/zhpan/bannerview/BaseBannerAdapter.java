/**
 * Stand-in for BannerViewPager's BaseBannerAdapter (BannerViewPager is not served on Maven
 * Central): a ViewPager2 adapter whose pages are inflated from getLayoutId(viewType) and filled
 * by bindData; a tap on a page goes to the banner's page click listener.
 */
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    private final List<T> mData = new ArrayList<>();
    private BannerViewPager.OnPageClickListener mPageClickListener;

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View page = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // ViewPager2 refuses pages that do not fill it.
        ViewGroup.LayoutParams lp = page.getLayoutParams();
        if (lp == null) {
            page.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new BaseViewHolder<>(page);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<T> holder, int position) {
        bindData(holder, mData.get(position), position, mData.size());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clicked = holder.getAdapterPosition();
                if (mPageClickListener != null && clicked != RecyclerView.NO_POSITION) {
                    mPageClickListener.onPageClick(v, clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The library's adapter reports far more items while looping is on and maps them back to
        // data positions. Here the count is only the data size, so adapter positions and data
        // positions are the same.
        return mData.size();
    }

    List<T> getData() {
        return mData;
    }

    void setData(List<? extends T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    void setPageClickListener(BannerViewPager.OnPageClickListener listener) {
        mPageClickListener = listener;
    }
}
