/*
 * Paywall screen that lists three subscription plans, lets the user pick one, and buys or restores
 * it through Caltalia. onCreate binds the views, selects the 4-week plan, fills prices through
 * refreshPrices and, while premiumMode is still 0, calls connectBilling. connectBilling replaces
 * the shared static billingSession and checks store status, Play Services and the Play Store
 * before it connects or reads the billing config. Card clicks change selectedPlan and redraw the
 * card backgrounds and the trial and renewal lines, while the subscribe and restore buttons go to
 * purchaseSelectedPlan and restorePurchases. onResume closes the screen as soon as isPremiumActive
 * reports true.
 */
package com.belromex.blocknet.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.ProductDetails;
import com.caltalia.sdk.Caltalia;
import com.belromex.autodafe.AutodafeApp;
import com.belromex.autodafe.AutodafeBridge;
import com.belromex.blocknet.R;
import com.google.android.gms.common.GoogleApiAvailability;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppExecutors;
import unnamed.AppState;
import unnamed.BackCallback;
import unnamed.BillingConfigListener;
import unnamed.BillingConnectionListener;
import unnamed.BillingModeListener;
import unnamed.BillingResultHandler;
import unnamed.BillingSession;
import unnamed.ModeCallback;
import unnamed.PlanInfo;
import unnamed.PreferenceWriter;
import unnamed.ProductCatalog;
import unnamed.ProductStore;
import unnamed.PurchaseCallback;
import unnamed.PurchaseResultHandler;
import unnamed.PurchaseResultTask;
import unnamed.PurchaseUtils;
import unnamed.RequestBuilder;
import unnamed.RestoreCallbackAdapter;
import unnamed.ActivityTask;
import unnamed.ScheduledTask;
import unnamed.ScreenCallback;
import unnamed.StringFormatter;
import unnamed.TaskBridge;
import unnamed.ToastUtils;

