/*
 * Handles clicks on the Delhi copy-paste bet screen, with one listener per button chosen by mode.
 * Mode 0 submits. It checks the submitting flag and the market status, validates each entry's
 * amount against the minimum and the jodi maximum, builds a JSON body of jodi bids and queues
 * submitCopyPasteBids with a ResponseCallback numbered 1. Modes 1, 2 and any other value open the
 * Delhi Jodi, Haruf and Crossing screens.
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

public final class CopyPasteClickListener implements View.OnClickListener {
    public final DelhiCopyPasteActivity activity;
    public final int mode;

    public CopyPasteClickListener(DelhiCopyPasteActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DelhiCopyPasteActivity ctx = this.activity;
        switch (mode) {
            case 0:
                // Ignores taps while a submission is in flight; the flag is set further down, just
                // before the call is queued.
                if (ctx.submitting) {
                    return;
                }
                if (BaseActivity.isMarketClosedForType(ctx.marketId, ctx.marketTime)) {
                    Toast.makeText(ctx, "Market is closed. Bets not accepted.", Toast.LENGTH_LONG).show();
                    return;
                } else if (ctx.entries.isEmpty()) {
                    Toast.makeText(ctx, "Enter digit and amount first", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // A positive screen-level maxBidJodi wins, and zero or a negative value falls
                    // back to the stored setting; for example, 0 with a setting of 5000 gives a
                    // cap of 5000.
                    int maxAllowed = ctx.maxBidJodi > 0 ? ctx.maxBidJodi : ctx.bidSettings.getMaxBidJodi();
                    long totalAmount = 0;
                    JsonArray bids = new JsonArray();
                    // Each entry holds the number at [0] and the amount text at [1]. A single bad
                    // entry rejects the whole batch before anything is sent, so nothing is ever
                    // partly submitted.
                    for (String[] entry : (ArrayList<String[]>) ctx.entries) {
                        long entryAmount;
                        try {
                            entryAmount = Long.parseLong(entry[1]);
                        } catch (NumberFormatException e) {
                            Toast.makeText(ctx, "Invalid amount", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Both bounds are inclusive: with a minimum of 10 and a cap of 5000, both
                        // 10 and 5000 pass and 9 fails.
                        if (entryAmount < ctx.minBidAmount || entryAmount > maxAllowed) {
                            Toast.makeText(ctx, "Bet amount must be between ₹" + ctx.minBidAmount + " and ₹" + maxAllowed, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        totalAmount += entryAmount;
                        JsonObject item = new JsonObject();
                        item.addProperty("LottryNumber_jodi", entry[0]);
                        item.addProperty("Lottryamount_jodi", entryAmount);
                        bids.add(item);
                    }
                    // The button is disabled and relabelled only after every entry has passed, so
                    // a failed check leaves it usable.
                    ctx.submitting = true;
                    ctx.submitButton.setEnabled(false);
                    ctx.submitButton.setText(ctx.getString(R.string.bidding_progress));
                    JsonObject body = new JsonObject();
                    AmountFormatter.putMemberId(ctx.bidSettings, body, "Memberid");
                    body.addProperty("market_id", ctx.marketId);
                    body.addProperty("totalLotteriesAmount", totalAmount);
                    body.addProperty("MarketName", ctx.marketName);
                    body.addProperty("auth_token", ctx.bidSettings.getAuthToken());
                    body.add("Lottries_jodi", bids);
                    // The number given to ResponseCallback differs by screen: 1 here, 2 for
                    // crossing, 3 for Haruf and 4 for Jodi.
                    ctx.enqueueCall(ApiClient.getService().submitCopyPasteBids(body), new ResponseCallback(1, ctx));
                    return;
                }
            case 1:
                {
                    ctx.openActivity(DelhiJodiBettingActivity.class);
                    return;
                }
            case 2:
                {
                    ctx.openActivity(DelhiHarufBettingActivity.class);
                    return;
                }
            default:
                {
                    ctx.openActivity(DelhiCrossingActivity.class);
                    return;
                }
        }
    }
}
