/**
 * Stand-in for KingKeyboard (not served on Maven Central): no custom keyboard is drawn; a
 * registered EditText keeps the system keyboard. For the ID card keyboard type (772) its input is
 * limited to what that keyboard offers: digits and X.
 */
package com.king.keyboard;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Arrays;

public class KingKeyboard {

    private static final int KEYBOARD_ID_CARD = 772;

    /** keyboardParentView is where the custom keyboard would go; it stays untouched here. */
    public KingKeyboard(Activity activity, ViewGroup keyboardParentView) {
    }

    public void register(EditText editText, int keyboardType) {
        if (keyboardType == KEYBOARD_ID_CARD) {
            InputFilter[] filters = editText.getFilters();
            InputFilter[] withIdCard = Arrays.copyOf(filters, filters.length + 1);
            withIdCard[filters.length] = DigitsKeyListener.getInstance("0123456789Xx");
            editText.setFilters(withIdCard);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }
    }
}
