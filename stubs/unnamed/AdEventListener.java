// Stand-in for the ad service's listener (see FullScreenAd): the events a full-screen ad reports.
package unnamed;

public interface AdEventListener {

    void onAdClosed();

    void onAdOpened();

    void onAdLoaded();
}
