/*
 * Drives four More screens under Robolectric, building each one through the full activity
 * lifecycle and checking it once its data from the StandIn server is shown. Because that data
 * arrives after setup returns, each test passes a visible condition to StandInRule.await before
 * asserting, such as an adapter being attached, a progress bar gone or a list shown. The referral
 * test first seeds the server with a referred member, then checks the code, the link, the list,
 * the clipboard and the share text.
 */
package com.soldalio.app.ui.more;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.soldalio.app.R;
import com.soldalio.app.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

import static com.soldalio.app.StandInRule.row;
import static com.soldalio.app.StandInRule.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The More screens against the stand-in: game rates, referral, terms, videos. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void gameRates() {
        GameRatesActivity a = Robolectric.buildActivity(GameRatesActivity.class).setup().get();
        // The adapter is set only after the rates have loaded, so its presence marks the data as
        // ready.
        StandInRule.await(() -> a.recyclerView.getAdapter() != null, "the rates");
        assertEquals(9, a.recyclerView.getAdapter().getItemCount());
        // Row 1 is the second of the nine entries; row and text read a bound row view and a
        // TextView inside it.
        View jodi = row(a.recyclerView, 1);
        assertEquals("Jodi Digit", text(jodi, R.id.tvRowTitle));
        assertEquals("10 ka 950", text(jodi, R.id.tvRowValue));
    }

    @Test
    public void referral() {
        StandIn.Member me = standIn.login("Active");
        // The referral code is the member's numeric id as text, so id 7 gives code "7" and a link
        // ending in "?ref=7".
        String code = String.valueOf(me.id), link = "https://soldalio.example/app?ref=" + code;
        synchronized (standIn.server) {
            // Setting parentReferralCode to this code is what puts the new member in the logged-in
            // member's referral list.
            standIn.server.addMember("Friend", "9123456780", "1234", "Pending").parentReferralCode = code;
        }
        ReferralActivity a = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        StandInRule.await(() -> a.referralList.getAdapter() != null, "the referral info");
        assertEquals(code, a.referralCodeView.getText().toString());
        assertEquals(code, a.session.prefs.getString("referral_code", null));
        assertEquals(link, a.referralLinkView.getText().toString());
        assertEquals(View.VISIBLE, a.shareButtonsLayout.getVisibility());
        assertEquals(1, a.referralList.getAdapter().getItemCount());
        // The friend's number 9123456780 keeps only its first two and last two digits, with the
        // middle six masked: "91******80".
        assertEquals("91******80", text(row(a.referralList, 0), R.id.tvRowSubtitle));

        a.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        a.findViewById(R.id.btnWhatsApp).performClick();
        StandInRule.await(() -> shadowOf(a).peekNextStartedActivity() != null, "the share sheet");
        // The started activity is a chooser, and the message to send is the intent held in its
        // EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries the base link without the ?ref= query, unlike the link shown on
        // screen.
        assertEquals("Play on Soldalio with my code\n\nमेरा रेफर कोड: " + code + "\nhttps://soldalio.example/app",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void terms() {
        TermsActivity a = Robolectric.buildActivity(TermsActivity.class).setup().get();
        StandInRule.await(() -> a.progressBar.getVisibility() == View.GONE, "the terms");
        assertEquals(View.VISIBLE, a.logoView.getVisibility());
    }

    @Test
    public void videos() {
        WatchVideoActivity a = Robolectric.buildActivity(WatchVideoActivity.class).setup().get();
        StandInRule.await(() -> a.videoRecyclerView.getVisibility() == View.VISIBLE, "the videos");
        assertEquals(2, a.videoAdapter.getItemCount());
        View first = row(a.videoRecyclerView, 0);
        assertEquals("How to play Mumbai games", text(first, R.id.tvVideoTitle));
        first.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        // Tapping a video opens a vnd.youtube URI aimed at the YouTube app package, not a web
        // page.
        assertEquals("vnd.youtube:sLdMumbai01", open.getDataString());
        assertEquals("com.google.android.youtube", open.getPackage());
    }
}
