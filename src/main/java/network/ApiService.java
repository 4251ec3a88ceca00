/*
 * Declares the server endpoints the app calls, grouped by screen area. ApiClient builds the
 * implementation against the stored base URL. Each method returns a Call that does nothing until
 * the caller enqueues it with its own callback. Methods without a parameter send a POST with an
 * empty body, and the two multipart uploads send form parts instead of JSON.
 */
package network;

import com.google.gson.JsonObject;
import com.soldalio.app.model.BetResponse;
import com.soldalio.app.model.DelhiBettingHistoryResponse;
import com.soldalio.app.model.DelhiMarketResponse;
import com.soldalio.app.model.DeviceCheckResponse;
import com.soldalio.app.model.GameSettingsResponse;
import com.soldalio.app.model.LoginResponse;
import com.soldalio.app.model.MumbaiMarketResponse;
import com.soldalio.app.model.PannaListResponse;
import com.soldalio.app.model.ProfileResponse;
import com.soldalio.app.model.QrResponse;
import com.soldalio.app.model.TermsResponse;
import com.soldalio.app.model.WalletResponse;
import com.soldalio.app.model.WinnersResponse;
import com.soldalio.app.model.WinningHistoryResponse;
import com.soldalio.app.model.WithdrawConfigResponse;
import com.soldalio.app.model.YouTubeLinkResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The app server's calls. Every path is the method's name, relative to the active base URL, and
 * every call is a POST; JSON requests go as the body. Replies the code reads through no model are
 * taken as a plain JsonObject.
 */
public interface ApiService {

    // ── Start, login and registration ──────────────────────────────────
    @POST("checkDevice")
    Call<DeviceCheckResponse> checkDevice(@Body JsonObject body);

    /**
     * Takes no body; GameSettingsResponse is the same model that fetchAppInfo, getDashboard and
     * getSupportLink return.
     */
    @POST("getSettings")
    Call<GameSettingsResponse> getSettings();

    /**
     * BetResponse is the reply model for many calls outside betting as well, such as this one,
     * validateReferral, the payment calls and withdraw.
     */
    @POST("logError")
    Call<BetResponse> logError(@Body JsonObject body);

    @POST("login")
    Call<LoginResponse> login(@Body JsonObject body);

    @POST("validateReferral")
    Call<BetResponse> validateReferral(@Body JsonObject body);

    /**
     * Shares LoginResponse with login; a successful reply carries memberData, authToken and
     * memberStatus.
     */
    @POST("registerMember")
    Call<LoginResponse> registerMember(@Body JsonObject body);

    /**
     * Reuses the DeviceCheckResponse model of checkDevice.
     */
    @POST("validateSession")
    Call<DeviceCheckResponse> validateSession(@Body JsonObject body);

    @POST("getDashboard")
    Call<GameSettingsResponse> getDashboard();

    // ── Home ───────────────────────────────────────────────────────────
    @POST("fetchSettings")
    Call<ProfileResponse> fetchSettings(@Body JsonObject body);

    /**
     * Handled by DialogContextHolder kind 2, which stores every settings field and turns a
     * winners-minutes value of zero or less into 10.
     */
    @POST("fetchAppInfo")
    Call<GameSettingsResponse> fetchAppInfo();

    /**
     * DialogContextHolder kind 1 saves and shows the wallet, and skips a reply that has no wallet.
     */
    @POST("fetchBalance")
    Call<WalletResponse> fetchBalance(@Body JsonObject body);

    /**
     * DialogContextHolder kind 3 opens support with the reply's link, or with no link when the
     * call fails or the reply is empty.
     */
    @POST("getSupportLink")
    Call<GameSettingsResponse> getSupportLink();

    /**
     * Requested by MarketFragment only while the stored show_winners flag is on.
     */
    @POST("getWinners")
    Call<WinnersResponse> getWinners();

    // ── Betting ────────────────────────────────────────────────────────
    @POST("getSinglePannaList")
    Call<PannaListResponse> getSinglePannaList();

    @POST("getDoublePannaList")
    Call<PannaListResponse> getDoublePannaList();

    @POST("getTriplePannaList")
    Call<PannaListResponse> getTriplePannaList();

    /**
     * The sangam lists reuse PannaListResponse, the same model as the panna lists.
     */
    @POST("getFullSangamList")
    Call<PannaListResponse> getFullSangamList();

    @POST("getHalfSangamList")
    Call<PannaListResponse> getHalfSangamList();

    @POST("placeDigitBet")
    Call<BetResponse> placeDigitBet(@Body JsonObject body);

