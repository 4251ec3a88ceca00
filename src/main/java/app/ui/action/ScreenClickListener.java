/*
 * Routes a view click to one of many behaviours picked by `actionId`, with `target` supplying the
 * object that behaviour works on. Each branch casts `target` to the one type it expects, so an id
 * must always be paired with a matching target or the cast throws `ClassCastException`. The bet
 * branches (2 to 6) and profile branches (8 to 10) follow one path: return early if a submit flag
 * is set, validate the form fields, set the flag, disable the submit button and show the
 * processing text, build a `JsonObject` and hand the API call to the activity's `enqueueCall` with
 * a `ResponseCallback` built from a fixed code and the activity. The remaining branches do smaller
 * jobs: retrying after a lost connection, running a `Runnable`, finishing or dismissing a screen,
 * submitting a payment reference, clearing an input and toggling password masking.
 */
package app.ui.action;

import util.AmountFormatter;

import app.textfield.ActionRunner;
import app.textfield.ClearableEditHelper;
import app.textfield.PasswordToggle;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalio.app.GameApp;
import com.soldalio.app.R;
import com.soldalio.app.ui.NoConnectionActivity;
import com.soldalio.app.ui.betting.mumbai.MumbaiFullSangamActivity;
import com.soldalio.app.ui.betting.mumbai.MumbaiHalfSangamActivity;
import com.soldalio.app.ui.betting.mumbai.MumbaiJodiDigitActivity;
import com.soldalio.app.ui.betting.mumbai.MumbaiPannaActivity;
import com.soldalio.app.ui.betting.mumbai.MumbaiSingleDigitActivity;
import com.soldalio.app.ui.games.GamesActivity;
import com.soldalio.app.ui.profile.BankDetailsActivity;
import com.soldalio.app.ui.profile.ChangePasswordActivity;
import com.soldalio.app.ui.profile.UpiDetailsActivity;
import com.soldalio.app.ui.wallet.AddFundUtrActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import androidx.appcompat.app.AppCompatDialog;
import common.DelayedAction;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import network.ApiClient;
import network.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Map;

/**
 * One class serves every click kind, so a screen registers `new ScreenClickListener(id, object)`
 * instead of declaring its own listener. Both fields are final and set only in the constructor, so
 * a listener's behaviour is fixed at creation.
 */
public final class ScreenClickListener implements View.OnClickListener {
    /**
     * Selects the `switch` branch in `onClick`; ids 0 to 15 have their own cases, and any other
     * value falls to the password-toggle branch.
     */
    public final int actionId;
    /**
     * The object the chosen branch acts on; its runtime type must match the branch, and only the
     * `Runnable` branch tolerates null.
     */
    public final Object target;

