/*
 * Binds a three-field UPI form and requests the member's profile, passing the response to
 * UpiDetailsCallback. There is no prefill from the intent, so any field contents come from that
 * callback or the layout. Submit taps go to ScreenClickListener with code 10 and this activity.
 */
package com.soldalio.app.ui.profile;

import network.ApiClient;
import session.SessionManager;
import app.ui.action.ScreenClickListener;
import app.ui.action.BaseActivity;
import util.AmountFormatter;
import profile.UpiDetailsCallback;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.soldalio.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;

public class UpiDetailsActivity extends BaseActivity {

    public SessionManager sessionManager;
    public TextInputEditText paytmInput, googlePayInput, phonePeInput;
    public Button submitButton;
    public LinearLayout detailsLayout;
    /**
     * Starts false and is not set anywhere in this class.
     */
    public boolean hasSavedDetails = false;
    public boolean isSubmitting = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_details);

        sessionManager = new SessionManager(this);
        initViews();

        // The three inputs are bound to the et_upi_id, et_name and et_phone views, in that order.
        paytmInput = findViewById(R.id.et_upi_id);
        googlePayInput = findViewById(R.id.et_name);
        phonePeInput = findViewById(R.id.et_phone);
        submitButton = findViewById(R.id.btn_submit);
        detailsLayout = findViewById(R.id.details_layout);

        submitButton.setOnClickListener(new ScreenClickListener(10, this));

        // The body carries member_id, added through AmountFormatter, and the auth token.
        JsonObject body = new JsonObject();
        AmountFormatter.addMemberId(sessionManager, body, "member_id");
        body.addProperty("auth_token", sessionManager.getAuthToken());
        enqueueCall(ApiClient.getInstance().getProfile(body), new UpiDetailsCallback(this));
    }
}
