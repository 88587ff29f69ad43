package com.google.android.gms.ads;

/** Stand-in for AdMob (ad services are not rebuilt here; see standin.AdStandIn). */
public class AdError {
    private final String message;

    public AdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
