/*
 * Wallet top-up screen. It shows quick-amount chips and the wallet balance, and works out which
 * payment buttons to show from a payment mode and merchant UPI id, cached in SharedPreferences and
 * refreshed through createOrder at most daily. submitAmount validates the entered amount, then
 * either opens a UPI-app picker or starts AddFundQrActivity. The picker's listener calls
 * startUpiPayment, which launches the chosen app with request code 1010. onActivityResult parses
 * that app's reply and submits the transaction id on success. The fields amount and transactionId
 * carry state from submitAmount and startUpiPayment into onActivityResult.
 */
package com.soldalio.app.ui.wallet;

import util.AmountFormatter;

import upi.UpiNoteBuilder;

import app.adapter.ActionClickListener;

import network.ApiClient;

import session.SessionManager;

import app.ui.action.ApiCallback;
import app.ui.action.ScreenClickListener;
import app.ui.action.BaseActivity;

import app.login.AmountCallback;
import app.login.ResponseCallback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalio.app.R;
import com.soldalio.app.ui.home.HomeActivity;
import com.google.gson.JsonObject;

import app.wallet.ui.AddFundToggleListener;
import app.wallet.ui.UpiAppPickerListener;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class AddFundActivity extends BaseActivity {

    public SessionManager sessionManager;
    public EditText amountInput;
    public Button qrButton, upiAppButton;
    /**
     * Inclusive bounds checked in submitAmount. They are not changed within this class.
     */
    public int minAmount = 100;
    public int maxAmount = 50000;
    /**
     * Stays empty unless restored from cache. When empty, "online" and "both" modes fall back to
     * manual.
     */
    public String merchantUpi = "";
    public String paymentMode = "manual";
    /**
     * Generated in startUpiPayment and used as the UTR when the UPI reply carries no txnId.
     */
    public String transactionId = "";
    /**
     * Set only on the online path of submitAmount, and read when building the UPI link and the
     * submission body.
     */
    public String amount = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fund);

        sessionManager = new SessionManager(this);
        initViews();

        amountInput = findViewById(R.id.amount_input);
        TextView walletBalance = findViewById(R.id.wallet_balance);
        TextView balanceStatus = findViewById(R.id.balance_status);
        ImageView walletIcon = findViewById(R.id.wallet_icon);
        qrButton = findViewById(R.id.btn_auto);
        upiAppButton = findViewById(R.id.btn_manual);

        // Show only the auto button until the payment mode is known
        qrButton.setVisibility(View.VISIBLE);
        upiAppButton.setVisibility(View.GONE);

        // Load cached payment mode
        String paymentModeCached = sessionManager.prefs.getString("payment_mode_cached", "");
        // A cached mode also restores the cached merchant UPI id before the buttons are
        // re-evaluated.
        if (!paymentModeCached.isEmpty()) {
            paymentMode = paymentModeCached;
            merchantUpi = sessionManager.prefs.getString("merchant_upi_cached", "");
            updatePaymentModeButtons();
        }

        // Load quick amounts
        String quickAmountsStr = sessionManager.prefs.getString("quick_amounts", "");
        int[] defaultAmounts;
        // Entries that are not numbers become 0, which hides their chip. For example, "50,
        // 250,abc" gives [50, 250, 0].
        if (quickAmountsStr != null && !quickAmountsStr.isEmpty()) {
            String[] parts = quickAmountsStr.split(",");
            defaultAmounts = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                try {
                    defaultAmounts[i] = Integer.parseInt(parts[i].trim());
                } catch (NumberFormatException e) {
                    defaultAmounts[i] = 0;
                }
            }
        } else {
            defaultAmounts = new int[]{100, 200, 500, 1000};
        }

        int[] amountIds = {R.id.amt_100, R.id.amt_200, R.id.amt_500, R.id.amt_1000};
        // There are exactly four chip slots. Extra entries are ignored, and slots with no entry or
        // a non-positive value are hidden. With "50, 250,abc", the third chip is hidden because
        // its value is 0 and the fourth because the array has only three entries.
        for (int i = 0; i < amountIds.length; i++) {
            TextView amountView = findViewById(amountIds[i]);
            if (amountView != null) {
                if (i < defaultAmounts.length && defaultAmounts[i] > 0) {
                    String value = String.valueOf(defaultAmounts[i]);
                    amountView.setText("₹" + value);
                    // The chip's value is passed as a string together with code 6.
                    amountView.setOnClickListener(new ActionClickListener(this, 6, value));
                    amountView.setVisibility(View.VISIBLE);
                } else {
                    amountView.setVisibility(View.GONE);
                }
            }
        }

        // Load wallet balance of this member
        JsonObject walletBody = new JsonObject();
        AmountFormatter.addMemberId(sessionManager, walletBody, "member_id");
        // AmountCallback receives the balance, icon and status views to fill, plus code 1.
        enqueueCall(ApiClient.getInstance().getWalletInfo(walletBody), new AmountCallback(this, walletBalance, walletIcon, balanceStatus, 1));

        // Load payment gateway info if not cached or older than a day
        long lastFetch = sessionManager.prefs.getLong("payment_timestamp", 0);
        // One day is 86,400,000 ms, which fits in an int. A missing timestamp reads as 0, so the
        // difference is huge and the cache also counts as expired.
        boolean cacheExpired = System.currentTimeMillis() - lastFetch >= 24 * 60 * 60 * 1000;
        // Refetches when no mode is cached, when no fetch time is stored, or when the last fetch
        // is at least a day old. This body sets member_id straight from the session rather than
        // through AmountFormatter, and sends amount as the string "0".
        if (paymentModeCached.isEmpty() || lastFetch <= 0 || cacheExpired) {
            JsonObject body = new JsonObject();
            body.addProperty("amount", "0");
            body.addProperty("member_id", sessionManager.getMemberId());
            enqueueCall(ApiClient.getInstance().createOrder(body), new ResponseCallback(18, this));
        }

        qrButton.setOnClickListener(new AddFundToggleListener(this, 0));
        upiAppButton.setOnClickListener(new AddFundToggleListener(this, 1));
    }

    /**
     * Works out the effective mode from paymentMode and merchantUpi. "online" or "both" with no
     * merchant UPI id becomes "manual". Then "auto" and "both" show both buttons, "online" shows
     * only upiAppButton, and any other value shows only qrButton. For example, "online" with an
     * empty merchantUpi leaves only qrButton visible. The null guard covers calls made before the
     * buttons are bound.
     */
    public final void updatePaymentModeButtons() {
        if (qrButton == null || upiAppButton == null) return;

        String mode = paymentMode;
        if (merchantUpi.isEmpty() && (mode.equals("online") || mode.equals("both"))) {
            mode = "manual";
        }

        if (mode.equals("auto")) {
            upiAppButton.setVisibility(View.VISIBLE);
            qrButton.setVisibility(View.VISIBLE);
        } else {
            switch (mode) {
                case "online":
                    upiAppButton.setVisibility(View.VISIBLE);
                    qrButton.setVisibility(View.GONE);
                    break;
                case "both":
                    upiAppButton.setVisibility(View.VISIBLE);
                    qrButton.setVisibility(View.VISIBLE);
                    break;
                case "manual":
                default:
                    upiAppButton.setVisibility(View.GONE);
                    qrButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Parses an &-separated reply. The key match ignores case, and the value is everything after
     * the first '=', returned without URL-decoding. Segments with no key are skipped, and the
     * first match wins. For example, "Status=SUCCESS&txnId=a=b" gives "SUCCESS" for "status" and
     * "a=b" for "txnId". A missing key or a null reply gives null.
     */
    public static String getQueryParam(String response, String key) {
        if (response == null) return null;
        for (String pair : response.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0 && pair.substring(0, i).equalsIgnoreCase(key)) {
                return pair.substring(i + 1);
            }
        }
        return null;
    }

    public final void returnToWallet() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("open_tab", "wallet");
        // With CLEAR_TOP and SINGLE_TOP, an existing HomeActivity is reused and every activity
        // above it is removed. The open_tab extra asks HomeActivity for the wallet tab.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code used in startUpiPayment is handled here.
        if (requestCode != 1010) return;

        // A null data intent leads to a null status, which ends in the "Payment cancelled" branch.
        String response = data != null ? data.getStringExtra("response") : null;
        String status = getQueryParam(response, "Status");
        String txnId = getQueryParam(response, "txnId");

        if ("SUCCESS".equalsIgnoreCase(status)) {
            // Prefers the txnId reported by the UPI app and falls back to the locally generated
            // transactionId.
            String finalTxnId = (txnId != null && !txnId.isEmpty()) ? txnId : transactionId;

            JsonObject body = new JsonObject();
            AmountFormatter.addMemberId(sessionManager, body, "member_id");
            body.addProperty("auth_token", sessionManager.getAuthToken());
            body.addProperty("amount", amount);
            body.addProperty("utr", finalTxnId);

            // The button is disabled before the submission so it cannot be tapped again. It is not
            // re-enabled in this class.
            if (upiAppButton != null) {
                upiAppButton.setEnabled(false);
            }

            enqueueCall(ApiClient.getInstance().submitPayment(body), new ApiCallback(this, 6, finalTxnId));

        } else if ("SUBMITTED".equalsIgnoreCase(status)) {
            Toast.makeText(this, "Payment submitted, please wait...", Toast.LENGTH_LONG).show();
            returnToWallet();
        } else {
            String msg = status != null ? "Payment failed: " + status : "Payment cancelled";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            returnToWallet();
        }
    }

    public final void startUpiPayment(String packageName, String appLabel) {
        try {
            // Combines the prefix, the current milliseconds and a random number from 0 to 999. For
            // example, millis 123456 with random 42 gives "TXN12345642".
            transactionId = "TXN" + System.currentTimeMillis() + (int) (Math.random() * 1000);

            // Each variable parameter is URL-encoded as UTF-8. The payee name and note come
            // pre-encoded from UpiNoteBuilder, and the currency is fixed to INR.
            String upiUrl = "upi://pay" +
                    "?pa=" + URLEncoder.encode(merchantUpi, StandardCharsets.UTF_8) +
                    "&pn=" + UpiNoteBuilder.encodedPayeeName(StandardCharsets.UTF_8) +
                    "&am=" + URLEncoder.encode(amount, StandardCharsets.UTF_8) +
                    "&cu=INR" +
                    "&tn=" + UpiNoteBuilder.encodedNote(StandardCharsets.UTF_8) +
                    "&tr=" + URLEncoder.encode(transactionId, StandardCharsets.UTF_8);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(upiUrl));
            // Restricting the intent to the chosen package makes a missing app throw
            // ActivityNotFoundException, which is reported with a toast naming that app.
            intent.setPackage(packageName);
            try {
                startActivityForResult(intent, 1010);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, appLabel + " app install karein", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Unable to start payment", Toast.LENGTH_SHORT).show();
        }
    }

    public final void submitAmount(boolean isOnline) {
        // A null text value is treated as an empty amount.
        String amountStr = amountInput.getText() != null ? AmountFormatter.readAmount(amountInput) : "";

        if (amountStr.isEmpty()) {
            Toast.makeText(this, "Amount दर्ज करें", Toast.LENGTH_SHORT).show();
            return;
        }

        long finalAmount;
        try {
            finalAmount = Long.parseLong(amountStr);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Invalid amount", Toast.LENGTH_SHORT).show();
            return;
        }

        // The range is inclusive. With the defaults, 50 and 50001 are rejected, while 100 and
        // 50000 pass.
        if (finalAmount < minAmount || finalAmount > maxAmount) {
            Toast.makeText(this, "Amount ₹" + minAmount + " – ₹" + maxAmount + " के बीच होना चाहिए", Toast.LENGTH_SHORT).show();
            return;
        }

        if (isOnline) {
            // Stored before the picker opens, because startUpiPayment and onActivityResult read
            // this field later.
            this.amount = amountStr;

            TypedValue tv = new TypedValue();
            // Uses the theme's bottomSheetDialogTheme attribute if it resolves, otherwise the
            // Material light bottom-sheet style.
            int theme = getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, tv, true) ? tv.resourceId : R.style.Theme_Design_Light_BottomSheetDialog;
            // Show bottom sheet for UPI apps selection
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, theme);
            bottomSheetDialog.setCancelable(true);
            bottomSheetDialog.setCanceledOnTouchOutside(true);
            View sheetView = LayoutInflater.from(this).inflate(R.layout.amount_shetdlg_layout, null);
            bottomSheetDialog.setContentView(sheetView);

            // Transparent background on window container
            if (bottomSheetDialog.getWindow() != null) {
                bottomSheetDialog.getWindow()
                        .findViewById(com.google.android.material.R.id.container)
                        .setBackgroundResource(android.R.color.transparent);
            }

            View googlePay = sheetView.findViewById(R.id.btn_google_pay);
            View phonePe = sheetView.findViewById(R.id.btn_phone_pe);
            View cancel = sheetView.findViewById(R.id.btn_cancel);

            // Picker indices 0 and 1 stand for the two app buttons, and each listener also
            // receives the dialog. Cancel goes to ScreenClickListener with code 11 and the dialog.
            googlePay.setOnClickListener(new UpiAppPickerListener(this, bottomSheetDialog, 0));
            phonePe.setOnClickListener(new UpiAppPickerListener(this, bottomSheetDialog, 1));
            cancel.setOnClickListener(new ScreenClickListener(11, bottomSheetDialog));

            bottomSheetDialog.show();
        } else {
            // On the non-online path, the validated amount string is handed to AddFundQrActivity,
            // and this screen stays open.
            Intent intent = new Intent(this, AddFundQrActivity.class);
            intent.putExtra("amount", amountStr);
            startActivity(intent);
        }
    }
}