public class SubActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matches one number and unit pair of an ISO 8601 date period, such as "1W" or "3D";
     * updateTrialAndRenewText adds up these pairs to get the trial length in days.
     */
    public static final Pattern PERIOD_PATTERN = Pattern.compile("(\\d+)([DWMY])");

    /**
     * Weak handle to the live screen, so static code can reach it without keeping a destroyed
     * activity alive; onCreate sets it and onDestroy clears it.
     */
    public static volatile WeakReference<SubActivity> instance = new WeakReference<>(null);

    /**
     * Posted from onCreate after a random delay of 500 to 1999 ms.
     */
    public static final ScheduledTask refreshTask = new ScheduledTask((byte) 15);

    public Button subscriptionButton;
    public Button restoreButton;
    public ImageButton closeButton;
    public ConstraintLayout card4Week;
    public ConstraintLayout card4Month;
    public ConstraintLayout cardYearly;
    public TextView price4Week;
    public TextView price4Month;
    public TextView priceYearly;
    public TextView saveBadge;
    public TextView trialInfo;
    public TextView renewText;
    public TextView subtitle;
    /**
     * Read from the "from_onboarding" intent extra; it picks "onboarding" or "menu" as the source
     * for analytics events and for fallback result tasks.
     */
    public boolean fromOnboarding = false;

    /**
     * Holds the restore-not-found dialog; onDestroy dismisses it if it is showing.
     */
    public AlertDialog dialog;
    /**
     * Please-wait dialog shown while a restore runs; the restore click reuses it if it is already
     * showing.
     */
    public AlertDialog waitDialog;

    /**
     * Chosen in refreshPrices and read by updateTrialAndRenewText, so refreshPrices must run
     * before any trial or renewal text is drawn.
     */
    public ProductCatalog productCatalog;
    /**
     * One of the three base plan ids; onCreate sets it to the 4-week plan before the first
     * refreshPrices.
     */
    public String selectedPlan;
    /**
     * Set by restorePurchases instead of restoring when premiumMode is still 0.
     */
    public boolean restoreRequested;
    /**
     * Static, so it is shared by all instances of the screen; every connectBilling call closes the
     * current session and replaces it.
     */
    public static BillingSession billingSession;
    /**
     * 0 means the billing mode is not known yet: purchases show a wait toast and restores are only
     * flagged. 2 selects the store renewal text, and a value whose StringFormatter.ordinalOf is 1
     * routes to the Pay2Store fallback.
     */
    public static int premiumMode;

    /**
     * Picks the per-period price string by plan id; any id other than yearly or 4-month, including
     * unknown ids, gets the 4-week wording.
     */
    public static String formatPlanPrice(SubActivity activity, PlanInfo plan) {
        String productId = plan.planId;
        String price = plan.price;
        if ("blockanet-premium-yearly-plan".equals(productId))
            return activity.getString(R.string.app_premium_per_year, price);
        if ("blockanet-premium-4month-plan".equals(productId))
            return activity.getString(R.string.app_premium_per_4month, price);
        return activity.getString(R.string.app_premium_per_4week, price);
    }

    /**
     * True when the "def_soo" preference is set; Caltalia is asked only when it is not set, and then
     * its active-subscription answer decides.
     */
    public static boolean isPremiumActive() {
        if (PreferenceWriter.getBoolean("def_soo") ? false : !Caltalia.INSTANCE.hasActiveSubscription())
            return false;

        return true;
    }

    public static void connectBilling(BillingModeListener billingListener) {
        // The previous session is flagged closed and its client connection ended, with failures
        // ignored, so that only one session is held at a time.
        if (billingSession != null) {
            billingSession.closed = true;
            if (billingSession.client != null) {
                try {
                    billingSession.client.endConnection();
                } catch (Exception ignored) {
                }
            }
            billingSession = null;
        }

        ModeCallback onMode = new ModeCallback(billingListener, (byte) 13);

        AutodafeApp app = AutodafeBridge.instance();
        BillingSession session = new BillingSession(app);
        // The new session is stored before any check runs, so it replaces the old one even when
        // the checks below end in failure.
        SubActivity.billingSession = session;
        BillingResultHandler onResult = new BillingResultHandler(onMode, (byte) 14);
        // Guards against starting the same session twice; the flag is set before any callback can
        // fire.
        if (session.started) {
            return;
        }
        session.started = true;
        // One flag is shared by every completion path and listener of this attempt.
        AtomicBoolean delivered = new AtomicBoolean(false);
        // A store status of 5 ends the attempt at once with result 2, without touching the client;
        // each failed check below ends the same way.
        if (BillingSession.getStoreStatus(app) == 5) {
            session.complete(onResult, delivered, 2);
            return;
        }

        boolean playServicesReady;
        try {
            // A check result of 0 counts as ready, and any exception counts as not ready.
            playServicesReady = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0;
        } catch (Exception e) {
            e.getMessage();
            playServicesReady = false;
        }
        if (!playServicesReady) {
            session.complete(onResult, delivered, 2);
            return;
        }

        try {
            // Looking up the "com.android.vending" package confirms the Play Store is installed; a
            // missing package or any other error ends the attempt with result 2.
            app.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            session.complete(onResult, delivered, 2);
            return;
        } catch (Exception e) {
            e.getMessage();
            session.complete(onResult, delivered, 2);
            return;
        }

        // 2 is the client's CONNECTED state
        if (session.client.getConnectionState() == 2) {
            // Already connected, so startConnection is skipped and the billing config is requested
            // directly.
            GetBillingConfigParams params = GetBillingConfigParams.newBuilder().build();
            session.client.getBillingConfigAsync(params,
                    new BillingConfigListener(session, onResult, delivered, false, (byte) 11));
            return;
        }
        // Not connected yet; the connection listener carries on with the same session, handler and
        // flag.
        session.client.startConnection(new BillingConnectionListener(session, onResult, delivered));
    }

    @Override
    public final int getAnimationStyle() {
        return R.style.ModalAnimation;
    }

    /**
     * Returns early when the activity is no longer active; otherwise it captures the source and
     * the plan selected at this moment and posts a purchase result task to the UI thread.
     */
    public final void startPurchaseFallback(boolean isSubs, String message, Integer code) {
        if (!PurchaseUtils.isActive(this)) return;
        String source = fromOnboarding ? "onboarding" : "menu";
        String selectedPlanId = selectedPlan;
        AppExecutors.runOnUi(this, new PurchaseResultTask(this, isSubs, source, selectedPlanId, code, message, (byte) 1));
    }

    /**
     * Same as startPurchaseFallback, but the posted task is built in its restore form.
     */
    public final void startRestoreFallback(boolean isSubs, String message, Integer code) {
        if (!PurchaseUtils.isActive(this)) return;
        String source = fromOnboarding ? "onboarding" : "menu";
        String selectedPlanId = selectedPlan;
        AppExecutors.runOnUi(this, new PurchaseResultTask(this, isSubs, source, selectedPlanId, code, message, (byte) 0));
    }

    public final void refreshPrices() {
        int mode = premiumMode;

        // A mode of 0 is treated as 3 here, so a catalog is still picked before billing mode is
        // known; ordinal 1 builds a fresh catalog instead of using ProductStore's.
        boolean isPay2Store = StringFormatter.ordinalOf(mode == 0 ? 3 : mode) == 1;
        if (isPay2Store) {
            productCatalog = new ProductCatalog((byte) 2);
        } else {
            productCatalog = ProductStore.getCatalog();
        }
        Objects.toString(productCatalog);
        String currentDiscountMessage = productCatalog.discountText;
        // The discount text is used unless it is empty or the literal "N/A"; otherwise the default
        // save string is shown.
        String subtitleText = !TextUtils.isEmpty(currentDiscountMessage) && !"N/A".equals(currentDiscountMessage)
            ? currentDiscountMessage
            : getString(R.string.app_premium_save);
        subtitle.setText(subtitleText);

        PlanInfo plan4Week = productCatalog.findPlan("blockanet-premium-4week-plan");
        PlanInfo plan4Month = productCatalog.findPlan("blockanet-premium-4month-plan");
        PlanInfo planYearly = productCatalog.findPlan("blockanet-premium-yearly-plan");

        // Each price line shows "N/A" when its plan is missing or its price is the string "N/A".
        if (plan4Week != null && !"N/A".equals(plan4Week.price)) {
            price4Week.setText(getString(R.string.app_premium_per_4week, plan4Week.price));
        } else {
            price4Week.setText("N/A");
        }

        if (plan4Month != null && !"N/A".equals(plan4Month.price)) {
            price4Month.setText(getString(R.string.app_premium_per_4month, plan4Month.price));
        } else {
            price4Month.setText("N/A");
        }

        if (planYearly != null && !"N/A".equals(planYearly.price)) {
            priceYearly.setText(getString(R.string.app_premium_per_year, planYearly.price));
        } else {
            priceYearly.setText("N/A");
        }

        // The badge needs both the 4-week and the yearly amounts to be positive, which also rules
        // out dividing by zero.
        if (plan4Week != null && planYearly != null && plan4Week.priceAmount > 0 && planYearly.priceAmount > 0) {
            int savePercent = 0;
            try {
                long yearlyPrice = planYearly.priceAmount;
                // a year is counted as 13 four-week periods
                double saveRatio = 1.0 - yearlyPrice / 13.0 / plan4Week.priceAmount;
                // Example: a 4-week price of 1000 and a yearly price of 9100 give 9100/13 = 700,
                // then 1 - 0.7 = 0.3, so the badge shows 30. A yearly price of at least 13 times
                // the 4-week price gives 0 or less, and the badge is hidden.
                savePercent = (int) Math.floor(saveRatio * 100.0);
            } catch (Exception ignored) {
            }

            if (savePercent >= 1) {
                saveBadge.setText(getString(R.string.app_premium_save_badge, savePercent));
                saveBadge.setVisibility(View.VISIBLE);
            } else {
                saveBadge.setVisibility(View.GONE);
            }
        } else {
            saveBadge.setVisibility(View.GONE);
        }

        // Called last because it reads the productCatalog chosen above.
        updateTrialAndRenewText();
    }

    @Override
    public void onClick(View v) {
        // Each branch is a separate if, but a view matches at most one of them.
        if (v == subscriptionButton) {
            subscriptionButton.performHapticFeedback(PurchaseUtils.hapticFeedbackType);
            PurchaseUtils.logEvent(RequestBuilder.forSource(fromOnboarding ? "onboarding" : "menu"), "app_get_premium");
            if (premiumMode == 2) {
                new ArrayList<>();
            }
            purchaseSelectedPlan();
            // Set after the purchase is started; onDestroy resets it to false when no premium is
            // active.
            PreferenceWriter.putBoolean("offerPremium", true);
        }
        if (v == card4Week) {
            selectedPlan = "blockanet-premium-4week-plan";
            updateCardSelection();
            updateTrialAndRenewText();
        }
        if (v == card4Month) {
            selectedPlan = "blockanet-premium-4month-plan";
            updateCardSelection();
            updateTrialAndRenewText();
        }
        if (v == cardYearly) {
            selectedPlan = "blockanet-premium-yearly-plan";
            updateCardSelection();
            updateTrialAndRenewText();
        }
        if (v == closeButton) {
            PurchaseUtils.logEvent(RequestBuilder.forSource(fromOnboarding ? "onboarding" : "menu"), "app_premium_close");
            finish();
            overridePendingTransition(R.anim.hold_250, R.anim.modal_exit);
        }
        if (v == restoreButton) {
            // Reuses a dialog that is already showing so that repeated taps do not stack wait
            // dialogs.
            if (waitDialog == null || !waitDialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.app_please_wait));
                waitDialog = builder.create();
                waitDialog.show();
            }
            restorePurchases();
        }
    }

    @Override
    public final void onCreate(Bundle saved) {
        super.onCreate(saved);

        setContentView(R.layout.sub_activity);

        // Cleared in onDestroy, unless the activity is only being recreated for a configuration
        // change.
        AppState.premiumScreenShown = true;
        if (saved == null) {
            getIntent();
        }
        View rootView = findViewById(R.id.root_layout);
        PurchaseUtils.setupWindowInsets(this, rootView, true);

        BackCallback callback = new BackCallback((byte) 4, true);
        getOnBackPressedDispatcher().addCallback(this, callback);

        subtitle = findViewById(R.id.text_premium_subtitle);
        subscriptionButton = findViewById(R.id.button_subscription);
        subscriptionButton.setOnClickListener(this);
        restoreButton = findViewById(R.id.button_premium_restore);
        // Adds an underline to the restore button's existing paint flags, keeping the other flags.
        restoreButton.setPaintFlags(restoreButton.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        restoreButton.setOnClickListener(this);
        closeButton = findViewById(R.id.button_premium_close);
        closeButton.setOnClickListener(this);

        card4Week = findViewById(R.id.card_4week);
        card4Month = findViewById(R.id.card_4month);
        cardYearly = findViewById(R.id.card_yearly);
        TextView title4Week = findViewById(R.id.text_4week_title);
        TextView title4Month = findViewById(R.id.text_4month_title);
        TextView titleYearly = findViewById(R.id.text_yearly_title);
        price4Week = findViewById(R.id.text_4week_price);
        price4Month = findViewById(R.id.text_4month_price);
        priceYearly = findViewById(R.id.text_yearly_price);
        saveBadge = findViewById(R.id.badge_save);
        trialInfo = findViewById(R.id.text_premium_trial_info);
        renewText = findViewById(R.id.text_premium_renew);

        title4Week.setText(getString(R.string.app_premium_plan_format, getString(R.string.app_premium_period_4week)));
        title4Month.setText(getString(R.string.app_premium_plan_format, getString(R.string.app_premium_period_4month)));
        titleYearly.setText(getString(R.string.app_premium_plan_format, getString(R.string.app_premium_period_yearly)));

        card4Week.setOnClickListener(this);
        card4Month.setOnClickListener(this);
        cardYearly.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave fromOnboarding false, so the screen counts as opened from the
            // menu.
            fromOnboarding = intent.getBooleanExtra("from_onboarding", false);
            if (fromOnboarding) {
                PurchaseUtils.logEvent(null, "app_board4_premium_show");
            }
            restoreButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        }

        PurchaseUtils.logEvent(RequestBuilder.forSource(fromOnboarding ? "onboarding" : "menu"), "app_premium_show");

        // The default plan must be set before refreshPrices, because updateTrialAndRenewText looks
        // it up in the catalog.
        selectedPlan = "blockanet-premium-4week-plan";
        refreshPrices();

        updateCardSelection();
        instance = new WeakReference<>(this);
        // Billing is only connected while the mode is unknown; once premiumMode is set, later
        // screens skip the connection.
        if (premiumMode == 0) {
            connectBilling(new ScreenCallback(this, (byte) 5, false));
        }
        // nextInt(1500) + 500 gives a delay of 500 to 1999 ms.
        AppExecutors.postDelayed(refreshTask, new Random().nextInt(1500) + 500);
    }

    @Override
    public final void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // Keeps the shown flag across rotation and other recreations.
        if (!isChangingConfigurations()) {
            AppState.premiumScreenShown = false;
        }
        isFinishing();
        if (!isPremiumActive()) {
            PreferenceWriter.putBoolean("offerPremium", false);
        }
        // Only clears the handle if it still points at this screen, since a newer instance may
        // already have replaced it.
        if (instance.get() == this) {
            instance.clear();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Returning to the screen after a purchase closes it with the modal exit animation.
        if (isPremiumActive()) {
            finish();
            overridePendingTransition(R.anim.hold_250, R.anim.modal_exit);
        } else {
            AppExecutors.runAsync(new ActivityTask(this, (byte) 0));
        }
    }

    public final void purchaseSelectedPlan() {
        // While the mode is unknown nothing is bought; the user only sees the please-wait toast.
        if (premiumMode == 0) {
            ToastUtils.show(getString(R.string.app_please_wait));
            return;
        }
        String planId = selectedPlan;

        if (StringFormatter.ordinalOf(premiumMode) == 1) {
            startPurchaseFallback(false, "Pay2Store is not available in this build", null);
        } else {
            PurchaseCallback callback = new PurchaseCallback(this, (byte) 14);
            // The product type comes from the stored details of "blockanet_premium_4week". Without
            // those details, the purchase counts as a subscription whenever a plan id is selected.
            ProductDetails baseDetails = (ProductDetails) ProductStore.productDetails.get("blockanet_premium_4week");
            boolean isSubs = baseDetails != null
                ? "subs".equals(baseDetails.getProductType())
                : !android.text.TextUtils.isEmpty(planId);
            String basePlanId = null;
            if (!android.text.TextUtils.isEmpty(planId)) {
                // The plan is looked up in ProductStore's catalog, not in productCatalog, and a
                // missing plan is reported as an error through the callback.
                PlanInfo plan = ProductStore.getCatalog().findPlan(planId);
                if (plan == null) {
                    callback.onError("Base plan not found: " + planId, null);
                    return;
                }
                // The plan's offerToken is passed to Caltalia as the base plan argument; it stays
                // null when no plan is selected.
                basePlanId = plan.offerToken;
            }
            // The preference key depends on the product type, which lets PurchaseResultHandler
            // record subscriptions and one-time purchases apart.
            String activeKey = isSubs ? "def_soo" : "def_oo";
            Caltalia.INSTANCE.purchase(this, "blockanet_premium_4week", basePlanId, null, null, false,
                new PurchaseResultHandler(isSubs, activeKey, callback)
            );
        }
    }

    public final void restorePurchases() {
        if (premiumMode == 0) {
            // The restore is only flagged here; the wait dialog opened by the click stays up.
            restoreRequested = true;
            return;
        }

        boolean isPay2Store = StringFormatter.ordinalOf(premiumMode) == 1;
        if (isPay2Store) {
            startRestoreFallback(false, "Pay2Store is not available in this build", null);
        } else {
            TaskBridge callback = new TaskBridge(this, (byte) 17);
            Caltalia.INSTANCE.restorePurchases(new RestoreCallbackAdapter(callback));
        }
    }

    /**
     * Does nothing if the activity is gone; otherwise it shows a single Close button whose
     * listener is null, so the button only dismisses the dialog.
     */
    public final void showRestoreNotFound() {
        if (!PurchaseUtils.isActive(this)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.app_restore_not_found));
        builder.setPositiveButton(getString(R.string.app_close), null);
        dialog = builder.create();
        dialog.show();
    }

    public final void updateCardSelection() {
        boolean isWeek = "blockanet-premium-4week-plan".equals(selectedPlan);
        boolean isMonth = "blockanet-premium-4month-plan".equals(selectedPlan);
        boolean isYearly = "blockanet-premium-yearly-plan".equals(selectedPlan);

        // Padding is set again after the background, because setting a background drawable can
        // replace the view's padding with the drawable's own.
        card4Week.setBackgroundResource(isWeek ? R.drawable.premium_card_selected : R.drawable.premium_card_normal);
        card4Month.setBackgroundResource(isMonth ? R.drawable.premium_card_selected : R.drawable.premium_card_normal);
        cardYearly.setBackgroundResource(isYearly ? R.drawable.premium_card_selected : R.drawable.premium_card_normal);
        int pad = getResources().getDimensionPixelSize(R.dimen.content_pad_def);
        card4Week.setPadding(pad, pad, pad, pad);
        card4Month.setPadding(pad, pad, pad, pad);
        cardYearly.setPadding(pad, pad, pad, pad);
    }

    /**
     * Reads selectedPlan from productCatalog, so it needs refreshPrices to have run first.
     */
    public final void updateTrialAndRenewText() {
        PlanInfo selectedPlanDetails = productCatalog.findPlan(selectedPlan);

        int trialDays = 0;
        if (selectedPlanDetails != null && selectedPlanDetails.hasTrial && selectedPlanDetails.trialPeriod != null) {
            String period = selectedPlanDetails.trialPeriod;
            if (!android.text.TextUtils.isEmpty(period) && period.charAt(0) == 'P') {
                // sum the date part of the ISO 8601 period in days
                try {
                    // Only the date part before 'T' is counted. For example, "P1W3D" gives 7 + 3 =
                    // 10 days, "P1M" gives 30, "P1DT12H" gives 1, and any parse error gives 0.
                    int timeIdx = period.indexOf('T');
                    String datePart = timeIdx >= 0 ? period.substring(0, timeIdx) : period;
                    Matcher m = PERIOD_PATTERN.matcher(datePart);
                    while (m.find()) {
                        int val = Integer.parseInt(m.group(1));
                        String unit = m.group(2);
                        if ("D".equals(unit)) trialDays += val;
                        else if ("W".equals(unit)) trialDays += val * 7;
                        else if ("M".equals(unit)) trialDays += val * 30;
                        else if ("Y".equals(unit)) trialDays += val * 365;
                    }
                } catch (Exception ignored) {
                    trialDays = 0;
                }
            }
        }

        // A trialDays value above 0 implies that selectedPlanDetails is not null.
        if (trialDays > 0 && !"N/A".equals(selectedPlanDetails.price)) {
            String formatted = formatPlanPrice(this, selectedPlanDetails);
            // trialDays picks the plural form and is also the first format argument, followed by
            // the formatted price.
            String trialText = getResources().getQuantityString(R.plurals.app_premium_trial_info, trialDays, trialDays, formatted);
            trialInfo.setText(trialText);
            trialInfo.setVisibility(View.VISIBLE);
        } else {
            trialInfo.setVisibility(View.GONE);
        }

        String renewTextValue = null;
        int subMode = premiumMode;
        if (selectedPlanDetails != null && !android.text.TextUtils.isEmpty(selectedPlanDetails.price) && !"N/A".equals(selectedPlanDetails.price)) {
            String formatted = formatPlanPrice(this, selectedPlanDetails);
            // Mode 2 uses the store renewal wording; every other mode uses the Play wording.
            int resId = (subMode == 2)
                    ? R.string.app_premium_renew_store
                    : R.string.app_premium_renew_play;
            renewTextValue = getString(resId, formatted);
        }
        // A null value clears the text, and the line is then hidden.
        renewText.setText(renewTextValue);
        renewText.setVisibility(renewTextValue != null ? View.VISIBLE : View.GONE);
    }
}
