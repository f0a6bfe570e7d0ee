// Stand-in for the ad SDK's ad request: it only carries what the app sets on it.
package unnamed;

public class AdRequestData {

    public static class Params {
        public String requestAgent;
    }

    public static class Builder {
        public final Params params = new Params();
    }

    public final Params params;

    public AdRequestData(Builder builder) {
        params = builder.params;
    }
}
