package app.textfield;

import android.widget.EditText;

/** Show/hide-password end icon of a text field: field is the one it masks. */
public abstract class PasswordToggle {
    public EditText field;

    /** Called after the mask has been switched, to match the icon to it. */
    public abstract void refreshIcon();
}
