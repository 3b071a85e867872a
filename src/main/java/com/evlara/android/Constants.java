package com.evlara.android;

public class Constants {
    /** The Evlara ad server; a run or test reaches its stand-in through the JVM's proxy settings. */
    public static final String BASE_URL = "http://api.evlara.example/";
    /** The intent extra that carries a slot id to StoreActivity. */
    public static final String EXTRA_SLOT_ID = "slot_id";
}
