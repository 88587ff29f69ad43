package standin;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in code shared by AppLovin MAX's full-screen stand-ins (interstitial, rewarded): their
 * listener hears the load, display and hiding, and the revenue listener each displayed impression.
 */
public abstract class MaxFullScreenAd<ListenerT extends MaxAdListener> extends FullScreenAd {
    protected final MaxAd ad;
    protected ListenerT listener;
    private MaxAdRevenueListener revenueListener;

    protected MaxFullScreenAd(String adUnitId, Activity activity, MaxAdFormat format, boolean rewarded) {
        super(activity, AdStandIn.Network.APPLOVIN, format.getLabel().toLowerCase(), rewarded);
        // This stub makes one MaxAd here and passes it to every load, display, hide and revenue
        // callback of this unit, whereas the AppLovin SDK hands out a new MaxAd for each loaded
        // ad.
        ad = new MaxAd(adUnitId, format);
    }

    public void setListener(ListenerT listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        requestLoad();
    }

    public boolean isReady() {
        return ready();
    }

    public void showAd() {
        open();
    }

    @Override
    protected void loaded() {
        if (listener != null) listener.onAdLoaded(ad);
    }

    @Override
    protected void failed(String message) {
        if (listener != null) listener.onAdLoadFailed(ad.getAdUnitId(), new MaxError(message));
    }

    @Override
    public void onOpened() {
        if (listener != null) listener.onAdDisplayed(ad);
        if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
    }

    @Override
    public void onClosed() {
        if (listener != null) listener.onAdHidden(ad);
    }
}
