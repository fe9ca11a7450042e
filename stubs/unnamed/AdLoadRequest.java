// Stand-in for the ad service's load request (see FullScreenAd); it carries nothing.
package unnamed;

public class AdLoadRequest {

    public static class Builder {

        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
