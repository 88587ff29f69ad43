package standin;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in code shared by the banner stand-ins in stubs/: until loaded a banner shows nothing of
 * its own; loaded, it shows its network's placeholder. A destroyed banner hears no more answers.
 */
public abstract class BannerView extends FrameLayout {
    private boolean destroyed = false;

    protected BannerView(Context context) {
        super(context);
    }

    /** Loads; once loaded, the placeholder takes the given size in pixels. */
    protected void load(final AdStandIn.Network network, final String format, final int width, final int height) {
        AdStandIn.load(getContext(), new AdStandIn.LoadListener() {
            @Override
            public void onLoaded() {
                if (destroyed) return;
                TextView placeholder = AdStandIn.label(getContext(), network, format);
                placeholder.setBackgroundColor(network.color);
                removeAllViews();
                addView(placeholder, new LayoutParams(width, height));
                loaded();
            }

            @Override
            public void onFailed(String message) {
                if (!destroyed) failed(message);
            }
        });
    }

    protected abstract void loaded();

    protected abstract void failed(String message);

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
