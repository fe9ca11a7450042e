// Stand-in for the ad service's interstitial ad. No ad is fetched or displayed: a load completes
// on the main looper and reports onAdLoaded; show reports onAdOpened, then onAdClosed.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class FullScreenAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdEventListener listener;
    private boolean loaded;

    public FullScreenAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdLoadRequest request) {
        handler.post(new Runnable() {
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("FullScreenAd", "shown");
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
