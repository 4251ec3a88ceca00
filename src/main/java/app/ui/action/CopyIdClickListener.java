/*
 * Copies the int fixed at construction to the system clipboard as plain text labelled "ID" and
 * confirms with a toast. Only kind 3 does anything; any other kind makes the click do nothing.
 */
package app.ui.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.soldalio.app.ui.home.HomeActivity;

/** Copies a number to the clipboard; kind names the screen. */
public final class CopyIdClickListener implements View.OnClickListener {
    /**
     * An int copied once at construction, so the text copied never changes for this listener.
     */
    public final int value;
    public final int kind;
    public final Object target;

    public CopyIdClickListener(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kind 3 casts target to HomeActivity, which supplies the clipboard service and the
        // toast's context.
        switch (kind) {
            case 3: { // com.soldalio.app.ui.home.HomeActivity: the member id under the top bar
                HomeActivity activity = (HomeActivity) target;
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("ID", String.valueOf(value)));
                Toast.makeText(activity, "ID copied", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
