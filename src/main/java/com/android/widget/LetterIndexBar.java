/*
 * Draws a vertical strip of index letters and reports which one the finger is on. onSizeChanged
 * splits the view height evenly among the LETTERS entries, and onDraw centers each entry in its
 * cell. onTouchEvent turns the touch Y position into an entry index, reports it to the listener
 * and redraws. The shared mTouchIndex field (-1 for none) tells onDraw which entry to highlight
 * with a filled circle and white text.
 */
package com.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.valvotra.htjxuser.R;

public class LetterIndexBar extends View {

    private static final String TAG = "LetterIndexBar";
    /**
     * Array order is the top-to-bottom drawing order, and each string is what the listener
     * receives. The 28 entries are an arrow, A to Z and "#".
     */
    private static final String[] LETTERS = new String[]{"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
                                                         "P", "Q", "R", "S", "T", "U", "V", "W", "X",
                                                         "Y", "Z", "#"};
    private int mCellWidth;
    private float mCellHeight;
    private Paint mPaint;
    private int mTouchIndex = -1;
    /**
     * 12dp converted to pixels with the display density when the field is initialised.
     */
    private float mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                                                        getResources().getDisplayMetrics());
    private OnLetterIndexSlectionListener mListener;

    public LetterIndexBar(Context context) {
        this(context, null);
    }

    public LetterIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getColor2(R.color.quick_index_side_bar));
        mPaint.setTextSize(mTextSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCellWidth = getMeasuredWidth();
        // Each entry gets an equal float slice of the height; for example, 560 px / 28 entries
        // gives 20 px per cell.
        mCellHeight = getMeasuredHeight() * 1f / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(Color.TRANSPARENT);
        int width;
        int height;
        int xPos;
        int yPos;
        for (int i = 0; i < LETTERS.length; i++) {
            String letter = LETTERS[i];
            // Left edge that centers the text horizontally; a 40 px wide cell with 10 px wide text
            // gives x = 15.
            width = (int) (mCellWidth / 2f - mPaint.measureText(letter) / 2f);
            Rect bounds = new Rect();
            mPaint.getTextBounds(letter, 0, letter.length(), bounds);
            height = bounds.height();
            xPos = width;
            // Baseline sits half the glyph height below the cell center; with 20 px cells, a 10 px
            // glyph and i = 2 this is 10 + 5 + 40 = 55.
            yPos = (int) (mCellHeight / 2 + height / 2f + mCellHeight * i);
            mPaint.setColor(mTouchIndex == i ? getColor2(R.color.colorAccent_light) : Color.TRANSPARENT);
            // A circle is drawn for every entry, but it only shows for the touched one because the
            // others use a transparent colour; its radius is 0.8 times the glyph height.
            canvas.drawCircle(mCellWidth / 2f, (i * 1f + 1 / 2f) * mCellHeight, height * 1.6f / 2, mPaint);
            mPaint.setColor(
                    getColor2(mTouchIndex == i ? com.hjq.base.R.color.white : R.color.quick_index_side_bar));
            canvas.drawText(letter, xPos, yPos, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Truncating division maps Y to a cell; Y = 55 with 20 px cells gives index 2
                // ("B"). A small negative Y such as -5 truncates to 0.
                int touchIndex = (int) (event.getY() / mCellHeight);
                // Skipping a repeat of the current index means the listener fires once per entry
                // change, not on every move event.
                if (touchIndex < 0 || touchIndex >= LETTERS.length || touchIndex == mTouchIndex) {
                    return true;
                }
                if (mListener != null) {
                    mListener.onLetterIndexSelected(LETTERS[touchIndex]);
                    mTouchIndex = touchIndex;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                mTouchIndex = -1;
                if (mListener != null) {
                    mListener.onLetterIndexUnselected();
                }
                invalidate();
                break;
        }
        // Consuming every event keeps this view receiving the rest of the gesture.
        return true;
    }

    private int getColor2(int resColorId) {
        return getResources().getColor(resColorId);
    }

    public void setOnLetterIndexSelectionListener(OnLetterIndexSlectionListener listener) {
        mListener = listener;
    }

    /**
     * Clears the highlight without calling onLetterIndexUnselected.
     */
    public void resetTouchIndex() {
        mTouchIndex = -1;
        invalidate();
    }

    public interface OnLetterIndexSlectionListener {

        /**
         * 触摸字母索引栏
         *
         * @param letter
         */
        void onLetterIndexSelected(String letter);

        /**
         * 松开字母索引栏
         */
        void onLetterIndexUnselected();

    }

}
