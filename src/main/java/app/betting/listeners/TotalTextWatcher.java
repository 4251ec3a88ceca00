/*
 * A text watcher that serves two screens, chosen by mode, and acts only in onTextChanged. Mode 0
 * calls buildEntries on the copy-paste screen on every change. Any other mode re-sums the Mumbai
 * single-digit amount fields into that screen's total label.
 */
package app.betting.listeners;

import util.AmountFormatter;

import app.ui.action.BaseActivity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.soldalio.app.ui.betting.delhi.DelhiCopyPasteActivity;
import com.soldalio.app.ui.betting.mumbai.MumbaiSingleDigitActivity;

public final class TotalTextWatcher implements TextWatcher {
    public final BaseActivity activity;
    public final int mode;

    public TotalTextWatcher(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Left empty because all the work happens in onTextChanged.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
                ((DelhiCopyPasteActivity) activity).buildEntries();
                break;
            default:
                MumbaiSingleDigitActivity ctx = (MumbaiSingleDigitActivity) activity;
                long total = 0;
                // Null slots in digitInputs are skipped, and so are blank fields and text that
                // Long.parseLong rejects; for example, 5, blank and 15 show "Total: ₹20".
                for (EditText input : ctx.digitInputs) {
                    if (input != null) {
                        String text = AmountFormatter.textOf(input);
                        if (!text.isEmpty()) {
                            try {
                                total += Long.parseLong(text);
                            } catch (NumberFormatException e) {
                                // ignore
                            }
                        }
                    }
                }
                ctx.totalView.setText("Total: ₹" + total);
                break;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
