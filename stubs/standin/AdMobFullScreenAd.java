package standin;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in code shared by AdMob's full-screen stand-ins (interstitial, rewarded, app open): the
 * loaded ad is handed to the load callback, and its FullScreenContentCallback hears it shown and
 * dismissed.
 */
public abstract class AdMobFullScreenAd<AdT extends AdMobFullScreenAd<AdT>> extends FullScreenAd {
    private AdLoadCallback<AdT> loadCallback;
    private FullScreenContentCallback contentCallback;

    protected AdMobFullScreenAd(Context context, String format, boolean rewarded) {
        super(context, AdStandIn.Network.ADMOB, format, rewarded);
    }

    protected void load(AdLoadCallback<AdT> callback) {
        loadCallback = callback;
        requestLoad();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void loaded() {
        loadCallback.onAdLoaded((AdT) this);
    }

    @Override
    protected void failed(String message) {
        loadCallback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NETWORK_ERROR, message));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    /**
     * Only showing and dismissal reach the content callback here; real AdMob ads also report
     * impressions, clicks and failures to show.
     */
    @Override
    public void onOpened() {
        if (contentCallback != null) contentCallback.onAdShowedFullScreenContent();
    }

    @Override
    public void onClosed() {
        if (contentCallback != null) contentCallback.onAdDismissedFullScreenContent();
    }
}
