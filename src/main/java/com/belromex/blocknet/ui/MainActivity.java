/*
 * Runs the main proxy-finder screen: it starts filtered proxy searches through a CheckManager,
 * lists the results in a sortable adapter, and offers per-proxy actions such as a step-by-step
 * connection check, favorites, sharing and Telegram links. startSearch collects the filters from
 * the type and security dropdowns, the SSL switch and the saved country code, hands them to the
 * CheckManager, and the CheckManager reports back through adapterListener. Favorites mode swaps
 * the adapter's contents for stored favorites and parks the search results in favoritesBackup
 * until the mode is left. The found list and the search state survive recreation through a cache
 * file written in onSaveInstanceState and read back in onCreate. Incoming intents can preset the
 * proxy type or inject a shared list of proxies.
 */
package com.belromex.blocknet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.belromex.blocknet.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionExpandListener;
import unnamed.AdManager;
import unnamed.AdPlacement;
import unnamed.AdsInitTask;
import unnamed.AppExecutors;
import unnamed.AnimEndAction;
import unnamed.BackPressedCallback;
import unnamed.BackgroundTask;
import unnamed.BillingSession;
import unnamed.BoardAction;
import unnamed.CheckAddressCallback;
import unnamed.CheckManager;
import unnamed.ClickDialogListener;
import unnamed.ClickHandler;
import unnamed.ClickListener;
import unnamed.CloseDialogListener;
import unnamed.ConsentFailureListener;
import unnamed.ConsentInfoListener;
import unnamed.DeferredTask;
import unnamed.DelayedRunnable;
import unnamed.DialogCancelListener;
import unnamed.DismissListener;
import unnamed.DismissObserver;
import unnamed.DropdownAdapter;
import unnamed.DropdownSelectListener;
import unnamed.EditorActionListener;
import unnamed.FavoritesListener;
import unnamed.FeatureFlags;
import unnamed.HistoryRemoveListener;
import unnamed.InputRemoveListener;
import unnamed.InputSheetBuilder;
import unnamed.InputSubmitListener;
import unnamed.ListSorter;
import unnamed.MainListener;
import unnamed.MenuActionListener;
import unnamed.MenuItemModel;
import unnamed.MenuSheet;
import unnamed.MenuSheetBuilder;
import unnamed.OnClickHandler;
import unnamed.PendingAction;
import unnamed.PreferenceWriter;
import unnamed.PrefsHelper;
import unnamed.PremiumClickListener;
import unnamed.ProbeCallback;
import unnamed.ProbeResult;
import unnamed.ProbeStarter;
import unnamed.ProxyActionListener;
import unnamed.ProxyAddress;
import unnamed.ProxyChecker;
import unnamed.ProxyEntry;
import unnamed.ProxyHelpTask;
import unnamed.ProxyStore;
import unnamed.ProxyType;
import unnamed.PurchaseUtils;
import unnamed.RequestBuilder;
import unnamed.ResultDispatch;
import unnamed.RetryListener;
import unnamed.SearchQueryListener;
import unnamed.SecurityTypeListener;
import unnamed.ShareTask;
import unnamed.SheetLifecycleObserver;
import unnamed.SplashHelper;
import unnamed.SplashHelperApi31;
import unnamed.StringBuilderHelper;
import unnamed.StringFormatter;
import unnamed.SwitchChangeListener;
import unnamed.TaskBridge;
import unnamed.TaskRunnable;
import unnamed.ToastUtils;
import unnamed.ViewAnimHelper;

/**
 * Keeps the screen's state in fields shared by the lifecycle callbacks, the menu handlers and the
 * listener objects that are built with this activity as their owner.
 */
