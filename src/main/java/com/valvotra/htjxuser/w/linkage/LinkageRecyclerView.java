/*
 * Lays out two RecyclerViews side by side with a 1:3 weight split. The left one lists group names;
 * the right one lists headers, items, screen rows and an optional footer. init() copies the rows
 * and records each header's name and position, and these two lists connect the sides. Clicking a
 * left group smooth-scrolls the right list to that group's header. Scrolling the right list maps
 * its first visible position back to the nearest preceding header, then highlights that group and
 * scrolls the left list to it.
 */
package com.valvotra.htjxuser.w.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右联动列表：左侧是分组，右侧是分组头和组内各项。点击左侧的组，右侧滚动到该组；
 * 滚动右侧，左侧选中当前所在的组。
 * Both lists are built in code (left a quarter of the width); the rows come from the two configs.
 */
public class LinkageRecyclerView<T extends BaseGroupedItem.ItemInfo> extends LinearLayout {

    private final RecyclerView mPrimaryView;
    private final RecyclerView mSecondaryView;

    private ILinkagePrimaryAdapterConfig mPrimaryConfig;
    private ILinkageSecondaryAdapterConfig<T> mSecondaryConfig;

    /**
     * A copy of the rows from init. Right-side adapter positions index it directly, and the
     * footer, if any, sits just past the end.
     */
    private final List<BaseGroupedItem<T>> mItems = new ArrayList<>();
    /** 组名，按出现的顺序 */
    private final List<String> mGroupNames = new ArrayList<>();
    /** 每个组的分组头在右侧的位置 */
    private final List<Integer> mHeaderPositions = new ArrayList<>();

    private final PrimaryAdapter mPrimaryAdapter = new PrimaryAdapter();
    private final SecondaryAdapter mSecondaryAdapter = new SecondaryAdapter();

    private boolean mGridMode;
    /**
     * Index into mGroupNames of the highlighted group. Left rows compare their position with it
     * when bound.
     */
    private int mCurrentGroup;

    public LinkageRecyclerView(Context context) {
        this(context, null);
    }

