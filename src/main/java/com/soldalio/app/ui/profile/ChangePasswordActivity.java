/*
 * Binds the old, new and confirm password inputs and the submit button of the change-password
 * layout. It routes submit taps to ScreenClickListener with code 9 and this activity, which gives
 * that listener access to these public fields.
 */
package com.soldalio.app.ui.profile;

import session.SessionManager;
import app.ui.action.ScreenClickListener;
import app.ui.action.BaseActivity;

import android.os.Bundle;
import android.widget.Button;

import com.soldalio.app.R;
import com.google.android.material.textfield.TextInputEditText;

public class ChangePasswordActivity extends BaseActivity {

    public SessionManager sessionManager;
    public TextInputEditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    public Button submitButton;
    /**
     * Starts false and is never changed within this class.
     */
    public boolean isSubmitting = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        sessionManager = new SessionManager(this);
        initViews();

        oldPasswordInput = findViewById(R.id.et_old_password);
        newPasswordInput = findViewById(R.id.et_new_password);
        confirmPasswordInput = findViewById(R.id.et_confirm_password);
        submitButton = findViewById(R.id.btn_submit);

        submitButton.setOnClickListener(new ScreenClickListener(9, this));
    }
}
