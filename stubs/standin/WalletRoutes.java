/*
 * Registers the wallet routes and adds the two payment settings they read. Passbook, wallet and
 * order calls find the member by member_id alone, while deposit, upload and withdraw calls need a
 * valid token through auth. Each accepted deposit or withdraw goes through request, which also
 * appends a pending passbook row. Approval flips that same row and credits the balance. Every
 * createOrder call serves a new QR image under a fresh id. depositRefusal compares a UTR against
 * every fund request's utr field, and for uploads that field holds the screenshot URL.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalTime;

/**
 * Stand-in for the app's server (the real one can't be had): the wallet area's routes. Passbook and
 * balance; deposit orders (payment mode and merchant UPI id from the settings keys payment_mode /
 * merchant_upi_id, a QR image served over GET); deposits by UPI app, UTR or screenshot (stored and
 * served at /screenshots/&lt;id&gt;.jpg) stay "pending" until /admin/approveDeposit {id} credits
 * them ("accepted"); fetchWalletInfo gives the withdraw limits, window and, when the settings hold
 * them, the notice and closed images; withdraw checks the limits, the window, saved bank or UPI details and the
 * balance, which it holds at once ("pending").
 */
final class WalletRoutes {
    static void register(StandIn s) {
        s.settings.addProperty("payment_mode", "both");
        s.settings.addProperty("merchant_upi_id", "soldalio@upi");

        s.route("getPassbook", r -> {
            StandIn.Member m = byId(s, r.body);
            if (m == null) return StandIn.reply("error", "Member not found");
            JsonArray rows = new JsonArray();
            for (int i = s.transactions.size() - 1; i >= 0; i--) { // newest first
                StandIn.Txn t = s.transactions.get(i);
                if (t.memberId != m.id) continue;
                JsonObject row = new JsonObject();
                row.addProperty("type", t.type);
                row.addProperty("transaction_id", t.id);
                row.addProperty("transaction_amount", String.valueOf(t.amount));
                row.addProperty("transaction_update_date", t.date);
                row.addProperty("status", t.status);
                rows.add(row);
            }
            JsonObject o = wallet(m);
            o.add("transactions", rows);
            return o;
        });

        s.route("getWalletInfo", r -> {
            StandIn.Member m = byId(s, r.body);
            return m == null ? StandIn.reply("error", "Member not found") : wallet(m);
        });

        s.route("createOrder", r -> {
            StandIn.Member m = byId(s, r.body);
            if (m == null) return StandIn.reply("error", "Member not found");
            String mode = s.settings.get("payment_mode").getAsString();
            String upi = s.settings.get("merchant_upi_id").getAsString();
            JsonObject o = StandIn.reply("success", "Order created");
            o.addProperty("payment_mode", mode);
            // Only the modes that pay through a UPI app hand out the merchant id for the app intent.
            o.addProperty("merchant_upi_id", mode.equals("manual") ? "" : upi);
            o.addProperty("upi", upi);
            String link = "upi://pay?pa=" + upi + "&am=" + str(r.body, "amount") + "&cu=INR";
            o.addProperty("qr_url", s.serveBytes("/qr/" + s.nextId() + ".png", "image/png", QrCode.png(link)));
            return o;
        });

        StandIn.Handler deposit = r -> {
            StandIn.Member m = s.auth(r.body);
            if (m == null) return StandIn.expired();
            String refusal = depositRefusal(s, str(r.body, "amount"), str(r.body, "utr"));
            if (refusal != null) return StandIn.reply("error", refusal);
            request(s, m, "deposit", Long.parseLong(str(r.body, "amount")), str(r.body, "utr"));
            return StandIn.reply("success", "Payment submitted, balance will be added after verification");
        };
        s.route("submitPayment", deposit);
        s.route("submitUtr", deposit);

        s.route("uploadScreenshot", r -> {
            StandIn.Member m = s.auth(r.body);
            if (m == null) return StandIn.expired();
            StandIn.Part photo = r.parts.get("photo1");
            if (photo == null || photo.data.length == 0) return StandIn.reply("error", "Screenshot missing");
            String refusal = depositRefusal(s, str(r.body, "amount"), "");
            if (refusal != null) return StandIn.reply("error", refusal);
            StandIn.FundRequest f = request(s, m, "deposit", Long.parseLong(str(r.body, "amount")), "");
            // An upload has no UTR; its request keeps the stored screenshot's URL there instead.
            f.utr = s.serveBytes("/screenshots/" + f.id + ".jpg", photo.contentType, photo.data);
            return StandIn.reply("success", "Screenshot uploaded, balance will be added after verification");
        });

        s.route("fetchWalletInfo", r -> {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"min_withdrawl", "max_withdrawl", "withdrawl_start_time", "withdrawl_end_time",
                    "wdn_image_url", "wd_close_image_url"}) {
                if (s.settings.has(key)) o.add(key, s.settings.get(key));
            }
            return o;
        });

        s.route("withdraw", r -> {
            StandIn.Member m = s.auth(r.body);
            if (m == null) return StandIn.expired();
            long amount;
            try {
                amount = Long.parseLong(str(r.body, "amount"));
            } catch (NumberFormatException e) {
                return StandIn.reply("error", "Invalid amount");
            }
            long min = s.settings.get("min_withdrawl").getAsLong(), max = s.settings.get("max_withdrawl").getAsLong();
            if (amount < min || amount > max) return StandIn.reply("error", "Amount must be ₹" + min + " - ₹" + max);
            LocalTime open = LocalTime.parse(s.settings.get("withdrawl_start_time").getAsString());
            LocalTime close = LocalTime.parse(s.settings.get("withdrawl_end_time").getAsString());
            LocalTime now = LocalTime.now();
            boolean inWindow = open.isAfter(close) ? !now.isBefore(open) || !now.isAfter(close)
                    : !now.isBefore(open) && !now.isAfter(close);
            if (!inWindow) return StandIn.reply("error", "Withdrawal is currently closed");
            if (m.accountNo == null && m.paytmNo == null && m.googlePayNo == null && m.phonePayNo == null) {
                return StandIn.reply("error", "Add your bank or UPI details first");
            }
            if (m.balance < amount) return StandIn.reply("error", "Insufficient balance");
            m.balance -= amount;
            request(s, m, "withdraw", amount, "");
            return StandIn.reply("success", "Withdraw request submitted");
        });

        s.get("/admin/approveDeposit", r -> {
            for (StandIn.FundRequest f : s.fundRequests) {
                if (f.kind.equals("deposit") && f.status.equals("pending") && String.valueOf(f.id).equals(str(r.body, "id"))) {
                    f.status = "approved";
                    f.txn.status = "accepted";
                    s.member(f.memberId).balance += f.amount;
                    return StandIn.reply("success", "Deposit approved");
                }
            }
            return StandIn.reply("error", "No such pending deposit");
        });
    }

    private static StandIn.Member byId(StandIn s, JsonObject body) {
        return body.has("member_id") ? s.member(body.get("member_id").getAsInt()) : null;
    }

    private static JsonObject wallet(StandIn.Member m) {
        JsonObject o = StandIn.reply("success", "Wallet");
        o.addProperty("wallet", String.valueOf(m.balance));
        return o;
    }

    /** Why a deposit can't be taken: amount outside the deposit limits, or a UTR used before; null if it can. */
    private static String depositRefusal(StandIn s, String amountText, String utr) {
        long min = s.settings.get("min_deposit").getAsLong(), max = s.settings.get("max_deposit").getAsLong();
        try {
            long amount = Long.parseLong(amountText);
            if (amount < min || amount > max) return "Amount must be ₹" + min + " - ₹" + max;
        } catch (NumberFormatException e) {
            return "Invalid amount";
        }
        for (StandIn.FundRequest f : s.fundRequests) {
            if (!utr.isEmpty() && utr.equals(f.utr)) return "UTR already submitted";
        }
        return null;
    }

    /** A pending request with its passbook row. */
    private static StandIn.FundRequest request(StandIn s, StandIn.Member m, String kind, long amount, String utr) {
        StandIn.FundRequest f = new StandIn.FundRequest();
        f.id = s.nextId();
        f.memberId = m.id;
        f.kind = kind;
        f.amount = amount;
        f.utr = utr;
        f.txn = s.txn(m, kind.equals("deposit") ? "Add Amount" : "Withdraw", amount, "pending");
        s.fundRequests.add(f);
        return f;
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
