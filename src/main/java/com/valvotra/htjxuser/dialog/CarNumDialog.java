/*
 * Shows a bottom-anchored, full-width LicensePlateView keyboard that edits an EditText owned by
 * the caller. Each key press appends its text to the end of that field, and a "Del" key, matched
 * ignoring case, removes the last character.
 */
package com.valvotra.htjxuser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.view.LicensePlateView;

public class CarNumDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.plate_view)
    LicensePlateView plateView;
    EditText etText;

    public CarNumDialog(Context mContext, int themeResId, EditText text) {
        super(mContext, themeResId);
        etText = text;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_carnum);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // This local lookup shadows the field set by ButterKnife.bind, and both refer to the view
        // with this id.
        LicensePlateView plateView = findViewById(R.id.plate_view);
        plateView.setOnKeyClickListener(new LicensePlateView.OnKeyClickListener() {
            @Override
            public void onKeyClick(String key) {
                Editable text = etText.getText();
                // start is always the text length, so keys act on the end regardless of the
                // cursor. Example: with "AB", "Del" deletes the range 1 to 2, leaving "A"; with an
                // empty field, the length check makes "Del" do nothing.
                int start = etText.getText().length();
                if (key.equalsIgnoreCase("Del")) {
                    if (text.length() > 0 && start > 0) {
                        text.delete(start - 1, start);
                    }
                } else {
                    // No limit on length or on which keys are accepted is applied here.
                    text.insert(start, key);
                }
            }
        });

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }



    @Override
    public void onClick(View v) {
    }
}
