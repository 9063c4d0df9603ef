package unnamed;

/**
 * One base plan of the subscription: its offer token, paid period and price, and the free trial
 * period when an offer of the plan has one.
 */
public final class PlanInfo {
    public final String planId;
    public final String offerToken;
    public final String billingPeriod;
    public final String price;
    public final long priceAmount;
    public final boolean hasTrial;
    public final String trialPeriod;

    public PlanInfo(String planId, String offerToken, String billingPeriod, String price, long priceAmount, boolean hasTrial, String trialPeriod) {
        this.planId = planId;
        this.offerToken = offerToken;
        this.billingPeriod = billingPeriod;
        this.price = price;
        this.priceAmount = priceAmount;
        this.hasTrial = hasTrial;
        this.trialPeriod = trialPeriod;
    }
}
