/*
 * Bundles the RewardedUtils instance, the feature key and the caller's callback into one immutable
 * PromptTag that the prompt dialog's click handlers share.
 */
package rewarded;

public final class PromptParams implements RewardedUtils.PromptTag {
    public final RewardedUtils utils;
    public final String feature;
    public final RewardedUtils.RewardCallback callback;

    public PromptParams(RewardedUtils utils, String feature, RewardedUtils.RewardCallback callback) {
        this.utils = utils;
        this.feature = feature;
        this.callback = callback;
    }
}
