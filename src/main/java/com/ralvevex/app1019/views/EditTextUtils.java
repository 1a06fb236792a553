/*
 * Shared helper returning an EditText's current text without surrounding whitespace.
 */
package com.ralvevex.app1019.views;

import android.widget.EditText;

public class EditTextUtils {

    public static String trimEditText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
