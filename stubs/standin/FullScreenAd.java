package standin;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in code shared by the full-screen ad stand-ins in stubs/ (interstitial, rewarded, app
 * open): ready once loaded, opened through AdStandIn.show, and not ready again after it was shown
 * until it is loaded again. Subclasses hand the answers on to their network's listener.
 */
public abstract class FullScreenAd implements AdStandIn.ShowListener {
    private final Context context;
    private final AdStandIn.Network network;
    private final String format;
    private final boolean rewarded;
    private boolean ready = false;

    protected FullScreenAd(Context context, AdStandIn.Network network, String format, boolean rewarded) {
        this.context = context;
        this.network = network;
        this.format = format;
        this.rewarded = rewarded;
    }

    protected void requestLoad() {
        AdStandIn.load(context, new AdStandIn.LoadListener() {
            @Override
            public void onLoaded() {
                ready = true;
                loaded();
            }

            @Override
            public void onFailed(String message) {
                failed(message);
            }
        });
    }

    protected boolean ready() {
        return ready;
    }

    /** Does nothing unless the ad is ready. */
    protected void open(Activity activity) {
        if (!ready) return;
        ready = false;
        AdStandIn.show(activity, network, format, rewarded, this);
    }

    protected void open() {
        open((Activity) context);
    }

    protected abstract void loaded();

    protected abstract void failed(String message);

    @Override
    public void onRewarded() {
    }
}
