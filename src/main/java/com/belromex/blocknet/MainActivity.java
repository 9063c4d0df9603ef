/*
 * Main screen that scans for servers and lists the results. StartupTask fills in most fields.
 * startScan then either stops the running scan, or sets up the shared Connector from the SSL
 * switch and the three spinners and submits a ScanTask to its TaskRunner. ScanCallback receives
 * each result, keeps entries whose host is an IP address and appends them to listAdapter. The
 * reward callback c(fi0) either opens the store install flow or restarts the scan, depending on
 * vipRequested. Lifecycle methods drive the banner and the consent request and shut the executors
 * down, and the options menu handles search filtering, sharing and navigation.
 */
package com.belromex.blocknet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.c40;
import com.google.android.gms.internal.ads.fi0;
import com.google.android.gms.internal.ads.s00;
import com.google.android.gms.internal.measurement.b3_2;

import ads.AdsManager;
import ads.BannerAdListener;
import ads.ConsentUpdateListener;
import ads.Rater;

import net.Callback;
import net.Connector;
import net.NetUtil;
import net.ScanTask;
import net.TaskRunner;

import f6.n_2;

import j4.a1_2;
import j4.p0_2;
import j4.u0_2;
import j4.y0_2;

import java.util.HashMap;
import java.util.concurrent.Executors;

import s.h_2;

import ui.BaseActivity;
import ui.ShareClickListener;

/**
 * Most fields are public and are assigned from StartupTask.run rather than here, so they stay null
 * until it has run.
 */
public class MainActivity extends BaseActivity {

    public static final int ZERO = 0;

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch sslSwitch;
    public Button connectButton;
    public TextView statusText;
    public RecyclerView serverList;
    public Spinner secTypeSpinner;
    public Spinner typeSpinner;
    public Spinner countrySpinner;
    public ArrayAdapter<String> countryAdapter;
    public ListAdapter listAdapter;
    /**
     * Maps a country's display name to its code. StartupTask replaces it with a LinkedHashMap so
     * that its order matches countryAdapter.
     */
    public HashMap<String, String> countryCodes;
    public View progressView;
    public TaskRunner threadPool;
    public boolean scanning;
    public Connector scanner;
    public String searchQuery;
    public MenuItem searchMenuItem;
    public MenuItem vipMenuItem;
    public e.a_2 actionBar;
    public TextView termsText;
    public TextView privacyText;
    public AdsManager adManager;
    /**
     * Read by c(fi0) to choose, after a reward, between the store install flow and a rescan.
     */
    public boolean vipRequested;
    /**
     * c(fi0) acts only while this is true and clears it, so any further reward callback does
     * nothing until this is set to true again.
     */
    public boolean awaitingReward = false;
    public boolean loaded = false;

    /**
     * Handed to the Connector in StartupTask. startScan and onDestroy cast connector.callback back
     * to ScanCallback, so the connector must keep this type of callback.
     */
    public final ScanCallback pendingCallback = new ScanCallback();

    /**
     * Receives the entries found by the scanner and adds those whose host is an IP address.
     */
    public final class ScanCallback implements Callback<String> {
        @Override
        public final void onResult(final String entry) {
            String[] list = entry.split(":");
            if (list.length > 0) {
                // The port follows the last colon, so an IPv6 host keeps its own colons.
                final String host = list.length > 1 ? entry.substring(0, entry.lastIndexOf(':')) : list[0];
                boolean valid = false;
                if (!TextUtils.isEmpty(host)) {
                    // An empty host is rejected before any matching; otherwise the host must match
                    // one of the three NetUtil patterns.
                    valid = NetUtil.IPV4_PATTERN.matcher(host).matches()
                            || NetUtil.IPV6_HEX_COMPRESSED_PATTERN.matcher(host).matches()
                            || NetUtil.IPV6_STD_PATTERN.matcher(host).matches();
                }
                if (valid) {
                    // The entry goes into both allItems and items before c() is called on the
                    // adapter, and the change is handed to NetUtil.runOnUi rather than made
                    // directly in this callback.
                    Runnable runnable = new Runnable() {
                        @Override
                        public final void run() {
                            ListAdapter adapter = listAdapter;
                            adapter.allItems.add(entry);
                            adapter.items.add(entry);
                            adapter.c();
                        }
                    };
                    NetUtil.runOnUi(MainActivity.this, runnable);
                }
            }
        }
    }

