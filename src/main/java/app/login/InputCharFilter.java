/*
 * Rejects a whole insertion into a text field when any character fails the check chosen by
 * filterType. Returning null keeps the typed text as it is, and returning an empty string discards
 * it. Types 0, 2 and 3 accept digits only, type 1 accepts letters and spaces, and any other type
 * accepts letters or digits.
 */
package app.login;

import android.text.InputFilter;
import android.text.Spanned;


public final class InputCharFilter implements InputFilter {
  public final int filterType;

  public InputCharFilter(int i) {
    this.filterType = i;
  }


  @Override
  public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    switch (this.filterType) {
      case 0:
        // Stays null unless a bad character is found, which means the edit is accepted.
        String sb = null;

        while (start < end) {
          if (!Character.isDigit(source.charAt(start))) {
            // One bad character drops the whole inserted chunk, e.g. pasting "12a4" inserts
            // nothing.
            sb = "";
            break;
          }
          start++;
        }
        return sb;
      case 1:
        sb = null;

        while (start < end) {
          char c = source.charAt(start);
          // Space is the only non-letter allowed, so "ab cd" passes but "ab." is dropped.
          if (!Character.isLetter(c) && c != ' ') {
            sb = "";
            break;
          }
          start++;
        }
        return sb;
      case 2:
        sb = null;

        while (start < end) {
          if (!Character.isDigit(source.charAt(start))) {
            sb = "";
            break;
          }
          start++;
        }
        return sb;
      case 3:
        sb = null;

        while (start < end) {
          if (!Character.isDigit(source.charAt(start))) {
            sb = "";
            break;
          }
          start++;
        }
        return sb;
      default:
        sb = null;

        while (start < end) {
          if (!Character.isLetterOrDigit(source.charAt(start))) {
            sb = "";
            break;
          }
          start++;
        }
        return sb;
    }
  }
}
