// Stand-in for the ad engine's cross-promotion entry (engine.app.server.v2), part of the maker's
// ad service: the link a promoted app opens. The server never sends one here.
package engine.app.server.v2;

public final class CrossPromotionalBannerResponse {
    public String click_link = "";
}
