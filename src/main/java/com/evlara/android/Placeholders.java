package com.evlara.android;

import java.io.InputStream;

public class Placeholders {

    /**
     * The placeholder image, a solid grey PNG shipped on the class path next to this class.
     */
    public static InputStream defaultImage() {
        return Placeholders.class.getResourceAsStream("placeholder.png");
    }
}
