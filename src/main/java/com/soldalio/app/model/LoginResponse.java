/*
 * Gson maps the login and registration reply: a status and message, the auth token, the member's
 * account status, and a nested block with the member's id, name and mobile.
 */
package com.soldalio.app.model;

import com.google.gson.annotations.SerializedName;

/** The reply to login and registerMember. */
public class LoginResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("auth_token")
    public String authToken;

    /** "Active", "Pending" or "Inactive". */
    @SerializedName("member_status")
    public String memberStatus;

    /**
     * Null when the reply lacks member_data, so check it before reading the id.
     */
    @SerializedName("member_data")
    public MemberData memberData;

    public static class MemberData {
        @SerializedName("member_id")
        public int memberId;

        @SerializedName("member_name")
        public String memberName;

        @SerializedName("member_mobile")
        public String memberMobile;
    }
}
