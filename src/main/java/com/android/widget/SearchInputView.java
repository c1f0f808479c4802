/*
 * Search box built from an inflated layout that holds a text field and a clear button. Every text
 * change, whether from typing, setKeyword or the clear button, goes through the afterTextChanged
 * watcher. The watcher forwards the full text to the SearchListener and shows the clear button
 * only while the text is non-empty.
 */
package com.android.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.valvotra.htjxuser.R;

/**
 * 搜索输入框
 */
public class SearchInputView extends FrameLayout {

    private EditText editView;
    private View cancelView;
    private SearchListener queryListener;

    public SearchInputView(Context context) {
        this(context, null);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.search_input_view, this);
        cancelView = findViewById(R.id.search_input_view_cancel_search);
        // editView is assigned below, but this lambda only runs on a click, after init has
        // finished. Setting "" triggers the watcher, so the listener receives an empty key and the
        // button hides.
        cancelView.setOnClickListener(v -> editView.setText(""));
        editView = (EditText) findViewById(R.id.search_input_view_editText);
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
                handleCancelView(s.toString());
            }
        });
    }

    private void search(String key) {
        if (queryListener != null) {
            queryListener.onSearchTextChange(key);
        }
    }

    private void handleCancelView(String key) {
        // Empty text hides the button with GONE, so it frees its layout space.
        if (TextUtils.isEmpty(key)) {
            cancelView.setVisibility(GONE);
        } else {
            cancelView.setVisibility(VISIBLE);
        }
    }

    /**
     * Setting the text fires the watcher, so the listener is notified before the cursor moves.
     */
    public void setKeyword(String keyword) {
        editView.setText(keyword);
        setCursorToEnd();
    }

    public void setOnQueryTextListener(SearchListener listener) {
        queryListener = listener;
    }

    public EditText getEditView() {
        return editView;
    }

    public void setCursorToEnd() {
        // A selection at the text length places the caret after the last character.
        editView.setSelection(editView.length());
    }

    public interface SearchListener {

        void onSearchTextChange(String key);

    }

}
