package standin;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

/**
 * Stand-in code shared by Yandex's full-screen stand-ins (interstitial, rewarded), shown over the
 * activity that they were made with.
 */
public abstract class YandexFullScreenAd<ListenerT extends YandexFullScreenAd.EventListener> extends FullScreenAd {
    /** The events that Yandex's interstitial and rewarded listeners share. */
    public interface EventListener {
        void onAdLoaded();

        void onAdFailedToLoad(AdRequestError adRequestError);

        void onAdShown();

        void onAdDismissed();
    }

    protected ListenerT listener;

    protected YandexFullScreenAd(Context context, String format, boolean rewarded) {
        super(context, AdStandIn.Network.YANDEX, format, rewarded);
    }

    /** The stand-in serves every unit alike. */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        requestLoad();
    }

    public boolean isLoaded() {
        return ready();
    }

    public void show() {
        open();
    }

    @Override
    protected void loaded() {
        if (listener != null) listener.onAdLoaded();
    }

    @Override
    protected void failed(String message) {
        if (listener != null) listener.onAdFailedToLoad(new AdRequestError(message));
    }

    @Override
    public void onOpened() {
        if (listener != null) listener.onAdShown();
    }

    @Override
    public void onClosed() {
        if (listener != null) listener.onAdDismissed();
    }
}
