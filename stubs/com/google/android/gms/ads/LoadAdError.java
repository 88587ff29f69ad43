package com.google.android.gms.ads;

/** Stand-in for AdMob (ad services are not rebuilt here; see standin.AdStandIn). */
public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
