/*
 * Shows a deposit screen for the amount passed in the launching Intent and asks the server for an
 * order for that amount and member, both on create and on each swipe-to-refresh. The three buttons
 * are wired to listener objects tagged 0, 1 and 2. When a result comes back with request code
 * 1010, its "&"-joined key=value response is parsed with findQueryParam. A SUCCESS status sends
 * the amount and a transaction reference to the server; any other status shows a toast and returns
 * to the home screen's wallet tab. The fields are public, and the listener and callback objects
 * receive this activity, so they can read or set them.
 */
package com.soldalio.app.ui.wallet;

import util.AmountFormatter;

import network.ApiClient;

import app.ui.action.ApiCallback;
import app.ui.action.BaseActivity;

import app.login.ResponseCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldalio.app.R;
import com.soldalio.app.ui.home.HomeActivity;
import com.google.gson.JsonObject;

import session.SessionManager;

import common.DelayedAction;

import app.wallet.ui.AddFundQrListener;

public class AddFundQrActivity extends BaseActivity {

    public String amount;
    /**
     * Used as the utr when a SUCCESS response has no non-empty txnId; it starts empty, so an empty
     * utr is sent unless something sets this field first.
     */
    public String fallbackUtr = "";
    /** The merchant UPI id from createOrder; empty when there is none. */
    public String merchantUpiId = "";

    public SessionManager session;
    public ProgressBar progressBar;
    public ImageView qrImage;
    public TextView upiIdView;
    public TextView tvAmount;
    public Button copyUpiButton;
    public Button screenshotButton;
    public Button payButton;
    public LinearLayout contentLayout;
    public SwipeRefreshLayout swipeRefresh;

    public String orderId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fund_qr);
        session = new SessionManager(this);
        // May be null if the extra is missing; the label then shows "₹ 0", but createOrder still
        // puts the null value into the request body.
        amount  = getIntent().getStringExtra("amount");

        initViews();
        progressBar  = findViewById(R.id.progress_layout);
        qrImage      = findViewById(R.id.qr_code);
        upiIdView    = findViewById(R.id.txt_title);
        tvAmount     = findViewById(R.id.tv_amount);
        copyUpiButton   = findViewById(R.id.btn_submit);
        screenshotButton   = findViewById(R.id.btnOpenOtherApp);
        payButton     = findViewById(R.id.whatsapp_chat);
        contentLayout = findViewById(R.id.container);
        swipeRefresh = findViewById(R.id.ss);
        // The null check lets a layout without the refresh view still work; each pull calls
        // createOrder again for the same amount.
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(R.color.gameRed);
            swipeRefresh.setOnRefreshListener(() -> createOrder());
        }

        // Example: amount "500" gives "₹ 500".
        tvAmount.setText("₹ " + (amount != null ? amount : "0"));

        createOrder();

        // All three buttons use the same listener class, told apart only by the integer tag.
        screenshotButton.setOnClickListener(new AddFundQrListener(this, 0));

        payButton.setOnClickListener(new AddFundQrListener(this, 1));

        copyUpiButton.setOnClickListener(new AddFundQrListener(this, 2));
    }

    /**
     * Starts the press animation on v, then posts a DelayedAction tagged 15 for v to run 100 ms
     * later.
     */
    public final void animatePress(@NonNull View v) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.button_press);
        v.startAnimation(anim);
        v.postDelayed(new DelayedAction(this, 15, v), 100);
    }

    public final void returnToWallet() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("open_tab", "wallet");
        // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity in the task and removes the
        // activities above it; finish() then drops this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Sends {"amount", "member_id"} to createOrder; the reply goes to a ResponseCallback tagged 19
     * that holds this activity.
     */
    public final void createOrder() {
        JsonObject body = new JsonObject();
        body.addProperty("amount", amount);
        body.addProperty("member_id", session.getMemberId());

        enqueueCall(
                ApiClient.getInstance().createOrder(body),
                new ResponseCallback(19, this)
        );
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1010 is handled here; any other result goes only to super.
        if (requestCode == 1010) {
            // The payment app answers with a "key=value&key=value" response string
            String response = null;
            if (data != null) {
                response = data.getStringExtra("response");
            }
            // When data or its "response" extra is null, both lookups return null, and the null
            // status leads to the "Payment cancelled" branch.
            String status = findQueryParam(response, "Status");
            String txnId = findQueryParam(response, "txnId");

            if ("SUCCESS".equalsIgnoreCase(status)) {
                // Example: txnId "ABC123" gives utr "ABC123"; a missing or empty txnId gives
                // fallbackUtr.
                String utr = txnId != null && !txnId.isEmpty() ? txnId : fallbackUtr;
                JsonObject submitBody = new JsonObject();
                AmountFormatter.addMemberId(session, submitBody, "member_id");
                submitBody.addProperty("auth_token", session.getAuthToken());
                submitBody.addProperty("amount", amount);
                submitBody.addProperty("utr", utr);

                // The pay button is disabled before the submit request is queued, so it can't be
                // tapped again while the request is pending; this class never re-enables it.
                if (payButton != null) payButton.setEnabled(false);

                enqueueCall(ApiClient.getInstance().submitUtr(submitBody),
                        new ApiCallback(this, 7, utr));

            } else if ("SUBMITTED".equalsIgnoreCase(status)) {
                // SUBMITTED sends nothing to the server; it only shows a long toast and returns to
                // the wallet.
                Toast.makeText(this, "Payment submitted, please wait...", Toast.LENGTH_LONG).show();
                returnToWallet();
            } else {
                // Example: status "FAILURE" gives "Payment failed: FAILURE"; a null status gives
                // "Payment cancelled".
                String errorMsg = status != null ? "Payment failed: " + status : "Payment cancelled";
                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                returnToWallet();
            }
        }
    }

    /** Find the value of a key in an "&"-separated key=value string; the key is matched ignoring case. */
    @Nullable
    public static String findQueryParam(@Nullable String input, String key) {
        if (input == null) return null;
        for (String part : input.split("&")) {
            int eq = part.indexOf('=');
            // eq > 0 skips parts with no '=' and parts with an empty key, and the first matching
            // part wins. Example: "Status=SUCCESS&txnId=9" with key "status" gives "SUCCESS";
            // "txnId=" gives "".
            if (eq > 0 && part.substring(0, eq).equalsIgnoreCase(key)) {
                // The value is everything after the first '=' and is not URL-decoded, so "a=b=c"
                // gives "b=c" for key "a".
                return part.substring(eq + 1);
            }
        }
        return null;
    }
}
