/*
 * Routes taps on the pending dashboard by the action number. Actions 0, 1, 3 and 4 open fixed
 * screens, and 5 to 7 open GamesActivity with a game name and title. Action 8 hands off to the
 * logout dialog, 9 and 10 load bundled HTML games into the activity's WebView, and any other value
 * shares a store link. Action 2 opens support using the "support_link" preference, or the "wa_no"
 * number if that is blank. Both are read from the session's SharedPreferences.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.soldalio.app.ui.games.GamesActivity;
import com.soldalio.app.ui.pending.EmiCalculatorActivity;
import com.soldalio.app.ui.pending.PassportPhotoActivity;
import com.soldalio.app.ui.pending.PendingDashboardActivity;
import com.soldalio.app.ui.pending.PrivacyPolicyActivity;
import com.soldalio.app.ui.pending.StaticTermsActivity;

public final class DashboardClickListener implements View.OnClickListener {
    /**
     * Selects one branch in onClick; any value outside 0 to 10 falls through to the share branch.
     */
    public final int action;
    public final PendingDashboardActivity activity;

    public DashboardClickListener(PendingDashboardActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:
                activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
                return;
            case 1:
                activity.startActivity(new Intent(activity, StaticTermsActivity.class));
                return;
            case 2: {
                final String link = activity.session.prefs.getString("support_link", "");
                // A null, empty or whitespace-only link skips to the wa_no fallback below.
                if (link != null && !link.trim().isEmpty()) {
                    try {
                        // A link mentioning neither "t.me" nor "telegram" is treated as a phone
                        // number with all non-digits stripped, so "+91 98765-43210" becomes
                        // "919876543210".
                        if (!link.contains("t.me") && !link.contains("telegram")) {
                            String number = link.replaceAll("[^0-9]", "");
                            if (number.length() == 10) {
                                // add the country code to a bare 10-digit number
                                number = "91".concat(number);
                            }
                            // The first attempt targets the WhatsApp package; if it isn't
                            // installed, startActivity throws ActivityNotFoundException, and the
                            // same wa.me link is retried with no package so any handler can open
                            // it.
                            try {
                                final Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://wa.me/" + number));
                                intent.setPackage("com.whatsapp");
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://wa.me/" + number)));
                            }
                        } else {
                            final String url = !link.startsWith("http") ? "https://".concat(link) : link;
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    } catch (Exception e) {
                        // Any failure in the support-link branch, including no app able to open
                        // the fallback intent, ends in this toast.
                        Toast.makeText(activity, "Support not available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Used only when support_link is blank; the number is normalised the same way
                    // as above, so a bare 10-digit number also gets the 91 prefix.
                    final String waNumber = activity.session.prefs.getString("wa_no", "");
                    if (waNumber != null && !waNumber.trim().isEmpty()) {
                        String number = waNumber.replaceAll("[^0-9]", "");
                        if (number.length() == 10) {
                            number = "91".concat(number);
                        }
                        try {
                            final Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://wa.me/" + number));
                            intent.setPackage("com.whatsapp");
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Unlike the support-link branch, a failure of this last fallback is
                            // dropped silently with no toast.
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://wa.me/" + number)));
                            } catch (Exception ignored) {}
                        }
                    } else {
                        Toast.makeText(activity, "Support not available", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            case 3:
                activity.startActivity(new Intent(activity, EmiCalculatorActivity.class));
                return;
            case 4:
                activity.startActivity(new Intent(activity, PassportPhotoActivity.class));
                return;
            case 5: {
                final Intent intent = new Intent(activity, GamesActivity.class);
                // The three game cases differ only in the name and title extras passed to the same
                // activity.
                intent.putExtra("game_name", "memory");
                intent.putExtra("game_title", "\ud83c\udccf Memory Card");
                activity.startActivity(intent);
                return;
            }
            case 6: {
                final Intent intent = new Intent(activity, GamesActivity.class);
                intent.putExtra("game_name", "2048");
                intent.putExtra("game_title", "\ud83d\udd22 2048 Game");
                activity.startActivity(intent);
                return;
            }
            case 7: {
                final Intent intent = new Intent(activity, GamesActivity.class);
                intent.putExtra("game_name", "tictactoe");
                intent.putExtra("game_title", "\u274c\u2b55 Tic Tac Toe");
                activity.startActivity(intent);
                return;
            }
            case 8:
                activity.showLogoutDialog();
                return;
            case 9:
                // This game and the next load into the dashboard's own WebView rather than a new
                // screen.
                activity.gameWebView.loadUrl("file:///android_asset/games/typing/index.html");
                return;
            case 10:
                activity.gameWebView.loadUrl("file:///android_asset/games/solitaire/index.html");
                return;
            default: {
                // The link is built from the runtime package name, and the plain-text send is
                // wrapped in a chooser so the user picks the target app.
                final String storeUrl = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "Check out this app: " + storeUrl);
                activity.startActivity(Intent.createChooser(intent, "Share App"));
                return;
            }
        }
    }
}
