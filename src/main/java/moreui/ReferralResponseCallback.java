/*
 * Checks the referral reply's status before touching any view. It then caches the code in the
 * session preferences, copies the text fields into their views and loads the QR image. Last, it
 * rebuilds the referrals list as rows of name, mobile and join date.
 */
package moreui;

import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldalio.app.R;
import com.soldalio.app.ui.more.ReferralActivity;

import java.util.ArrayList;
import java.util.List;

import recycler.TextRowAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the member's referral code (also saved as "referral_code"), link, info text, QR image and
 * the members who joined with the code; the share buttons only while referring is active.
 */
public final class ReferralResponseCallback implements Callback<JsonObject> {

    public final ReferralActivity activity;

    public ReferralResponseCallback(ReferralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject body = response.body();
        // The status is compared ignoring case; any other status, an HTTP error or an empty body
        // stops here with a toast and leaves the views as they were.
        if (!response.isSuccessful() || body == null || !"success".equalsIgnoreCase(TextRowAdapter.text(body, "status"))) {
            Toast.makeText(activity, "Referral details not available", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = TextRowAdapter.text(body, "referral_code");
        activity.session.prefs.edit().putString("referral_code", code).apply();
        activity.referralCodeView.setText(code);
        activity.referralLinkView.setText(TextRowAdapter.text(body, "referral_link"));
        activity.referralInfoView.setText(TextRowAdapter.text(body, "info"));
        // Glide loads the QR URL into qrCodeView asynchronously, tied to the activity's lifecycle.
        Glide.with(activity).load(TextRowAdapter.text(body, "qr_url")).into(activity.qrCodeView);
        activity.shareButtonsLayout.setVisibility(
                "true".equals(TextRowAdapter.text(body, "refer_active")) ? View.VISIBLE : View.GONE);
        List<String[]> rows = new ArrayList<>();
        // The game-rates callback checks has before reading its array, but the referrals array is
        // read with no such check, so a success reply must include it.
        for (JsonElement e : body.getAsJsonArray("referrals")) {
            JsonObject m = e.getAsJsonObject();
            rows.add(new String[]{TextRowAdapter.text(m, "member_name"), TextRowAdapter.text(m, "member_mobile"),
                    TextRowAdapter.text(m, "joined_date")});
        }
        activity.referralList.setAdapter(new TextRowAdapter(rows));
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }
}
