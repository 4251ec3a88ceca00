package util;

import android.widget.EditText;

import com.google.gson.JsonObject;

import session.SessionManager;

/**
 * Small helpers for building requests: a field's trimmed text (called by several names) and the
 * member id put into a request body.
 */
public final class AmountFormatter {

    private AmountFormatter() {
    }

    /** The field's text without surrounding spaces; "" when it has none. */
    public static String textOf(EditText field) {
        return field.getText() != null ? field.getText().toString().trim() : "";
    }

    public static String trimmedText(EditText field) {
        return textOf(field);
    }

    public static String readText(EditText field) {
        return textOf(field);
    }

    public static String readAmount(EditText field) {
        return textOf(field);
    }

    public static String normalize(EditText field) {
        return textOf(field);
    }

    /** Puts the logged-in member's id into the body under the given key. */
    public static void putMemberId(SessionManager session, JsonObject body, String key) {
        body.addProperty(key, session.getMemberId());
    }

    public static void addMemberId(SessionManager session, JsonObject body, String key) {
        putMemberId(session, body, key);
    }

    /** Left from a generated cast check: accepts any value and does nothing. */
    public static void checkCast(Object value) {
    }
}