    public ScreenClickListener(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Every branch ends in `return`, so there is no fall-through between cases even where a
        // case has no `break`.
        switch (actionId) {
            case 0:
                // Retry on the no-connection screen. The button is locked and its cooldown
                // restarted before the network check, so even a failed attempt keeps the button
                // disabled for the cooldown.
                NoConnectionActivity activity = (NoConnectionActivity) target;
                activity.retryButton.setEnabled(false);
                // Any earlier timer is cancelled first so two cooldowns never run at once and an
                // old one cannot re-enable the button early.
                CountDownTimer countDownTimer = activity.countDownTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A fresh 5000 ms `ButtonCooldownTimer` is started and kept on the activity so the
                // next tap can cancel it.
                activity.countDownTimer = new ButtonCooldownTimer(activity, 5000L).start();
                // With no network the error state is shown at once and no background work is
                // queued.
                if (!GameApp.isNetworkAvailable()) {
                    activity.showErrorState("no_internet");
                    return;
                } else {
                    // Run the connection check in the background
                    tasks.ConnectionCheckTask checkTask = new tasks.ConnectionCheckTask(2, activity);
                    // The check runs on `BackgroundExecutor.executor`, off the main thread,
                    // wrapped in a `DelayedAction` built from the activity, a fixed code and the
                    // task.
                    DelayedAction checkAction = new DelayedAction(activity, 8, checkTask);
                    BackgroundExecutor.executor.execute(checkAction);
                    return;
                }
            case 1:
                // Casting null to `Runnable` does not throw, so a null target is allowed here and
                // the click does nothing.
                Runnable runnable = (Runnable) target;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 2:
                MumbaiFullSangamActivity fullSangamActivity = (MumbaiFullSangamActivity) target;
                // `bidInProgress` is set further down just before the request is enqueued; while
                // it is true, repeat taps return here without sending another bet. This method
                // never clears it.
                if (fullSangamActivity.bidInProgress) {
                    return;
                }
                String enterAmountMessage = "Enter amount";
                // The market-closed check comes before any field is read, so a closed market
                // always shows this message, whatever the form holds.
                if (BaseActivity.isMarketClosed(fullSangamActivity.closeTime)) {
                    Toast.makeText(fullSangamActivity, "Market is closed. Betting is not allowed.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both panna fields are trimmed, so leading or trailing spaces do not count toward
                // the three-character minimum.
                String openPanna = fullSangamActivity.firstNumberField.getText().toString().trim();
                String closePanna = fullSangamActivity.secondNumberField.getText().toString().trim();
                String amountText = AmountFormatter.normalize(fullSangamActivity.amountField);
                String invalidAmountMessage = "Invalid amount";
                // Only a minimum length is enforced here; a longer entry passes this check and is
                // then judged by the list membership test below.
                if (openPanna.length() < 3) {
                    Toast.makeText(fullSangamActivity, "Enter Open Panna (3 digits)", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList openPannaList = fullSangamActivity.numberList;
                // An empty `numberList` turns the membership test off, so any text of three or
                // more characters is accepted as the open panna.
                if (!openPannaList.isEmpty() && !openPannaList.contains(openPanna)) {
                    Toast.makeText(fullSangamActivity, "Wrong Open Panna! Enter a valid 3-digit panna.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (closePanna.length() < 3) {
                    Toast.makeText(fullSangamActivity, "Enter Close Panna (3 digits)", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList closePannaList = fullSangamActivity.sangamList;
                // The close panna is checked against `sangamList`, a different list from the open
                // side; an empty list again disables the check.
                if (!closePannaList.isEmpty() && !closePannaList.contains(closePanna)) {
                    Toast.makeText(fullSangamActivity, "Wrong Close Panna! Enter a valid 3-digit panna.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (amountText.isEmpty()) {
                    Toast.makeText(fullSangamActivity, enterAmountMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                // `parseLong` throws for non-digit text or a value outside the range of `long`;
                // both cases show "Invalid amount".
                long amount;
                try {
                    amount = Long.parseLong(amountText);
                } catch (NumberFormatException e) {
                    Toast.makeText(fullSangamActivity, invalidAmountMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Zero and negative amounts are rejected here, before the min and max range check.
                if (amount <= 0) {
                    Toast.makeText(fullSangamActivity, "Amount must be greater than 0", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A non-positive `maxSangamBid` means no screen-specific limit, so the helper's
                // general maximum is used. For example, with `maxSangamBid` 0 and `getMaxBid()`
                // returning 5000, an amount of 6000 is refused.
                int maxBid = fullSangamActivity.maxSangamBid;
                if (maxBid <= 0) {
                    maxBid = fullSangamActivity.bettingHelper.getMaxBid();
                }
                // Both bounds are inclusive: an amount equal to `minBid` or to the max is allowed.
                if (amount < fullSangamActivity.minBid || amount > maxBid) {
                    Toast.makeText(fullSangamActivity, "Bet amount must be between ₹" + fullSangamActivity.minBid + " and ₹" + maxBid, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flag is set only after every check passes, so a validation error leaves the
                // form ready for another tap.
                fullSangamActivity.bidInProgress = true;
                fullSangamActivity.submitButton.setEnabled(false);
                fullSangamActivity.submitButton.setText(fullSangamActivity.getString(R.string.processing));
                JsonObject request = new JsonObject();
                // `AmountFormatter.putMemberId` writes the member id from `bettingHelper` into the
                // request under the given key.
                AmountFormatter.putMemberId(fullSangamActivity.bettingHelper, request, "member_id");
                request.addProperty("auth_token", fullSangamActivity.bettingHelper.getAuthToken());
                // `marketId` is boxed so Gson writes it as a JSON number.
                request.addProperty("market_id", Integer.valueOf(fullSangamActivity.marketId));
                request.addProperty("market_name", fullSangamActivity.marketName);
                request.addProperty("game_name", "Full Sangam");
                request.addProperty("mumbai_game_id", 7);
                // Full Sangam always sends "Close" for both `bet_type` and `play_type`, whatever
                // the screen's state.
                String betType = "Close";
                request.addProperty("bet_type", betType);
                request.addProperty("play_type", "Close");
                // The open panna goes in `bet_number_sangam_one` and the close panna in
                // `bet_number_sangam_second`.
                request.addProperty("bet_number_sangam_one", openPanna);
                request.addProperty("bet_number_sangam_second", closePanna);
                request.addProperty("bet_amount", Long.valueOf(amount));
                // `enqueueCall` receives the Retrofit-style call from `placeSangamBet`; the
                // `ResponseCallback` gets a fixed code and the activity, so the response is
                // handled against this screen.
                fullSangamActivity.enqueueCall(ApiClient.getService().placeSangamBet(request), new app.login.ResponseCallback(5, fullSangamActivity));
                return;
            case 3:
                // Half Sangam validates the amount before the panna fields, the reverse of the
                // Full Sangam order, so an empty amount is reported first.
                MumbaiHalfSangamActivity halfSangamActivity = (MumbaiHalfSangamActivity) target;
                if (halfSangamActivity.bidInProgress) {
                    return;
                }
                String wrongPannaMessage = "Wrong Panna! Enter a valid 3-digit panna.";
                if (BaseActivity.isMarketClosed(halfSangamActivity.closeTime)) {
                    Toast.makeText(halfSangamActivity, "Market is closed. Betting is not allowed.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String halfInvalidMessage = "Invalid amount";
                // `halfText` holds the amount text only until `halfAmount` is parsed; it is later
                // reused for the first sangam number.
                String halfText = AmountFormatter.normalize(halfSangamActivity.amountField);
                if (halfText.isEmpty()) {
                    Toast.makeText(halfSangamActivity, "Enter amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                long halfAmount;
                try {
                    halfAmount = Long.parseLong(halfText);
                } catch (NumberFormatException e) {
                    Toast.makeText(halfSangamActivity, halfInvalidMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (halfAmount <= 0) {
                    Toast.makeText(halfSangamActivity, "Amount must be greater than 0", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same fallback as Full Sangam: a non-positive screen limit defers to
                // `bettingHelper.getMaxBid()`.
                int halfMaxBid = halfSangamActivity.maxSangamBid;
                if (halfMaxBid <= 0) {
                    halfMaxBid = halfSangamActivity.bettingHelper.getMaxBid();
                }
                if (halfAmount < halfSangamActivity.minBid || halfAmount > halfMaxBid) {
                    Toast.makeText(halfSangamActivity, "Bet amount must be between ₹" + halfSangamActivity.minBid + " and ₹" + halfMaxBid, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The open radio decides which side is a single digit from a spinner and which is
                // a three-character panna typed by the user.
                boolean openSelected = halfSangamActivity.openRadio.isChecked();
                ArrayList halfPannaList = halfSangamActivity.numberList;
                // An empty spinner selection leaves its value as "", and that empty string is what
                // gets sent.
                String sangamSecond = "";
                String playType = "Open";
                String halfBetType = "Close";
                // Open selected: the first spinner's digit pairs with the typed close panna, and
                // `play_type` stays "Open".
                if (openSelected) {
                    if (halfSangamActivity.firstDigitSpinner.getSelectedItem() != null) {
                        sangamSecond = halfSangamActivity.firstDigitSpinner.getSelectedItem().toString();
                    }
                    String closePannaText = halfSangamActivity.secondNumberField.getText().toString().trim();
                    if (closePannaText.length() < 3) {
                        Toast.makeText(halfSangamActivity, "Enter Close Panna (3 digits)", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Both branches validate against `numberList`; an empty list skips the
                    // membership test.
                    if (!halfPannaList.isEmpty() && !halfPannaList.contains(closePannaText)) {
                        Toast.makeText(halfSangamActivity, wrongPannaMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // After the swap, `halfText` holds the spinner digit and `sangamSecond` holds
                    // the close panna. This matches the other branch's order: sangam one is the
                    // open-side value and sangam two is the close-side value.
                    String swap = closePannaText;
                    halfText = sangamSecond;
                    sangamSecond = swap;
                } else {
                    // Open not selected: the typed open panna becomes sangam one and the second
                    // spinner's digit becomes sangam two.
                    halfText = halfSangamActivity.firstNumberField.getText().toString().trim();
                    if (halfSangamActivity.secondDigitSpinner.getSelectedItem() != null) {
                        sangamSecond = halfSangamActivity.secondDigitSpinner.getSelectedItem().toString();
                    }
                    if (halfText.length() < 3) {
                        Toast.makeText(halfSangamActivity, "Enter Open Panna (3 digits)", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (!halfPannaList.isEmpty() && !halfPannaList.contains(halfText)) {
                            Toast.makeText(halfSangamActivity, wrongPannaMessage, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // `play_type` becomes "Close" only after the open panna passes every
                        // check.
                        playType = "Close";
                    }
                }
                halfSangamActivity.bidInProgress = true;
                halfSangamActivity.submitButton.setEnabled(false);
                halfSangamActivity.submitButton.setText(halfSangamActivity.getString(R.string.processing));
                JsonObject halfRequest = new JsonObject();
                AmountFormatter.putMemberId(halfSangamActivity.bettingHelper, halfRequest, "member_id");
                halfRequest.addProperty("auth_token", halfSangamActivity.bettingHelper.getAuthToken());
                halfRequest.addProperty("market_id", Integer.valueOf(halfSangamActivity.marketId));
                halfRequest.addProperty("market_name", halfSangamActivity.marketName);
                halfRequest.addProperty("game_name", "Half Sangam");
                halfRequest.addProperty("mumbai_game_id", 6);
                // `bet_type` is "Close" in both branches; only `play_type` follows the radio
                // choice.
                halfRequest.addProperty("bet_type", halfBetType);
                halfRequest.addProperty("play_type", playType);
                halfRequest.addProperty("bet_number_sangam_one", halfText);
                halfRequest.addProperty("bet_number_sangam_second", sangamSecond);
                halfRequest.addProperty("bet_amount", Long.valueOf(halfAmount));
                halfSangamActivity.enqueueCall(ApiClient.getService().placeSangamBet(halfRequest), new app.login.ResponseCallback(6, halfSangamActivity));
                return;
            case 4:
                // Jodi accepts any number of bets from one form and sends them together in one
                // request.
                MumbaiJodiDigitActivity jodiActivity = (MumbaiJodiDigitActivity) target;
                if (jodiActivity.bidInProgress) {
                    return;
                }
                if (BaseActivity.isMarketClosed(jodiActivity.closeTime)) {
                    Toast.makeText(jodiActivity, "Market is closed. Betting is not allowed.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A non-positive `maxJodiBid` falls back to `bettingHelper.getMaxJodiBid()`, which
                // differs from the getter the sangam cases use.
                int jodiMaxBid = jodiActivity.maxJodiBid;
                if (jodiMaxBid <= 0) {
                    jodiMaxBid = jodiActivity.bettingHelper.getMaxJodiBid();
                }
                JsonArray jodiBets = new JsonArray();
                long jodiTotal = 0;
                // Walks indices 0 to 99, so `digitInputs` must have at least 100 entries or an
                // `ArrayIndexOutOfBoundsException` is thrown.
                for (int digit = 0; digit < 100; digit++) {
                    String jodiAmountText = AmountFormatter.normalize(jodiActivity.digitInputs[digit]);
                    // Empty fields and a field reading exactly "0" are skipped. Text such as "00"
                    // is not skipped: it parses to 0 and then faces the range check.
                    if (!jodiAmountText.isEmpty() && !jodiAmountText.equals("0")) {
                        long jodiAmount;
                        try {
                            jodiAmount = Long.parseLong(jodiAmountText);
                        } catch (NumberFormatException e) {
                            // The first bad entry aborts the whole submission; no partial list is
                            // sent.
                            Toast.makeText(jodiActivity, "Invalid amount", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (jodiAmount < jodiActivity.minBid || jodiAmount > jodiMaxBid) {
                            Toast.makeText(jodiActivity, "Bet amount must be between ₹" + jodiActivity.minBid + " and ₹" + jodiMaxBid, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The running total goes out as `totalLotteriesAmount`; for example, 10 on
                        // "05" and 20 on "47" give 30.
                        jodiTotal += jodiAmount;
                        JsonObject jodiBet = new JsonObject();
                        // `%02d` pads to two digits, so index 7 is sent as "07" and index 42 as
                        // "42".
                        jodiBet.addProperty("number", String.format("%02d", Integer.valueOf(digit)));
                        jodiBet.addProperty("amount", Long.valueOf(jodiAmount));
                        jodiBets.add(jodiBet);
                    }
                }
                // If every field was skipped, nothing is sent and the flag stays unset.
                if (jodiBets.size() == 0) {
                    Toast.makeText(jodiActivity, "Enter at least one amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                jodiActivity.bidInProgress = true;
                jodiActivity.submitButton.setEnabled(false);
                jodiActivity.submitButton.setText(jodiActivity.getString(R.string.processing));
                JsonObject jodiRequest = new JsonObject();
                AmountFormatter.putMemberId(jodiActivity.bettingHelper, jodiRequest, "member_id");
                jodiRequest.addProperty("market_id", Integer.valueOf(jodiActivity.marketId));
                jodiRequest.addProperty("totalLotteriesAmount", Long.valueOf(jodiTotal));
                jodiRequest.addProperty("market_name", jodiActivity.marketName);
                jodiRequest.addProperty("game_name", "Jodi Digit");
                jodiRequest.addProperty("mumbai_game_id", 2);
                jodiRequest.addProperty("auth_token", jodiActivity.bettingHelper.getAuthToken());
                // Jodi always sends `bet_type` "Close" and `play_type` "Open", with no session
                // choice.
                jodiRequest.addProperty("bet_type", "Close");
                jodiRequest.addProperty("play_type", "Open");
                jodiRequest.add("mumbai_betting", jodiBets);
                jodiActivity.enqueueCall(ApiClient.getService().placeDigitBet(jodiRequest), new app.login.ResponseCallback(7, jodiActivity));
                return;
            case 5:
                // Panna bets come from `amountByNumber`, which maps each panna string to its
                // amount `EditText`.
                MumbaiPannaActivity pannaActivity = (MumbaiPannaActivity) target;
                if (pannaActivity.bidInProgress) {
                    return;
                }
                if (BaseActivity.isMarketClosed(pannaActivity.closeTime)) {
                    Toast.makeText(pannaActivity, "Market is closed. Betting is not allowed.", Toast.LENGTH_SHORT).show();
                    return;
                }
                int pannaMaxBid = pannaActivity.maxPannaBid;
                if (pannaMaxBid <= 0) {
                    pannaMaxBid = pannaActivity.bettingHelper.getMaxPannaBid();
                }
                JsonArray pannaBets = new JsonArray();
                long pannaTotal = 0;
                // Bets follow the map's iteration order, so the `mumbai_betting` array order
                // depends on the map type the activity uses.
                for (Map.Entry entry : pannaActivity.amountByNumber.entrySet()) {
                    String pannaAmountText = AmountFormatter.normalize((EditText) entry.getValue());
                    // Same skip rule as Jodi: empty text and exactly "0" are ignored; everything
                    // else must parse and fall within range.
                    if (!pannaAmountText.isEmpty() && !pannaAmountText.equals("0")) {
                        long pannaAmount;
                        try {
                            pannaAmount = Long.parseLong(pannaAmountText);
                        } catch (NumberFormatException e) {
                            Toast.makeText(pannaActivity, "Invalid amount", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (pannaAmount < pannaActivity.minBid || pannaAmount > pannaMaxBid) {
                            Toast.makeText(pannaActivity, "Bet amount must be between ₹" + pannaActivity.minBid + " and ₹" + pannaMaxBid, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        pannaTotal += pannaAmount;
                        JsonObject pannaBet = new JsonObject();
                        // The map key is cast to `String` and sent unchanged as the bet number.
                        pannaBet.addProperty("number", (String) entry.getKey());
                        pannaBet.addProperty("amount", Long.valueOf(pannaAmount));
                        pannaBets.add(pannaBet);
                    }
                }
                if (pannaBets.size() == 0) {
                    Toast.makeText(pannaActivity, "Enter at least one amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The session from the radio is used for both `bet_type` and `play_type`.
                String pannaSession = pannaActivity.openRadio.isChecked() ? "Open" : "Close";
                String pannaType = pannaActivity.pannaType;
                // `getClass()` throws `NullPointerException` when `pannaType` is null, before the
                // flag or button state changes.
                pannaType.getClass();
                // "double" selects id 4 and Double Panna, and "triple" selects id 5 and Triple
                // Panna. Any other value, including an unexpected string, keeps id 3 and Single
                // Panna. The match is case-sensitive.
                int pannaGameId = 3;
                String pannaGameName = "Single Panna";
                if (!pannaType.equals("double")) {
                    if (pannaType.equals("triple")) {
                        pannaGameId = 5;
                        pannaGameName = "Triple Panna";
                    }
                } else {
                    pannaGameId = 4;
                    pannaGameName = "Double Panna";
                }
                pannaActivity.bidInProgress = true;
                pannaActivity.submitButton.setEnabled(false);
                pannaActivity.submitButton.setText(pannaActivity.getString(R.string.processing));
                JsonObject pannaRequest = new JsonObject();
                AmountFormatter.putMemberId(pannaActivity.bettingHelper, pannaRequest, "member_id");
                pannaRequest.addProperty("market_id", Integer.valueOf(pannaActivity.marketId));
                pannaRequest.addProperty("totalLotteriesAmount", Long.valueOf(pannaTotal));
                pannaRequest.addProperty("market_name", pannaActivity.marketName);
                pannaRequest.addProperty("game_name", pannaGameName);
                pannaRequest.addProperty("mumbai_game_id", Integer.valueOf(pannaGameId));
                pannaRequest.addProperty("auth_token", pannaActivity.bettingHelper.getAuthToken());
                pannaRequest.addProperty("bet_type", pannaSession);
                pannaRequest.addProperty("play_type", pannaSession);
                pannaRequest.add("mumbai_betting", pannaBets);
                // Panna uses `placePannaBet`, while Jodi and Single Digit share `placeDigitBet`.
                pannaActivity.enqueueCall(ApiClient.getService().placePannaBet(pannaRequest), new app.login.ResponseCallback(8, pannaActivity));
                return;
            case 6:
                // Single Digit uses the `busy` flag and `ratesHelper` where the other bet screens
                // use `bidInProgress` and `bettingHelper`.
                MumbaiSingleDigitActivity singleDigitActivity = (MumbaiSingleDigitActivity) target;
                if (singleDigitActivity.busy) {
                    return;
                }
                if (BaseActivity.isMarketClosed(singleDigitActivity.closeTime)) {
                    Toast.makeText(singleDigitActivity, "Market is closed. Betting is not allowed.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A non-positive screen limit falls back to `ratesHelper.getMaxSingleBid()`.
                int singleMaxBid = singleDigitActivity.maxBid;
                if (singleMaxBid <= 0) {
                    singleMaxBid = singleDigitActivity.ratesHelper.getMaxSingleBid();
                }
                JsonArray singleBets = new JsonArray();
                long singleTotal = 0;
                // Walks ten inputs, indices 0 to 9, so `digitInputs` needs at least ten entries.
                for (int digit = 0; digit < 10; digit++) {
                    String singleAmountText = AmountFormatter.normalize(singleDigitActivity.digitInputs[digit]);
                    if (!singleAmountText.isEmpty() && !singleAmountText.equals("0")) {
                        long singleAmount;
                        try {
                            singleAmount = Long.parseLong(singleAmountText);
                        } catch (NumberFormatException e) {
                            Toast.makeText(singleDigitActivity, "Invalid amount", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (singleAmount < singleDigitActivity.minBid || singleAmount > singleMaxBid) {
                            Toast.makeText(singleDigitActivity, "Bet amount must be between ₹" + singleDigitActivity.minBid + " and ₹" + singleMaxBid, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        singleTotal += singleAmount;
                        JsonObject singleBet = new JsonObject();
                        // Numbers are sent unpadded through `String.valueOf`, so 3 goes as "3",
                        // unlike Jodi's two-digit form.
                        singleBet.addProperty("number", String.valueOf(digit));
                        singleBet.addProperty("amount", Long.valueOf(singleAmount));
                        singleBets.add(singleBet);
                    }
                }
                if (singleBets.size() == 0) {
                    Toast.makeText(singleDigitActivity, "Enter at least one amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The session is read after validation but before the flag is set; the same value
                // fills both type fields.
                String singleSession = singleDigitActivity.openRadio.isChecked() ? "Open" : "Close";
                singleDigitActivity.busy = true;
                singleDigitActivity.submitButton.setEnabled(false);
                singleDigitActivity.submitButton.setText(singleDigitActivity.getString(R.string.processing));
                JsonObject singleRequest = new JsonObject();
                AmountFormatter.putMemberId(singleDigitActivity.ratesHelper, singleRequest, "member_id");
                singleRequest.addProperty("market_id", Integer.valueOf(singleDigitActivity.marketId));
                singleRequest.addProperty("totalLotteriesAmount", Long.valueOf(singleTotal));
                singleRequest.addProperty("market_name", singleDigitActivity.marketName);
                singleRequest.addProperty("game_name", "Single Digit");
                singleRequest.addProperty("mumbai_game_id", 1);
                singleRequest.addProperty("auth_token", singleDigitActivity.ratesHelper.getAuthToken());
                singleRequest.addProperty("bet_type", singleSession);
                singleRequest.addProperty("play_type", singleSession);
                singleRequest.add("mumbai_betting", singleBets);
                singleDigitActivity.enqueueCall(ApiClient.getService().placeDigitBet(singleRequest), new app.login.ResponseCallback(9, singleDigitActivity));
                return;
            case 7:
                GamesActivity gamesActivity = (GamesActivity) target;
                // Finishing the activity closes the games screen and returns to whatever is below
                // it in the back stack.
                gamesActivity.finish();
                return;
            case 8:
                BankDetailsActivity bankActivity = (BankDetailsActivity) target;
                // isSubmitting blocks repeat taps while the request runs. Saved details block
                // submission entirely.
                if (bankActivity.isSubmitting || bankActivity.hasSavedDetails) {
                    return;
                }
                // A null `getText()` becomes "", so the empty-field checks below also cover an
                // input with no text.
                String holderName = bankActivity.holderNameInput.getText() != null ? AmountFormatter.readText(bankActivity.holderNameInput) : "";
                String accountNo = bankActivity.accountNoInput.getText() != null ? AmountFormatter.readText(bankActivity.accountNoInput) : "";
                String ifscCode = bankActivity.ifscInput.getText() != null ? AmountFormatter.readText(bankActivity.ifscInput) : "";
                String bankName = bankActivity.bankNameInput.getText() != null ? AmountFormatter.readText(bankActivity.bankNameInput) : "";
                String branchName = bankActivity.branchNameInput.getText() != null ? AmountFormatter.readText(bankActivity.branchNameInput) : "";
                // Branch name is optional: it is the only field not tested for emptiness, and it
                // may be sent as "".
                if (holderName.isEmpty() || accountNo.isEmpty() || ifscCode.isEmpty() || bankName.isEmpty()) {
                    Toast.makeText(bankActivity, "Fill all required fields", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The account number must be 9 to 18 ASCII digits and nothing else; for example,
                // an 8-digit entry or one with spaces fails.
                if (!accountNo.matches("^[0-9]{9,18}$")) {
                    Toast.makeText(bankActivity, "Invalid account number (9-18 digits only)", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The pattern requires four letters, a zero, then six letters or digits, 11
                // characters in all. It is tested on an uppercased copy, while the request carries
                // the code as typed.
                if (!ifscCode.toUpperCase().matches("^[A-Z]{4}0[A-Z0-9]{6}$")) {
                    Toast.makeText(bankActivity, "Invalid IFSC code (eg: SBIN0001234)", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The holder name allows only ASCII letters and spaces, 1 to 60 characters;
                // accented letters, dots or digits fail.
                if (!holderName.matches("^[a-zA-Z ]{1,60}$")) {
                    Toast.makeText(bankActivity, "Invalid name — only letters allowed", Toast.LENGTH_SHORT).show();
                    return;
                }
                bankActivity.isSubmitting = true;
                bankActivity.submitButton.setEnabled(false);
                bankActivity.submitButton.setText(bankActivity.getString(R.string.processing));
                JsonObject bankRequest = new JsonObject();
                AmountFormatter.putMemberId(bankActivity.sessionManager, bankRequest, "member_id");
                bankRequest.addProperty("auth_token", bankActivity.sessionManager.getAuthToken());
                bankRequest.addProperty("ac_holder_name", holderName);
                bankRequest.addProperty("account_no", accountNo);
                bankRequest.addProperty("ifsc_code", ifscCode);
                bankRequest.addProperty("bank_name", bankName);
                bankRequest.addProperty("branch_name", branchName);
                // `submitDetails` is shared by the bank, password and UPI branches; each passes
                // its own code to `ResponseCallback`.
                bankActivity.enqueueCall(ApiClient.getService().submitDetails(bankRequest), new app.login.ResponseCallback(13, bankActivity));
                return;
            case 9:
                ChangePasswordActivity passwordActivity = (ChangePasswordActivity) target;
                // Unlike the bank and UPI screens, there is no saved-details guard, so a password
                // can be changed repeatedly.
                if (passwordActivity.isSubmitting) {
                    return;
                }
                String oldPassword = passwordActivity.oldPasswordInput.getText() != null ? AmountFormatter.readText(passwordActivity.oldPasswordInput) : "";
                String newPassword = passwordActivity.newPasswordInput.getText() != null ? AmountFormatter.readText(passwordActivity.newPasswordInput) : "";
                String confirmPassword = passwordActivity.confirmPasswordInput.getText() != null ? AmountFormatter.readText(passwordActivity.confirmPasswordInput) : "";
                if (oldPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
                    Toast.makeText(passwordActivity, "Fill all fields", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Equality is exact and case-sensitive; this check runs before the length check,
                // so a mismatch is reported first.
                if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(passwordActivity, "Passwords do not match", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the new password's length is checked; since it equals the confirmation, the
                // confirmation meets the same minimum.
                if (newPassword.length() < 6) {
                    Toast.makeText(passwordActivity, "Password must be at least 6 characters", Toast.LENGTH_SHORT).show();
                    return;
                }
                passwordActivity.isSubmitting = true;
                passwordActivity.submitButton.setEnabled(false);
                passwordActivity.submitButton.setText(passwordActivity.getString(R.string.processing));
                JsonObject passwordRequest = new JsonObject();
                AmountFormatter.putMemberId(passwordActivity.sessionManager, passwordRequest, "member_id");
                passwordRequest.addProperty("auth_token", passwordActivity.sessionManager.getAuthToken());
                passwordRequest.addProperty("old_password", oldPassword);
                // The confirmation is not sent; the new password goes under `member_password`.
                passwordRequest.addProperty("member_password", newPassword);
                passwordActivity.enqueueCall(ApiClient.getService().submitDetails(passwordRequest), new app.login.ResponseCallback(14, passwordActivity));
                return;
            case 10:
                UpiDetailsActivity upiActivity = (UpiDetailsActivity) target;
                // As with bank details, an existing saved record or a running request ends the
                // click here.
                if (upiActivity.isSubmitting || upiActivity.hasSavedDetails) {
                    return;
                }
                String paytmNo = upiActivity.paytmInput.getText() != null ? AmountFormatter.readText(upiActivity.paytmInput) : "";
                String googlePayNo = upiActivity.googlePayInput.getText() != null ? AmountFormatter.readText(upiActivity.googlePayInput) : "";
                String phonePayNo = upiActivity.phonePeInput.getText() != null ? AmountFormatter.readText(upiActivity.phonePeInput) : "";
                // At least one of the three numbers must be filled; the others may stay empty.
                if (paytmNo.isEmpty() && googlePayNo.isEmpty() && phonePayNo.isEmpty()) {
                    Toast.makeText(upiActivity, "Enter at least one UPI / mobile number", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each value is paired with the label used in its error message, so a failure
                // names the field that broke the rule.
                String[][] upiEntries = {new String[]{"Paytm", paytmNo}, new String[]{"Google Pay", googlePayNo}, new String[]{"PhonePe", phonePayNo}};
                for (int index = 0; index < 3; index++) {
                    String[] upiEntry = upiEntries[index];
                    String appName = upiEntry[0];
                    String upiValue = upiEntry[1];
                    if (!upiValue.isEmpty()) {
                        // Values over 50 characters fail before the character and pattern checks
                        // run.
                        if (upiValue.length() > 50) {
                            Toast.makeText(upiActivity, appName + ": Too long (max 50 chars)", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Spaces, angle brackets and single quotes are rejected outright, with
                        // their own message.
                        if (upiValue.contains(" ") || upiValue.contains("<") || upiValue.contains(">") || upiValue.contains("'")) {
                            Toast.makeText(upiActivity, appName + ": Invalid characters", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!upiValue.matches("^[6-9][0-9]{9}$") && !upiValue.matches("^[a-zA-Z0-9._\\-]+@[a-zA-Z0-9]+$")) {
                            Toast.makeText(upiActivity, appName + ": Enter 10-digit mobile or valid UPI ID (eg: number@paytm)", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                upiActivity.isSubmitting = true;
                upiActivity.submitButton.setEnabled(false);
                upiActivity.submitButton.setText(upiActivity.getString(R.string.processing));
                JsonObject upiRequest = new JsonObject();
                AmountFormatter.putMemberId(upiActivity.sessionManager, upiRequest, "member_id");
                upiRequest.addProperty("auth_token", upiActivity.sessionManager.getAuthToken());
                // All three keys are always sent; a field left blank goes as "".
                upiRequest.addProperty("paytm_no", paytmNo);
                upiRequest.addProperty("google_pay_no", googlePayNo);
                upiRequest.addProperty("phone_pay_no", phonePayNo);
                upiActivity.enqueueCall(ApiClient.getService().submitDetails(upiRequest), new app.login.ResponseCallback(15, upiActivity));
                return;
            case 11:
                // The target must be a `BottomSheetDialog`; it is held as `AppCompatDialog` only
                // to call `dismiss`.
                AppCompatDialog appDialog = (BottomSheetDialog) target;
                appDialog.dismiss();
                return;
            case 12:
                AddFundUtrActivity utrActivity = (AddFundUtrActivity) target;
                // The press animation and the delayed action are started before validation, so
                // they run even when a check below fails.
                view.startAnimation(AnimationUtils.loadAnimation(utrActivity, R.anim.button_press));
                // After 100 ms a `DelayedAction` built from the activity, a fixed code and the
                // clicked view runs on the main thread.
                view.postDelayed(new DelayedAction(utrActivity, 17, view), 100L);
                // Either input may be null, as may its text; both cases read as "", so the empty
                // checks below report them.
                String utrNumber = utrActivity.utrInput != null && utrActivity.utrInput.getText() != null ? AmountFormatter.readText(utrActivity.utrInput) : "";
                String utrAmount = utrActivity.amountInput != null && utrActivity.amountInput.getText() != null ? AmountFormatter.readText(utrActivity.amountInput) : "";
                if (utrNumber.isEmpty()) {
                    Toast.makeText(utrActivity, "Enter UTR number", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The amount is only checked for emptiness, not parsed; it is sent as a string.
                if (utrAmount.isEmpty()) {
                    Toast.makeText(utrActivity, "Enter amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                View submitView = utrActivity.submitButton;
                // No in-progress flag is kept here, so disabling the button is the only guard
                // against a second tap, and it is skipped when the button is null.
                if (submitView != null) {
                    submitView.setEnabled(false);
                }
                JsonObject utrRequest = new JsonObject();
                AmountFormatter.putMemberId(utrActivity.session, utrRequest, "member_id");
                utrRequest.addProperty("auth_token", utrActivity.session.getAuthToken());
                utrRequest.addProperty("amount", utrAmount);
                utrRequest.addProperty("utr", utrNumber);
                utrActivity.enqueueCall(ApiClient.getService().submitPayment(utrRequest), new app.login.ResponseCallback(20, utrActivity));
                return;
            case 13:
                com.google.android.material.datepicker.m_2 picker = (com.google.android.material.datepicker.m_2) target;
                picker.L();
                throw null;
            case 14:
                ClearableEditHelper clearableEditHelper = (ClearableEditHelper) target;
                // The input can be null; then nothing is cleared and no listener is notified.
                EditText editText = clearableEditHelper.input;
                if (editText != null) {
                    Editable editable = editText.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    // `notifyCleared` runs whenever the input exists, even if its `Editable` was
                    // null and nothing was cleared.
                    clearableEditHelper.notifyCleared();
                    return;
                }
                return;
            case 15:
                ((ActionRunner) target).run();
                return;
            default:
                // Every `actionId` not matched above lands here, including negative ids and ids
                // above 15, so those must be built with a `PasswordToggle` target.
                PasswordToggle passwordToggle = (PasswordToggle) target;
                TextView textView = passwordToggle.field;
                if (textView != null) {
                    // The cursor position is captured first because changing the transformation
                    // method can move the cursor; it is restored after the switch.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView currentField = passwordToggle.field;
                    // A field that is masked becomes plain text by removing the method; any other
                    // state, including no method at all, becomes masked.
                    if (currentField == null || !(currentField.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordToggle.field.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordToggle.field.setTransformationMethod(null);
                    }
                    // `getSelectionEnd` returns -1 when the text has no selection, so the cursor
                    // is restored only for a real position.
                    if (selectionEnd >= 0) {
                        passwordToggle.field.setSelection(selectionEnd);
                    }
                    // The icon is refreshed after the mode changes so it matches the new masked or
                    // visible state.
                    passwordToggle.refreshIcon();
                    return;
                }
                return;
        }
    }
}