    @POST("placePannaBet")
    Call<BetResponse> placePannaBet(@Body JsonObject body);

    @POST("placeSangamBet")
    Call<BetResponse> placeSangamBet(@Body JsonObject body);

    /**
     * Five bulk submit calls follow, each on its own path but with the same request and reply
     * types.
     */
    @POST("submitBets")
    Call<BetResponse> submitBets(@Body JsonObject body);

    @POST("submitGroupedBets")
    Call<BetResponse> submitGroupedBets(@Body JsonObject body);

    @POST("submitCopyPasteBids")
    Call<BetResponse> submitCopyPasteBids(@Body JsonObject body);

    @POST("submitCrossingBids")
    Call<BetResponse> submitCrossingBids(@Body JsonObject body);

    @POST("submitHarufBids")
    Call<BetResponse> submitHarufBids(@Body JsonObject body);

    @POST("submitJodiBids")
    Call<BetResponse> submitJodiBids(@Body JsonObject body);

    // ── Wallet ─────────────────────────────────────────────────────────
    @POST("getPassbook")
    Call<WalletResponse> getPassbook(@Body JsonObject body);

    @POST("getWalletInfo")
    Call<WalletResponse> getWalletInfo(@Body JsonObject body);

    /**
     * The only call that answers with QrResponse.
     */
    @POST("createOrder")
    Call<QrResponse> createOrder(@Body JsonObject body);

    @POST("submitPayment")
    Call<BetResponse> submitPayment(@Body JsonObject body);

    @POST("submitUtr")
    Call<BetResponse> submitUtr(@Body JsonObject body);

    /**
     * Multipart: the id, token and amount go as separate text parts next to the image part, not as
     * a JSON body, and each RequestBody's own media type is sent with its part.
     */
    @Multipart
    @POST("uploadScreenshot")
    Call<BetResponse> uploadScreenshot(@Part("member_id") RequestBody memberId,
                                       @Part("auth_token") RequestBody authToken,
                                       @Part("amount") RequestBody amount,
                                       @Part MultipartBody.Part photo);

    /**
     * Takes no body, unlike getWalletInfo, and replies with the withdrawal configuration model.
     */
    @POST("fetchWalletInfo")
    Call<WithdrawConfigResponse> fetchWalletInfo();

    @POST("withdraw")
    Call<BetResponse> withdraw(@Body JsonObject body);

    // ── Profile ────────────────────────────────────────────────────────
    @POST("getProfile")
    Call<ProfileResponse> getProfile(@Body JsonObject body);

    @POST("submitDetails")
    Call<BetResponse> submitDetails(@Body JsonObject body);

    // ── More, results and histories ────────────────────────────────────
    @POST("getTerms")
    Call<TermsResponse> getTerms();

    @POST("getVideos")
    Call<YouTubeLinkResponse> getVideos();

    /**
     * Read as raw JsonObject; GameRatesCallback walks its rates array.
     */
    @POST("getGameRates")
    Call<JsonObject> getGameRates();

    /**
     * Also raw JSON; ReferralResponseCallback reads its fields and its referrals array by name.
     */
    @POST("getReferralInfo")
    Call<JsonObject> getReferralInfo(@Body JsonObject body);

    /**
     * DelhiMarketFragment lists today's Delhi markets from this reply, and getMumbaiResults plays
     * the same role for Mumbai.
     */
    @POST("getAllResults")
    Call<DelhiMarketResponse> getAllResults();

    @POST("getMarketResults")
    Call<JsonObject> getMarketResults(@Body JsonObject body);

    @POST("getMumbaiResults")
    Call<MumbaiMarketResponse> getMumbaiResults();

    @POST("getMumbaiMarketResults")
    Call<JsonObject> getMumbaiMarketResults(@Body JsonObject body);

    @POST("fetchDelhiBettingHistory")
    Call<DelhiBettingHistoryResponse> fetchDelhiBettingHistory(@Body JsonObject body);

    /**
     * The Mumbai history reuses the Delhi history model.
     */
    @POST("fetchMumbaiBettingHistory")
    Call<DelhiBettingHistoryResponse> fetchMumbaiBettingHistory(@Body JsonObject body);

    @POST("fetchWinningHistory")
    Call<WinningHistoryResponse> fetchWinningHistory(@Body JsonObject body);

    @POST("fetchCommissionHistory")
    Call<JsonObject> fetchCommissionHistory(@Body JsonObject body);

    // ── Pending dashboard tools ────────────────────────────────────────
    @Multipart
    @POST("uploadPhoto")
    Call<ResponseBody> uploadPhoto(@Part MultipartBody.Part photo);
}
