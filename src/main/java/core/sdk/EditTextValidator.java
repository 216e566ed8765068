/*
 * Manages one text field together with an optional normal icon and an optional warning icon.
 * showWarning switches to the warning icon and focuses the field, and any text change switches
 * back. The password helpers toggle masking and keep the caret at the end of the text.
 */
package core.sdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class EditTextValidator {

    private final EditText editText;
    private final ImageView icon;
    private final ImageView warningIcon;

    public EditTextValidator(EditText editText, ImageView icon, ImageView warningIcon) {
        this.editText = editText;
        this.icon = icon;
        this.warningIcon = warningIcon;
        // Starts in the normal state, so a warning icon left visible in the layout is hidden at
        // once.
        hideWarning();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change clears the warning, including a setText made from code, because
                // setText also notifies text watchers.
                hideWarning();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void hideWarning() {
        // Either icon may be null, and each is touched only when present.
        if (warningIcon != null) {
            warningIcon.setVisibility(View.GONE);
        }
        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
        }
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
        // The caret is placed after the last character once the input type changes.
        editText.setSelection(editText.getText().length());
    }

    public void showWarningIcon() {
        if (icon != null) {
            icon.setVisibility(View.GONE);
        }
        if (warningIcon != null) {
            warningIcon.setVisibility(View.VISIBLE);
        }
    }

    public void showWarning() {
        showWarningIcon();
        editText.requestFocus();
    }

    public void showPassword() {
        // HideReturnsTransformationMethod shows the characters in clear text. The caret is moved
        // to the end, as in hidePassword.
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }

    public void hidePassword() {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }
}
