package app.billing;

import android.text.TextUtils;

import androidx.appcompat.app.z0;

import callbacks.InitListener;

import com.android.billingclient.api.ProductDetails;
import com.caltalia.sdk.Caltalia;
import com.belromex.autodafe.AutodafeBridge;
import com.belromex.blocknet.ui.SubActivity;

import handlers.RestoreResultHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import listeners.ApphudEventListener;

import model.PremiumInfo;

import restore.RestoreCallback;

import startup.UserCallback;

import wrappers.TaggedWrapper;

public abstract class SubscriptionManager {
    /**
     * Product details keyed by product id. getPremiumInfo reads only the "blockanet_premium_4week"
     * entry.
     */
    public static final ConcurrentHashMap productDetails = new ConcurrentHashMap();
    /**
     * Allows one reinit per failing purchase. A second consecutive IllegalStateException is
     * reported and clears the flag.
     */
    public static boolean purchaseReinitPending = false;
    /**
     * Replaced on every start call, so only the latest listener is kept.
     */
    public static InitListener listener;
    public static boolean restoreReinitPending = false;

    /**
     * Turns an ISO-style period into a day count: "P1M" gives "30", "P1Y" gives "365". Unknown
     * periods pass through unchanged, e.g. "P6M" stays "P6M". Null makes the string switch throw,
     * and the catch returns null.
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
     * Собирает данные подписки из ProductDetails в PremiumInfo.
     */
    public static PremiumInfo getPremiumInfo() {
        // When the product is not loaded, this default object is returned with nothing else filled
        // in.
        PremiumInfo premiumInfo = new PremiumInfo(1);
        ProductDetails product = (ProductDetails) productDetails.get("blockanet_premium_4week");
        if (product == null) {
            return premiumInfo;
        }
                premiumInfo.name = product.getName();
                List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
                if (offers != null && !offers.isEmpty()) {
                    // Keyed by base plan id. A later put on an existing key keeps the first-seen
                    // position, so a trial offer that replaces an earlier one keeps that slot.
                    LinkedHashMap basePlanPhases = new LinkedHashMap();
                    for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                        if (offer == null) {
                            continue;
                        }
                        String idTariff = offer.getBasePlanId();
                        String tokenOffer = offer.getOfferToken();
                        boolean hasTrial = false;
                        String trialDays = null;
                        String paidPeriod = null;
                        String priceAmount = "N/A";
                        long priceMicros = 0L;
                        // When an offer has several phases, the last paid phase and the last free
                        // phase win.
                        for (ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList()) {
                            // Фаза с нулевой ценой — пробный период
                            if (phase.getPriceAmountMicros() == 0L) {
                                trialDays = phase.getBillingPeriod();
                                hasTrial = true;
                            } else {
                                paidPeriod = phase.getBillingPeriod();
                                priceAmount = phase.getFormattedPrice();
                                priceMicros = phase.getPriceAmountMicros();
                                phase.getPriceCurrencyCode();
                            }
                        }
                        PricingPlan plan = new PricingPlan(idTariff, tokenOffer, paidPeriod, priceAmount, priceMicros, hasTrial, trialDays);
                        PricingPlan existing = (PricingPlan) basePlanPhases.get(idTariff);
                        // Предложение с пробным периодом вытесняет ранее найденное без него
                        if (existing == null || (hasTrial && !existing.hasTrial)) {
                            basePlanPhases.put(idTariff, plan);
                        }
                    }

                    for (PricingPlan plan : (Collection<PricingPlan>) basePlanPhases.values()) {
                        if (plan != null) {
                            ((ArrayList) premiumInfo.plans).add(plan);
                        }
                        Objects.toString(plan);
                    }

                    if (!basePlanPhases.isEmpty()) {
                        // The first base plan in offer order supplies the headline token, price,
                        // period and trial.
                        PricingPlan first = (PricingPlan) basePlanPhases.values().iterator().next();
                        premiumInfo.offerToken = first.offerToken;
                        premiumInfo.price = first.formattedPrice;
                        if (first.billingPeriod != null) {
                            premiumInfo.periodDays = periodToDays(first.billingPeriod);
                        }
                        if (first.hasTrial && first.trialPeriod != null) {
                            premiumInfo.trialDays = periodToDays(first.trialPeriod);
                        }
                    }
                }
                // "N/A" means no paid phase was found. The one-time offer price is then tried. For
                // a subscription that lookup yields null, the exception is swallowed and "N/A"
                // remains.
                String price = (String) premiumInfo.price;
                if (price.equals("N/A")) {
                    try {
                        premiumInfo.price = product.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    } catch (Exception e) {
                    }
                }
                String description = product.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    premiumInfo.description = description;
                }
        return premiumInfo;
    }

    /**
     * Every call replaces the static listener and installs a new lifecycle listener with this
     * mode.
     */
    public static void start(final boolean useSubscriptionCheck, InitListener stateListener) {
        listener = stateListener;
        Caltalia.INSTANCE.start(AutodafeBridge.instance(), "app_PLACEHOLDER", false, new UserCallback(16), null);
        ApphudEventListener lifecycleListener = new ApphudEventListener();
        lifecycleListener.useSubscriptionCheck = useSubscriptionCheck;
        Caltalia.INSTANCE.setListener(lifecycleListener);
    }

    public static void purchase(final SubActivity context, final String basePlanId, final TaggedWrapper callback) {
        String plan;
        PricingPlan tariff;
        // An empty base plan id selects a purchase with no offer token. Any other id must match a
        // known plan.
        final boolean useSubscriptionCheck = !TextUtils.isEmpty(basePlanId);
        if (useSubscriptionCheck) {
            tariff = getPremiumInfo().findPlan(basePlanId);
            if (tariff == null) {
                callback.showSubPage("Base plan not found: " + basePlanId);
                return;
            }
            plan = tariff.offerToken;
        } else {
            plan = null;
        }
        // The placement key depends only on the mode. Both modes buy the same product id.
        final String placementKey = useSubscriptionCheck ? "def_soo" : "def_oo";
        try {
            PurchaseResultCallback result = new PurchaseResultCallback(useSubscriptionCheck, placementKey, callback);
            Caltalia.INSTANCE.purchase(context, "blockanet_premium_4week", plan, null, null, false, result);
        } catch (IllegalStateException exc) {
            // Caltalia не инициализирован: повторная инициализация, второй сбой подряд сообщается как ошибка
            if (purchaseReinitPending) {
                callback.showSubPage("Purchase failed after reinit");
                purchaseReinitPending = false;
            } else {
                purchaseReinitPending = true;
                // IllegalStateException is treated as Caltalia not started. The SDK is started
                // again, and the purchase arguments go to the new listener.
                start(false, new z0(context, basePlanId, callback, 10));
            }
        }
    }

    public static void restore(final RestoreCallback callback) {
        try {
            // Same one-retry rule as purchase, with its own flag.
            Caltalia.INSTANCE.restorePurchases(new RestoreResultHandler(callback, 5));
        } catch (IllegalStateException exc) {
            if (restoreReinitPending) {
                callback.onFailure("Restore failed after reinit");
                restoreReinitPending = false;
            } else {
                restoreReinitPending = true;
                start(false, new TaggedWrapper(callback, 9));
            }
        }
    }
}
