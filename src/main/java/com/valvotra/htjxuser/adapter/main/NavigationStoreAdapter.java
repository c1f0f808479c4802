/*
 * Renders the menu cells in a RecyclerView and tracks one selected index. The inner holder builds
 * each cell in code, makes the adapter its click handler and stores the bound position in the
 * cell's tag. onClick reads the tag back, compares it with mSelectedPosition and, once the
 * optional listener agrees, calls setSelectedPosition, which rebinds every cell so the old and new
 * items swap colors. If no layout manager is set at attach time, onAttachedToRecyclerView installs
 * a grid sized to the item count at that moment, so items should be set before attaching.
 */
package com.valvotra.htjxuser.adapter.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.adapter.AppAdapter;

/**
 * Bottom menu of the store home: icon over title, one column per item. The selected item's icon
 * is in its selected state and its title in home_blue. A tap asks OnNavigationListener first and
 * moves the selection only when it returns true.
 */
public final class NavigationStoreAdapter extends AppAdapter<NavigationStoreAdapter.MenuItem> implements View.OnClickListener {

    /**
     * Starts at 0, so the first entry shows as selected before any call; any int is accepted, and
     * a value matching no position highlights nothing.
     */
    private int mSelectedPosition = 0;
    private OnNavigationListener mListener;

    public NavigationStoreAdapter(Context context) {
        super(context);
    }

    /**
     * Rebinds all rows, so both the previously and the newly selected item refresh; calling it
     * directly does not consult the listener.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnNavigationListener(OnNavigationListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The menu items share the width evenly.
        if (recyclerView.getLayoutManager() == null) {
            // Span count is the item count at attach time, e.g. 4 items give 4 spans of a quarter
            // width each; Math.max keeps an empty list at 1 span, since GridLayoutManager rejects
            // fewer, and items added later do not change it.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, getItemCount()), RecyclerView.VERTICAL, false));
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer stored in onBindView, i.e. the position last bound to this cell.
        int position = (int) v.getTag();
        // Tapping the current item does nothing, and the listener is not told.
        if (position == mSelectedPosition) {
            return;
        }
        // Without a listener every tap on another item selects it.
        if (mListener == null) {
            setSelectedPosition(position);
            return;
        }
        // A false return keeps the old highlight, so the listener can refuse a switch.
        if (mListener.onNavigationItemSelected(position)) {
            setSelectedPosition(position);
        }
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final ImageView mIconView;
        private final TextView mTitleView;

        private ViewHolder(Context context) {
            // The cell is a vertical, centered LinearLayout; MATCH_PARENT width fills its grid
            // span.
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) getItemView();
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // getDimension returns pixels, truncated here to int, used as top and bottom padding.
            int padding = (int) context.getResources().getDimension(R.dimen.dp_4);
            layout.setPadding(0, padding, 0, padding);
            mIconView = new ImageView(context);
            layout.addView(mIconView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mTitleView = new TextView(context);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mTitleView.setGravity(Gravity.CENTER);
            layout.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // One handler, the adapter, serves every cell; it learns the position from the tag,
            // not from the holder.
            layout.setOnClickListener(NavigationStoreAdapter.this);
        }

        @Override
        public void onBindView(int position) {
            MenuItem item = getItem(position);
            boolean selected = position == mSelectedPosition;
            // Set on every bind because a recycled cell is reused at another position and onClick
            // relies on the tag.
            getItemView().setTag(position);
            mIconView.setImageDrawable(item.getDrawable());
            mIconView.setSelected(selected);
            mTitleView.setText(item.getText());
            // Icon state and title color come from the same flag, so they always change together;
            // unselected titles use text666.
            mTitleView.setTextColor(getContext().getResources().getColor(selected ? R.color.home_blue : R.color.text666));
        }
    }

    /**
     * One menu entry: its title and its (state list) icon.
     */
    public static class MenuItem {

        private final String mText;
        private final Drawable mDrawable;

        public MenuItem(String text, Drawable drawable) {
            mText = text;
            mDrawable = drawable;
        }

        public String getText() {
            return mText;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }

    /**
     * Asked only for taps on an item other than the selected one; setSelectedPosition never calls
     * it.
     */
    public interface OnNavigationListener {

        /**
         * @return true to move the selection to position
         */
        boolean onNavigationItemSelected(int position);
    }
}
