/*
 * Turns the Play Billing details of the subscription product into a ProductCatalog for the
 * paywall. getCatalog reads the product from the shared productDetails map, which must be filled
 * beforehand. It reduces the offers to one plan per base plan id, then copies the first plan's
 * token, price and day counts onto the catalog. periodToDays turns the ISO 8601 billing periods
 * into day counts as text. When the product is absent, the catalog stays empty with the price
 * "N/A".
 */
package unnamed;

import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ProductStore {
    /**
     * Product details keyed by product id. getCatalog reads only the "blockanet_premium_4week"
     * entry.
     */
    public static final ConcurrentHashMap productDetails = new ConcurrentHashMap();

    /**
     * Maps only the listed periods, e.g. "P4W" to "28". Any other period comes back unchanged, so
     * "P6M" stays "P6M". A null period makes the string switch throw NullPointerException, which
     * the catch turns into a null result.
     */
    public static String periodToDays(String period) {
        try {
            switch (period) {
                case "P1W":
                    return "7";
                default:
                    return period;
                case "P3D":
                    return "3";
                case "P4W":
                    return "28";
                case "P7D":
                    return "7";
                case "P1M":
                    return "30";
                case "P1Y":
                    return "365";
            }
        } catch (Exception e) {
            return period;
        }
    }

    /**
     * Собирает данные подписки из ProductDetails в ProductCatalog.
     */
    public static ProductCatalog getCatalog() {
        ProductCatalog catalog = new ProductCatalog((byte) 2);
        ProductDetails product = (ProductDetails) productDetails.get("blockanet_premium_4week");
        if (product == null) {
            return catalog;
        }
                catalog.name = product.getName();
                List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
                if (offers != null && !offers.isEmpty()) {
                    // A LinkedHashMap keeps the order in which base plan ids first appear, so the
                    // first plan below comes from the first offer of that id.
                    LinkedHashMap basePlans = new LinkedHashMap();
                    for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                        if (offer == null) {
                            continue;
                        }
                        String basePlanId = offer.getBasePlanId();
                        String offerToken = offer.getOfferToken();
                        boolean hasTrial = false;
                        String trialPeriod = null;
                        String paidPeriod = null;
                        String price = "N/A";
                        long priceMicros = 0L;
                        // A free phase sets the trial, and each paid phase overwrites the paid
                        // fields, so the last paid phase sets the price. Example: phases P3D at 0
                        // and P4W at 4990000 micros give trial "P3D", period "P4W" and that
                        // phase's formatted price.
                        for (ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList()) {
                            // Фаза с нулевой ценой — пробный период
                            if (phase.getPriceAmountMicros() == 0L) {
                                trialPeriod = phase.getBillingPeriod();
                                hasTrial = true;
                            } else {
                                paidPeriod = phase.getBillingPeriod();
                                price = phase.getFormattedPrice();
                                priceMicros = phase.getPriceAmountMicros();
                                phase.getPriceCurrencyCode();
                            }
                        }
                        PlanInfo plan = new PlanInfo(basePlanId, offerToken, paidPeriod, price, priceMicros, hasTrial, trialPeriod);
                        PlanInfo existing = (PlanInfo) basePlans.get(basePlanId);
                        // Предложение с пробным периодом вытесняет ранее найденное без него
                        if (existing == null || (hasTrial && !existing.hasTrial)) {
                            basePlans.put(basePlanId, plan);
                        }
                    }

                    for (PlanInfo plan : (Collection<PlanInfo>) basePlans.values()) {
                        if (plan != null) {
                            catalog.plans.add(plan);
                        }
                        Objects.toString(plan);
                    }

                    // The catalog's main fields come only from the first plan; trialDays is set
                    // only when that plan has a trial period.
                    if (!basePlans.isEmpty()) {
                        PlanInfo first = (PlanInfo) basePlans.values().iterator().next();
                        catalog.offerToken = first.offerToken;
                        catalog.price = first.price;
                        if (first.billingPeriod != null) {
                            catalog.periodDays = periodToDays(first.billingPeriod);
                        }
                        if (first.hasTrial && first.trialPeriod != null) {
                            catalog.trialDays = periodToDays(first.trialPeriod);
                        }
                    }
                }
                String price = catalog.price;
                // A product with no paid subscription phase falls back to its one-time purchase
                // price. If that lookup throws, for example when the product has no such offer,
                // the price stays "N/A".
                if (price.equals("N/A")) {
                    try {
                        catalog.price = product.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    } catch (Exception e) {
                    }
                }
                String description = product.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    catalog.discountText = description;
                }
        return catalog;
    }
}
