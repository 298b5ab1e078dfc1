package com.prirenia.beans;

import com.prirenia.gson.annotations.c;

/**
 * The points-wall user, with the points balance.
 */
public class WallAppUser {
    @c(a = "Balance")
    private long balance;

    public long getBalance() { return balance; }
}