    /**
     * Toggles progressView: true makes it visible, and false uses GONE, so it also gives up its
     * layout space.
     */
    public static void setListVisible(MainActivity activity, boolean visible) {
        activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the yes or no string resource from App.context for the given flag.
     */
    public static String boolToText(MainActivity activity, boolean bool) {
        if (bool) {
            return App.context.getString(R.string.app_yes);
        }
        return App.context.getString(R.string.app_no);
    }

    /**
     * Returns false and does nothing unless e4.a_2.a(this).a() holds. Otherwise it targets
     * com.android.vending, first with the IA_INSTALL action carrying a post-install intent for
     * this package's main activity. If no activity resolves that, it falls back to a plain
     * ACTION_VIEW of the same details URI. Both use request code 221544, and the method then
     * returns true.
     */
    public final boolean launchStoreInstall() {
        String referrer = "instant";
        if (e4.a_2.a(this).a()) {
            Intent postInstallIntent = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_DEFAULT).setPackage(getPackageName());
            if (e4.a_2.a(this).a()) {
                if (postInstallIntent == null) {
                    postInstallIntent = new Intent();
                }
                Uri.Builder uri = new Uri.Builder().scheme("market").authority("details")
                        .appendQueryParameter("id", getPackageName());
                if (!TextUtils.isEmpty(referrer)) {
                    uri.appendQueryParameter("referrer", referrer);
                }
                Intent instantAppIntent = new Intent("com.google.android.finsky.action.IA_INSTALL")
                        .setData(uri.build()).setPackage("com.android.vending");
                instantAppIntent.putExtra("postInstallIntent", postInstallIntent);
                // resolveActivity returns null when no installed activity handles the IA_INSTALL
                // intent, and that case selects the ACTION_VIEW fallback below.
                if (getPackageManager().resolveActivity(instantAppIntent, 0) != null) {
                    startActivityForResult(instantAppIntent, 221544);
                } else {
                    Uri.Builder fallbackUri = new Uri.Builder().scheme("market").authority("details")
                            .appendQueryParameter("id", getPackageName());
                    if (!TextUtils.isEmpty(referrer)) {
                        fallbackUri.appendQueryParameter("referrer", referrer);
                    }
                    startActivityForResult(new Intent(Intent.ACTION_VIEW)
                            .setPackage("com.android.vending")
                            .addCategory(Intent.CATEGORY_DEFAULT)
                            .putExtra("callerId", getPackageName())
                            .putExtra("overlay", true)
                            .setData(fallbackUri.build()), 221544);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Stops the running scan, or starts a new one with the selected filters.
     *
     * @param refresh passed on to the scanner; forced to false when offline
     */
    public final void startScan(boolean refresh) {
        // To stop, shutdownNow interrupts the running ScanTask threads and drops any queued ones.
        // ScanStoppedTask is then posted with the connector's callback through NetUtil.runOnUi.
        if (scanning) {
            Connector connector = this.scanner;
            TaskRunner runner = connector.runner;
            runner.executor.shutdownNow();
            runner.running = false;
            ScanCallback callback = (ScanCallback) connector.callback;
            NetUtil.runOnUi(this, new ScanStoppedTask(callback));
        } else {
            // When offline, a toast is shown but the scan still starts, only with refresh forced
            // to false.
            if (!NetUtil.isOnline()) {
                String text = getString(R.string.app_online_fail);
                NetUtil.toast(text);
                refresh = false;
            }
            scanner.timeout = 5000;
            scanner.useSsl = sslSwitch.isChecked();
            scanner.refresh = refresh;
            // Spinner positions are used as indexes into the array from h_2.c(4), so no spinner
            // may hold more entries than that array.
            int i = secTypeSpinner.getSelectedItemPosition();
            scanner.securityType = h_2.c(4)[i];
            i = typeSpinner.getSelectedItemPosition();
            scanner.proxyType = h_2.c(4)[i];
            i = countrySpinner.getSelectedItemPosition();
            // Position 0 is the "any" entry that StartupTask puts in front of the countries, so
            // only later positions are looked up by display name in countryCodes.
            if (i > 0) {
                scanner.country = countryCodes.get(countryAdapter.getItem(i));
            }
            Connector connector = this.scanner;
            ScanTask task = new ScanTask(connector);
            TaskRunner runner = connector.runner;
            // A stop or onDestroy leaves the executor shut down, and a shut-down ExecutorService
            // rejects new tasks, so a fresh pool of runner.threads threads is made first.
            if (runner.executor.isShutdown()) {
                runner.executor = Executors.newFixedThreadPool(runner.threads);
                runner.running = true;
            }
            runner.executor.execute(task);
        }
    }

    /**
     * Builds a text of all listed servers and shows the share dialog.
     */
    public final void shareAll() {
        String header = NetUtil.format("%s (%s)\n",
                getString(R.string.app_name),
                "https://play.google.com/store/apps/details?id=com.belromex.blocknet");
        StringBuilder sb = new StringBuilder(header);
        for (int i = 0; i < listAdapter.a(); i++) {
            String entry = n_2.d((String) listAdapter.items.get(i), "\n");
            // An entry is skipped, not cut, when it would bring the text to 65535 characters or
            // more, and a later shorter entry can still fit. E.g. at 65530 characters a
            // 10-character entry is skipped but a 4-character one is added.
            if ((sb.length() + entry.length()) < 65535) {
                sb.append(entry);
            }
        }
        String listAll = sb.toString();

        // The dialog is only built while the activity is not finishing; the event is logged either
        // way.
        if (!isFinishing()) {
            androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this);
            String title = getString(R.string.app_menu);
            AlertController.b_2 params = builder.a;
            params.d = title;
            ShareClickListener listener = new ShareClickListener(this, listAll);
            // params.o takes the menu_share_all items and params.q takes the ShareClickListener,
            // which is constructed with the built text.
            params.o = params.a.getResources().getTextArray(R.array.menu_share_all);
            params.q = listener;
            builder.a().show();
        }
        NetUtil.logEvent("app_share");
    }

    /**
     * Reward callback. The amount comes from the reward item's c(). A missing item, or a
     * RemoteException (which is logged), leaves the amount at 0, so nothing is granted.
     */
    @Override
    public final void c(fi0 reward) {
        // Only the first reward callback is handled
        if (awaitingReward) {
            int rewardAmount = 0;
            awaitingReward = false;
            s00 rewardItem = (s00) reward.t;
            if (rewardItem != null) {
                try {
                    rewardAmount = rewardItem.c();
                } catch (RemoteException remoteException) {
                    c40.h("Could not forward getAmount to RewardItem", remoteException);
                }
            }
            // A positive amount runs launchStoreInstall when vipRequested is set; otherwise it
            // restarts the list animation and calls startScan(true). Since startScan toggles, a
            // scan that is still running is stopped here instead of refreshed.
            if (rewardAmount > 0) {
                if (vipRequested) {
                    launchStoreInstall();
                } else {
                    serverList.clearAnimation();
                    serverList.scheduleLayoutAnimation();
                    startScan(true);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // adManager, scanner and threadPool are assigned in StartupTask.run, hence the null
        // checks.
        if (adManager != null) {
            if (adManager.mainBanner != null) {
                adManager.mainBanner.a();
            }
        }
        // Same stop sequence as the scanning branch of startScan.
        if (scanner != null) {
            TaskRunner runner = scanner.runner;
            runner.executor.shutdownNow();
            runner.running = false;
            ScanCallback callback = (ScanCallback) scanner.callback;
            NetUtil.runOnUi(this, new ScanStoppedTask(callback));
        }
        // threadPool is a TaskRunner separate from the scanner's and is shut down the same way.
        if (threadPool != null) {
            threadPool.executor.shutdownNow();
            threadPool.running = false;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (adManager != null) {
            if (adManager.mainBanner != null) {
                adManager.mainBanner.c();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adManager != null) {
            // Requests an update of the consent information
            c6.d.a_2 paramsBuilder = new c6.d.a_2();
            paramsBuilder.a = false;
            c6.d params = new c6.d(paramsBuilder);
            // The fetched consent information is stored on adManager, and the request task then
            // runs on the requester's executor, with ConsentUpdateListener receiving the update.
            u0_2 consentInformation = adManager.consentInformation = p0_2.a(adManager.activity).b();
            BaseActivity managerActivity = adManager.activity;
            ConsentUpdateListener updateListener = new ConsentUpdateListener(adManager);
            b3_2 failureListener = new b3_2();
            a1_2 requester = consentInformation.b;
            y0_2 requestTask = new y0_2(requester, managerActivity, params, updateListener, failureListener);
            requester.c.execute(requestTask);
            if (adManager.mainBanner != null) {
                // Banner visibility follows PremiumActivity.checkSubscriptions: hidden with GONE
                // when it returns true, shown otherwise.
                if (!PremiumActivity.checkSubscriptions()) {
                    adManager.mainBanner.setVisibility(View.VISIBLE);
                    adManager.mainBanner.d();
                } else {
                    adManager.mainBanner.setVisibility(View.GONE);
                }
            }
        }
        if (adManager != null) {
            // mainBanner is looked up again from the window's root view on every resume. A new ad
            // request with a BannerAdListener is made only when checkSubscriptions is false.
            View mainView = getWindow().getDecorView().getRootView();
            adManager.mainBanner = (AdView) mainView.findViewById(R.id.mainBanner);
            if (!PremiumActivity.checkSubscriptions()) {
                w2.e_2.a_2 builder = new w2.e_2.a_2();
                w2.e_2 adRequest = new w2.e_2(builder);
                adManager.mainBanner.setVisibility(View.VISIBLE);
                adManager.mainBanner.b(adRequest);
                adManager.mainBanner.setAdListener(new BannerAdListener());
            } else {
                adManager.mainBanner.setVisibility(View.GONE);
            }
        }
        // vipMenuItem stays null until onCreateOptionsMenu has run, so the menu is only updated
        // once it exists.
        if (vipMenuItem != null) {
            vipMenuItem.setVisible(!PremiumActivity.checkSubscriptions());
            B();
        }
        // The rate prompt is checked again on every resume.
        if (Rater.shouldAsk()) {
            NetUtil.askToRate(this);
        }
    }

    @Override
    public final native void onCreate(Bundle savedInstanceState);

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // The premium item is hidden while a subscription exists; onResume updates it again later.
        vipMenuItem = menu.findItem(R.id.action_vip);
        vipMenuItem.setVisible(!PremiumActivity.checkSubscriptions());

        searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.app_search));
        final AutoCompleteTextView searchText = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        if (searchText != null) {
            int textColor = a0.a_2.b(this, R.color.color_text);
            searchText.setTextColor(textColor);
            searchText.setHintTextColor(a0.a_2.b(this, R.color.color_hint));
            searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Reacts to the search action or either Enter key code. Returning false leaves
                    // the default editor handling in place.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == KeyEvent.KEYCODE_ENTER
                            || actionId == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        searchQuery = searchText.getText().toString();
                        // An empty query shows all items again.
                        listAdapter.filter(searchQuery);
                        searchMenuItem.collapseActionView();
                    }
                    return false;
                }
            });
        }
        final ImageView searchClose = (ImageView) searchView.findViewById(R.id.search_close_btn);
        if (searchClose != null) {
            searchClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing filters with an empty string so the full list returns, then
                    // collapses the search.
                    if (searchText != null) {
                        searchQuery = "";
                        listAdapter.filter("");
                        searchText.setText(searchQuery);
                        searchMenuItem.collapseActionView();
                    }
                }
            });
        }
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the search opens, a stored query longer than one character is put back into
                // the field. E.g. "ab" is restored, while "a" is dropped and the filter is reset.
                if (searchQuery != null && searchQuery.length() > 1) {
                    if (searchText != null) {
                        searchText.setText("");
                        searchText.append(searchQuery);
                    }
                } else {
                    searchQuery = "";
                    listAdapter.filter("");
                }
            }
        });
        // Both methods return false, so the SearchView keeps its default handling; filtering
        // happens only in the editor action above.
        searchView.setOnQueryTextListener(new SearchView.m() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        B();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The premium and rate screens need a connection. When offline, a toast is shown and the
        // superclass result is returned without starting anything.
        if (item.getItemId() == R.id.action_vip) {
            connectButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            NetUtil.logEvent("app_menu_premium");
            if (!NetUtil.isOnline()) {
                String text = getString(R.string.app_online_fail);
                NetUtil.toast(text);
                return super.onOptionsItemSelected(item);
            }
            Intent myIntent = new Intent(MainActivity.this, PremiumActivity.class);
            startActivity(myIntent);
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } else if (item.getItemId() == R.id.action_share) {
            NetUtil.logEvent("app_share");
            shareAll();
        } else if (item.getItemId() == R.id.action_rate) {
            NetUtil.logEvent("app_menu_rate");
            if (!NetUtil.isOnline()) {
                String text = getString(R.string.app_online_fail);
                NetUtil.toast(text);
                return super.onOptionsItemSelected(item);
            }
            Intent myIntent = new Intent(MainActivity.this, RateActivity.class);
            startActivity(myIntent);
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } else if (item.getItemId() == R.id.action_share_app) {
            NetUtil.logEvent("app_menu_share_app");
            // Any exception while building or starting the chooser becomes an error toast.
            try {
                Intent marketIntent = new Intent(Intent.ACTION_SEND);
                marketIntent.setType("text/plain");
                marketIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                marketIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.belromex.blocknet");
                startActivity(Intent.createChooser(marketIntent, getString(R.string.app_name)));
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            } catch (Exception e) {
                String text = getString(R.string.app_error);
                NetUtil.toast(text);
            }
        } else if (item.getItemId() == R.id.action_about) {
            NetUtil.logEvent("app_menu_about");
            Intent myIntent = new Intent(MainActivity.this, About.class);
            startActivity(myIntent);
            overridePendingTransition(R.anim.zoom_in, R.anim.no_animation);
        }
        // Every branch returns the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }
}
