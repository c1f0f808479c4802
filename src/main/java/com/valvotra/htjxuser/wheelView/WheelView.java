/*
 * Keeps the wheel's position as a current item plus a pixel offset. Finger drags from the
 * GestureDetector and animation frames from the Scroller both go through doScroll. doScroll moves
 * the current item whenever the offset passes half a row. justify then animates the leftover
 * offset to zero with the same Scroller and, once it is zero, ends the scroll. Row views come from
 * the adapter on each draw, cached by slot, and all are sized to one item height taken from the
 * first row measured.
 */
package com.valvotra.htjxuser.wheelView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items from a WheelViewAdapter. Five rows are visible and the middle one is
 * the current item. Dragging or flinging scrolls it; when the motion ends it settles on the
 * nearest item. A change of the current item is reported to the changing listeners, the start and
 * end of a scroll to the scrolling listeners, and a tap on a row to the clicking listeners.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    /**
     * Index of the middle row; invalidateWheel keeps it below the item count, or at 0 when the
     * wheel is empty.
     */
    private int currentItem = 0;
    /**
     * 0 means not measured yet: measureItemHeight fills it on the next measure or draw, and
     * invalidateWheel resets it.
     */
    private int itemHeight = 0;
    /**
     * How far the items are moved from their settled place, in pixels; positive moves them down.
     */
    private int scrollingOffset = 0;
    /**
     * Set by startScrolling and cleared by justify, so start and finish notifications alternate.
     */
    private boolean isScrolling = false;
    /**
     * The Scroller's Y at the previous frame. Each fling or settle starts the Scroller at 0 and
     * resets this, so each frame's difference is the pixels to move.
     */
    private int lastScrollY;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    /**
     * One reusable item view per visible row (plus one above and below).
     */
    private final View[] rowViews = new View[VISIBLE_ITEMS + 2];

    private Scroller scroller;
    private GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press off, a finger held still and then moved is still reported as a scroll.
        gestureDetector.setIsLongpressEnabled(false);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        // The frame lines are one dp wide.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts on its first item without telling the changing listeners.
        currentItem = 0;
        scrollingOffset = 0;
        invalidateWheel();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void invalidateWheel() {
        // Dropping the row views and the item height makes the next measure and draw rebuild them
        // from the adapter.
        for (int i = 0; i < rowViews.length; i++) {
            rowViews[i] = null;
        }
        itemHeight = 0;
        if (currentItem >= getItemsCount()) {
            // An out-of-range current item is moved to the last item directly, without telling the
            // changing listeners.
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    private void setCurrentItemInternal(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    /**
     * The view for the given row slot, measured to the wheel width and laid out at the item height.
     */
    private View getRowView(int slot, int index, int width) {
        View view;
        if (index >= 0 && index < getItemsCount()) {
            // The slot's previous view is passed in to be reused.
            view = viewAdapter.getItem(index, rowViews[slot], null);
        } else {
            view = viewAdapter.getEmptyItem(rowViews[slot], null);
        }
        rowViews[slot] = view;
        if (view != null) {
            // The first row is measured at its own height; once itemHeight is known, every row is
            // forced to it.
            int heightSpec = itemHeight > 0
                    ? MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return view;
    }

    private int measureItemHeight(int width) {
        if (itemHeight == 0 && viewAdapter != null) {
            // The current item's row, built in slot 0, sets the height used for all rows.
            View view = getRowView(0, currentItem, Math.max(width, 1));
            if (view != null) {
                itemHeight = view.getMeasuredHeight();
            }
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        // With no adapter or no row view the item height is 0, and the wheel asks only for its
        // suggested minimum height.
        int desiredHeight = measureItemHeight(width) * VISIBLE_ITEMS;
        setMeasuredDimension(width, resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || getWidth() == 0) {
            return;
        }
        int height = measureItemHeight(getWidth());
        if (height == 0) {
            return;
        }
        int center = getHeight() / 2;
        // half is 3, so the seven slots hold items currentItem - 3 to currentItem + 3; the outer
        // two fill the edges while the offset shifts the rows.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int slot = 0; slot < rowViews.length; slot++) {
            int index = currentItem - half + slot;
            View view = getRowView(slot, index, getWidth());
            if (view == null) {
                continue;
            }
            // Example: a 500 px view and 100 px rows put the centre at 250, the current row's top
            // at 200 and the next row's top at 300; an offset of 30 draws every row 30 px lower.
            int top = center - height / 2 + (index - currentItem) * height + scrollingOffset;
            canvas.save();
            canvas.translate(0, top);
            view.draw(canvas);
            canvas.restore();
        }
        // The frame of the current row.
        canvas.drawLine(0, center - height / 2f, getWidth(), center - height / 2f, linePaint);
        canvas.drawLine(0, center + height / 2f, getWidth(), center + height / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            // Touches are consumed even when the wheel is disabled or has no adapter, so they do
            // not reach views behind it.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // An up that the detector did not handle, such as the end of a plain drag, settles the
        // wheel here; flings settle from computeScroll and taps from onSingleTapUp.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            if (isScrolling) {
                // A down during a fling or settle stops it, so the finger catches the wheel.
                scroller.forceFinished(true);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the previous y minus the new one, so its negation is the finger's move:
            // positive when the finger goes down, which moves the items down.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            lastScrollY = 0;
            // The fling starts at 0 with bounds at the int limits; doScroll stops it at the first
            // or last item.
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (itemHeight > 0) {
                int top = getHeight() / 2 - itemHeight / 2 + scrollingOffset;
                // Example: with 100 px rows, the current row's top at 200 and a tap at y 350,
                // floor(1.5) is 1, so the item below the current one is reported. Taps on the
                // blank rows past either end report nothing.
                int index = currentItem + (int) Math.floor((e.getY() - top) / (float) itemHeight);
                if (index >= 0 && index < getItemsCount()) {
                    for (OnWheelClickedListener listener : clickingListeners) {
                        listener.onItemClicked(WheelView.this, index);
                    }
                }
            }
            justify();
            return true;
        }
    };

    /**
     * Moves the items by delta pixels, stepping the current item once the move passes half a row.
     * The wheel stops at the first and last items.
     */
    private void doScroll(int delta) {
        if (itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        int count = getItemsCount();
        // Java's division truncates toward zero, so offsets of 160 and -160 both give one whole
        // row with a rest of 60 or -60. A rest over half a row adds one more step in its own
        // direction.
        int steps = scrollingOffset / itemHeight;
        int rest = scrollingOffset % itemHeight;
        if (Math.abs(rest) > itemHeight / 2) {
            steps += rest > 0 ? 1 : -1;
        }
        // Items moving down bring earlier items to the centre, hence the minus. Example: with 100
        // px rows, an offset of 160 gives steps 2 and target currentItem - 2; the offset left
        // after the subtraction is -40, so the rows stay where the finger put them.
        int target = currentItem - steps;
        if (target < 0) {
            target = 0;
            steps = currentItem;
            // Once a move would step past the first item, steps becomes what is left to reach it
            // and the offset is capped so it ends at 0 or less. Short of that, up to half a row of
            // pull past the first item remains.
            scrollingOffset = Math.min(scrollingOffset, steps * itemHeight);
            scroller.forceFinished(true);
        } else if (target > count - 1) {
            // Mirror case for the last item; with no items the target is 0.
            target = Math.max(0, count - 1);
            steps = currentItem - target;
            scrollingOffset = Math.max(scrollingOffset, steps * itemHeight);
            scroller.forceFinished(true);
        }
        scrollingOffset -= steps * itemHeight;
        setCurrentItemInternal(target);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The view calls this while drawing; it returns at once unless a fling or settle is
        // running.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        int delta = y - lastScrollY;
        lastScrollY = y;
        if (delta != 0) {
            doScroll(delta);
        }
        // Within a pixel of the end counts as finished. justify then either starts a short scroll
        // to clear the leftover offset or ends the scroll.
        if (scroller.isFinished() || Math.abs(y - scroller.getFinalY()) < 1) {
            scroller.forceFinished(true);
            justify();
        } else {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Settles the wheel on the current item, then ends the scroll.
     */
    private void justify() {
        if (scrollingOffset != 0) {
            startScrolling();
            lastScrollY = 0;
            // Scrolls by -offset over 200 ms; computeScroll feeds it through doScroll and calls
            // justify again at the end, when the offset is 0 and the finish is reported.
            scroller.startScroll(0, 0, 0, -scrollingOffset, 200);
            postInvalidateOnAnimation();
        } else if (isScrolling) {
            isScrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
            invalidate();
        }
    }

    private void startScrolling() {
        if (!isScrolling) {
            isScrolling = true;
            // Listeners hear only the first start of a scroll, until justify ends it.
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }
}