public class MainActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;

    /**
     * Created in onCreate before the first startSearch call, because startSearch writes its
     * filters straight into this object; cancelled in onDestroy.
     */
    public CheckManager checkManager;

    /**
     * Search results parked while favorites are shown. setFavoritesMode fills it on entering the
     * mode and puts it back into the adapter on leaving. While favorites are shown,
     * onSaveInstanceState persists this list, not the adapter contents.
     */
    public final ArrayList favoritesBackup = new ArrayList();
    /**
     * Entry 0 is always the "any country" label added in onCreate, so the country lookups below
     * start at index 1.
     */
    public final ArrayList countryList = new ArrayList();
    /**
     * Maps each favorite proxy string to its stored ProxyType; loadFavorites clears and refills it
     * each time.
     */
    public final HashMap proxyMap = new HashMap();

    public TextInputLayout countryLayout;
    public TextView emptyText;
    public TextView emptyHintText;
    public Button emptyActionButton;
    public RecyclerView proxyList;
    public ListSorter proxyAdapter;
    public Switch sslSwitch;
    public Button searchButton;
    public DropdownAdapter typeDropdown;
    public DropdownAdapter securityDropdown;
    /**
     * Selection used for the type dropdown while favorites are shown; setFavoritesShown resets it
     * to 0 on every mode change.
     */
    public int selectedTypeIndex;
    public AdManager adManager;
    public MenuItem vipMenuItem;
    public View requestPanel;
    public View searchStatusView;
    public TextView foundText;
    public TextView botLink;

    public Menu optionsMenu;
    public MenuItem searchMenuItem;
    public PendingAction pendingRunnable;
    public ActionMode actionMode;

    /**
     * proxyType and countryCode describe the list currently shown, not the live filters:
     * startSearch sets countryCode only for user-requested searches, and shared text resets both
     * to ANY and "".
     */
    public ProxyType proxyType = ProxyType.ANY;
    public String countryCode = "", lastQuery = "";
    public HashMap countryNames;
    /**
     * Carried across recreation through the saved-state bundle so startup prompts are not
     * repeated.
     */
    public boolean startupPromptsShown = false;
    /**
     * When true and nothing is shown outside favorites mode, updateEmptyState shows the
     * server-failure text and a try-again button.
     */
    public boolean searchFailed = false;
    public boolean favoritesMode = false;
    /**
     * elapsedRealtime of the last user-requested search; requestSearch uses it to throttle repeat
     * searches, and it is saved with the list.
     */
    public long searchStartTime;
    public boolean searchActive;
    /**
     * Holds the animate flag of the latest startSearch call; only when both this and searchActive
     * are true is the search restarted after recreation.
     */
    public boolean searchRunning;
    public CircularProgressIndicator actionProgress;

    /**
     * Enabled only while favorites are shown, so the back gesture can leave that mode before it
     * leaves the activity.
     */
    public final BackPressedCallback backCallback = new BackPressedCallback(this, (byte) 1);

    public final FavoritesListener filterListener = new FavoritesListener(this, (byte) 13);
    public final TaskBridge selectionCallback = new TaskBridge(this, (byte) 12);
    public final ProbeCallback adapterListener = new ProbeCallback(this);

    /**
     * The single check in flight; startCheck cancels any previous one before replacing it, and
     * cancelCheck clears it.
     */
    public ProxyChecker probeTask;
    /**
     * 0 means no check is running; startCheck sets 1 for the first phase, and updateCheckStep
     * marks a phase as running when it equals this value.
     */
    public int probeState;
    public AppExecutors checkExecutor;
    public AppExecutors taskQueue;
    /**
     * While a bulk check runs, updateSelectionTitle shows doneCount of totalCount as the
     * action-mode subtitle; any mode switch or shared import shuts checkExecutor down and clears
     * this flag.
     */
    public boolean checkingActive;
    public int pendingStep, doneCount, totalCount, pendingCount;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The splash helper must be installed before super.onCreate; API 31 and later get the
        // platform-specific variant.
        SplashHelper splash = Build.VERSION.SDK_INT >= 31
                ? new SplashHelperApi31(this)
                : new SplashHelper(this);
        splash.install();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        applyOrientationLayout(getResources().getConfiguration());
        PurchaseUtils.setupWindowInsets(this, findViewById(R.id.root_layout), false);
        // The keep-on-screen condition is only set on a fresh launch, so a recreated activity does
        // not hold the splash again.
        if (savedInstanceState == null) splash.setKeepCondition(new BoardAction((byte) 6));
        if (savedInstanceState != null)
            startupPromptsShown = savedInstanceState.getBoolean("startup_prompts_shown");
        SubActivity.connectBilling(new MainListener(this));
        adManager = new AdManager(this, this);
        List enabledAds = Arrays.asList(AdPlacement.OPEN_AD, AdPlacement.REWARDED);
        // Ad setup runs only when the feature flag is on and the user is not ad-free; the enabled
        // placements are read from the fixed list above, so open-ad and rewarded are on and
        // interstitial is off.
        if (FeatureFlags.isEnabled(null) && !PurchaseUtils.isAdFree()) {
            adManager.openAdEnabled = enabledAds.contains(AdPlacement.OPEN_AD);
            enabledAds.contains(AdPlacement.BANNER);
            adManager.rewardedEnabled = enabledAds.contains(AdPlacement.REWARDED);
            adManager.interstitialEnabled = enabledAds.contains(AdPlacement.INTERSTITIAL);
            AdsInitTask initTask = new AdsInitTask(adManager, enabledAds, (byte) 0);
            // Each ad-network init is posted directly to the manager's handler once that network
            // is ready, and otherwise queued through runAsync.
            if (AdManager.primaryReady) adManager.handler.post(initTask);
            else AppExecutors.runAsync(new DeferredTask((byte) 3, adManager, initTask, false));
            AdsInitTask otherTask = new AdsInitTask(adManager, enabledAds, (byte) 1);
            if (AdManager.secondaryReady) adManager.handler.post(otherTask);
            else AppExecutors.runAsync(new DeferredTask((byte) 4, adManager, otherTask, false));
        }
        sslSwitch = findViewById(R.id.switchSSL);
        searchButton = findViewById(R.id.button_search);
        emptyText = findViewById(R.id.text_empty);
        emptyHintText = findViewById(R.id.text_empty_hint);
        emptyActionButton = findViewById(R.id.button_empty_action);
        proxyList = findViewById(R.id.recycle_proxy);
        countryLayout = findViewById(R.id.dropdown_country);
        botLink = findViewById(R.id.text_bot);
        requestPanel = findViewById(R.id.request_panel);
        searchStatusView = findViewById(R.id.search_status);
        foundText = findViewById(R.id.search_found);

        // The onboarding screen opens on top of this one until the "boarding" preference has been
        // set to true.
        if (!PrefsHelper.getPreferences("__autodafe_plain__").getBoolean("boarding", false)) {
            startActivity(new Intent(this, BoardActivity.class));
            overridePendingTransition(R.anim.onboarding_enter, R.anim.hold_300);
        }
        // The action bar shows a progress indicator instead of a title; actionProgress stays null
        // without an action bar, and setProgressVisible then does nothing.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionProgress = (CircularProgressIndicator) getLayoutInflater()
                    .inflate(R.layout.action_progress, null);
            actionBar.setElevation(0f);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(actionProgress);
        }

        checkManager = new CheckManager(adapterListener);
        sslSwitch.setOnCheckedChangeListener(new SwitchChangeListener());
        // The SSL switch, the dropdowns and the country filter all start from the values saved in
        // preferences, so the first search repeats the previous filters.
        sslSwitch.setChecked(PreferenceWriter.getBoolean("switch_ssl"));
        searchButton.setOnClickListener(new ClickHandler(this, (byte) 3));
        emptyText.setText("N/A");
        emptyActionButton.setOnClickListener(new ClickHandler(this, (byte) 0));

        proxyAdapter = new ListSorter(this);
        int order = PreferenceWriter.getInt("sort_order");
        // The saved sort order is clamped to the five options of the sort dialog; a stored 7 or -1
        // falls back to 0.
        proxyAdapter.sortOrder = order >= 0 && order <= 4 ? order : 0;
        // Reapplies the adapter's current filter query so its shown items reflect the sort order
        // just set.
        proxyAdapter.applyFilter(proxyAdapter.filterQuery);
        proxyAdapter.listener = new MainListener(this);
        proxyAdapter.notifyDataSetChanged();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration divider = new DividerItemDecoration(this, layoutManager.getOrientation());
        proxyList.setLayoutManager(layoutManager);
        proxyList.addItemDecoration(divider);
        proxyList.setAdapter(proxyAdapter);

        // Registered with the activity as owner so the dispatcher drops the callback when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        typeDropdown = new DropdownAdapter(this, getResources().getStringArray(R.array.context_menu_proxy_type));
        typeDropdown.attach(findViewById(R.id.dropdown_type), PreferenceWriter.getInt("spinner_type"),
                new DropdownSelectListener(this, (byte) 11));
        securityDropdown = new DropdownAdapter(this, getResources().getStringArray(R.array.context_menu_proxy_security));
        securityDropdown.attach(findViewById(R.id.dropdown_anon), PreferenceWriter.getInt("spinner_sectype"),
                new SecurityTypeListener((byte) 5));
        countryNames = new HashMap();
        // The "any country" entry must be in countryList before setCountryFilter runs, because an
        // empty saved code shows countryList.get(0).
        countryList.add(getString(R.string.app_any_country));
        setCountryFilter(PreferenceWriter.getString("spinner_country_code", ""));
        ClickHandler countryListener = new ClickHandler(this, (byte) 1);
        countryLayout.setEndIconOnClickListener(countryListener);
        countryLayout.getEditText().setOnClickListener(countryListener);

        AppExecutors.runAsync(new DeferredTask((byte) 12, this, getApplicationContext(), false));

        // A cold start is a fresh launch that did not come from the recents list; only then are
        // launch intents handled, so an old intent is not replayed.
        boolean coldStart = savedInstanceState == null
                && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0;
        taskQueue = new AppExecutors((byte) 7);
        boolean restoredList = false;
        // The found list is restored only when onSaveInstanceState managed to write the cache file
        // and set "list".
        if (savedInstanceState != null && savedInstanceState.getBoolean("list")) {
            ArrayList found = new ArrayList();
            try (BufferedReader input = new BufferedReader(new InputStreamReader(
                    new FileInputStream(new File(getCacheDir(), "found_list")), StandardCharsets.UTF_8))) {
                String line;
                while ((line = input.readLine()) != null)
                    if (!line.isEmpty()) found.add(line);
            } catch (IOException ignored) {
                // A read failure discards any partly read lines, so nothing is restored and a
                // normal search runs instead.
                found = null;
            }
            if (found != null) {
                restoredList = true;
                ProxyType[] types = ProxyType.values();
                int typeIndex = savedInstanceState.getInt("list_type");
                // The saved type ordinal is range-checked; an out-of-range value falls back to
                // ProxyType.ANY.
                proxyType = typeIndex >= 0 && typeIndex < types.length ? types[typeIndex] : ProxyType.ANY;
                countryCode = savedInstanceState.getString("list_country", "");
                searchFailed = savedInstanceState.getBoolean("search_failed");
                searchStartTime = savedInstanceState.getLong("search_time");
                proxyAdapter.clearItems();
                int foundCount = found.size();
                for (int i = 0; i < foundCount; i++) {
                    String value = (String) found.get(i);
                    // Each saved line is "proxy" or "proxy<TAB>checkMs<TAB>checkedAt"
                    String[] parts = value.split("\t");
                    // Only lines with exactly three fields carry timings; a timing that fails to
                    // parse is skipped, but the proxy itself is still added below.
                    if (parts.length == 3) {
                        try {
                            proxyAdapter.setCheckResult(
                                    Long.parseLong(parts[1]),
                                    Long.parseLong(parts[2]),
                                    parts[0]);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    proxyAdapter.addItem(parts[0]);
                }
                updateEmptyState();
                // Favorites mode is re-entered after the search results are back in the adapter,
                // so setFavoritesMode backs up those results before loading favorites.
                if (savedInstanceState.getBoolean("favorites_shown")) setFavoritesMode(true);
            }
        }
        // Without a restored list, a default non-user search runs unless this is a cold start
        // whose intent was handled. handleProxyAction returns true only when it already requested
        // a search; when it returns false the shared-text handler gets its turn. A restored list
        // starts a user search again only if one was running when state was saved.
        if (!restoredList && (!coldStart
                || !handleProxyAction(getIntent()) && !handleSharedText(getIntent())))
            startSearch(false);
        else if (restoredList && savedInstanceState.getBoolean("searching"))
            startSearch(true);
        // Underlines the bot link text by adding the underline flag to its existing paint flags.
        botLink.setPaintFlags(botLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        botLink.setOnClickListener(new ClickHandler(this, (byte) 2));
        AppExecutors.runAsync(new BackgroundTask((byte) 8));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A pending action runs once: the field is cleared first and the action is posted to the
        // decor view so it runs after the resumed layout.
        PendingAction task = pendingRunnable;
        if (task != null) {
            pendingRunnable = null;
            getWindow().getDecorView().post(task);
        }
        AdManager adsManager = adManager;
        if (adsManager != null) {
            MainActivity activity = adsManager.activity;
            // A consent update is requested only when ads apply, the activity is active, and this
            // manager has not requested one yet; any exception from the consent library is
            // swallowed so resume continues.
            if (FeatureFlags.isEnabled(null)
                    && !PurchaseUtils.isAdFree()
                    && PurchaseUtils.isActive(activity)) {
                if (!adsManager.consentRequested) {
                    try {
                        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                                .setTagForUnderAgeOfConsent(false).build();
                        adsManager.consentInformation = UserMessagingPlatform.getConsentInformation(activity);
                        adsManager.consentInformation.requestConsentInfoUpdate(
                                activity,
                                params,
                                new ConsentInfoListener(adsManager),
                                new ConsentFailureListener());
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // Refreshes the premium item on every resume, since the subscription state may have
        // changed on another screen.
        if (vipMenuItem != null) {
            vipMenuItem.setVisible(!SubActivity.isPremiumActive());
        }
        AppExecutors.runAsync(new DelayedRunnable(this, (byte) 1));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each proxy is written as one line; a proxy with a check time gets a tab, the time, a tab
        // and its checked-at timestamp, with 0 when that timestamp is missing. For example, a
        // proxy checked at 150 ms would be written as the proxy, 150 and the timestamp joined by
        // tabs.
        outState.putBoolean("startup_prompts_shown", startupPromptsShown);
        if (proxyAdapter != null) {
            // In favorites mode the parked search results are saved, not the favorites; onCreate
            // later reloads favorites from the store when "favorites_shown" is true.
            List items = favoritesMode ? favoritesBackup : new ArrayList(proxyAdapter.allItems);
            StringBuilder saved = new StringBuilder();
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                String host = (String) iterator.next();
                saved.append(host);
                Long ms = proxyAdapter.checkTimes.get(host);
                if (ms != null) {
                    saved.append('\t').append(ms).append('\t');
                    Long ts = proxyAdapter.checkedTimes.get(host);
                    saved.append(ts != null ? ts : 0L);
                }
                saved.append('\n');
            }
            try (OutputStream output = new FileOutputStream(new File(getCacheDir(), "found_list"))) {
                output.write(saved.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // If the file cannot be written, "list" is never set, so onCreate skips the
                // restore instead of reading a stale or partial file.
                return;
            }
            outState.putBoolean("list", true);
            outState.putInt("list_type", proxyType.ordinal());
            outState.putString("list_country", countryCode);
            outState.putBoolean("favorites_shown", favoritesMode);
            outState.putBoolean("search_failed", searchFailed);
            outState.putLong("search_time", searchStartTime);
            // Saved as true only when a search is active and the latest start was user-requested,
            // so only such searches resume after recreation.
            outState.putBoolean("searching", searchActive && searchRunning);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the column layout here because orientation changes reach this activity through
        // this callback.
        applyOrientationLayout(newConfig);
    }

    /**
     * In landscape, filters and results sit side by side with weights 2 and 3, so filters take two
     * fifths of the width and the list three fifths. In portrait they stack: the filters wrap
     * their content and the list gets a height of 0 with weight 1, so it fills the rest of the
     * height.
     */
    public final void applyOrientationLayout(Configuration configuration) {
        boolean landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        LinearLayout columns = findViewById(R.id.main_columns);
        columns.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

        LinearLayout.LayoutParams filtersParams = new LinearLayout.LayoutParams(
                landscape ? 0 : LinearLayout.LayoutParams.MATCH_PARENT,
                landscape
                        ? LinearLayout.LayoutParams.MATCH_PARENT
                        : LinearLayout.LayoutParams.WRAP_CONTENT,
                landscape ? 2f : 0f);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                landscape ? 0 : LinearLayout.LayoutParams.MATCH_PARENT,
                landscape
                        ? LinearLayout.LayoutParams.MATCH_PARENT
                        : 0,
                landscape ? 3f : 1f);
        // Only the side-by-side layout needs a gap between the two columns.
        if (landscape) listParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.content_pad_min));
        // In landscape the request panel and its scroll view take a weighted share of the column
        // height; in portrait both wrap their content.
        LinearLayout.LayoutParams requestParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                landscape ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT,
                landscape ? 1f : 0f);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                landscape ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT,
                landscape ? 1f : 0f);

        findViewById(R.id.filters_panel).setLayoutParams(filtersParams);
        findViewById(R.id.list_panel).setLayoutParams(listParams);
        findViewById(R.id.request_panel).setLayoutParams(requestParams);
        findViewById(R.id.request_scroll).setLayoutParams(scrollParams);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // The premium item is hidden for subscribers; onResume updates it again later.
        vipMenuItem = menu.findItem(R.id.action_vip);
        vipMenuItem.setVisible(!SubActivity.isPremiumActive());
        optionsMenu = menu;
        // Called with the new menu so the favorites-mode visibility holds from the start.
        updateMenuItems();
        searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = searchMenuItem != null ? (SearchView) searchMenuItem.getActionView() : null;
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchQueryListener(this));
            searchMenuItem.setOnActionExpandListener(new ActionExpandListener(this, searchView, (byte) 0));
            AutoCompleteTextView input = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            ImageView closeButton = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            if (closeButton != null)
                closeButton.setOnClickListener(new ClickListener(this, input, (byte) 2));
            // Caps typed search queries at 1024 characters.
            if (input != null)
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1024)});
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current. Proxy-type actions take priority, and shared text is
        // tried only when the intent is not one of those.
        setIntent(intent);
        if (!handleProxyAction(intent)) handleSharedText(intent);
    }

    @Override
    public final void onDestroy() {
        // Billing is released and the cached list deleted only when the activity is really
        // finishing; on recreation the cache file must survive for onCreate to read it.
        if (isFinishing()) {
            BillingSession holder = SubActivity.billingSession;
            if (holder != null) {
                holder.closed = true;
                BillingClient client = holder.client;
                if (client != null) {
                    try {
                        client.endConnection();
                    } catch (Exception ignored) {
                    }
                }
                SubActivity.billingSession = null;
            }
            new File(getCacheDir(), "found_list").delete();
        }
        // Searches, the single check and both executors are stopped on every destroy, including
        // recreation, so no work outlives this instance.
        CheckManager manager = checkManager;
        if (manager != null) manager.cancel();
        cancelCheck();
        AppExecutors queue = taskQueue;
        if (queue != null) queue.shutdown();
        AppExecutors executor = checkExecutor;
        if (executor != null) executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // In favorites mode the up button only leaves favorites.
        if (favoritesMode) {
            setFavoritesMode(false);
            return true;
        }
        return super.onSupportNavigateUp();
    }

    /**
     * Most overflow items are hidden in favorites mode; returns early when called before the menu
     * exists.
     */
    public final void updateMenuItems() {
        Menu menu = optionsMenu;
        if (menu == null) return;
        boolean visible = !favoritesMode;
        menu.findItem(R.id.action_check_address).setVisible(visible);
        menu.findItem(R.id.action_favorites).setVisible(visible);
        menu.findItem(R.id.action_rate).setVisible(visible);
        menu.findItem(R.id.action_share_app).setVisible(visible);
        menu.findItem(R.id.action_faq).setVisible(visible);
        menu.findItem(R.id.action_about).setVisible(visible);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_vip) {
            searchButton.performHapticFeedback(PurchaseUtils.hapticFeedbackType);
            PurchaseUtils.logEvent(RequestBuilder.screenParams("main"), "app_menu_premium");
            startActivity(new Intent(this, SubActivity.class));
            overridePendingTransition(R.anim.modal_enter, R.anim.hold_400);
            return true;
        }
        if (id == R.id.action_share) {
            PurchaseUtils.logEvent(RequestBuilder.screenParams("main"), "app_share");
            // Shares only what the list currently shows, after filtering.
            if (proxyAdapter == null || proxyAdapter.shownItems.size() == 0) {
                ToastUtils.show(getString(R.string.app_nf));
                return true;
            }
            ArrayList exportItems = new ArrayList(proxyAdapter.shownItems);
            shareProxies(getString(R.string.app_export_all, proxyAdapter.shownItems.size()), exportItems);
            return true;
        }
        if (id == R.id.action_select) {
            if (!SubActivity.isPremiumActive()) {
                openSubscription();
                return true;
            }
            if (proxyAdapter.shownItems.size() == 0) {
                ToastUtils.show(getString(R.string.app_nf));
                return true;
            }
            // Selection mode is turned on before the action mode starts. If startSupportActionMode
            // returns null, the selection state is rolled back so the adapter does not stay in
            // selection mode with no action bar to leave it.
            if (actionMode == null) {
                proxyAdapter.selectionMode = true;
                proxyAdapter.selectedItems.clear();
                proxyAdapter.notifyDataSetChanged();
                actionMode = startSupportActionMode(selectionCallback);
                if (actionMode == null) {
                    proxyAdapter.selectionMode = false;
                    proxyAdapter.selectedItems.clear();
                    proxyAdapter.notifyDataSetChanged();
                    return true;
                }
                updateSelectionTitle();
            }
            return true;
        }
        if (id == R.id.action_check_address) {
            if (!SubActivity.isPremiumActive()) {
                openSubscription();
                return true;
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService("clipboard");
            String clipText = "";
            // Only plain-text clips are read. Any failure while reading leaves the prefill empty.
            if (clipboard != null && clipboard.hasPrimaryClip()) {
                ClipDescription description = clipboard.getPrimaryClipDescription();
                if (description != null && description.hasMimeType("text/*")) {
                    try {
                        ClipData clip = clipboard.getPrimaryClip();
                        if (clip != null && clip.getItemCount() > 0
                                && clip.getItemAt(0).getText() != null) {
                            clipText = clip.getItemAt(0).getText().toString();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            // The clip text is normalised to host:port; text that is not a valid address gives
            // null, which the sheet treats as empty.
            String address = parseProxyAddress(clipText);
            InputSheetBuilder input = new InputSheetBuilder(this);
            input.title = getString(R.string.app_check);
            input.hint = getString(R.string.app_check_address_hint);
            input.note = getString(R.string.app_check_note);
            input.text = address;
            input.inputType = 17;
            input.maxLength = 1024;
            // Previous check addresses appear as chips; the sheet's history list is replaced, not
            // appended to.
            ArrayList history = loadCheckHistory();
            input.onRemove = new HistoryRemoveListener((byte) 5);
            ArrayList recent = input.history;
            recent.clear();
            recent.addAll(history);
            String actionText = getString(R.string.app_check_run);
            CheckAddressCallback callback = new CheckAddressCallback((Object) this);
            input.actionText = actionText;
            input.onSubmit = callback;
            MainActivity activity = input.activity;
            // The sheet is built only while the activity is active.
            if (PurchaseUtils.isActive(activity)) {
                BottomSheetDialog sheet = new BottomSheetDialog(activity, 0);
                View view = activity.getLayoutInflater().inflate(R.layout.input_sheet, null);
                ((TextView) view.findViewById(R.id.input_title)).setText(input.title);
                if (!TextUtils.isEmpty(input.note)) {
                    ((TextView) view.findViewById(R.id.input_note_text)).setText(input.note);
                    view.findViewById(R.id.input_note).setVisibility(View.VISIBLE);
                }
                ((TextInputLayout) view.findViewById(R.id.input_layout)).setHint(input.hint);
                EditText field = view.findViewById(R.id.input_field);
                field.setInputType(input.inputType);
                // A maxLength of 0 or less adds no length filter.
                if (input.maxLength > 0) {
                    field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(input.maxLength)});
                }
                // Prefilled text puts the cursor at its end, ready for editing.
                if (!TextUtils.isEmpty(input.text)) {
                    field.setText(input.text);
                    field.setSelection(field.length());
                }
                field.setOnEditorActionListener(new EditorActionListener(input, sheet, field));
                Button button = view.findViewById(R.id.input_action);
                button.setText(input.actionText);
                button.setOnClickListener(new InputSubmitListener(input, sheet, field, (byte) 1));
                view.findViewById(R.id.input_cancel).setOnClickListener(new CloseDialogListener(sheet, (byte) 3));
                // Each history entry becomes a chip whose click fills the field with that entry.
                // When a remove listener is set, the chip also gets a close icon that removes the
                // entry. The scroll row becomes visible only when there is at least one entry.
                if (!recent.isEmpty()) {
                    ChipGroup group = view.findViewById(R.id.input_recent);
                    View recentScroll = view.findViewById(R.id.input_recent_scroll);
                    int recentCount = recent.size();
                    for (int i = 0; i < recentCount; i++) {
                        String entry = (String) recent.get(i);
                        Chip chip = new Chip(activity);
                        chip.setText(entry);
                        chip.setOnClickListener(new ClickListener(field, entry, (byte) 1));
                        if (input.onRemove != null) {
                            chip.setCloseIconVisible(true);
                            chip.setCloseIconContentDescription(activity.getString(R.string.app_history_remove));
                            chip.setOnCloseIconClickListener(
                                    new InputRemoveListener(input, group, chip, entry, recentScroll));
                        }
                        group.addView(chip);
                    }
                    recentScroll.setVisibility(View.VISIBLE);
                }
                sheet.setContentView(view);
                sheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                sheet.getBehavior().setSkipCollapsed(true);
                Window window = sheet.getWindow();
                if (window != null) {
                    window.setSoftInputMode(18);
                }
                // The sheet observer is added to the activity lifecycle, and the dismiss listener
                // is given both the lifecycle and the observer.
                Lifecycle lifecycle = activity.getLifecycle();
                SheetLifecycleObserver observer = new SheetLifecycleObserver(sheet, (byte) 2);
                lifecycle.addObserver(observer);
                sheet.setOnDismissListener(new DismissObserver(lifecycle, observer, (byte) 2));
                sheet.show();
            }
            return true;
        }
        if (id == R.id.action_favorites) {
            if (!SubActivity.isPremiumActive()) {
                openSubscription();
                return true;
            }
            // Favorites open after a 300 ms delay posted on the list view, not inside the menu
            // callback.
            proxyList.postDelayed(new DelayedRunnable(this, (byte) 0), 300);
            return true;
        }
        if (id == R.id.action_sort) {
            // The sort dialog opens only while the activity is active.
            if (!PurchaseUtils.isActive(MainActivity.this)) return true;
            String[] items = {
                getString(R.string.app_sort_none),
                getString(R.string.app_sort_time),
                getString(R.string.app_sort_responding),
                getString(R.string.app_sort_port),
                getString(R.string.app_sort_address),
            };
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getString(R.string.app_sort));
            // The current sort order is preselected; its index matches the order of the five
            // labels above.
            int checkedItem = proxyAdapter.sortOrder;
            ClickDialogListener listener = new ClickDialogListener(this, (byte) 1);
            dialog.setSingleChoiceItems(items, checkedItem, listener);
            dialog.setNegativeButton(getString(R.string.app_cancel), null);
            dialog.create().show();
            return true;
        }
        if (id == R.id.action_rate) {
            PurchaseUtils.logEvent(RequestBuilder.screenParams("main"), "app_menu_rate");
            startActivity(new Intent(this, RateActivity.class));
            overridePendingTransition(R.anim.modal_enter, R.anim.hold_400);
            return true;
        }
        if (id == R.id.action_share_app) {
            PurchaseUtils.logEvent(RequestBuilder.screenParams("main"), "app_menu_share_app");
            String shareText = getString(R.string.app_share_app);
            PurchaseUtils.share(
                    MainActivity.this,
                    "https://app-share.example",
                    getString(R.string.app_name),
                    shareText,
                    null);
            return true;
        }
        if (id == R.id.action_faq) {
            PurchaseUtils.logEvent(null, "app_menu_faq");
            startActivity(new Intent(this, HelpActivity.class));
            PurchaseUtils.applyOpenTransition(this);
            return true;
        }
        if (id == R.id.action_about) {
            PurchaseUtils.logEvent(null, "app_menu_about");
            startActivity(new Intent(this, About.class));
            PurchaseUtils.applyOpenTransition(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void setCountryFilter(String code) {
        // An empty code shows the "any country" label; otherwise the code becomes a Locale region
        // and its display name in the device language is shown. The code "eq" is replaced by "gq"
        // before the lookup, here and in the other country displays.
        countryLayout.getEditText().setText(code.isEmpty()
                ? (CharSequence) countryList.get(0)
                : new Locale("", "eq".equals(code) ? "gq" : code).getDisplayCountry());
    }

    public final void openSubscription() {
        startActivity(new Intent(this, SubActivity.class));
        overridePendingTransition(R.anim.modal_enter, R.anim.hold_400);
    }

    /**
     * Highlights the proxy's row only when it is in the shown list and its view holder is
     * currently laid out; otherwise nothing happens, and the list is not scrolled.
     */
    public final void scrollToProxy(String proxy) {
        RecyclerView.ViewHolder holder;
        int position = proxyAdapter.shownItems.indexOf(proxy);
        if (position >= 0) {
            holder = proxyList.findViewHolderForAdapterPosition(position);
        } else {
            holder = null;
        }
        if (holder != null) ViewAnimHelper.highlight(holder.itemView);
    }

    public final void startSearch(boolean animate) {
        // Records the requested animate flag before the offline check, so searchRunning can be
        // true while the manager receives false.
        searchRunning = animate;
        if (!PurchaseUtils.isOnline()) {
            animate = false;
            ToastUtils.show(getString(R.string.app_online_fail));
        }
        // SSL-only applies only when the switch is both enabled and checked; handleProxyAction
        // disables the switch for non-HTTP types.
        checkManager.sslOnly = sslSwitch.isEnabled() && sslSwitch.isChecked();
        checkManager.userRequested = animate;
        // Only user-requested searches reset the throttle timer in requestSearch.
        if (animate) searchStartTime = SystemClock.elapsedRealtime();
        checkManager.anonymity = StringFormatter.valuesOf(4)[securityDropdown.selectedIndex];
        // In favorites mode the type dropdown is repurposed, so the saved "spinner_type"
        // preference supplies the type; otherwise the dropdown's live selection does.
        ProxyType type = ProxyType.values()[favoritesMode
                ? PreferenceWriter.getInt("spinner_type") : typeDropdown.selectedIndex];
        proxyType = type;
        checkManager.proxyType = type;
        String country = PreferenceWriter.getString("spinner_country_code", "");
        checkManager.countryCode = country;
        // The list's country label follows the filter only for user-requested searches; background
        // searches leave it empty.
        countryCode = animate ? country : "";
        // Stop the previous search before starting a new one
        checkManager.cancelFlag.set(true);
        // The old flag is set before it is replaced, so a task still holding it sees the cancel
        // while the new task gets its own fresh flag.
        checkManager.cancelFlag = new AtomicBoolean(false);
        checkManager.executor.execute(
                new ProbeStarter((byte) 10, checkManager, checkManager.cancelFlag, false));
    }

    public final void updateSearchingText() {
        // In favorites mode the adapter holds favorites, so the running count comes from the
        // parked search results.
        int count = favoritesMode ? favoritesBackup.size() : proxyAdapter.allItems.size();
        foundText.setText(String.format(Locale.US, getString(R.string.app_searching), count));
    }

    /**
     * Shows the loading text and hides the list, the hint and the action button.
     */
    public final void showLoadingState() {
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(getString(R.string.app_loading));
        emptyHintText.setVisibility(View.GONE);
        emptyActionButton.setVisibility(View.GONE);
        proxyList.setVisibility(View.GONE);
    }

    /**
     * Repeat user searches are throttled to one per 5 seconds. The remaining time is rounded up:
     * elapsed 1200 ms gives (5999 − 1200) / 1000 = 4, and elapsed 4999 ms gives 1, so the toast
     * never reads 0 within the window.
     */
    public final void requestSearch() {
        if (searchStartTime != 0L) {
            long elapsed = SystemClock.elapsedRealtime() - searchStartTime;
            if (elapsed < 5000L) {
                long remainingSeconds = (5999L - elapsed) / 1000L;
                String pattern = getResources().getQuantityString(R.plurals.app_search_wait,
                        (int) remainingSeconds);
                ToastUtils.show(String.format(Locale.US, pattern, remainingSeconds));
                return;
            }
        }
        // Restarts the list's layout animation so the new results animate in.
        proxyList.clearAnimation();
        proxyList.scheduleLayoutAnimation();
        startSearch(true);
    }

    /**
     * Free users may search without the paid filters: no security filter chosen (index 0 or less)
     * and SSL not in effect. Premium users may always search. In both cases the search starts and
     * true is returned. Otherwise an offer is shown and false is returned, so callers know no
     * search was started.
     */
    public final boolean showPremiumOffer() {
        if (securityDropdown.selectedIndex <= 0 && (!sslSwitch.isEnabled() || !sslSwitch.isChecked())
                || SubActivity.isPremiumActive()) {
            requestSearch();
            return true;
        }
        AdManager ads = adManager;
        String title = getString(R.string.app_find_proxies);
        if (PurchaseUtils.isActive(ads.activity)) {
            Dialog shownDialog = ads.offerDialog;
            // Only one offer dialog is kept; a second request while it is showing does nothing.
            if (shownDialog == null || !shownDialog.isShowing()) {
                // The rewarded sheet appears only when rewarded ads are enabled and its flag is
                // on; otherwise the subscription screen opens directly.
                if (ads.rewardedEnabled && FeatureFlags.isEnabled("rewarded")) {
                    BottomSheetDialog sheet = new BottomSheetDialog(ads.activity, R.style.BottomSheetDialogStyle);
                    sheet.setContentView(R.layout.adview_rewarded);
                    ((TextView) sheet.findViewById(R.id.adview_rewarded_title)).setText(title);
                    sheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                    sheet.getBehavior().setSkipCollapsed(true);
                    sheet.findViewById(R.id.button_watch_ad)
                            .setOnClickListener(new PremiumClickListener(ads, sheet, (byte) 0));
                    sheet.findViewById(R.id.button_get_premium)
                            .setOnClickListener(new PremiumClickListener(ads, sheet, (byte) 1));
                    sheet.findViewById(R.id.button_cancel).setOnClickListener(new CloseDialogListener(sheet, (byte) 0));
                    sheet.setOnCancelListener(new DialogCancelListener());
                    PurchaseUtils.logEvent(null, "app_reward_offer_show");
                    ads.offerDialog = sheet;
                    sheet.show();
                    // Focus goes to the watch-ad button after show, once the sheet's views are
                    // attached.
                    sheet.findViewById(R.id.button_watch_ad).requestFocus();
                } else {
                    Intent intent = new Intent(ads.activity, SubActivity.class);
                    ads.activity.startActivity(intent);
                    ads.activity.overridePendingTransition(R.anim.modal_enter, R.anim.hold_400);
                }
            }
        }
        return false;
    }

    /**
     * hasResults counts shown items, after the search query filter. allItems decides whether
     * filters hid everything. A list emptied only by the query shows plain "not found" without the
     * filter hint.
     */
    public final void updateEmptyState() {
        boolean hasResults = proxyAdapter.shownItems.size() > 0;
        emptyText.setVisibility(hasResults ? View.GONE : View.VISIBLE);
        proxyList.setVisibility(hasResults ? View.VISIBLE : View.GONE);
        if (!hasResults) {
            emptyText.setText(getString(R.string.app_nf));
        }
        // Cases: a failed server search outside favorites gives the failure text and a try-again
        // button. An empty list with a country, security or SSL filter set gives the hint and a
        // reset-filters button. Empty favorites give their own text and hint.
        boolean serverFailed = !hasResults && searchFailed && !favoritesMode;
        boolean filtersHidden = !hasResults && !serverFailed && !favoritesMode && proxyAdapter.allItems.size() == 0 &&
                (!PreferenceWriter.getString("spinner_country_code", "").isEmpty()
                        || securityDropdown.selectedIndex > 0
                        || sslSwitch.isEnabled() && sslSwitch.isChecked());
        boolean emptyFavorites = !hasResults && favoritesMode && proxyAdapter.allItems.size() == 0;
        if (serverFailed) emptyText.setText(getString(R.string.app_server_fail));
        if (filtersHidden) emptyHintText.setText(getString(R.string.app_nf_hint));
        if (emptyFavorites) {
            emptyText.setText(getString(R.string.app_favorites_empty));
            emptyHintText.setText(getString(R.string.app_favorites_hint));
        }
        emptyHintText.setVisibility(filtersHidden || emptyFavorites ? View.VISIBLE : View.GONE);
        emptyActionButton.setText(getString(serverFailed ? R.string.app_try_again : R.string.app_reset_filters));
        // The button appears only in the server-failure and filter cases; its label is chosen by
        // serverFailed.
        emptyActionButton.setVisibility(serverFailed || filtersHidden ? View.VISIBLE : View.GONE);
    }

    public final void setSearchRunning(boolean show) {
        searchButton.setText(getString(show ? R.string.app_stop : R.string.app_find_proxies));
        if (show) updateSearchingText();
        // The panel transition starts only when the status row actually changes visibility, so
        // repeated calls do not re-animate.
        if (show != (searchStatusView.getVisibility() == View.VISIBLE)) {
            ViewAnimHelper.beginTransition((ViewGroup) requestPanel);
            searchStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The sheet opens only for an address with a host, while online, and while the activity is
     * active. The results list is shared by the copy, favorite and retry handlers and refilled by
     * each check.
     */
    public final void showCheckDialog(String address, ProxyType protocol) {
        ProxyAddress hostPort = ProxyAddress.parse(address);
        if (TextUtils.isEmpty(hostPort.host)) {
            ToastUtils.show(getString(R.string.app_error));
            return;
        }
        if (!PurchaseUtils.isOnline()) {
            ToastUtils.show(getString(R.string.app_online_fail));
            return;
        }
        if (!PurchaseUtils.isActive(MainActivity.this)) return;
        ArrayList results = new ArrayList();
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
        View view = View.inflate(this, R.layout.check_steps, null);
        ((TextView) view.findViewById(R.id.check_title)).setText(address);
        view.findViewById(R.id.check_copy).setOnClickListener(new OnClickHandler(this, address, results, view));
        ImageButton favoriteButton = view.findViewById(R.id.check_favorite);
        updateFavoriteButton(favoriteButton, address);
        favoriteButton.setOnClickListener(new OnClickHandler(this, favoriteButton, address, results));
        view.findViewById(R.id.check_retry).setOnClickListener(
                new RetryListener(this, view, address, hostPort, protocol, results));
        view.findViewById(R.id.check_done).setOnClickListener(new CloseDialogListener(bottomSheetDialog, (byte) 4));
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetDialog.getBehavior().setSkipCollapsed(true);
        bottomSheetDialog.setOnDismissListener(new DismissListener(this, (byte) 1));
        bottomSheetDialog.show();
        // The check starts as soon as the sheet is shown; retry calls startCheck again with the
        // same list.
        startCheck(view, address, hostPort, protocol, results);
    }

    public final void startCheck(View view, String address, ProxyAddress hostPort, ProxyType protocol, ArrayList results) {
        // Only one check runs at a time: any earlier check is stopped before the new one is
        // created.
        cancelCheck();
        String host = hostPort.host;
        String portText = hostPort.port;
        int port;
        try {
            port = Integer.parseInt(portText);
            // A missing, non-numeric or out-of-range port falls back to 80: for example "host:abc"
            // and "host:70000" both check port 80.
            if (port <= 0 || port > 65535) port = 80;
        } catch (NumberFormatException e) {
            port = 80;
        }
        probeTask = new ProxyChecker(host, port, protocol);
        probeState = 1;
        // The shared results list is cleared in place because the sheet's handlers hold a
        // reference to it.
        results.clear();
        updateCheckSteps(view, results, probeState, protocol);
        // Retry stays disabled while the check runs.
        view.findViewById(R.id.check_retry).setEnabled(false);
        setProgressVisible(true);
        // The check runs on taskQueue, away from the UI thread.
        taskQueue.execute(new ResultDispatch(this, probeTask, view, results, protocol, address, (byte) 2));
    }

    public final void cancelCheck() {
        ProxyChecker checkTask = probeTask;
        if (checkTask == null) return;
        // Setting stopped and closing the socket end the check even while it waits on network I/O.
        // The method does nothing when no check is running.
        checkTask.stopped = true;
        ProxyChecker.closeQuietly(checkTask.socket);
        probeTask = null;
        probeState = 0;
        setProgressVisible(false);
    }

    /**
     * Redraws the whole check sheet from the results gathered so far and the current phase; state
     * 0 means the check has finished.
     */
    public final void updateCheckSteps(View view, ArrayList results, int state, ProxyType protocol) {
        ViewAnimHelper.beginTransition((ViewGroup) view.findViewById(R.id.check_root));
        ProbeResult protocolResult = findResultByStep(2, results);
        // When the connect step detected a protocol, the header shows it instead of the requested
        // one; the header is hidden for ANY.
        if (protocolResult != null && protocolResult.detectedType != null) protocol = protocolResult.detectedType;
        TextView header = view.findViewById(R.id.check_type);
        header.setText(protocol.name());
        header.setVisibility(protocol != ProxyType.ANY ? View.VISIBLE : View.GONE);
        TextView summary = view.findViewById(R.id.check_plate);
        ProbeResult firstFailure = null;
        Iterator iterator = results.iterator();
        while (iterator.hasNext()) {
            ProbeResult stepResult = (ProbeResult) iterator.next();
            // The summary's failure source is the first result, in list order, that is not from
            // the ping step and does not have status 1; a failed ping alone does not select one.
            if (firstFailure == null && stepResult.step != 1 && stepResult.status != 1) firstFailure = stepResult;
        }
        ProbeResult connectResult = findResultByStep(2, results);
        ProbeResult requestResult = findResultByStep(3, results);
        String text;
        int icon;
        int background;
        // Finished with a qualifying failure: red plate naming the failed step. Still running, or
        // missing a successful request step: waiting plate with the step number and the step
        // count. Otherwise: green plate with the connect step's time.
        if (state == 0 && firstFailure != null) {
            text = formatCheckResult(firstFailure);
            icon = R.drawable.check_fail;
            background = R.color.color_check_fail;
        } else if (state != 0 || connectResult == null || requestResult == null || requestResult.status != 1) {
            // When finished without a result to show, the step number is 1; while running it is
            // the current phase's ordinal plus 1.
            int stepNumber = state == 0 ? 1 : StringFormatter.ordinalOf(state) + 1;
            text = String.format(Locale.US, getString(R.string.app_check_running), stepNumber,
                    StringFormatter.valuesOf(3).length);
            icon = 0;
            background = R.color.color_check_wait;
        } else {
            text = getString(R.string.app_check_works, getString(R.string.app_check_ms, connectResult.timeMs));
            icon = R.drawable.check_done;
            background = R.color.color_check_ok;
        }
        summary.setText(text);
        // Text turns white on the coloured fail and success plates, which are the only ones with
        // an icon.
        summary.setTextColor(getColor(icon != 0 ? R.color.color_white : R.color.color_text));
        summary.setBackgroundTintList(ColorStateList.valueOf(getColor(background)));
        summary.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
        updateCheckStep(view.findViewById(R.id.check_ping), 1, results, state);
        updateCheckStep(view.findViewById(R.id.check_connect), 2, results, state);
        updateCheckStep(view.findViewById(R.id.check_request), 3, results, state);
    }

    /**
     * A step counts as running only when it has no result yet and is the current phase. The icon
     * is set INVISIBLE, not GONE, so the row keeps its width while the spinner shows.
     */
    public final void updateCheckStep(View stepRoot, int phase, ArrayList results, int state) {
        ProbeResult result = findResultByStep(phase, results);
        boolean running = result == null && phase == state;
        ImageView statusIcon = stepRoot.findViewById(R.id.check_step_icon);
        TextView value = stepRoot.findViewById(R.id.check_step_value);
        TextView stepLabel = stepRoot.findViewById(R.id.check_step_name);
        int stepOrdinal = StringFormatter.ordinalOf(phase);
        String stepName;
        // Step labels follow the phase ordinal: 0 is Ping, 1 is connect, any other value is
        // request.
        if (stepOrdinal == 0) {
            stepName = "Ping";
        } else if (stepOrdinal != 1) {
            stepName = getString(R.string.app_check_request);
        } else {
            stepName = getString(R.string.app_check_connect);
        }
        stepLabel.setText(stepName);
        stepRoot.findViewById(R.id.check_step_progress).setVisibility(running ? View.VISIBLE : View.GONE);
        statusIcon.setVisibility(running ? View.INVISIBLE : View.VISIBLE);
        if (result != null) {
            statusIcon.setImageResource(result.status == 1 ? R.drawable.check_step_ok : R.drawable.check_step_fail);
            value.setText(describeCheckResult(result));
        } else {
            statusIcon.setImageResource(R.drawable.check_step_wait);
            // A step with no result after a finished check that produced some results was skipped;
            // before any result it is blank.
            value.setText(state == 0 && !results.isEmpty() ? getString(R.string.app_check_skipped) : "");
        }
    }

    public final void updateSelectionTitle() {
        ActionMode session = actionMode;
        // Does nothing outside selection mode.
        if (session == null) return;
        session.setTitle(getString(R.string.app_selected, proxyAdapter.getSelected().size()));
        String sub = checkingActive ? getString(R.string.app_checking, doneCount, totalCount) : null;
        session.setSubtitle(sub);
    }

    public final void setFavoritesMode(boolean show) {
        // Repeated calls with the current mode do nothing, so the backup is never overwritten with
        // favorites.
        if (show == favoritesMode) return;
        if (show) {
            favoritesBackup.clear();
            // The search results are copied before setFavoritesShown and loadFavorites change the
            // adapter.
            favoritesBackup.addAll(new ArrayList(proxyAdapter.allItems));
        }
        setFavoritesShown(show);
        if (show) {
            loadFavorites();
        } else {
            // On leaving, the parked results are put back and the backup is emptied, ready for the
            // next time favorites are shown.
            proxyAdapter.clearItems();
            int backupCount = favoritesBackup.size();
            for (int i = 0; i < backupCount; i++) {
                String item = (String) favoritesBackup.get(i);
                proxyAdapter.addItem(item);
            }
            favoritesBackup.clear();
        }
        // Leaving favorites while a search is still active shows the loading state instead of an
        // empty-list message.
        if (searchActive && !show) {
            showLoadingState();
        } else {
            updateEmptyState();
        }
    }

    public final void loadFavorites() {
        proxyAdapter.clearItems();
        proxyMap.clear();
        // Clears the adapter and proxyMap, then installs filterListener as the adapter's favorites
        // listener and reapplies the current filter query.
        proxyAdapter.favoritesListener = filterListener;
        proxyAdapter.applyFilter(proxyAdapter.filterQuery);
        JSONArray favorites = ProxyStore.favorites();
        ArrayList<ProxyEntry> loaded = new ArrayList();
        for (int i = 0; i < favorites.length(); i++) {
            JSONObject element = favorites.optJSONObject(i);
            if (element == null) continue;
            // A favorite without "check" gets no timing. An unknown or missing type string falls
            // back to ANY. A missing "checked" reads as 0.
            Long ms = element.has("check") ? Long.valueOf(element.optLong("check")) : null;
            String host = element.optString("proxy");
            ProxyType type;
            try {
                type = ProxyType.valueOf(element.optString("type"));
            } catch (IllegalArgumentException ignored) {
                type = ProxyType.ANY;
            }
            long ts = element.optLong("checked");
            loaded.add(new ProxyEntry(host, type, ms, ts));
        }
        int loadedCount = loaded.size();
        // The JSON is parsed completely before the adapter is filled, so each proxy's timing is
        // set before the proxy is added.
        for (int i = 0; i < loadedCount; i++) {
            ProxyEntry entry = loaded.get(i);
            proxyMap.put(entry.proxy, entry.type);
            Long ms = entry.checkTime;
            if (ms != null) proxyAdapter.setCheckResult(ms, entry.checkedAt, entry.proxy);
            proxyAdapter.addItem(entry.proxy);
        }
    }

    public final void setFavoritesShown(boolean show) {
        // Only a real mode change stops a running bulk check and ends selection mode; the progress
        // indicator is hidden only when no search still needs it.
        if (show != favoritesMode) {
            if (checkingActive) {
                checkExecutor.shutdown();
                checkingActive = false;
                updateSelectionTitle();
                if (!searchActive) setProgressVisible(false);
            }
            if (actionMode != null) {
                actionMode.finish();
            }
        }
        // favoritesMode must be set before updateMenuItems below, which reads it.
        favoritesMode = show;
        backCallback.setEnabled(show);
        setTitle(getString(show ? R.string.app_favorites : R.string.app_name));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(show);
        // The request panel with the search filters is hidden while favorites are shown.
        requestPanel.setVisibility(show ? View.GONE : View.VISIBLE);
        selectedTypeIndex = 0;
        // Leaving favorites removes the favorites listener and refilters the adapter without it.
        if (!show) {
            proxyAdapter.favoritesListener = null;
            proxyAdapter.applyFilter(proxyAdapter.filterQuery);
        }
        // Favorites start on type index 0; the search view gets back the saved type.
        typeDropdown.select(show ? selectedTypeIndex : PreferenceWriter.getInt("spinner_type"));
        updateMenuItems();
    }

    public final void updateFavoriteButton(ImageButton button, String proxy) {
        // Reads the favorites store on every call, so the button matches the latest stored state.
        boolean isFavorite = ProxyStore.indexOf(ProxyStore.favorites(), proxy) >= 0;
        String label = getString(isFavorite ? R.string.app_favorite_remove : R.string.app_favorite_add);
        button.setImageResource(isFavorite ? R.drawable.favorite_filled : R.drawable.favorite);
        button.setContentDescription(label);
        button.setTooltipText(label);
    }

    /**
     * Builds the remove-confirmation sheet from the stored entry: its type (ANY when missing or
     * unknown) and its check time, with no country. The action is a TaskRunnable holding the proxy
     * and the caller's listener.
     */
    public final void confirmRemoveFavorite(String proxy, TaskRunnable listener) {
        MenuSheet dialog = new MenuSheet(MainActivity.this);
        dialog.message = getString(R.string.app_favorite_remove_confirm);
        JSONObject match = null;
        JSONArray favorites = ProxyStore.favorites();
        int index = ProxyStore.indexOf(favorites, proxy);
        if (index >= 0) match = favorites.optJSONObject(index);
        ProxyType protocol = ProxyType.ANY;
        if (match != null) {
            try {
                protocol = ProxyType.valueOf(match.optString("type"));
            } catch (IllegalArgumentException ignored) {
            }
        }
        JSONArray storedFavorites = ProxyStore.favorites();
        int storedIndex = ProxyStore.indexOf(storedFavorites, proxy);
        JSONObject stored = storedIndex >= 0 ? storedFavorites.optJSONObject(storedIndex) : null;
        Long checkTime = null;
        String detail = buildDetailText(protocol, "",
                stored != null && stored.has("check") ? Long.valueOf(stored.optLong("check")) : checkTime);
        dialog.iconRes = R.drawable.favorite_filled;
        dialog.iconTint = R.color.color_sheet_icon;
        dialog.title = proxy;
        dialog.subtitle = detail;
        String actionText = getString(R.string.app_favorite_remove);
        TaskRunnable action = new TaskRunnable(MainActivity.this, proxy, listener, false, (byte) 5);
        dialog.destructive = true;
        dialog.actionText = actionText;
        dialog.action = action;
        dialog.show();
    }

    public final void shareProxies(String label, ArrayList list) {
        // Works on a copy of the list. The two arrays match it index by index; a missing check
        // time stays null, and a missing timestamp becomes 0.
        ArrayList items = new ArrayList(list);
        Long[] checkTimes = new Long[items.size()];
        long[] checkedTimes = new long[items.size()];
        for (int i = 0; i < items.size(); i++) {
            checkTimes[i] = proxyAdapter.checkTimes.get(items.get(i));
            Long ts = proxyAdapter.checkedTimes.get(items.get(i));
            checkedTimes[i] = ts != null ? ts : 0L;
        }
        ShareTask shareTask = new ShareTask(items, checkTimes, checkedTimes, label, (byte) 0);
        // The wait dialog and the background share task run only while the activity is active; the
        // share event is logged in either case.
        if (PurchaseUtils.isActive(MainActivity.this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
            String message = getString(R.string.app_please_wait);
            dialog.setMessage(message);
            Dialog shown = dialog.create();
            shown.show();
            AppExecutors.runAsync(new TaskRunnable(shareTask, this, shown, (byte) 2));
        }
        PurchaseUtils.logEvent(null, "app_share");
    }

    public final void showProxyMenu(String proxy) {
        if (!PurchaseUtils.isActive(MainActivity.this)) return;
        ProxyType anyType = ProxyType.ANY;
        ProxyType protocol;
        // In favorites mode the proxy's own stored type is used (ANY when missing or unknown);
        // otherwise every row takes the type of the current search.
        if (favoritesMode) {
            JSONArray favorites = ProxyStore.favorites();
            int index = ProxyStore.indexOf(favorites, proxy);
            JSONObject match = index >= 0 ? favorites.optJSONObject(index) : null;
            if (match != null) {
                try {
                    protocol = ProxyType.valueOf(match.optString("type"));
                } catch (IllegalArgumentException ignored) {
                    protocol = anyType;
                }
            } else {
                protocol = anyType;
            }
        } else {
            protocol = proxyType;
        }
        // Telegram actions are offered only for SOCKS5 or an unknown (ANY) type.
        boolean telegramSupported = protocol == ProxyType.SOCKS5 || protocol == anyType;
        boolean favorite = ProxyStore.indexOf(ProxyStore.favorites(), proxy) >= 0;
        // Favorites show no country, because the stored entries read here carry none.
        String country = favoritesMode ? "" : countryCode;
        MenuSheetBuilder sheet = new MenuSheetBuilder(MainActivity.this);
        String detail = buildDetailText(protocol, country, proxyAdapter.checkTimes.get(proxy));
        sheet.title = proxy;
        sheet.subtitle = detail;
        // With no country the header shows a shield icon; otherwise it shows the upper-cased
        // country code as a badge, for example "de" becomes "DE".
        if (country.isEmpty()) {
            sheet.iconRes = R.drawable.shield;
        } else {
            String flagCode = "eq".equals(country) ? "gq" : country;
            sheet.badge = flagCode.toUpperCase(Locale.US);
        }
        sheet.copyAction = new ProxyHelpTask(MainActivity.this, proxy, (byte) 0);
        if (!TextUtils.isEmpty(proxy)) sheet.shareAction = new DeferredTask((byte) 14, sheet, proxy, false);
        String checkLabel = getString(R.string.app_check);
        ProxyActionListener checkAction = new ProxyActionListener(this, proxy, (byte) 0);
        sheet.primary = new MenuItemModel(checkLabel, R.drawable.speed, checkAction);
        if (telegramSupported) sheet.addAction(
                getString(R.string.app_to_telegram),
                R.drawable.send,
                new MenuActionListener(this, proxy, protocol, (byte) 0));
        sheet.addAction(
                getString(favorite ? R.string.app_favorite_remove : R.string.app_favorite_add),
                favorite ? R.drawable.favorite_filled : R.drawable.favorite,
                new MenuActionListener(this, proxy, protocol, (byte) 1));
        if (telegramSupported) sheet.addAction(
                getString(R.string.app_copy_tg_link),
                R.drawable.link,
                new ProxyActionListener(this, proxy, (byte) 1));
        ArrayList actions = sheet.actions;
        MenuItemModel separator = MenuSheetBuilder.SEPARATOR;
        // A separator is inserted only when the action list already holds entries, so it always
        // sits between two groups.
        if (!actions.isEmpty()) {
            actions.add(separator);
        }
        sheet.addAction(
                getString(R.string.app_how_to_use),
                R.drawable.help,
                new ProxyHelpTask(MainActivity.this, proxy, (byte) 1));
        Activity activity = sheet.activity;
        if (!PurchaseUtils.isActive(activity)) return;
        BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogStyle);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View view = inflater.inflate(R.layout.row_menu, null);
        ImageView headerIcon = view.findViewById(R.id.row_menu_icon);
        TextView badgeView = view.findViewById(R.id.row_menu_badge);
        View iconFrame = view.findViewById(R.id.row_menu_icon_frame);
        // The badge takes priority over the icon; the icon frame is hidden when there is neither.
        if (!TextUtils.isEmpty(sheet.badge)) {
            headerIcon.setVisibility(View.GONE);
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(sheet.badge);
        } else if (sheet.iconRes != 0) {
            headerIcon.setImageResource(sheet.iconRes);
        } else {
            iconFrame.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.row_menu_title)).setText(sheet.title);
        TextView subtitleView = view.findViewById(R.id.row_menu_subtitle);
        subtitleView.setText(sheet.subtitle);
        // The subtitle is hidden when it is empty or repeats the title.
        subtitleView.setVisibility(!TextUtils.isEmpty(sheet.subtitle)
                && !TextUtils.equals(sheet.subtitle, sheet.title) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.row_menu_open);
        View copyButton = view.findViewById(R.id.row_menu_copy);
        ProxyHelpTask copyAction = sheet.copyAction;
        // Copy and share buttons appear only when their actions are set; each click handler is
        // given the dialog together with its action.
        if (copyAction != null) {
            copyButton.setVisibility(View.VISIBLE);
            copyButton.setOnClickListener(new ClickListener(dialog, copyAction, (byte) 4));
        }
        View shareButton = view.findViewById(R.id.row_menu_share);
        DeferredTask shareAction = sheet.shareAction;
        if (shareAction != null) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new ClickListener(dialog, shareAction, (byte) 4));
        }
        // A copy-all variant reuses the copy button only when there is no single copy action.
        if (sheet.copyAction == null && !sheet.copyItems.isEmpty()) {
            View copyAllButton = view.findViewById(R.id.row_menu_copy);
            copyAllButton.setVisibility(View.VISIBLE);
            copyAllButton.setOnClickListener(new ClickListener(sheet, dialog, (byte) 3));
        }
        View primaryButton;
        // The primary button row is shown only when a primary action exists; primaryButton stays
        // null otherwise and gets no focus later.
        if (sheet.primary == null) {
            primaryButton = null;
        } else {
            view.findViewById(R.id.row_menu_buttons).setVisibility(View.VISIBLE);
            primaryButton = view.findViewById(R.id.row_menu_primary);
            MenuItemModel primary = sheet.primary;
            ImageView primaryIcon = primaryButton.findViewById(R.id.row_menu_primary_icon);
            primaryIcon.setImageResource(primary.iconRes);
            primaryIcon.setVisibility(primary.iconRes != 0 ? View.VISIBLE : View.GONE);
            ((TextView) primaryButton.findViewById(R.id.row_menu_primary_label)).setText(primary.label);
            Runnable primaryAction = primary.action;
            primaryButton.setOnClickListener(new ClickListener(dialog, primaryAction, (byte) 4));
            PurchaseUtils.applyClickFeedback(primaryButton);
        }
        ArrayList tiles = sheet.tiles;
        if (!tiles.isEmpty()) {
            LinearLayout tileContainer = view.findViewById(R.id.row_menu_tiles);
            tileContainer.setVisibility(View.VISIBLE);
            int tileCount = tiles.size();
            LinearLayout row = null;
            for (int i = 0; i < tileCount; i++) {
                MenuItemModel tile = (MenuItemModel) tiles.get(i);
                // Tiles are laid out in rows of five
                if (row == null || row.getChildCount() == 5) {
                    row = new LinearLayout(activity);
                    row.setGravity(Gravity.CENTER_HORIZONTAL);
                    // Each tile has weight 1 in a weight sum of 5, so a tile takes a fifth of the
                    // row even in a last row with fewer tiles.
                    row.setWeightSum(5.0F);
                    tileContainer.addView(row, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                View tileView = inflater.inflate(R.layout.row_menu_tile, row, false);
                ((ImageView) tileView.findViewById(R.id.row_menu_tile_icon)).setImageResource(tile.iconRes);
                ((TextView) tileView.findViewById(R.id.row_menu_tile_label)).setText(tile.label);
                Runnable tileAction = tile.action;
                tileView.setOnClickListener(new ClickListener(dialog, tileAction, (byte) 4));
                PurchaseUtils.applyClickFeedback(tileView);
                row.addView(tileView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
            }
        }
        if (!actions.isEmpty()) {
            LinearLayout actionContainer = view.findViewById(R.id.row_menu_actions);
            actionContainer.setVisibility(View.VISIBLE);
            view.findViewById(R.id.row_menu_divider).setVisibility(View.VISIBLE);
            int actionCount = actions.size();
            for (int i = 0; i < actionCount; i++) {
                MenuItemModel action = (MenuItemModel) actions.get(i);
                View itemView;
                // The separator is matched by identity with the shared SEPARATOR object.
                if (action == separator) {
                    itemView = new View(activity);
                    int margin = activity.getResources().getDimensionPixelSize(R.dimen.content_pad_min);
                    // The divider is one density-independent pixel, rounded and at least 1 px: a
                    // density of 2.75 gives 3 px, and 0.75 gives 1 px.
                    int height = Math.max(1, Math.round(activity.getResources().getDisplayMetrics().density));
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, height);
                    params.setMargins(0, margin, 0, margin);
                    itemView.setLayoutParams(params);
                    itemView.setBackgroundColor(activity.getColor(R.color.color_sheet_divider));
                } else {
                    String label = action.label;
                    int iconRes = action.iconRes;
                    Runnable runnable = action.action;
                    ClickListener clickListener = new ClickListener(dialog, runnable, (byte) 4);
                    itemView = inflater.inflate(R.layout.row_menu_item, actionContainer, false);
                    ((ImageView) itemView.findViewById(R.id.row_menu_item_icon)).setImageResource(iconRes);
                    ((TextView) itemView.findViewById(R.id.row_menu_item_label)).setText(label);
                    itemView.setOnClickListener(clickListener);
                    PurchaseUtils.applyClickFeedback(itemView);
                }
                actionContainer.addView(itemView);
            }
        }
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.getBehavior().setSkipCollapsed(true);
        // The lifecycle observer is attached only when the activity exposes a lifecycle, and the
        // dismiss listener is given both the lifecycle and the observer.
        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            SheetLifecycleObserver observer = new SheetLifecycleObserver(dialog, (byte) 3);
            lifecycle.addObserver(observer);
            dialog.setOnDismissListener(new DismissObserver(lifecycle, observer, (byte) 3));
        }
        dialog.show();
        // Focus goes to the primary button after the dialog is shown.
        if (primaryButton != null) {
            primaryButton.requestFocus();
        }
    }

    public final void openTelegramProxy(String proxy) {
        // A proxy without host or port gives no link and only an error toast.
        String deepLink = buildProxyLink(proxy, "tg://socks");
        if (deepLink == null) {
            ToastUtils.show(getString(R.string.app_error));
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)));
        } catch (ActivityNotFoundException ignored) {
            PurchaseUtils.openUrl(
                    MainActivity.this,
                    buildProxyLink(proxy, "https://t.me/socks"));
        }
    }

    public final String getCountryNameAt(int index) {
        // Index 0 is the "any country" entry, and an index out of range returns ""; so does an
        // entry with no name in countryNames.
        if (index > 0 && index < countryList.size()) {
            String name = (String) countryNames.get(countryList.get(index));
            if (name != null) return name;
        }
        return "";
    }

    /**
     * Returns the first list index whose mapped name equals the given one; an empty name or no
     * match gives 0, the "any country" entry.
     */
    public final int indexOfCountry(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (int i = 1; i < countryList.size(); i++) {
                if (name.equals(countryNames.get(countryList.get(i)))) return i;
            }
        }
        return 0;
    }

    /**
     * Builds the step label, a colon and a space, then for the connect step (phase 2) with a
     * detected type adds the type name and a comma, and ends with the status text from
     * describeCheckResult.
     */
    public final String formatCheckResult(ProbeResult result) {
        StringBuilder builder = new StringBuilder();
        int phase = result.step;
        ProxyType detectedType = result.detectedType;
        int stepOrdinal = StringFormatter.ordinalOf(phase);
        String stepName;
        if (stepOrdinal == 0) {
            stepName = "Ping";
        } else if (stepOrdinal != 1) {
            stepName = getString(R.string.app_check_request);
        } else {
            stepName = getString(R.string.app_check_connect);
        }
        String prefix = StringBuilderHelper.concat(builder, stepName, ": ");
        String text = phase == 2 && detectedType != null
                ? prefix + detectedType.name() + ", "
                : prefix;
        return text + describeCheckResult(result);
    }

    public final String describeCheckResult(ProbeResult result) {
        // Status ordinals map as follows: 0 is a timing in milliseconds, 2 an authentication
        // message, 3 an unknown result, 4 the HTTP code, and any other value, including 1, is
        // shown as a failure.
        switch (StringFormatter.ordinalOf(result.status)) {
            case 0:
                return getString(R.string.app_check_ms, result.timeMs);
            case 2:
                return getString(R.string.app_check_auth);
            case 3:
                return getString(R.string.app_check_unknown);
            case 4:
                return "HTTP " + result.httpCode;
            default:
                return getString(R.string.app_check_fail);
        }
    }

    /**
     * Handles only SEND and PROCESS_TEXT intents. The action is cleared so the same intent is not
     * handled twice. Returns true only when proxies were found and the user has premium.
     */
    public final boolean handleSharedText(Intent input) {
        if (input != null) {
            String action = input.getAction();
            CharSequence sharedText;
            if (Intent.ACTION_SEND.equals(action)) {
                sharedText = input.getCharSequenceExtra(Intent.EXTRA_TEXT);
            } else if (Intent.ACTION_PROCESS_TEXT.equals(action)) {
                sharedText = input.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
            } else {
                return false;
            }
            input.setAction(null);
            String raw = sharedText != null ? sharedText.toString() : "";
            LinkedHashSet found = new LinkedHashSet();
            String[] lines = raw.split("\n");
            for (String line : lines) {
                String[] parts = line.trim().split("[\\s,;]+");
                for (int i = 0; i < parts.length; i++) {
                    String proxy = parseProxyAddress(parts[i]);
                    // "host port" written as two tokens
                    if (proxy == null && i + 1 < parts.length) {
                        String combined = parts[i] + " " + parts[i + 1];
                        proxy = parseProxyAddress(combined);
                        if (proxy != null) i++;
                    }
                    if (proxy != null) found.add(proxy);
                }
            }
            ArrayList proxies = new ArrayList(found);
            if (proxies.isEmpty()) {
                ToastUtils.show(getString(R.string.app_shared_none));
                return false;
            }
            if (!SubActivity.isPremiumActive()) {
                openSubscription();
                return false;
            }
            // Before importing, any bulk check, selection mode and running search are stopped, and
            // favorites mode is left with its backup dropped, so the imported list replaces
            // everything.
            if (checkingActive) {
                checkExecutor.shutdown();
                checkingActive = false;
                updateSelectionTitle();
                if (!searchActive) setProgressVisible(false);
            }
            if (actionMode != null) actionMode.finish();
            if (searchActive) {
                searchActive = false;
                checkManager.cancel();
                setProgressVisible(false);
                setSearchRunning(false);
            }
            if (favoritesMode) {
                setFavoritesShown(false);
                favoritesBackup.clear();
            }
            searchFailed = false;
            // An imported list has no search context, so type, country and failure state are
            // reset.
            proxyType = ProxyType.ANY;
            countryCode = "";
            proxyAdapter.clearItems();
            int proxyCount = proxies.size();
            for (int i = 0; i < proxyCount; i++) {
                String proxy = (String) proxies.get(i);
                proxyAdapter.addItem(proxy);
            }
            updateEmptyState();
            // A single imported proxy opens its check sheet directly; setFavoritesShown has
            // already left favorites mode, so it is checked with the type just reset to ANY.
            if (proxies.size() == 1) {
                String proxy = (String) proxies.get(0);
                ProxyType protocol = ProxyType.ANY;
                if (favoritesMode) {
                    JSONArray favorites = ProxyStore.favorites();
                    int index = ProxyStore.indexOf(favorites, proxy);
                    JSONObject match = null;
                    if (index >= 0) match = favorites.optJSONObject(index);
                    if (match != null) {
                        try {
                            protocol = ProxyType.valueOf(match.optString("type"));
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                } else {
                    protocol = proxyType;
                }
                showCheckDialog(proxy, protocol);
            }
            return true;
        }
        return false;
    }

    public final boolean handleProxyAction(Intent input) {
        if (input == null) {
            return false;
        }
        String action = input.getAction();
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        int protocolIndex;
        // Action names are compared case-insensitively. HTTP and HTTPS both select index 1 and
        // differ only in the SSL switch; SOCKS4 selects 2 and SOCKS5 selects 3.
        if (action.equalsIgnoreCase("com.belromex.blocknet.PROXY_HTTP")) {
            protocolIndex = 1;
            sslSwitch.setChecked(false);
        } else if (action.equalsIgnoreCase("com.belromex.blocknet.PROXY_HTTPS")) {
            protocolIndex = 1;
            sslSwitch.setChecked(true);
        } else if (action.equalsIgnoreCase("com.belromex.blocknet.PROXY_SOCKS4")) {
            protocolIndex = 2;
            sslSwitch.setChecked(false);
        } else if (action.equalsIgnoreCase("com.belromex.blocknet.PROXY_SOCKS5")) {
            protocolIndex = 3;
            sslSwitch.setChecked(false);
        } else {
            return false;
        }
        // In favorites mode the type dropdown is repurposed, so only the saved preference is
        // updated, and startSearch reads it from there.
        if (favoritesMode) {
            PreferenceWriter.putInt(protocolIndex, "spinner_type");
        } else {
            typeDropdown.select(protocolIndex);
        }
        // SSL only applies to HTTP proxies
        sslSwitch.setEnabled(protocolIndex < 2);
        input.setAction(null);
        // The action is cleared so it runs once. The result is true only when a search was
        // actually requested, not when a premium offer was shown.
        return showPremiumOffer();
    }

    public final void setProgressVisible(boolean visible) {
        View progress = actionProgress;
        if (progress == null) {
            return;
        }
        // Any running fade is cancelled first, so a fade-in and a fade-out never overlap.
        progress.animate().cancel();
        if (visible) {
            // The fade-in starts from transparent only when the view was hidden, so calling this
            // again while visible does not flicker.
            if (progress.getVisibility() != View.VISIBLE) {
                progress.setAlpha(0f);
                progress.setVisibility(View.VISIBLE);
            }
            progress.animate().alpha(1f).setDuration(320)
                    .setInterpolator(ViewAnimHelper.enterInterpolator).start();
        } else if (progress.getVisibility() == View.VISIBLE) {
            progress.animate().alpha(0f).setDuration(350)
                    .setInterpolator(ViewAnimHelper.exitInterpolator)
                    .withEndAction(new AnimEndAction(progress, (byte) 20)).start();
        }
    }

    /**
     * Joins the type (omitted for ANY), the country display name and the check result with a
     * middle dot. A negative check time is shown as a failure. For example SOCKS5, "" and 120 give
     * "SOCKS5", the dot, then the millisecond text; ANY, "" and null give an empty string.
     */
    public final String buildDetailText(ProxyType protocol, String country, Long checkTime) {
        ArrayList parts = new ArrayList();
        if (protocol != ProxyType.ANY) parts.add(protocol.name());
        if (!country.isEmpty()) {
            String regionCode = "eq".equals(country) ? "gq" : country;
            parts.add(new Locale("", regionCode).getDisplayCountry());
        }
        if (checkTime != null) {
            parts.add(checkTime.longValue() >= 0
                    ? getString(R.string.app_check_ms, checkTime)
                    : getString(R.string.app_check_fail));
        }
        return TextUtils.join(" \u00b7 ", parts);
    }

    /**
     * Returns the first result with the given step, or null when there is none; callers depend on
     * null to mean the step has no result yet.
     */
    public static ProbeResult findResultByStep(int phase, ArrayList results) {
        Iterator iterator = results.iterator();
        while (iterator.hasNext()) {
            ProbeResult result = (ProbeResult) iterator.next();
            if (result.step == phase) {
                return result;
            }
        }
        return null;
    }

    public static String buildProxyLink(String proxy, String scheme) {
        try {
            ProxyAddress hostPort = ProxyAddress.parse(proxy);
            String port = hostPort.port;
            String host = hostPort.host;
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port)) {
                return null;
            }
            return scheme + "?server=" + host + "&port=" + port;
        } catch (Exception ignored) {
            return null;
        }
    }

    public static String parseProxyAddress(String input) {
        if (input == null) {
            return null;
        }
        String[] parts = input.trim().split("[\\s,;]+");
        String address = parts[0].replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://", "");
        int pathIndex = address.indexOf('/');
        if (pathIndex >= 0) {
            address = address.substring(0, pathIndex);
        }
        ProxyAddress hostPort = ProxyAddress.parse(address);
        String host = hostPort.host;
        String portText = hostPort.port;
        if (portText.isEmpty() && parts.length > 1) {
            portText = parts[1];
        }
        int port;
        try {
            port = Integer.parseInt(portText);
        } catch (NumberFormatException ignored) {
            return null;
        }
        // Ports must lie in 1 to 65535 and the host must pass the validity check; a single token
        // without a port fails here, because parseInt of "" throws.
        if (port <= 0 || port > 65535 || !PurchaseUtils.isValidHost(host)) {
            return null;
        }
        // IPv6 hosts are bracketed so the port stays unambiguous
        String formattedHost = host.indexOf(':') >= 0 ? "[" + host + "]" : host;
        return formattedHost + ":" + port;
    }

    /**
     * Check history is stored as newline-separated entries in one preference; empty lines are
     * skipped, so an empty preference gives an empty list.
     */
    public static ArrayList loadCheckHistory() {
        ArrayList history = new ArrayList();
        String stored = PreferenceWriter.getString("check_history", "");
        String[] lines = stored.split("\n");
        for (String line : lines) {
            if (!line.isEmpty()) {
                history.add(line);
            }
        }
        return history;
    }
}
