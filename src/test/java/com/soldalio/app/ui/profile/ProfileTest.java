/*
 * Covers the profile screen and the three forms it leads to, each run against a StandIn server
 * with an Active member logged in before every test. Screens start from an explicit intent on the
 * application context. Each form test submits empty input first, then valid input, and waits for
 * the activity to finish or a flag to flip. Saved values are checked on the server's member
 * object; bank and UPI details are also checked by reopening the screen and seeing the stored
 * values loaded with editing locked. The password test confirms the change by logging in afresh
 * through ApiClient with the new password.
 */
package com.soldalio.app.ui.profile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.soldalio.app.R;
import com.soldalio.app.StandInRule;
import com.soldalio.app.model.LoginResponse;
import com.soldalio.app.ui.auth.LoginActivity;
import com.soldalio.app.ui.wallet.AddFundActivity;
import com.soldalio.app.ui.wallet.WithdrawActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import network.ApiClient;
import session.SessionManager;
import standin.StandIn;

import static com.soldalio.app.StandInRule.confirm;
import static com.soldalio.app.StandInRule.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, change password, bank details and UPI details, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private StandIn server;
    private StandIn.Member member;

    @Before
    public void login() {
        // Every test uses this server and member to set up data and to check what the screens
        // saved.
        server = standIn.server;
        member = standIn.login("Active");
    }

    private <T extends Activity> T open(Class<T> screen) {
        // The intent names the target class explicitly against the application context.
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    @Test
    public void profile() {
        synchronized (server) {
            // The balance and account number are set on the server before the screen loads, so the
            // profile reply carries them.
            member.balance = 750;
            member.accountNo = "123456789";
        }
        ProfileActivity a = open(ProfileActivity.class);
        assertEquals("ravi kumar", a.nameView.getText().toString());
        // A balance of 750 shows as "Balance: ₹750", with no decimals.
        StandInRule.await(() -> a.balanceView.getText().toString().equals("Balance: ₹750"), "the profile");

        a.findViewById(R.id.card_bank_details).performClick();
        Intent bank = shadowOf(a).getNextStartedActivity();
        assertEquals(BankDetailsActivity.class.getName(), bank.getComponent().getClassName());
        // The profile passes the account number it loaded to the bank details screen as the
        // account_no extra.
        assertEquals("123456789", bank.getStringExtra("account_no"));
        a.findViewById(R.id.card_change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), next(a));
        a.findViewById(R.id.card_profile).performClick();
        assertEquals(UpiDetailsActivity.class.getName(), next(a));
        a.findViewById(R.id.btn_withdraw).performClick();
        assertEquals(WithdrawActivity.class.getName(), next(a));
        a.findViewById(R.id.btn_add_fund).performClick();
        assertEquals(AddFundActivity.class.getName(), next(a));
        a.findViewById(R.id.btn_help).performClick();
        // The help button also opens bank details, the same screen as the bank card.
        assertEquals(BankDetailsActivity.class.getName(), next(a));

        a.showLogoutDialog();
        confirm();
        assertEquals(LoginActivity.class.getName(), next(a));
        // A new SessionManager over the same application reads 0, so logout cleared the stored id,
        // not just the activity's own copy.
        assertEquals(0, new SessionManager(app).getMemberId());
    }

    @Test
    public void changePassword() throws Exception {
        ChangePasswordActivity a = open(ChangePasswordActivity.class);
        a.submitButton.performClick();
        assertEquals("Fill all fields", ShadowToast.getTextOfLatestToast());

        a.oldPasswordInput.setText("wrong1");
        a.newPasswordInput.setText("newpass9");
        a.confirmPasswordInput.setText("newpass9");
        a.submitButton.performClick();
        // isSubmitting is cleared when the reply is handled, so the toast can be read after that.
        StandInRule.await(() -> !a.isSubmitting, "the refusal");
        assertEquals("Old password is incorrect", ShadowToast.getTextOfLatestToast());
        // A refused change leaves the screen open for another try.
        assertFalse(a.isFinishing());

        // Only the old password changes here; the new and confirm fields keep newpass9.
        a.oldPasswordInput.setText("secret1");
        a.submitButton.performClick();
        StandInRule.await(a::isFinishing, "the change");
        JsonObject login = new JsonObject();
        login.addProperty("username", "9876543210");
        login.addProperty("password", "newpass9");
        login.addProperty("uuid", "");
        // A direct login with the new password must succeed, which proves the server stored it
        // rather than the screen only closing.
        LoginResponse reply = ApiClient.getService().login(login).execute().body();
        assertEquals("success", reply.status);
    }

    @Test
    public void bankDetails() {
        BankDetailsActivity a = open(BankDetailsActivity.class);
        a.holderNameInput.setText("Ravi Kumar");
        a.submitButton.performClick();
        // With only the holder name filled, the account number, IFSC and bank name are still
        // missing.
        assertEquals("Fill all required fields", ShadowToast.getTextOfLatestToast());

        a.accountNoInput.setText("123456789012");
        a.ifscInput.setText("SBIN0001234");
        a.bankNameInput.setText("State Bank");
        a.submitButton.performClick();
        StandInRule.await(a::isFinishing, "the details saved");
        assertEquals("123456789012", member.accountNo);

        BankDetailsActivity again = open(BankDetailsActivity.class);
        // hasSavedDetails is set once the stored details have been loaded into the form.
        StandInRule.await(() -> again.hasSavedDetails, "the saved details");
        assertEquals("SBIN0001234", again.ifscInput.getText().toString());
        // Saved details lock the form: submit is disabled and the details layout is shown.
        assertFalse(again.submitButton.isEnabled());
        assertEquals(View.VISIBLE, again.detailsLayout.getVisibility());
    }

    @Test
    public void upiDetails() {
        UpiDetailsActivity a = open(UpiDetailsActivity.class);
        a.submitButton.performClick();
        // All UPI fields are empty, so the at-least-one rule rejects the submit.
        assertEquals("Enter at least one UPI / mobile number", ShadowToast.getTextOfLatestToast());

        a.googlePayInput.setText("ravi@okaxis");
        a.submitButton.performClick();
        StandInRule.await(a::isFinishing, "the details saved");
        assertEquals("ravi@okaxis", member.googlePayNo);

        UpiDetailsActivity again = open(UpiDetailsActivity.class);
        StandInRule.await(() -> again.hasSavedDetails, "the saved details");
        assertEquals("ravi@okaxis", again.googlePayInput.getText().toString());
        // The Paytm field is disabled even though it was left empty, so the lock covers unfilled
        // fields too.
        assertFalse(again.paytmInput.isEnabled());
        assertTrue(again.detailsLayout.getVisibility() == View.VISIBLE);
    }
}
