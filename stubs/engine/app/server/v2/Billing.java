// Stand-in for the ad engine's billing-plan entry (engine.app.server.v2.Billing), sent by the
// maker's ad server: a product id and its type ("pro" for a one-time purchase, else a subscription).
package engine.app.server.v2;

public final class Billing {
    public String product_id = "";
    public String billing_type = "";
}
