/*
 * Keeps a betting screen's running total and the styling of its amount inputs in step with typing,
 * and picks its behaviour by mode. Modes 0, 1 and 2 act in onTextChanged. They re-sum every amount
 * field of a Delhi Haruf, Delhi Jodi or Mumbai jodi-digit screen into that screen's total label,
 * then colour the watched field by whether its new text is blank. Mode 3, as set by the
 * single-argument constructor, spans two callbacks: beforeTextChanged saves the old text into
 * previousText, and afterTextChanged puts it back if the new text repeats a digit. The activity
 * passed in must be of the type its mode casts to.
 */
package app.betting.listeners;

import util.AmountFormatter;

import app.ui.action.BaseActivity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.soldalio.app.ui.betting.delhi.DelhiHarufBettingActivity;
import com.soldalio.app.ui.betting.delhi.DelhiJodiBettingActivity;
import com.soldalio.app.ui.betting.mumbai.MumbaiJodiDigitActivity;
import com.soldalio.app.ui.betting.mumbai.MumbaiSpDpTpActivity;

import java.util.HashSet;
import java.util.Set;

public final class BetAmountWatcher implements TextWatcher {
    public final BaseActivity activity;
    /**
     * Chooses the screen. Any value above 2 takes the duplicate-digit path in the before and after
     * callbacks and does nothing in onTextChanged.
     */
    public final int mode;
    // edited field in modes 0-2, text before the last change in mode 3
    public Object previousText;

    /**
     * For modes 0-2, previousField is the input that onTextChanged recolours, kept in
     * previousText, so that field must be the one this watcher is attached to.
     */
    public BetAmountWatcher(BaseActivity activity, EditText previousField, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.previousText = previousField;
    }

    /**
     * Starts the saved text as an empty String, so the String casts in afterTextChanged hold even
     * before any edit has been recorded.
     */
    public BetAmountWatcher(MumbaiSpDpTpActivity activity) {
        this.mode = 3;
        this.activity = activity;
        this.previousText = "";
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Only the duplicate-digit mode needs the text from before the change; the other modes
        // ignore this callback.
        switch (mode) {
            case 0:
            case 1:
            case 2:
                return;
            default:
                // Saved before every edit so afterTextChanged can roll back to it; for example,
                // typing 1 after "12" saves "12".
                this.previousText = s.toString();
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
                DelhiHarufBettingActivity harufActivity = (DelhiHarufBettingActivity) activity;
                // Re-summed from scratch on each change rather than adjusted by the difference, so
                // edits in any field, pasting included, keep the total right; blank fields and
                // text that Long.parseLong rejects add nothing.
                long total = 0;
                for (EditText input : harufActivity.leftInputs) {
                    String text = AmountFormatter.textOf(input);
                    if (!text.isEmpty()) {
                        try {
                            total += Long.parseLong(text);
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                }
                for (EditText input : harufActivity.rightInputs) {
                    String text = AmountFormatter.textOf(input);
                    if (!text.isEmpty()) {
                        try {
                            total += Long.parseLong(text);
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                }
                harufActivity.totalText.setText("₹ " + total);
                // Only the field that just changed is styled, since s is its new text: "50" turns
                // it red, while "" or "  " turns it black.
                if (s != null && !s.toString().trim().isEmpty()) {
                    ((EditText) this.previousText).setTextColor(Color.RED);
                } else {
                    ((EditText) this.previousText).setTextColor(Color.BLACK);
                }
                ((EditText) this.previousText).setTypeface(null, android.graphics.Typeface.BOLD);
                return;
            case 1:
                DelhiJodiBettingActivity jodiActivity = (DelhiJodiBettingActivity) activity;
                long jodiTotal = 0;
                for (EditText input : jodiActivity.jodiInputs) {
                    String text = AmountFormatter.textOf(input);
                    if (!text.isEmpty()) {
                        try {
                            jodiTotal += Long.parseLong(text);
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                }
                jodiActivity.totalText.setText("₹ " + jodiTotal);
                // Same rule as the Haruf branch, applied to the jodi field being edited.
                if (s != null && !s.toString().trim().isEmpty()) {
                    ((EditText) this.previousText).setTextColor(Color.RED);
                } else {
                    ((EditText) this.previousText).setTextColor(Color.BLACK);
                }
                ((EditText) this.previousText).setTypeface(null, android.graphics.Typeface.BOLD);
                return;
            case 2:
                MumbaiJodiDigitActivity jodiDigitActivity = (MumbaiJodiDigitActivity) activity;
                long digitTotal = 0;
                for (EditText input : jodiDigitActivity.digitInputs) {
                    String text = AmountFormatter.textOf(input);
                    if (!text.isEmpty()) {
                        try {
                            digitTotal += Long.parseLong(text);
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                }
                // Shown with a "Total: ₹" prefix instead of "₹ "; for example, fields holding 10,
                // blank and 25 give "Total: ₹35".
                jodiDigitActivity.totalView.setText("Total: ₹" + digitTotal);
                if (s != null && !s.toString().trim().isEmpty()) {
                    ((EditText) this.previousText).setTextColor(Color.RED);
                } else {
                    ((EditText) this.previousText).setTextColor(Color.BLACK);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (mode) {
            case 0:
            case 1:
            case 2:
                return;
            default:
                // seenDigits.add returns false the second time a character appears, so "121" is
                // rejected at its second '1'.
                Set<Character> seenDigits = new HashSet<>();
                String value = s.toString();
                for (char digit : value.toCharArray()) {
                    if (!seenDigits.add(Character.valueOf(digit))) {
                        MumbaiSpDpTpActivity ctx = (MumbaiSpDpTpActivity) activity;
                        // The watcher is detached first; otherwise setText would run
                        // beforeTextChanged again and replace previousText with the rejected text
                        // before setSelection reads its length.
                        ctx.digitInput.removeTextChangedListener(this);
                        ctx.digitInput.setText((String) this.previousText);
                        // Puts the cursor at the end of the restored text.
                        ctx.digitInput.setSelection(((String) this.previousText).length());
                        // Re-attached so that later edits are checked again.
                        ctx.digitInput.addTextChangedListener(this);
                        // Stops at the first repeated digit, so only one toast is shown per
                        // rejected edit.
                        ctx.showToast("Duplicate digit allowed nahi hai!");
                        return;
                    }
                }
                return;
        }
    }
}
