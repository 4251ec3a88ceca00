/*
 * Handles clicks on the Delhi Jodi screen, chosen by mode. Mode 0 walks 100 amount fields, one per
 * two-digit number from 00 to 99. It validates each filled field against the minimum and the jodi
 * maximum, then posts the bids and their total through submitJodiBids with ResponseCallback number
 * 4. Modes 1, 2 and any other value open the Haruf, Crossing and Copy-paste screens.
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

public final class JodiClickListener implements View.OnClickListener {
    public final DelhiJodiBettingActivity activity;
    public final int mode;

    public JodiClickListener(DelhiJodiBettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DelhiJodiBettingActivity ctx = this.activity;
        switch (mode) {
            case 0:
                // Ignores taps while a submission is in flight.
                if (ctx.submitting) {
                    return;
                }
                if (BaseActivity.isMarketClosedForType(ctx.marketId, ctx.marketTime)) {
                    Toast.makeText(ctx, "Market is closed. Bets not accepted.", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // A positive screen-level maxBidJodi wins; otherwise the stored setting is the
                    // cap.
                    int maxAllowed = ctx.maxBidJodi > 0 ? ctx.maxBidJodi : ctx.bidSettings.getMaxBidJodi();
                    long totalAmount = 0;
                    JsonArray bids = new JsonArray();
                    // jodiInputs must hold at least 100 fields, and the array index is the jodi
                    // number.
                    for (int i = 0; i < 100; i++) {
                        String text = AmountFormatter.textOf(ctx.jodiInputs[i]);
                        // A blank field or exactly "0" means no bet and is skipped.
                        if (!text.isEmpty() && !text.equals("0")) {
                            long amount;
                            try {
                                // A single unparsable field aborts the whole submission before
                                // anything is sent.
                                amount = Long.parseLong(text);
                            } catch (NumberFormatException e) {
                                Toast.makeText(ctx, "Invalid amount", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (amount < ctx.minBidAmount || amount > maxAllowed) {
                                Toast.makeText(ctx, "Bet amount must be between ₹" + ctx.minBidAmount + " and ₹" + maxAllowed, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            totalAmount += amount;
                            JsonObject item = new JsonObject();
                            // Zero-padded so that index 7 is sent as "07", giving every number two
                            // characters.
                            item.addProperty("LottryNumber_jodi", String.format("%02d", i));
                            item.addProperty("Lottryamount_jodi", amount);
                            bids.add(item);
                        }
                    }
                    // Reached when every field was blank or "0".
                    if (bids.size() == 0) {
                        Toast.makeText(ctx, "Enter at least one amount", Toast.LENGTH_SHORT).show();
                        return;
                    }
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
                    // The number 4 marks this as the Jodi submission for ResponseCallback.
                    ctx.enqueueCall(ApiClient.getService().submitJodiBids(body), new ResponseCallback(4, ctx));
                    return;
                }
            case 1:
                {
                    ctx.openActivity(DelhiHarufBettingActivity.class);
                    return;
                }
            case 2:
                {
                    ctx.openActivity(DelhiCrossingActivity.class);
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
