package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app's server (the real one can't be had): the auth area's routes. Device check
 * with blocked device ids, login, referral check, registration (new members are "Pending" until the
 * admin side activates them) and the crash log. Admin routes: /admin/blockDevice {uuid},
 * /admin/setMemberStatus {member_id, status}, /admin/errors (the logged crash reports).
 */
final class AuthRoutes {
    static void register(StandIn s) {
        JsonArray errors = new JsonArray();

        s.route("checkDevice", r -> s.blockedUuids.contains(str(r.body, "uuid"))
                ? StandIn.reply("blocked", "Your device is blocked. Please contact Admin.")
                : StandIn.reply("ok", "Device allowed"));

        s.route("login", r -> {
            StandIn.Member m = byMobile(s, str(r.body, "username"));
            if (m == null || !m.password.equals(str(r.body, "password"))) {
                return StandIn.reply("error", "Invalid mobile number or password");
            }
            if (s.blockedUuids.contains(str(r.body, "uuid"))) {
                return StandIn.reply("error", "Your device is blocked. Please contact Admin.");
            }
            m.uuid = str(r.body, "uuid");
            return loginReply(s, m, "Login successful");
        });

        s.route("validateReferral", r -> referrer(s, str(r.body, "referral_code")) != null
                ? StandIn.reply("success", "Valid referral code")
                : StandIn.reply("error", "Invalid referral code"));

        s.route("registerMember", r -> {
            String name = str(r.body, "member_name").trim();
            String mobile = str(r.body, "member_mobile");
            String password = str(r.body, "member_password");
            String referral = str(r.body, "parent_referral_code");
            if (name.isEmpty() || !mobile.matches("[0-9]{10}") || password.length() < 4 || password.length() > 10) {
                return StandIn.reply("error", "Invalid registration details");
            }
            if (s.blockedUuids.contains(str(r.body, "uuid"))) {
                return StandIn.reply("error", "Your device is blocked. Please contact Admin.");
            }
            if (byMobile(s, mobile) != null) {
                return StandIn.reply("error", "Mobile number already registered");
            }
            if (!referral.isEmpty() && referrer(s, referral) == null) {
                return StandIn.reply("error", "Invalid referral code");
            }
            StandIn.Member m = s.addMember(name, mobile, password, "Pending");
            m.parentReferralCode = referral;
            m.uuid = str(r.body, "uuid");
            return loginReply(s, m, "Registration successful");
        });

        s.route("logError", r -> {
            errors.add(r.body);
            return StandIn.reply("success", "Logged");
        });

        s.get("/admin/blockDevice", r -> {
            s.blockedUuids.add(str(r.body, "uuid"));
            return StandIn.reply("success", "Device blocked");
        });

        s.get("/admin/setMemberStatus", r -> {
            StandIn.Member m = s.member(r.body.get("member_id").getAsInt());
            if (m == null) return StandIn.reply("error", "No such member");
            m.status = r.body.has("status") ? str(r.body, "status") : "Active";
            return StandIn.reply("success", "Status set to " + m.status);
        });

        s.get("/admin/errors", r -> errors.deepCopy());
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static StandIn.Member byMobile(StandIn s, String mobile) {
        for (StandIn.Member m : s.members) if (mobile.equals(m.mobile)) return m;
        return null;
    }

    /** The referral code is the referring member's id. */
    private static StandIn.Member referrer(StandIn s, String code) {
        try {
            return s.member(Integer.parseInt(code));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** LoginResponse: a new token with the member's data and status. */
    private static JsonObject loginReply(StandIn s, StandIn.Member m, String message) {
        JsonObject o = StandIn.reply("success", message);
        o.addProperty("auth_token", s.newToken(m));
        o.addProperty("member_status", m.status);
        JsonObject data = new JsonObject();
        data.addProperty("member_id", m.id);
        data.addProperty("member_name", m.name);
        data.addProperty("member_mobile", m.mobile);
        o.add("member_data", data);
        return o;
    }
}
