/*
 * Referral screen: onCreate binds the code, link, info, QR and list views, then fills the code
 * from the session's saved preference when one exists. It wires three share buttons to
 * ReferralClickListener with indexes 0, 1 and 2, and posts the member id to the referral-info
 * endpoint with a ReferralResponseCallback. shareReferral builds a plain-text message from a text,
 * a link and, optionally, the member id, then opens the system share chooser. The views are kept
 * in public fields, so other classes given this activity can reach them.
 */
package com.soldalio.app.ui.more;

import network.ApiClient;

import app.ui.action.BaseActivity;

import session.SessionManager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldalio.app.R;

import com.google.gson.JsonObject;

import moreui.ReferralClickListener;
import moreui.ReferralResponseCallback;

public class ReferralActivity extends BaseActivity {

    /**
     * Created in onCreate before any use; both the saved referral code and the member id are read
     * through it.
     */
    public SessionManager session;

    public TextView referralCodeView;
    public TextView referralLinkView;
    public TextView referralInfoView;

    public ImageView qrCodeView;
    public LinearLayout shareButtonsLayout;

    public RecyclerView referralList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(
                R.layout.activity_referral
        );

        // Must exist before the referral-code lookup and the request body below, since both read
        // from it.
        session =
                new SessionManager(
                        this
                );

        initViews();

        referralCodeView =
                findViewById(
                        R.id.tvReferralCode
                );

        referralLinkView =
                findViewById(
                        R.id.tvReferralLink
                );

        referralInfoView =
                findViewById(
                        R.id.tvReferralInfo
                );

        referralList =
                findViewById(
                        R.id.rvReferrals
                );

        shareButtonsLayout =
                findViewById(
                        R.id.shareButtons
                );

        qrCodeView =
                findViewById(
                        R.id.ivQrCode
                );

        // Rows in the referral list stack vertically.
        referralList
                .setLayoutManager(
                        new LinearLayoutManager(
                                this
                        )
                );

        /* ---------- LOAD REFERRAL CODE ---------- */

        String savedCode =
                session.prefs.getString("referral_code", null);

        // With no saved code, the view keeps whatever text the layout gives it.
        if (savedCode != null) {
            referralCodeView.setText(
                    session.prefs.getString("referral_code", null)
            );
        }

        /* ---------- SHARE BUTTONS ---------- */

        findViewById(
                R.id.btnWhatsApp
        ).setOnClickListener(
                new ReferralClickListener(this, 0)
        );

        findViewById(
                R.id.btnTelegram
        ).setOnClickListener(
                new ReferralClickListener(this, 1)
        );

        findViewById(
                R.id.btnCopy
        ).setOnClickListener(
                new ReferralClickListener(this, 2)
        );

        /* ---------- API CALL ---------- */

        JsonObject body =
                new JsonObject();

        // Integer.valueOf makes the value numeric in the JSON, so for member 42 the body reads
        // {"member_id": 42} and not a quoted string.
        body.addProperty(
                "member_id",
                Integer.valueOf(session.getMemberId())
        );

        // Queued through the base class, the response goes to ReferralResponseCallback, which
        // holds this activity.
        enqueueCall(
                ApiClient.getInstance().getReferralInfo(
                        body
                ),
                new ReferralResponseCallback(
                        this
                )
        );
    }

    /* ---------- SHARE ---------- */

    public final void shareReferral(
            String text,
            String link,
            boolean includeCode
    ) {

        // When both parts are empty there is nothing to share, so a short toast is shown and no
        // chooser opens; text and link must not be null, since isEmpty is called on both.
        if (text.isEmpty()
                && link.isEmpty()) {

            Toast.makeText(
                    this,
                    "Share settings not configured",
                    Toast.LENGTH_SHORT
            ).show();

            return;
        }

        // The code placed in the message is the member id turned into a string, not the saved
        // referral_code preference.
        String code =
                String.valueOf(
                        session.getMemberId()
                );

        String shareMessage;

        // With text present, the message is the text, a blank line, then either a fixed label line
        // ending in the code followed by the link, or just the link. For text "Join", code 42,
        // link L and includeCode true it becomes "Join\n\n<label>42\nL". With empty text, only the
        // link is sent.
        if (!text.isEmpty()) {

            String displayText =
                    includeCode
                            ? text
                            + "\n\nमेरा रेफर कोड: "
                            + code
                            + "\n"
                            + link
                            : text
                            + "\n\n"
                            + link;

            shareMessage =
                    displayText;

        } else {

            shareMessage =
                    link;
        }

        // ACTION_SEND with type text/plain and EXTRA_TEXT hands plain text to other apps, and
        // createChooser lets the user pick among the apps that accept it, under the title "Share
        // via".
        try {

            Intent shareIntent =
                    new Intent(
                            Intent.ACTION_SEND
                    );

            shareIntent.setType(
                    "text/plain"
            );

            shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    shareMessage
            );

            startActivity(
                    Intent.createChooser(
                            shareIntent,
                            "Share via"
                    )
            );

        } catch (
                Exception e
        ) {
            /* silent */
        }
    }
}
