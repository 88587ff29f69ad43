package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in code shared by the stand-ins for AdMob, Yandex Mobile Ads and AppLovin MAX in stubs/.
 * Ad services are not rebuilt and none of the three can load an ad here, so a load answers later
 * on the main looper: loaded when the device has an active network connection, failed when it has
 * none. A loaded banner (BannerView) shows a placeholder in its network's colour with the
 * network's name; a full-screen ad opens as a plain full-screen dialog in that colour with a Close
 * button.
 */
public final class AdStandIn {
    public static final String NO_NETWORK = "No network connection";
    /** How long a rewarded ad has to stay open before it grants its reward. */
    public static final long REWARD_AFTER_MILLIS = 5000;

    public enum Network {
        ADMOB("AdMob", Color.rgb(26, 115, 232), Color.WHITE),
        YANDEX("Yandex", Color.rgb(255, 204, 0), Color.BLACK),
        APPLOVIN("AppLovin", Color.rgb(46, 125, 50), Color.WHITE);

        public final String label;
        final int color;
        final int textColor;

        Network(String label, int color, int textColor) {
            this.label = label;
            this.color = color;
            this.textColor = textColor;
        }
    }

    public interface LoadListener {
        void onLoaded();

        void onFailed(String message);
    }

    public interface ShowListener {
        void onOpened();

        void onRewarded();

        void onClosed();
    }

    private AdStandIn() {
    }

    /** Runs r later on the main looper, never inside the call. */
    public static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void load(final Context context, final LoadListener listener) {
        later(() -> {
            if (isOnline(context)) {
                listener.onLoaded();
            } else {
                listener.onFailed(NO_NETWORK);
            }
        });
    }

    private static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens a full-screen ad. A rewarded one grants its reward once it has stayed open
     * REWARD_AFTER_MILLIS; closed earlier, it grants none.
     */
    public static void show(Activity activity, Network network, String format, boolean rewarded,
                            final ShowListener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(network.color);
        layout.addView(label(activity, network, format));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(close);
        dialog.setContentView(layout);

        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable reward = listener::onRewarded;
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(reward);
            listener.onClosed();
        });
        dialog.show();
        listener.onOpened();
        if (rewarded) {
            handler.postDelayed(reward, REWARD_AFTER_MILLIS);
        }
    }

    static TextView label(Context context, Network network, String format) {
        TextView text = new TextView(context);
        text.setText(network.label + " " + format);
        text.setTextColor(network.textColor);
        text.setGravity(Gravity.CENTER);
        return text;
    }
}
