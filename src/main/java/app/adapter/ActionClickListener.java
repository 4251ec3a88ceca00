/*
 * Routes a click from several screens to one handler, so one listener class serves many rows and
 * buttons. The creator passes a kind code plus a target object and a data object. onClick switches
 * on kind, casts target and data to the types that kind expects, and acts on them: it forwards a
 * market tap, closes the drawer before running an action, closes a dialog with its activity, opens
 * a video, loads Delhi or Mumbai results, fills an amount field, or copies a UPI id. A target or
 * data of the wrong type for its kind throws ClassCastException on the first click.
 */
package app.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.GravityCompat;

import app.login.ResponseCallback;
import app.ui.action.BaseActivity;

import tasks.ConnectionCheckTask;

import com.soldalio.app.model.DelhiMarketResponse;
import com.soldalio.app.model.MumbaiMarketResponse;
import com.soldalio.app.model.QrResponse;
import com.soldalio.app.model.YouTubeLinkResponse;
import com.soldalio.app.ui.home.HomeActivity;
import com.soldalio.app.ui.more.WatchVideoActivity;
import com.soldalio.app.ui.wallet.AddFundActivity;
import com.soldalio.app.ui.wallet.AddFundQrActivity;

import result.DelhiMarketAdapter;
import result.MumbaiMarketAdapter;

