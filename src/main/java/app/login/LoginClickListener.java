/*
 * Handles clicks on the login screen's buttons, branching on the action it was built with. Action
 * 0 validates mobile and password, disables the button and sends a login request whose reply goes
 * to LoginResponseCallback. Actions 1 to 3 open the registration, privacy policy and terms
 * screens. Action 4 dials the support number stored in preferences. Any other action opens a
 * support chat: a Telegram link when the stored support link contains one, otherwise a wa.me chat
 * built from the digits of the link or of the stored number.
 */
package app.login;

import util.AmountFormatter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soldalio.app.ui.auth.LoginActivity;
import com.soldalio.app.ui.auth.RegisterActivity;
import com.soldalio.app.ui.pending.PrivacyPolicyActivity;
import com.soldalio.app.ui.pending.StaticTermsActivity;
import network.ApiClient;
import com.google.gson.JsonObject;

public final class LoginClickListener implements View.OnClickListener {

  public final int action;
  public final LoginActivity activity;

  public LoginClickListener(LoginActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    LoginActivity loginActivity = activity;

    switch (action) {

      case 0:
        // A null Editable is read as empty, which then fails the length check below.
        String mobile = loginActivity.mobileInput.getText() != null
                ? AmountFormatter.textOf(loginActivity.mobileInput)
                : "";

        String password = loginActivity.passwordInput.getText() != null
                ? AmountFormatter.textOf(loginActivity.passwordInput)
                : "";

        // Only a minimum length is checked here, so any text of 10 or more characters passes.
        if (TextUtils.isEmpty(mobile) || mobile.length() < 10) {
          loginActivity.mobileInput.setError("Enter valid 10-digit mobile");

        } else if (TextUtils.isEmpty(password) || password.length() < 4) {
          loginActivity.passwordInput.setError("Minimum 4 characters required");

        } else {
          // Stays disabled until LoginResponseCallback re-enables it, which stops a second tap
          // from sending a duplicate request.
          loginActivity.loginButton.setEnabled(false);
          loginActivity.loginButton.setText(loginActivity.getString(com.soldalio.app.R.string.processing));

          JsonObject body = new JsonObject();
          body.addProperty("username", mobile);
          body.addProperty("password", password);

          // Sends the device id saved under device_uuid, or an empty string if none has been
          // stored yet.
          body.addProperty(
                  "uuid",
                  loginActivity.preferences.prefs.getString("device_uuid", "")
          );

          loginActivity.enqueueCall(
                  ApiClient.api().login(body),
                  new LoginResponseCallback(loginActivity)
          );
        }
        break;


      case 1:
        loginActivity.startActivity(
                new Intent(
                        loginActivity,
                        RegisterActivity.class
                )
        );
        break;


      case 2:
        loginActivity.startActivity(
                new Intent(
                        loginActivity,
                        PrivacyPolicyActivity.class
                )
        );
        break;


      case 3:
        loginActivity.startActivity(
                new Intent(
                        loginActivity,
                        StaticTermsActivity.class
                )
        );
        break;


      case 4:
        String waNoCall =
                loginActivity.preferences.prefs.getString("wa_no", "");

        // A null or blank value shows a toast instead of launching a dial intent with no number.
        if (waNoCall == null || waNoCall.trim().isEmpty()) {
          Toast.makeText(
                  loginActivity,
                  "Support number not available",
                  Toast.LENGTH_SHORT
          ).show();

        } else {
          // Keeps digits only, e.g. "+1 (555) 010-9999" becomes "15550109999".
          String phone = waNoCall.replaceAll("[^0-9]", "");

          // A failure to start the dialer is swallowed, so the click then does nothing.
          try {
            loginActivity.startActivity(
                    new Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phone)
                    )
            );

          } catch (Exception e) {
            // ignore
          }
        }
        break;


      default:
        String supportLink =
                loginActivity.preferences.prefs.getString("support_link", "");

        // The support link takes priority; the stored number is used only when the link is blank.
        if (supportLink == null || supportLink.trim().isEmpty()) {
          String waNo =
                  loginActivity.preferences.prefs.getString("wa_no", "");

          if (waNo == null || waNo.trim().isEmpty()) {
            Toast.makeText(
                    loginActivity,
                    "Support not available",
                    Toast.LENGTH_SHORT
            ).show();

          } else {
            String phone = waNo.replaceAll("[^0-9]", "");

            // A bare 10-digit number gets "91" in front, e.g. "9876543210" becomes "919876543210";
            // other lengths pass unchanged.
            if (phone.length() == 10) {
              phone = "91" + phone;
            }

            try {
              Intent waIntent = new Intent(
                      Intent.ACTION_VIEW,
                      Uri.parse("https://wa.me/" + phone)
              );

              // Tries the com.whatsapp package first; if that fails with
              // ActivityNotFoundException, the catch retries the same link with no package so any
              // handler, such as a browser, can open it.
              waIntent.setPackage("com.whatsapp");
              loginActivity.startActivity(waIntent);

            } catch (ActivityNotFoundException e) {
              try {
                loginActivity.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://wa.me/" + phone)
                        )
                );
              } catch (Exception ex) {
                // ignore
              }
            }
          }

        } else {
          try {
            String url = supportLink;

            if (url.contains("t.me") || url.contains("telegram")) {
              if (!url.startsWith("http")) {
                url = "https://" + url;
              }

              loginActivity.startActivity(
                      new Intent(
                              Intent.ACTION_VIEW,
                              Uri.parse(url)
                      )
              );

            } else {
              String phone = url.replaceAll("[^0-9]", "");

              if (phone.length() == 10) {
                phone = "91" + phone;
              }

              try {
                Intent waIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://wa.me/" + phone)
                );

                waIntent.setPackage("com.whatsapp");
                loginActivity.startActivity(waIntent);

              } catch (ActivityNotFoundException e) {
                loginActivity.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://wa.me/" + phone)
                        )
                );
              }
            }

          } catch (Exception e) {
            // Any exception from the link branch, including the fallback launch failing, ends in
            // this toast.
            Toast.makeText(
                    loginActivity,
                    "Support not available",
                    Toast.LENGTH_SHORT
            ).show();
          }
        }
    }
  }
}
