package app.ui.action;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Buttons of the home screen's exit dialog; kind picks the button. */
public final class DialogDismissListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogDismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = (Dialog) target;
        dialog.dismiss();
        switch (kind) {
            case 1: // android.app.Dialog (HomeActivity's exit dialog): Cancel only closes it
                break;
            case 2: { // android.app.Dialog (HomeActivity's exit dialog): Rate opens the app's store page
                Context context = dialog.getContext();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                break;
            }
        }
    }
}
