package moreui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.login.ResponseCallback;

import com.soldalio.app.ui.more.ReferralActivity;

import network.ApiClient;

/**
 * The referral screen's buttons. WhatsApp and Telegram fetch the share settings, and
 * ResponseCallback 10 saves them and opens the share sheet; Copy puts the referral link on the
 * clipboard.
 */
public final class ReferralClickListener implements View.OnClickListener {
    // 0: WhatsApp, 1: Telegram, otherwise: copy
    public final int action;
    public final ReferralActivity activity;

    public ReferralClickListener(ReferralActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
            case 1:
                activity.enqueueCall(ApiClient.getInstance().getSettings(), new ResponseCallback(10, activity));
                return;
            default:
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                        ClipData.newPlainText("Referral", activity.referralLinkView.getText()));
                Toast.makeText(activity, "Referral link copied", Toast.LENGTH_SHORT).show();
        }
    }
}
