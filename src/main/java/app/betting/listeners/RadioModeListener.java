/*
 * Reacts to radio-group changes on two screens, chosen by mode. Mode 0 calls buildEntries on the
 * copy-paste screen. Any other mode switches a Mumbai half-sangam screen between its open and
 * close layouts, then hides both hints and clears both number fields.
 */
package app.betting.listeners;

import app.ui.action.BaseActivity;

import android.view.View;
import android.widget.RadioGroup;

import com.soldalio.app.R;
import com.soldalio.app.ui.betting.delhi.DelhiCopyPasteActivity;
import com.soldalio.app.ui.betting.mumbai.MumbaiHalfSangamActivity;

public final class RadioModeListener implements RadioGroup.OnCheckedChangeListener {
    // selects which screen this listener serves
    public final int mode;
    public final BaseActivity activity;

    public RadioModeListener(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (mode) {
            case 0:
                ((DelhiCopyPasteActivity) activity).buildEntries();
                break;
            default:
                MumbaiHalfSangamActivity ctx = (MumbaiHalfSangamActivity) activity;
                // Only roAlpha (Open) shows the open layout. Any other checked id shows the close
                // layout.
                if (checkedId == R.id.roAlpha) {
                    ctx.openLayout.setVisibility(View.VISIBLE);
                    ctx.closeLayout.setVisibility(View.GONE);
                } else {
                    ctx.openLayout.setVisibility(View.GONE);
                    ctx.closeLayout.setVisibility(View.VISIBLE);
                }
                // Hints and number fields are reset on every switch, so text typed for one layout
                // does not carry into the other.
                ctx.firstHintView.setVisibility(View.GONE);
                ctx.secondHintView.setVisibility(View.GONE);
                ctx.secondNumberField.setText("");
                ctx.firstNumberField.setText("");
                break;
        }
    }
}
