package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

/**
 * The points-wall user, with the points balance.
 */
public class WallAppUser {
    /**
     * Gson fills this from the JSON key "Balance"; it stays 0 when the key is absent.
     */
    @SerializedName("Balance")
    private long balance;

    public long getBalance() { return balance; }
}
