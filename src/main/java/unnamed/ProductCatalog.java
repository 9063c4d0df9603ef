package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Kind 2: the plans of the subscription product. A fresh one has no plans and the price "N/A";
 * ProductStore.getCatalog fills it from the loaded product details.
 */
public final class ProductCatalog {
    public final byte kind;
    public final List plans = new ArrayList();
    public String name;
    public String offerToken;
    public String price = "N/A";
    public String periodDays;
    public String trialDays;
    /** The product's description, shown as the paywall subtitle when it is set. */
    public String discountText;

    public ProductCatalog(byte kind) {
        this.kind = kind;
    }

    /** The plan with this base plan id, or null. */
    public PlanInfo findPlan(String planId) {
        for (Object plan : plans) {
            if (((PlanInfo) plan).planId.equals(planId)) {
                return (PlanInfo) plan;
            }
        }
        return null;
    }
}