import video.VideoAdapter;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 6 map to the cases, and every other value falls into the
     * UPI copy branch.
     */
    public final int kind;
    /**
     * The owner the branch acts on, such as an adapter, activity or callback; its expected type
     * depends on kind.
     */
    public final Object target;
    /**
     * The payload for the branch, such as the row item, a Runnable, a Dialog or an amount string;
     * it is also cast according to kind.
     */
    public final Object data;

    public ActionClickListener(Object target, int kind, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // Fallback market name for cases 4 and 5, so a null marketName reaches loadMarketResults
        // as an empty string.
        String name = "";
        // kind batata hai ki kis screen ka click hai
        switch (kind) {
            case 0:
                MarketAdapter marketAdapter = (MarketAdapter) target;
                MarketItem marketItem = (MarketItem) data;
                // The listener is read at click time, and with no listener set the tap does
                // nothing. The status is passed along unchanged, so both PLAY and CLOSE rows reach
                // the listener.
                PlayListener playListener = marketAdapter.listener;
                if (playListener != null) {
                    playListener.onPlay(marketItem.marketName, marketItem.marketId, marketItem.status);
                    return;
                }
                return;
            // The drawer step runs before the action, and only when the start drawer is open.
            case 1:
                BaseActivity baseActivity = (BaseActivity) target;
                Runnable runnable = (Runnable) data;
                if (baseActivity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    baseActivity.drawerLayout.closeDrawers();
                }
                runnable.run();
                return;
            case 2:
                HomeActivity homeActivity = (HomeActivity) target;
                Dialog dialog = (Dialog) data;
                // The dialog is dismissed before the activity finishes, so its window is not left
                // attached to a finishing activity.
                dialog.dismiss();
                homeActivity.finish();
                return;
            case 3:
                VideoAdapter videoAdapter = (VideoAdapter) target;
                YouTubeLinkResponse.Video video = (YouTubeLinkResponse.Video) data;
                // The video branch does nothing unless the adapter has a callback whose target is
                // a WatchVideoActivity, which serves as the Context for starting activities.
                ConnectionCheckTask callback = videoAdapter.callback;
                if (callback != null) {
                    String url = video.youtubeUrl;
                    Context context = (WatchVideoActivity) callback.target;
                    context.getClass();
                    if (url != null) {
                        String videoId = null;
                        // A null or blank URL ends the click with no action. Otherwise the id
                        // extraction below tries the URL shapes in a fixed order and stops at the
                        // first marker found.
                        if (!url.trim().isEmpty()) {
                            if (!url.trim().isEmpty()) {
                                String trimmed = url.trim();
                                // Watch links: the id runs from after "v=" to the first '&' (char
                                // 38), so "watch?v=abc123&t=10" gives "abc123". With no '&', the
                                // rest of the string is taken.
                                int watchPos = trimmed.indexOf("v=");
                                if (watchPos >= 0) {
                                    String rest = trimmed.substring(watchPos + 2);
                                    int end = rest.indexOf(38);
                                    videoId = end > 0 ? rest.substring(0, end) : rest;
                                } else {
                                    // Short links: after "youtu.be/" the id ends at the first '?'
                                    // (char 63), so "youtu.be/xyz?si=1" gives "xyz".
                                    int shortLinkPos = trimmed.indexOf("youtu.be/");
                                    if (shortLinkPos >= 0) {
                                        String rest = trimmed.substring(shortLinkPos + 9);
                                        int end = rest.indexOf(63);
                                        videoId = end > 0 ? rest.substring(0, end) : rest;
                                    } else {
                                        // Embed links use the same '?' cut after "/embed/".
                                        int embedPos = trimmed.indexOf("/embed/");
                                        if (embedPos >= 0) {
                                            String rest = trimmed.substring(embedPos + 7);
                                            int end = rest.indexOf(63);
                                            videoId = end > 0 ? rest.substring(0, end) : rest;
                                        } else {
                                            // Shorts and live links cut at '?' first and then at
                                            // '/' (char 47), so "/shorts/abc/?x=1" becomes "abc/"
                                            // and then "abc". Each cut applies only when the
                                            // separator index is above zero, so a separator at the
                                            // very start leaves the string whole.
                                            int shortsPos = trimmed.indexOf("/shorts/");
                                            if (shortsPos >= 0) {
                                                String rest = trimmed.substring(shortsPos + 8);
                                                int queryEnd = rest.indexOf(63);
                                                if (queryEnd > 0) {
                                                    rest = rest.substring(0, queryEnd);
                                                }
                                                int slashEnd = rest.indexOf(47);
                                                videoId = slashEnd > 0 ? rest.substring(0, slashEnd) : rest;
                                            } else {
                                                int livePos = trimmed.indexOf("/live/");
                                                if (livePos >= 0) {
                                                    String rest = trimmed.substring(livePos + 6);
                                                    int queryEnd = rest.indexOf(63);
                                                    if (queryEnd > 0) {
                                                        rest = rest.substring(0, queryEnd);
                                                    }
                                                    int slashEnd = rest.indexOf(47);
                                                    videoId = slashEnd > 0 ? rest.substring(0, slashEnd) : rest;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // With an id, the YouTube app is tried first through a vnd.youtube:
                            // URI bound to its package. If that start throws, for example because
                            // the app is absent, the standard web watch URL is tried.
                            if (videoId != null && !videoId.isEmpty()) {
                                try {
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:".concat(videoId)));
                                    intent.setPackage("com.google.android.youtube");
                                    context.startActivity(intent);
                                    return;
                                } catch (Exception e) {
                                    try {
                                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.youtube.com/watch?v=".concat(videoId))));
                                        return;
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            // Reached when no id was extracted or both id-based starts failed. The
                            // original URL is handed to any VIEW handler, and a short error toast
                            // is shown only if that also throws.
                            try {
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                                return;
                            } catch (Exception e) {
                                Toast.makeText(context, "YouTube open nahi ho paya", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 4:
                DelhiMarketAdapter delhiMarketAdapter = (DelhiMarketAdapter) target;
                DelhiMarketResponse.DelhiMarket delhiMarket = (DelhiMarketResponse.DelhiMarket) data;
                int delhiMarketId = delhiMarket.marketId;
                String delhiMarketName = delhiMarket.marketName;
                if (delhiMarketName != null) {
                    name = delhiMarketName;
                }
                // Delhi and Mumbai rows share this shape: the tapped market's id and name go to
                // the adapter's host, which loads that market's results.
                delhiMarketAdapter.host.loadMarketResults(delhiMarketId, name);
                return;
            case 5:
                MumbaiMarketAdapter mumbaiMarketAdapter = (MumbaiMarketAdapter) target;
                MumbaiMarketResponse.MumbaiMarket mumbaiMarket = (MumbaiMarketResponse.MumbaiMarket) data;
                int mumbaiMarketId = mumbaiMarket.marketId;
                String mumbaiMarketName = mumbaiMarket.marketName;
                if (mumbaiMarketName != null) {
                    name = mumbaiMarketName;
                }
                mumbaiMarketAdapter.host.loadMarketResults(mumbaiMarketId, name);
                return;
            case 6:
                AddFundActivity addFundActivity = (AddFundActivity) target;
                String amount = (String) data;
                // Fills the amount field with the tapped preset value, replacing whatever was
                // typed.
                addFundActivity.amountInput.setText(amount);
                return;
            default:
                // Copying the UPI id: the callback's target must be the AddFundQrActivity, which
                // supplies the clipboard service and the toast context.
                ResponseCallback responseCallback = (ResponseCallback) target;
                QrResponse qrResponse = (QrResponse) data;
                Context qrContext = (AddFundQrActivity) responseCallback.target;
                ((ClipboardManager) qrContext.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("UPI", qrResponse.upi));
                Toast.makeText(qrContext, "UPI ID Copied!", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
