/*
 * Keeps the session in one private SharedPreferences file named "session". Login writes the
 * member's identity and token, getProfile data and server settings refresh it, and the getters
 * read with fixed defaults. Writes use apply(), which updates memory at once and the disk later;
 * commit() is the exception, stamping settings_timestamp and writing synchronously. Several
 * methods are aliases that delegate to a single key method, so each key name sits in one place.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldalio.app.model.ProfileResponse;

/**
 * The logged-in member, the server's settings and the cached values of every screen, kept in one
 * SharedPreferences file; screens also read and write its keys directly through prefs.
 */
public class SessionManager {

    public final SharedPreferences prefs;

    public SessionManager(Context context) {
        // The file is opened on the application context, so any Context passed in reaches the same
        // file.
        prefs = context.getApplicationContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    // ── Login ──────────────────────────────────────────────────────────

    public void saveLogin(int memberId, String memberName, String memberMobile, String token) {
        // The referral code is the member id as text, so member 42 gets "42". isLoggedIn is set
        // only here and removed only by clearSession.
        prefs.edit()
                .putBoolean("isLoggedIn", true)
                .putInt("member_id", memberId)
                .putString("member_name", memberName)
                .putString("member_mobile", memberMobile)
                .putString("auth_token", token)
                .putString("referral_code", String.valueOf(memberId))
                .apply();
    }

    public void saveStatus(String status) {
        prefs.edit().putString("member_status", status).apply();
    }

    /** Forgets the member and every cached value; the next start shows the login flow. */
    public void clearSession() {
        // clear() drops every key, including the server settings and settings_timestamp.
        // Afterwards the getters return their defaults (member id 0, token "", balance "0", bid
        // limits 10000) until the next login and settings save.
        prefs.edit().clear().apply();
    }

    public void logout() {
        clearSession();
    }

    public int getMemberId() {
        // 0 means no member is stored.
        return prefs.getInt("member_id", 0);
    }

    public int getUserId() {
        return getMemberId();
    }

    public String getAuthToken() {
        return prefs.getString("auth_token", "");
    }

    public String getName() {
        return prefs.getString("member_name", "");
    }

    public String getUserName() {
        return getName();
    }

    public String getFullName() {
        return getName();
    }

    public String getPhone() {
        return prefs.getString("member_mobile", "");
    }

    /** The drawer header's second line: the member's mobile number. */
    public String getSubtitle() {
        return getPhone();
    }

    // ── Member data from the server ────────────────────────────────────

    public void saveWallet(String wallet) {
        prefs.edit().putString("wallet", wallet).apply();
    }

    public String getBalance() {
        // The balance is kept as the text the server sent; it reads "0" before any save.
        return prefs.getString("wallet", "0");
    }

    /** Stores the member's details from getProfile / fetchSettings: name, balance, market type and bid limits. */
    public void saveProfile(ProfileResponse.ProfileData data) {
        // putString with a null marketType removes market_type, so getMarketType returns null
        // again. The four bid limits are written unconditionally.
        SharedPreferences.Editor editor = prefs.edit()
                .putString("market_type", data.marketType)
                .putInt("max_bid", data.maxBid)
                .putInt("max_bid_single", data.maxBidSingle)
                .putInt("max_bid_jodi", data.maxBidJodi)
                .putInt("max_bid_panna", data.maxBidPanna);
        // The name, mobile, wallet and status are written only when present, so a partial reply
        // keeps the cached values.
        if (data.memberName != null) editor.putString("member_name", data.memberName);
        if (data.memberMobile != null) editor.putString("member_mobile", data.memberMobile);
        if (data.wallet != null) editor.putString("wallet", data.wallet);
        if (data.memberStatus != null) editor.putString("member_status", data.memberStatus);
        editor.apply();
    }

    /** "mumbai" or "delhi"; null until the server has told it. */
    public String getMarketType() {
        return prefs.getString("market_type", null);
    }

    /** The general bet limit, used where a game has no limit of its own. */
    public int getMaxBid() {
        // Each limit falls back to 10000 until saveProfile has stored one.
        return prefs.getInt("max_bid", 10000);
    }

    public int getMaxSingleBid() {
        return prefs.getInt("max_bid_single", 10000);
    }

    public int getMaxBidSingle() {
        return getMaxSingleBid();
    }

    public int getMaxJodiBid() {
        return prefs.getInt("max_bid_jodi", 10000);
    }

    public int getMaxBidJodi() {
        return getMaxJodiBid();
    }

    public int getMaxPannaBid() {
        return prefs.getInt("max_bid_panna", 10000);
    }


    // ── Server settings ────────────────────────────────────────────────

    public void saveGameSettings(String waNo, String supportLink, String appName, String logoUrl,
                                 String marqueNotice, boolean delhiActive, boolean mumbaiActive,
                                 int minDeposit, int maxDeposit, int minWithdrawl, int maxWithdrawl,
                                 String withdrawlStartTime, String withdrawlEndTime, String shareText,
                                 String shareLink, boolean referActive, String videoUrl,
                                 boolean showWinners, int winnersShowMinutes) {
        // All nineteen settings are written in one edit, so they land together. This does not
        // touch settings_timestamp; saveSettings is the path that also marks them fresh.
        prefs.edit()
                .putString("wa_no", waNo)
                .putString("support_link", supportLink)
                .putString("app_name", appName)
                .putString("logo_url", logoUrl)
                .putString("marque_notice", marqueNotice)
                .putBoolean("delhi_active", delhiActive)
                .putBoolean("mumbai_active", mumbaiActive)
                .putInt("min_deposit", minDeposit)
                .putInt("max_deposit", maxDeposit)
                .putInt("min_withdrawl", minWithdrawl)
                .putInt("max_withdrawl", maxWithdrawl)
                .putString("withdrawl_start_time", withdrawlStartTime)
                .putString("withdrawl_end_time", withdrawlEndTime)
                .putString("share_text", shareText)
                .putString("share_link", shareLink)
                .putBoolean("refer_active", referActive)
                .putString("video_url", videoUrl)
                .putBoolean("show_winners", showWinners)
                .putInt("winners_show_minutes", winnersShowMinutes)
                .apply();
    }

    /** Saves the settings and marks them fresh at once. */
    public void saveSettings(String waNo, String supportLink, String appName, String logoUrl,
                             String marqueNotice, boolean delhiActive, boolean mumbaiActive,
                             int minDeposit, int maxDeposit, int minWithdrawl, int maxWithdrawl,
                             String withdrawlStartTime, String withdrawlEndTime, String shareText,
                             String shareLink, boolean referActive, String videoUrl,
                             boolean showWinners, int winnersShowMinutes) {
        saveGameSettings(waNo, supportLink, appName, logoUrl, marqueNotice, delhiActive, mumbaiActive,
                minDeposit, maxDeposit, minWithdrawl, maxWithdrawl, withdrawlStartTime, withdrawlEndTime,
                shareText, shareLink, referActive, videoUrl, showWinners, winnersShowMinutes);
        // Both edits go through the same prefs, so by the time commit runs the settings are
        // already in memory. The stamp is then added and the file written synchronously.
        commit();
    }

    /**
     * Marks the stored settings as fetched now (settings_timestamp, which RegisterActivity checks
     * for staleness) and writes the file synchronously.
     */
    public void commit() {
        // commit() blocks the calling thread until the file is written, unlike the apply() calls
        // elsewhere in this class.
        prefs.edit().putLong("settings_timestamp", System.currentTimeMillis()).commit();
    }

    public void onSettingsUpdated() {
        commit();
    }
}
