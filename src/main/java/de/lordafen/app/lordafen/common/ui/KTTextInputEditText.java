/*
 * A Material text input field that sends the plain-text paste action in place of the normal paste,
 * so formatting from the clipboard is dropped. Every other menu id passes through unchanged.
 */
package de.lordafen.app.lordafen.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class KTTextInputEditText extends com.google.android.material.textfield.TextInputEditText {

    public KTTextInputEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Convert "Paste" (normal) to "Paste as plain text".
        return super.onTextContextMenuItem(id == android.R.id.paste ? android.R.id.pasteAsPlainText : id);
    }
}
