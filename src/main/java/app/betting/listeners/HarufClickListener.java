/*
 * Handles clicks on the Delhi Haruf screen, chosen by mode. Mode 0 reads ten left and ten right
 * amount fields, one pair per digit 0-9. It validates each filled field against the minimum and
 * the single-bid maximum, collects the results into andar and bahar JSON arrays, and sends both in
 * one body through submitHarufBids with ResponseCallback number 3. Modes 1, 2 and any other value
 * open the Jodi, Crossing and Copy-paste screens.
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

public final class HarufClickListener implements View.OnClickListener {
    public final int mode;
    public final DelhiHarufBettingActivity activity;

    public HarufClickListener(DelhiHarufBettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DelhiHarufBettingActivity ctx = this.activity;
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
                    // Uses the single-bid cap rather than the jodi cap; a positive screen-level
                    // value wins over the stored setting.
                    int maxAllowed = ctx.maxBidSingle > 0 ? ctx.maxBidSingle : ctx.bidSettings.getMaxBidSingle();
                    long totalAmount = 0;
                    JsonArray andar = new JsonArray();
                    JsonArray bahar = new JsonArray();
                    // Both input arrays must hold at least ten fields, and the index i is sent as
                    // the bet digit.
                    for (int i = 0; i < 10; i++) {
                        String leftText = AmountFormatter.textOf(ctx.leftInputs[i]);
                        // A blank field or exactly "0" counts as no bet and is skipped without
                        // error, but "00" is not equal to "0", so it parses to 0 and then fails
                        // the minimum check when the minimum is positive.
                        if (!leftText.isEmpty() && !leftText.equals("0")) {
                            long amount;
                            try {
                                amount = Long.parseLong(leftText);
                            } catch (NumberFormatException e) {
                                Toast.makeText(ctx, "Invalid amount", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The bounds are inclusive, and one out-of-range field aborts the
                            // whole submission.
                            if (amount < ctx.minBidAmount || amount > maxAllowed) {
                                Toast.makeText(ctx, "Bet amount must be between ₹" + ctx.minBidAmount + " and ₹" + maxAllowed, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Left and right amounts add to one total; for example, left 3 at 20
                            // plus right 7 at 30 gives 50.
                            totalAmount += amount;
                            JsonObject andarItem = new JsonObject();
                            andarItem.addProperty("LottryNumber_andar", String.valueOf(i));
                            andarItem.addProperty("Lottryamount_andar", amount);
                            andar.add(andarItem);
                        }
                        // The right field of the same digit is handled separately, so one digit
                        // can carry both an andar and a bahar bet.
                        String rightText = AmountFormatter.textOf(ctx.rightInputs[i]);
                        if (!rightText.isEmpty() && !rightText.equals("0")) {
                            long amount;
                            try {
                                amount = Long.parseLong(rightText);
                            } catch (NumberFormatException e) {
                                Toast.makeText(ctx, "Invalid amount", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (amount < ctx.minBidAmount || amount > maxAllowed) {
                                Toast.makeText(ctx, "Bet amount must be between ₹" + ctx.minBidAmount + " and ₹" + maxAllowed, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            totalAmount += amount;
                            JsonObject baharItem = new JsonObject();
                            baharItem.addProperty("LottryNumber_bahar", String.valueOf(i));
                            baharItem.addProperty("Lottryamount_bahar", amount);
                            bahar.add(baharItem);
                        }
                    }
                    // Checked after the loop, so a screen where every field is blank or "0" sends
                    // nothing.
                    if (andar.size() == 0 && bahar.size() == 0) {
                        Toast.makeText(ctx, "Enter at least one amount", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The in-flight flag and the disabled button are set only after every field
                    // has passed.
                    ctx.submitting = true;
                    ctx.submitButton.setEnabled(false);
                    ctx.submitButton.setText(ctx.getString(R.string.bidding_progress));
                    JsonObject body = new JsonObject();
                    AmountFormatter.putMemberId(ctx.bidSettings, body, "Memberid");
                    body.addProperty("market_id", ctx.marketId);
                    body.addProperty("totalLotteriesAmount", totalAmount);
                    body.addProperty("MarketName", ctx.marketName);
                    body.addProperty("auth_token", ctx.bidSettings.getAuthToken());
                    // Both arrays are always sent, even when one of them is empty.
                    body.add("Lottries_andar", andar);
                    body.add("Lottries_bahar", bahar);
                    // The number 3 marks this as the Haruf submission for ResponseCallback.
                    ctx.enqueueCall(ApiClient.getService().submitHarufBids(body), new ResponseCallback(3, ctx));
                    return;
                }
            case 1:
                {
                    ctx.openActivity(DelhiJodiBettingActivity.class);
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
