/*
 * Registers the profile routes: getProfile returns the logged-in member's wallet, bank and UPI
 * fields. submitDetails picks its form by the keys sent, checked in order old_password, then
 * account_no, then the UPI keys. Bank and UPI details are refused once any are stored. Blank UPI
 * entries are saved as null.
 */
package standin;

import com.google.gson.JsonObject;

/**
 * Stand-in for the app's server (the real one can't be had): the profile area's routes. getProfile
 * gives the member with balance, bank and UPI details; submitDetails is one route for three forms,
 * told apart by the keys sent: old_password (change password: the old one must match, the new one
 * has at least 6 characters), account_no (bank details, saved once) or paytm_no / google_pay_no /
 * phone_pay_no (UPI details, saved once; each a 10-digit mobile or a UPI id).
 */
final class ProfileRoutes {
    static void register(StandIn s) {
        s.route("getProfile", r -> {
            StandIn.Member m = s.auth(r.body);
            if (m == null) return StandIn.expired();
            JsonObject d = new JsonObject();
            d.addProperty("member_id", m.id);
            d.addProperty("member_name", m.name);
            d.addProperty("member_mobile", m.mobile);
            d.addProperty("member_status", m.status);
            d.addProperty("wallet", String.valueOf(m.balance));
            d.addProperty("ac_holder_name", m.acHolderName);
            d.addProperty("account_no", m.accountNo);
            d.addProperty("ifsc_code", m.ifscCode);
            d.addProperty("bank_name", m.bankName);
            d.addProperty("branch_name", m.branchName);
            d.addProperty("paytm_no", m.paytmNo);
            d.addProperty("google_pay_no", m.googlePayNo);
            d.addProperty("phone_pay_no", m.phonePayNo);
            JsonObject o = StandIn.reply("success", "Profile");
            o.add("data", d);
            return o;
        });

        s.route("submitDetails", r -> {
            StandIn.Member m = s.auth(r.body);
            if (m == null) return StandIn.expired();
            JsonObject b = r.body;
            if (b.has("old_password")) {
                if (!m.password.equals(str(b, "old_password"))) return StandIn.reply("error", "Old password is incorrect");
                if (str(b, "member_password").length() < 6) return StandIn.reply("error", "Password must be at least 6 characters");
                m.password = str(b, "member_password");
                return StandIn.reply("success", "Password changed successfully");
            }
            if (b.has("account_no")) {
                if (m.accountNo != null) return StandIn.reply("error", "Bank details already saved, contact support to change them");
                if (!str(b, "ac_holder_name").matches("[a-zA-Z ]{1,60}") || !str(b, "account_no").matches("[0-9]{9,18}")
                        || !str(b, "ifsc_code").toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}") || str(b, "bank_name").isEmpty()) {
                    return StandIn.reply("error", "Invalid bank details");
                }
                m.acHolderName = str(b, "ac_holder_name");
                m.accountNo = str(b, "account_no");
                m.ifscCode = str(b, "ifsc_code");
                m.bankName = str(b, "bank_name");
                m.branchName = str(b, "branch_name");
                return StandIn.reply("success", "Bank details updated successfully");
            }
            String[] upi = {str(b, "paytm_no"), str(b, "google_pay_no"), str(b, "phone_pay_no")};
            if (String.join("", upi).isEmpty()) return StandIn.reply("error", "Enter at least one UPI / mobile number");
            if (m.paytmNo != null || m.googlePayNo != null || m.phonePayNo != null) {
                return StandIn.reply("error", "UPI details already saved, contact support to change them");
            }
            for (String v : upi) {
                if (!v.isEmpty() && !v.matches("[6-9][0-9]{9}") && !v.matches("[a-zA-Z0-9._\\-]+@[a-zA-Z0-9]+")) {
                    return StandIn.reply("error", "Invalid UPI ID or mobile number: " + v);
                }
            }
            m.paytmNo = upi[0].isEmpty() ? null : upi[0];
            m.googlePayNo = upi[1].isEmpty() ? null : upi[1];
            m.phonePayNo = upi[2].isEmpty() ? null : upi[2];
            return StandIn.reply("success", "UPI details updated successfully");
        });
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
