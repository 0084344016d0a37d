// Stand-in for the ad engine's holder of the billing plans the ad server sent
// (engine.app.server.v2.BillingResponseHandler). No server answers here, so it holds no plans.
package engine.app.server.v2;

import java.util.ArrayList;

public final class BillingResponseHandler {
    private static final BillingResponseHandler INSTANCE = new BillingResponseHandler();
    private final ArrayList<Billing> billingResponse = new ArrayList<>();

    public static BillingResponseHandler getInstance() {
        return INSTANCE;
    }

    public ArrayList<Billing> getBillingResponse() {
        return billingResponse;
    }
}
