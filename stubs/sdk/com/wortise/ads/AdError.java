// Stand-in for Wortise SDK: only the members this app calls; it never receives an ad.
package com.wortise.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    private AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
