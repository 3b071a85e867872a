package com.evlara.android;

/** What a completed rewarded video grants: an amount of a currency type. */
public interface VideoReward {
    int getAmount();

    String getType();
}
