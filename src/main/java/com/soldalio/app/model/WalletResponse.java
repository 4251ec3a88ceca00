package com.soldalio.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The balance, with the passbook when asked for (getPassbook, fetchBalance, getWalletInfo). */
public class WalletResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("wallet")
    public String wallet;

    @SerializedName("transactions")
    public List<Transaction> transactions;

    public static class Transaction {
        /** "Add Amount", "Withdraw", "Bet" or "Win". */
        @SerializedName("type")
        public String type;

        @SerializedName("transaction_id")
        public String transactionId;

        @SerializedName("transaction_amount")
        public String transactionAmount;

        /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd". */
        @SerializedName("transaction_update_date")
        public String transactionUpdateDate;

        @SerializedName("status")
        public String status;
    }
}
