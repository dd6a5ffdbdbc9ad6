package com.tradplus.ads.mobileads;

/**
 * The reward that a placement's config names: its currency and amount, as the config gives them.
 */
public class PidRewardPara {
    private final String currency;
    private final String amount;

    public PidRewardPara(String currency, String amount) {
        this.currency = currency;
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * A config's amount as a whole number, or 0 where the config gives none or not a whole
     * number, so that the reward still reaches the app.
     */
    public static int parseAmount(String amount) {
        try {
            return Integer.parseInt(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
