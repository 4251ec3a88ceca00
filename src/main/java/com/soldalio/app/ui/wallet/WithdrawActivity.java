/*
 * A withdrawal screen that finds its views and wires the withdraw button, plus the UPI and
 * bank-details buttons when the layout has them, to WithdrawClickListener tags 0, 1 and 2. It then
 * requests wallet info, whose reply is handled by WithdrawCallback tag 0. The fields are public
 * and the listeners and callback receive this activity. formatTime is a static helper for showing
 * 24-hour times in 12-hour form.
 */
package com.soldalio.app.ui.wallet;

import network.ApiClient;

import app.ui.action.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soldalio.app.R;

import session.SessionManager;

import app.wallet.ui.WithdrawClickListener;
import app.wallet.ui.WithdrawCallback;

public class WithdrawActivity extends BaseActivity {

    public SessionManager session;
    public boolean processing = false;
    /**
     * Default limits are held as strings; nothing in this class changes them.
     */
    public String minAmount = "200", maxAmount = "10000";
    public LinearLayout container;
    public ImageView closedImage, noticeImage;
    public TextView limitsText, hoursText, closedNotice;
    public EditText amountInput;
    public Button  withdrawButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_withdraw);
        session = new SessionManager(this);

        initViews();
        container = findViewById(R.id.withdrawContainer);
        closedImage = findViewById(R.id.left_icon);
        noticeImage = findViewById(R.id.right_icon);
        limitsText = findViewById(R.id.txt_matched);
        hoursText = findViewById(R.id.total_points_amount);
        amountInput = findViewById(R.id.input_amount);
        withdrawButton = findViewById(R.id.btn_withdrawal);
        closedNotice = findViewById(R.id.feeText);
        // Unlike the UPI and bank details buttons, this one is not null-checked, so the layout
        // must contain btn_withdrawal.
        withdrawButton.setOnClickListener(new WithdrawClickListener(this, 0));

        View upiDetailsButton = findViewById(R.id.btn_back);
        View bankDetailsButton = findViewById(R.id.btn_transactions);
        if (upiDetailsButton != null) upiDetailsButton.setOnClickListener(new WithdrawClickListener(this, 1));
        if (bankDetailsButton != null) bankDetailsButton.setOnClickListener(new WithdrawClickListener(this, 2));

        // Load wallet info
        enqueueCall(ApiClient.getInstance().fetchWalletInfo(), new WithdrawCallback(this, 0));
    }

    /** Converts "HH:mm" to a 12-hour "h:mm AM/PM" string; returns the input unchanged if it can't be parsed. */
    public static String formatTime(WithdrawActivity context, @NonNull String time24) {
        try {
            String[] parts = time24.split(":");
            int hour   = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);
            String period     = hour >= 12 ? "PM" : "AM";
            int displayHour   = hour % 12;
            // hour % 12 maps 0 and 12 to 0, and this line shows them as 12.
            if (displayHour == 0) displayHour = 12;
            return String.format("%d:%02d %s", displayHour, minute, period);
        } catch (Exception ignore) { return time24; }
    }
}
