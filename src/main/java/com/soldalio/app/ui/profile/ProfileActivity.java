/*
 * Profile hub screen. It shows the member id, name, phone and balance cached in SessionManager
 * straight away, then sends a profile request whose response goes to ProfileLoadCallback. Cards
 * and buttons are wired to ProfileClickListener, which receives this activity and an index, or to
 * ProfileButtonClickListener, which receives a card view and an index. Logout goes through a
 * confirmation dialog.
 */
package com.soldalio.app.ui.profile;

import network.ApiClient;
import session.SessionManager;
import app.login.DialogClickListener;
import app.ui.action.BaseActivity;
import androidx.appcompat.app.AlertDialog;
import util.AmountFormatter;
import profile.ProfileButtonClickListener;
import profile.ProfileClickListener;
import profile.ProfileLoadCallback;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.soldalio.app.R;
import com.soldalio.app.model.ProfileResponse;
import com.google.gson.JsonObject;

public class ProfileActivity extends BaseActivity {

    public static final int DEFAULT_TAB = 0;

    public SessionManager sessionManager;
    public TextView balanceView, memberIdView, nameView, phoneView;
    public ProfileResponse.ProfileData profileData;

    /**
     * The positive button passes code 4 and this activity to DialogClickListener. Because the
     * Cancel listener is null, Cancel only dismisses the dialog.
     */
    @Override
    public final void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Logout");
        builder.setMessage("Are you sure you want to logout?");
        builder.setPositiveButton("Logout", new DialogClickListener(4, this));
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        sessionManager = new SessionManager(this);
        initViews();

        memberIdView = findViewById(R.id.member_id);
        nameView = findViewById(R.id.user_name);
        phoneView = findViewById(R.id.user_phone);
        balanceView = findViewById(R.id.balance);

        Button addFundButton = findViewById(R.id.btn_add_fund);
        Button withdrawButton = findViewById(R.id.btn_withdraw);
        Button helpButton = findViewById(R.id.btn_help);
        CardView profileCard = findViewById(R.id.card_profile);
        CardView bankDetailsCard = findViewById(R.id.card_bank_details);
        CardView changePasswordCard = findViewById(R.id.card_change_password);

        // Null checks
        if (memberIdView == null || nameView == null ||
                phoneView == null || balanceView == null) {
            Toast.makeText(this, "Error loading profile UI", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Load profile data
        memberIdView.setText(String.valueOf(sessionManager.getMemberId()));
        nameView.setText(sessionManager.getName());
        phoneView.setText(sessionManager.getPhone());
        balanceView.setText("Balance: ₹" + sessionManager.getBalance());

        // Only load profile if activity is in proper state
        if (!isFinishing() && !isDestroyed()) {
            // The body has the same shape as on the other profile screens: member_id through
            // AmountFormatter plus the auth token.
            JsonObject body = new JsonObject();
            AmountFormatter.addMemberId(sessionManager, body, "member_id");
            body.addProperty("auth_token", sessionManager.getAuthToken());
            enqueueCall(ApiClient.getInstance().getProfile(body), new ProfileLoadCallback(this));
        }

        if (profileCard != null) {
            // Indices 0, 1, 2 and 3 are used for the profile card, bank details card,
            // change-password card and withdraw button.
            profileCard.setOnClickListener(new ProfileClickListener(this, 0));
        }

        if (bankDetailsCard != null) {
            bankDetailsCard.setOnClickListener(new ProfileClickListener(this, 1));
        }

        if (changePasswordCard != null) {
            changePasswordCard.setOnClickListener(new ProfileClickListener(this, 2));
        }

        if (addFundButton != null) {
            // These listeners receive card views rather than the activity. If profileCard or
            // bankDetailsCard is missing from the layout, null is passed in here.
            addFundButton.setOnClickListener(new ProfileButtonClickListener(profileCard, 0));
        }

        if (withdrawButton != null) {
            withdrawButton.setOnClickListener(new ProfileClickListener(this, 3));
        }

        if (helpButton != null) {
            helpButton.setOnClickListener(new ProfileButtonClickListener(bankDetailsCard, 1));
        }
    }
}
