package app.textfield;

import android.widget.EditText;

/** Clear-text end icon of a text field: input is the field it empties. */
public abstract class ClearableEditHelper {
    public EditText input;

    /** Called after input has been emptied. */
    public abstract void notifyCleared();
}
