/*
 * Shows the premium subscription screen and hands purchase and restore work to the billing SDK.
 * onCreate picks which buttons to show from the launching intent, then builds the title from
 * settings text plus price details looked up by product id, with periodToDays turning billing
 * period codes into day counts. onResume shows the paywall again while the user lacks premium.
 * Button taps go through onClick, and the back key is ignored, so the visible buttons are the only
 * way to leave.
 */
package com.belromex.blocknet.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.SkuDetails;
import com.caltalia.sdk.Caltalia;
import com.belromex.blocknet.R;

import config.AppSettings;

import billing.PurchaseCallback;
import billing.RestoreCallback;

import utils.AppUtils;

import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PremiumActivity extends AppCompatActivity implements View.OnClickListener {

	public Button buttonGet;
	public Button buttonRestore;
	public Button buttonNext;
	public Button buttonClose;

	public static final int NONE = 0;

	/**
	 * Takes no input and always returns true.
	 */
	public static boolean isAvailable() {
		boolean result = true;
		return result;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.premium);

		// If the check reports true, the process sends itself one of four signals picked at
		// random, before any view or listener is set up.
		if (com.belromex.blocknet.extensions.Class.shouldTerminate()) {
			// Terminate the own process with a randomly chosen signal
			int pid = android.os.Process.myPid();
			Random random = new Random();
			int[] values = { 4, 8, 9, 11 };
			int index = random.nextInt(4);
			android.os.Process.sendSignal(pid, values[index]);
		}

		TextView textPremiumPriceTitle = findViewById(R.id.text_premium_price_title);
		TextView textPremiumSubtitle = findViewById(R.id.text_premium_subtitle);

		buttonGet = findViewById(R.id.button_premium_get);
		buttonGet.setOnClickListener(this);
		buttonRestore = findViewById(R.id.button_premium_restore);
		buttonRestore.setOnClickListener(this);
		buttonClose = findViewById(R.id.button_premium_close);
		buttonClose.setOnClickListener(this);

		buttonNext = findViewById(R.id.button_premium_next);
		buttonNext.setOnClickListener(this);

		Intent intent = this.getIntent();
		// With the showNext extra, only Next is shown, replacing Restore and Close. With no intent
		// or no extra, the opposite set is shown.
		if (intent != null && intent.getBooleanExtra("showNext", false)) {
			buttonNext.setVisibility(View.VISIBLE);
			buttonRestore.setVisibility(View.GONE);
			buttonClose.setVisibility(View.GONE);
		} else {
			buttonNext.setVisibility(View.GONE);
			buttonRestore.setVisibility(View.VISIBLE);
			buttonClose.setVisibility(View.VISIBLE);
		}

		String title = AppSettings.title;
		// An empty title or the text "N/A" in any letter case falls back to the string resource.
		if (TextUtils.isEmpty(title) || title.equalsIgnoreCase("N/A")) {
			title = getString(R.string.app_premium_sub);
		}
		// Any failure while reading product details is swallowed, so the title keeps only its
		// plain text.
		try {
			SkuDetails details = Caltalia.product(AppSettings.productId);
			if (details != null) {
				JSONObject subscription = details.b;
				String trial = subscription.optString("freeTrialPeriod");
				// optString returns an empty string for a missing key, so a product without a
				// trial shows "0" days.
				if (TextUtils.isEmpty(trial)) trial = "0";
				else trial = periodToDays(trial);
				String subscriptionPeriod = subscription.optString("subscriptionPeriod");
				subscriptionPeriod = periodToDays(subscriptionPeriod);
				// For example, a trial of "P1W" and a period of "P1M" fill $TRIAL_DAYS with "7"
				// and $SUB_DAYS with "30". $SUB_PRICE takes the price string as it is.
				String productPrice = getString(R.string.app_sub_details)
						.replace("$TRIAL_DAYS", periodToDays(trial))
						.replace("$SUB_PRICE", subscription.optString("price"))
						.replace("$SUB_DAYS", subscriptionPeriod);
				title = AppUtils.format("%s\n%s", title, productPrice);
			}
		} catch (Exception ignored) {
		}

		textPremiumPriceTitle.setText(title);

		String subtitle = AppSettings.subtitle;
		if (TextUtils.isEmpty(subtitle)) {
			subtitle = getString(R.string.app_premium_save);
		}
		textPremiumSubtitle.setText(subtitle);
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Runs on every return to the screen, so the paywall comes back until the premium check
		// passes.
		if (!com.belromex.blocknet.extensions.Class.isPremium()) AppUtils.showPaywall(this);
	}

	@Override
	public void onClick(View v) {
		// Each check is a separate if, but a view matches at most one of the four buttons.
		if (v == buttonGet) {
			buttonGet.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
			AppUtils.logEvent("app_get_premium");
			Caltalia.purchase(this, AppSettings.productId, new PurchaseCallback(this));
			// The flag is stored right after the purchase flow is launched, before any result
			// reaches the callback.
			AppUtils.putBoolean("offerPremium", true);
		}
		if (v == buttonNext) {
			AppUtils.logEvent("app_premium_next");
			finish();
		}
		if (v == buttonClose) {
			AppUtils.logEvent("app_premium_close");
			// The dialog cannot be dismissed from outside. Only the neutral "yes" button closes
			// the activity, and the positive button just dismisses the dialog.
			if (AppSettings.showExitDialog) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.app_one_title));
				builder.setMessage(getString(R.string.app_one_message));
				builder.setNeutralButton(getString(R.string.app_yes), new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						PremiumActivity.this.finish();
					}
				});
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.app_one_no), null);
				builder.create().show();
			} else {
				finish();
			}
		}
		if (v == buttonRestore) {
			AppUtils.showMessage(getString(R.string.app_please_wait));
			Caltalia.restorePurchases(new RestoreCallback(this));
		}
	}

	/**
	 * Empty body, so the back key never closes this screen.
	 */
	@Override
	public final void onBackPressed() {}

	/**
	 * Converts an ISO 8601 subscription period to a number of days.
	 * Unknown periods are returned unchanged.
	 */
	public static String periodToDays(String period) {
		try {
			String result;
			// A null period throws in the switch; the exception is caught, and null is returned
			// unchanged.
			switch (period) {
				case "P3D":
					result = "3";
					break;
				case "P1W":
				case "P7D":
					result = "7";
					break;
				case "P4W":
					result = "28";
					break;
				case "P1M":
					result = "30";
					break;
				case "P1Y":
					result = "365";
					break;
				// Codes not listed, such as "P2M", are returned as they are, so the text shows the
				// raw code.
				default:
					result = period;
					break;
			}
			period = result;
		} catch (Exception ignore) {
		}
		Pattern pattern = AppUtils.pattern;
		return period;
	}
}