    public LinkageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        mPrimaryView = new RecyclerView(context);
        mPrimaryView.setLayoutManager(new LinearLayoutManager(context));
        addView(mPrimaryView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mSecondaryView = new RecyclerView(context);
        // This manager serves only until init, which replaces it through setGridMode.
        mSecondaryView.setLayoutManager(new LinearLayoutManager(context));
        addView(mSecondaryView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
        mSecondaryView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    // GridLayoutManager extends LinearLayoutManager, so this runs in both modes.
                    // It runs for user scrolls and for smooth scrolls started by a left click.
                    selectGroupOf(((LinearLayoutManager) manager).findFirstVisibleItemPosition());
                }
            }
        });
    }

    /**
     * 设置数据和两侧的配置
     */
    public void init(List<? extends BaseGroupedItem<T>> items, ILinkagePrimaryAdapterConfig primaryConfig,
                     ILinkageSecondaryAdapterConfig<T> secondaryConfig) {
        mPrimaryConfig = primaryConfig;
        mSecondaryConfig = secondaryConfig;
        // The configs get the context before any adapter asks them for layouts.
        mPrimaryConfig.setContext(getContext());
        mSecondaryConfig.setContext(getContext());
        mItems.clear();
        mGroupNames.clear();
        mHeaderPositions.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        for (int i = 0; i < mItems.size(); i++) {
            BaseGroupedItem<T> item = mItems.get(i);
            // Screen rows with isHeader true also count as group starts, because showType is not
            // checked here.
            if (item.isHeader) {
                mGroupNames.add(item.header);
                mHeaderPositions.add(i);
            }
        }
        // Reset so that calling init again highlights the first group.
        mCurrentGroup = 0;
        mPrimaryView.setAdapter(mPrimaryAdapter);
        // Reapplies the saved mode, which also attaches the right adapter. A setGridMode(true)
        // made before init takes effect here.
        setGridMode(mGridMode);
    }

    /**
     * 右侧使用网格（列数由 getSpanCountOfGridMode() 决定）还是列表
     */
    public void setGridMode(boolean gridMode) {
        mGridMode = gridMode;
        // Before init there is no config to read the span count from, so grid mode uses a linear
        // manager until init calls this again.
        if (mGridMode && mSecondaryConfig != null) {
            GridLayoutManager manager = new GridLayoutManager(getContext(), mSecondaryConfig.getSpanCountOfGridMode());
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers, screen rows and the footer take a whole line.
                    return mSecondaryAdapter.getItemViewType(position) == SecondaryAdapter.TYPE_ITEM
                            ? 1 : manager.getSpanCount();
                }
            });
            mSecondaryView.setLayoutManager(manager);
        } else {
            mSecondaryView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // The item layout depends on the mode, so the rows are made again.
        mSecondaryView.setAdapter(mSecondaryAdapter);
    }

    /**
     * For example, with headers at 0, 4 and 9 and the first visible position 6, headers 0 and 4
     * are at or before 6, so group 1 is chosen. A position before the first header maps to group
     * 0.
     */
    private void selectGroupOf(int position) {
        if (position < 0 || mHeaderPositions.isEmpty()) {
            return;
        }
        int group = 0;
        for (int i = 0; i < mHeaderPositions.size(); i++) {
            if (mHeaderPositions.get(i) <= position) {
                group = i;
            }
        }
        // Only a change of group triggers a rebind and a scroll, so scrolling within one group
        // does no extra work.
        if (group != mCurrentGroup) {
            mCurrentGroup = group;
            mPrimaryAdapter.notifyDataSetChanged();
            // SNAP_TO_ANY scrolls the left list only as far as needed to bring the group into
            // view.
            RecyclerViewScrollHelper.smoothScrollToPosition(mPrimaryView, LinearSmoothScroller.SNAP_TO_ANY, group);
        }
    }

    private final class PrimaryAdapter extends RecyclerView.Adapter<LinkagePrimaryViewHolder> {

        @NonNull
        @Override
        public LinkagePrimaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every left row uses the same layout, so viewType is ignored.
            View view = LayoutInflater.from(parent.getContext()).inflate(mPrimaryConfig.getLayoutId(), parent, false);
            return new LinkagePrimaryViewHolder(view, mPrimaryConfig.getGroupTitleViewId());
        }

        @Override
        public void onBindViewHolder(@NonNull LinkagePrimaryViewHolder holder, int position) {
            String title = mGroupNames.get(position);
            mPrimaryConfig.onBindViewHolder(holder, position == mCurrentGroup, title);
            // If the config's root id is not found in the row, the whole row becomes the click
            // target.
            View root = holder.getView(mPrimaryConfig.getRootViewId());
            if (root == null) {
                root = holder.itemView;
            }
            root.setOnClickListener(v -> {
                // The position is read at click time because the holder may have been rebound
                // since the listener was set. NO_POSITION during a pending update is skipped.
                int group = holder.getAdapterPosition();
                if (group == RecyclerView.NO_POSITION) {
                    return;
                }
                mCurrentGroup = group;
                notifyDataSetChanged();
                // SNAP_TO_START aims to put the group header at the top of the right list. The
                // scroll also runs selectGroupOf, which can settle on an earlier group when the
                // list cannot bring the header to the top.
                RecyclerViewScrollHelper.smoothScrollToPosition(mSecondaryView,
                        LinearSmoothScroller.SNAP_TO_START, mHeaderPositions.get(group));
                mPrimaryConfig.onItemClick(holder, v, mGroupNames.get(group));
            });
        }

        @Override
        public int getItemCount() {
            return mGroupNames.size();
        }
    }

    private final class SecondaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * These are the view types getItemViewType returns. In grid mode only TYPE_ITEM takes a
         * single cell.
         */
        static final int TYPE_ITEM = 0;
        static final int TYPE_HEADER = 1;
        static final int TYPE_FOOTER = 2;
        static final int TYPE_SCREEN = 3;

        private boolean hasFooter() {
            // A footer layout id of 0 means there is no footer.
            return mSecondaryConfig != null && mSecondaryConfig.getFooterLayoutId() != 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the footer position lies past the last row, because getItemCount adds one extra
            // position only when hasFooter is true.
            if (position >= mItems.size()) {
                return TYPE_FOOTER;
            }
            BaseGroupedItem<T> item = mItems.get(position);
            // showType wins over isHeader: any nonzero showType makes a screen row, whether or not
            // the row is a header.
            if (item.showType != 0) {
                return TYPE_SCREEN;
            }
            return item.isHeader ? TYPE_HEADER : TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case TYPE_HEADER:
                    return new LinkageSecondaryHeaderViewHolder(
                            inflater.inflate(mSecondaryConfig.getHeaderLayoutId(), parent, false));
                case TYPE_FOOTER:
                    return new LinkageSecondaryFooterViewHolder(
                            inflater.inflate(mSecondaryConfig.getFooterLayoutId(), parent, false));
                case TYPE_SCREEN:
                    // Screen rows are inflated from the header layout.
                    return new ScreenViewHolder(
                            inflater.inflate(mSecondaryConfig.getHeaderLayoutId(), parent, false));
                default:
                    // The item layout is chosen from mGridMode at creation time, which is why
                    // setGridMode re-attaches the adapter.
                    int layoutId = mGridMode ? mSecondaryConfig.getGridLayoutId() : mSecondaryConfig.getLinearLayoutId();
                    return new LinkageSecondaryViewHolder(inflater.inflate(layoutId, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof LinkageSecondaryFooterViewHolder) {
                // The footer is bound with the last row, or with null when there are no rows.
                BaseGroupedItem<T> last = mItems.isEmpty() ? null : mItems.get(mItems.size() - 1);
                mSecondaryConfig.onBindFooterViewHolder((LinkageSecondaryFooterViewHolder) holder, last);
                return;
            }
            BaseGroupedItem<T> item = mItems.get(position);
            if (holder instanceof ScreenViewHolder) {
                // Checked before the header case, so a screen row is bound only through
                // onScreenViewHolder and gets no automatic title text.
                mSecondaryConfig.onScreenViewHolder((ScreenViewHolder) holder, item, item.isHeader);
            } else if (holder instanceof LinkageSecondaryHeaderViewHolder) {
                // The group name is set before the config's hook runs, so the hook can override
                // it.
                TextView headerView = ((LinkageSecondaryHeaderViewHolder) holder).getView(mSecondaryConfig.getHeaderTextViewId());
                if (headerView != null) {
                    headerView.setText(item.header);
                }
                mSecondaryConfig.onBindHeaderViewHolder((LinkageSecondaryHeaderViewHolder) holder, item);
            } else {
                mSecondaryConfig.onBindViewHolder((LinkageSecondaryViewHolder) holder, item);
            }
        }

        @Override
        public int getItemCount() {
            // For example, 5 rows plus a footer give 6 positions, with the footer at position 5.
            return mItems.size() + (hasFooter() ? 1 : 0);
        }
    }
}
