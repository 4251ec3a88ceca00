/*
 * Handles clicks on the Delhi crossing screen, chosen by mode. Mode 0 expands the entered digit
 * string into two-character pairs, stores them in the activity's entries with one shared
 * entryAmount, then refreshes the grid and the total. Mode 1 submits those stored entries,
 * re-checking the shared amount, through submitCrossingBids with ResponseCallback number 2.
 * Because mode 1 uses only what mode 0 stored, it shows a toast when entries is empty. Modes 2, 3
 * and any other value open the Jodi, Haruf and Copy-paste screens.
 */
package app.betting.listeners;

import util.AmountFormatter;

import network.ApiClient;

import app.ui.action.BaseActivity;

import app.login.ResponseCallback;

import android.view.View;
import android.widget.Toast;

import com.soldalio.app.R;
import com.soldalio.app.ui.betting.delhi.DelhiCopyPasteActivity;
import com.soldalio.app.ui.betting.delhi.DelhiCrossingActivity;
import com.soldalio.app.ui.betting.delhi.DelhiHarufBettingActivity;
import com.soldalio.app.ui.betting.delhi.DelhiJodiBettingActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CrossingClickListener implements View.OnClickListener {
    public final int mode;
    public final DelhiCrossingActivity activity;

    public CrossingClickListener(DelhiCrossingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DelhiCrossingActivity ctx = this.activity;
        switch (mode) {
            case 0:
                String digits = AmountFormatter.textOf(ctx.numberInput);
                String amountStr = AmountFormatter.textOf(ctx.amountInput);
                // Both fields must be filled before anything is parsed.
                if (digits.isEmpty() || amountStr.isEmpty()) {
                    Toast.makeText(ctx, "Enter number and amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                long amount;
                try {
                    amount = Long.parseLong(amountStr);
                } catch (NumberFormatException e) {
                    Toast.makeText(ctx, "Invalid amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Zero and negative amounts are rejected before the range check, so 0 is blocked
                // even when minBidAmount is 0.
                if (amount <= 0) {
                    Toast.makeText(ctx, "Amount must be greater than 0", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A positive screen-level maxBidJodi wins; otherwise the stored setting is the
                // cap.
                int maxAllowed = ctx.maxBidJodi > 0 ? ctx.maxBidJodi : ctx.bidSettings.getMaxBidJodi();
                if (amount < ctx.minBidAmount || amount > maxAllowed) {
                    Toast.makeText(ctx, "Bet amount must be between ₹" + ctx.minBidAmount + " and ₹" + maxAllowed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Earlier pairs are dropped, so each click replaces the grid instead of adding to
                // it.
                ctx.entries.clear();
                // A single amount applies to every pair, and mode 1 reads it back from here.
                ctx.entryAmount = amount;
                // every ordered pair of the entered digits, without repeats
                Set<String> unique = new LinkedHashSet<>();
                // The insertion-ordered set keeps the first-seen order and drops repeats: "12"
                // gives 11, 12, 21, 22; "11" gives only 11; n digits give at most n squared pairs.
                for (int i = 0; i < digits.length(); i++) {
                    for (int j = 0; j < digits.length(); j++) {
                        unique.add("" + digits.charAt(i) + digits.charAt(j));
                    }
                }
                ctx.entries.addAll(unique);
                // Both refreshes run after entries is filled, so each one sees the new list.
                ctx.refreshCrossingGrid();
                ctx.updateTotal();
                return;
            case 1:
                if (ctx.submitting) {
                    return;
                }
                if (BaseActivity.isMarketClosedForType(ctx.marketId, ctx.marketTime)) {
                    Toast.makeText(ctx, "Market is closed. Bets not accepted.", Toast.LENGTH_LONG).show();
                    return;
                } else if (ctx.entries.isEmpty()) {
                    Toast.makeText(ctx, "No bets to submit", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    int maxAllowed2 = ctx.maxBidJodi > 0 ? ctx.maxBidJodi : ctx.bidSettings.getMaxBidJodi();
                    // entryAmount was checked when it was stored, but the bounds are read again
                    // here from the current fields.
                    if (ctx.entryAmount < ctx.minBidAmount || ctx.entryAmount > maxAllowed2) {
                        Toast.makeText(ctx, "Bet amount must be between ₹" + ctx.minBidAmount + " and ₹" + maxAllowed2, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Cast to long before multiplying; for example, 4 pairs at 50 give 200.
                    long totalPoints = (long) ctx.entries.size() * ctx.entryAmount;
                    JsonArray bids = new JsonArray();
                    // Each pair becomes one jodi bid carrying the same entryAmount.
                    for (String d : (ArrayList<String>) ctx.entries) {
                        JsonObject item = new JsonObject();
                        item.addProperty("LottryNumber_jodi", d);
                        item.addProperty("Lottryamount_jodi", ctx.entryAmount);
                        bids.add(item);
                    }
                    // The in-flight flag and the disabled button are set only once validation has
                    // passed.
                    ctx.submitting = true;
                    ctx.submitButton.setEnabled(false);
                    ctx.submitButton.setText(ctx.getString(R.string.bidding_progress));
                    JsonObject body = new JsonObject();
                    AmountFormatter.putMemberId(ctx.bidSettings, body, "Memberid");
                    body.addProperty("market_id", ctx.marketId);
                    body.addProperty("totalLotteriesAmount", totalPoints);
                    body.addProperty("MarketName", ctx.marketName);
                    body.addProperty("auth_token", ctx.bidSettings.getAuthToken());
                    body.add("Lottries_jodi", bids);
                    // The number 2 marks this as the crossing submission for ResponseCallback.
                    ctx.enqueueCall(ApiClient.getService().submitCrossingBids(body), new ResponseCallback(2, ctx));
                    return;
                }
            case 2:
                {
                    ctx.openActivity(DelhiJodiBettingActivity.class);
                    return;
                }
            case 3:
                {
                    ctx.openActivity(DelhiHarufBettingActivity.class);
                    return;
                }
            default:
                {
                    ctx.openActivity(DelhiCopyPasteActivity.class);
                    return;
                }
        }
    }
}
