/*
 * Lets one class serve many unrelated callback roles by pairing a `type` byte with an untyped
 * `delegate` object. Every interface method casts `delegate` to the one type it needs, so an
 * instance supports only the methods that match the object it was built with; any other call
 * throws ClassCastException. Constructors choose that object: the byte constructor builds a
 * composite info factory, an ArrayDeque or a HashSet, and the others wrap an ad session, a script
 * source or a content-info builder made from clip data. Only `get` branches on `type`. The shared
 * static instances are built once, when the class loads.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.ContentInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.SubActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public final class TaskBridge implements MenuListener, InterstitialAdEventListener, ActionCallback, BuilderSource, ValueSupplier, MenuCallbacks, Invoker, OnCompleteListener, ResultSink, ResultSource, Releasable, Evaluator, Loader, SessionCallback
{
    public static volatile TaskBridge instance;

    public static final TaskBridge primaryInstance;
    public static final TaskBridge secondaryInstance;
    public static final Holder sharedHolder;
    /**
     * Role tag; constructors set 8, 11, 25 or 26 for their roles, and `get` checks only for 9.
     */
    public final byte type;
    /**
     * Each interface method casts this to its own expected type, so it must match the role chosen
     * at construction.
     */
    public final Object delegate;

    static {
        // Both shared instances use type 1 with differently backed delegates; sharedHolder is
        // created after them and is the fallback factory for type 2.
        primaryInstance = new TaskBridge(new ArrayBacked((byte)0), (byte)1);
        secondaryInstance = new TaskBridge(new ListBacked((byte)0), (byte)1);
        sharedHolder = new Holder((byte)1);
    }

    public TaskBridge(byte type) {
        this.type = type;
        // Type 2 builds a composite info factory, 23 an empty ArrayDeque for addEntry and
        // peekEntry, and any other value an empty HashSet.
        switch (type) {
            case 2:
                InfoFactory infoFactory;
                final Defaults defaults = Defaults.DEFAULT;
                try {
                    // The factory is looked up by reflection. Any failure to load the class, find
                    // or invoke getInstance, or cast the result is caught, and sharedHolder is
                    // used instead.
                    final Class<?> infoFactoryClass = Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory");
                    final Method method = infoFactoryClass.getDeclaredMethod("getInstance", (Class<?>[])new Class[0]);
                    final Object invoke = method.invoke(null, new Object[0]);
                    infoFactory = (InfoFactory)invoke;
                }
                catch (Exception ex) {
                    infoFactory = TaskBridge.sharedHolder;
                }
                final Composite delegate = new Composite();
                // The default holder comes first, followed by whichever factory was found above.
                delegate.items = new InfoFactory[] { Holder.DEFAULT, infoFactory };
                final Charset charset = Encoding.UTF_8;
                this.delegate = delegate;
                return;
            case 23:
                this.delegate = new ArrayDeque();
                return;
            default:
                this.delegate = new HashSet();
                return;
        }
    }

    public TaskBridge(final Object delegate, final byte type) {
        this.type = type;
        this.delegate = delegate;
    }

    public TaskBridge(final AdSession delegate) {
        this.type = 26;
        this.delegate = delegate;
        // Each remote call has its own try, so a RemoteException is logged and the next step still
        // runs. The order is fixed: read the icon, then start, stop, pause and resume.
        try {
            final IconHandle icon = delegate.getIcon();
            if (icon != null) {
                final Drawable drawable = (Drawable)ObjectWrapper.unwrap(icon);
            }
        }
        catch (RemoteException ex) {
            Logger.logError();
        }
        try {
            delegate.start();
        }
        catch (RemoteException ex2) {
            Logger.logError();
        }
        try {
            delegate.stop();
        }
        catch (RemoteException ex3) {
            Logger.logError();
        }
        try {
            delegate.pause();
        }
        catch (RemoteException ex4) {
            Logger.logError();
        }
        try {
            delegate.resume();
        }
        catch (RemoteException ex5) {
            Logger.logError();
        }
        // warmUp runs only when the stored default flag is true, and its RemoteException is
        // swallowed without logging.
        if ((Boolean)Config.instance.store.get(Flags.DEFAULT_FLAG)) {
            try {
                delegate.warmUp();
            }
            catch (RemoteException ex6) {}
        }
    }

    public TaskBridge(final ScriptHost scriptHost, final ScriptSource delegate) {
        this.type = 25;
        this.delegate = delegate;
        // The script host is only checked for null here; it is never stored.
        Objects.requireNonNull(scriptHost);
    }

    public TaskBridge(final ClipData clipData, final int n) {
        this.type = 8;
        // Type 8 holds a ContentInfo.Builder made from the clip and `n`. setImageUri, setFlags,
        // setExtras and build all cast to that builder.
        this.delegate = BuilderHelper.fromClip(clipData, n);
    }

    public static void initAds(final Context context, final AdRequestData adRequest, final AdCallback adCallback) {
        Flags.init(context);
        // The load goes to the single background executor only when both the toggle and the stored
        // background flag are true; otherwise a fetcher loads on the calling thread.
        if ((Boolean)Toggles.executorEnabled.get() && (Boolean)Config.instance.store.get(Flags.BACKGROUND_FLAG)) {
            ClientExecutors.singleExecutor.execute(new TaskRunnable(context, adRequest, adCallback));
        }
        else {
            final AdFetcher fetcher = new AdFetcher(context, adRequest.adUnit, (byte)0);
            fetcher.load(adCallback);
        }
    }

    public static TaskBridge fromKeyset(final KeysetContainer keysetContainer) {
        try {
            // The keyset's proto is copied into a fresh builder through createBuilder(5) and
            // mergeFrom, so the type-11 result holds a mutable builder. A serialization failure
            // becomes IllegalArgumentException with its cause kept.
            final KeysetProto protoKeyset = keysetContainer.toProto();
            final KeysetBuilder keysetBuilder = (KeysetBuilder)protoKeyset.createBuilder(5);
            keysetBuilder.mergeFrom(protoKeyset);
            return new TaskBridge((KeysetMessage)keysetBuilder, (byte)11);
        }
        catch (GeneralSecurityException ex) {
            throw new IllegalArgumentException("Cannot create KeysetManager: key cannot be serialized", ex);
        }
    }

    @Override
    public void release() {
        ((TaskSource)this.delegate).release();
    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
        // Result and any error are cleared under the waiter's lock, then every thread waiting on
        // that lock is woken and sees a null result.
        final TaskWaiter taskWaiter = (TaskWaiter)this.delegate;
        synchronized (taskWaiter.lock) {
            taskWaiter.result = null;
            if ((Failure)taskWaiter.error != null) {
                taskWaiter.error = null;
            }
            taskWaiter.lock.notifyAll();
        }
    }

    @Override
    public Object applyUpdates(final Object o) {
        // Walks every item in the batch. A key is first looked up in the handler map; only when it
        // has no handler, or its JSON is null, is the callback map tried. Items with null JSON
        // reach neither map. The batch is returned unchanged.
        final UpdateApplier delegate = (UpdateApplier)this.delegate;
        final UpdateBatch value = (UpdateBatch)o;
        final Registry registry = delegate.registry;
        final ArrayList items = (ArrayList)value.payload.items;
        final int size = items.size();
        int index = 0;
        while (index < size) {
            final UpdateItem updateItem = (UpdateItem)items.get(index);
            // The index advances before the switch, so each `continue` inside a handler still
            // moves on to the next item.
            index++;
            final String key = updateItem.key;
            final JSONObject json = updateItem.json;
            final Map handlers = (Map)registry.handlers;
            if (handlers.containsKey(key) && json != null) {
                final Handler obj = (Handler)handlers.get(key);
                // a handled key skips the callback lookup below
                switch (obj.kind) {
                    case 0:
                        // Kind 0 replaces the target's whole config with this JSON, but only while
                        // the store flag is on; the write is synchronized on the store.
                        if (!(Boolean)Config.instance.store.get(Flags.STORE_FLAG)) {
                            continue;
                        }
                        final ConfigStore obj2 = (ConfigStore)obj.target;
                        synchronized (obj2) {
                            obj2.config = json;
                        }
                        continue;
                    case 1:
                        // Each tier field is optional. The code is matched by a linear scan over
                        // the enum, so a code with no matching constant sets nothing and leaves
                        // the current tier in place.
                        if (json.has("AvailableMemoryTier")) {
                            final int optInt = json.optInt("AvailableMemoryTier", -1);
                            final MemoryTier[] values = MemoryTier.values();
                            final int n = values.length;
                            int i = 0;
                            MemoryTier obj3;
                            while (true) {
                                obj3 = null;
                                if (i >= n) {
                                    break;
                                }
                                final MemoryTier memoryTier = values[i];
                                if (memoryTier.code == optInt) {
                                    obj3 = memoryTier;
                                    break;
                                }
                                ++i;
                            }
                            if (obj3 != null) {
                                ((TierStore)obj.target).memoryTier.set(obj3);
                            }
                        }
                        if (json.has("AvailableProcessorTier")) {
                            final int optInt2 = json.optInt("AvailableProcessorTier", -1);
                            final ProcessorTier[] values2 = ProcessorTier.values();
                            final int n2 = values2.length;
                            int j = 0;
                            ProcessorTier obj4;
                            while (true) {
                                obj4 = null;
                                if (j >= n2) {
                                    break;
                                }
                                final ProcessorTier processorTier = values2[j];
                                if (processorTier.code == optInt2) {
                                    obj4 = processorTier;
                                    break;
                                }
                                ++j;
                            }
                            if (obj4 != null) {
                                ((TierStore)obj.target).processorTier.set(obj4);
                            }
                        }
                        if (json.has("AdvertisedMemoryTier")) {
                            final int optInt3 = json.optInt("AdvertisedMemoryTier", -1);
                            final AdvertisedTier[] values3 = AdvertisedTier.values();
                            AdvertisedTier adTier;
                            int k = 0;
                            while (true) {
                                adTier = null;
                                if (k >= values3.length) {
                                    break;
                                }
                                final AdvertisedTier adTier2 = values3[k];
                                if (adTier2.code == optInt3) {
                                    adTier = adTier2;
                                    break;
                                }
                                ++k;
                            }
                            if (adTier != null) {
                                final TierStore tierStore = (TierStore)obj.target;
                                // The advertised tier is set in memory and written to shared
                                // preferences under the store's lock; apply() writes to disk
                                // asynchronously.
                                synchronized (tierStore) {
                                    tierStore.advertised.set(adTier);
                                    tierStore.context.getSharedPreferences("admob", 0).edit().putInt("advertised_memory_tier", adTier.code).apply();
                                }
                            }
                        }
                        continue;
                    default:
                        // Any other kind passes consent on: npa_reset gives -1; otherwise npa true
                        // gives 1, and false or absent gives 0. A missing timestamp is sent as 0.
                        final long optLong = json.optLong("timestamp");
                        int setConsent;
                        if (json.optBoolean("npa_reset")) {
                            setConsent = -1;
                        }
                        else {
                            setConsent = (json.optBoolean("npa") ? 1 : 0);
                        }
                        ((ConsentSink)((ConsentHolder)obj.target).sink).setConsent(setConsent, optLong);
                        continue;
                }
            }
            // Top-level JSON values are flattened to strings with optString, keyed by field name,
            // and the callback receives that map.
            final Map callbacks = (Map)registry.callbacks;
            if (callbacks.containsKey(key) && json != null) {
                final Callback callback = (Callback)callbacks.get(key);
                final HashMap hashMap = new HashMap();
                final Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    final String s = keys.next();
                    final String optString = json.optString(s);
                    if (optString != null) {
                        hashMap.put(s, optString);
                    }
                }
                callback.onResult(hashMap);
            }
        }
        return value;
    }

    @Override
    public void onSubMenuClosed(MenuModel e, final boolean b) {
        final PanelHost panelHost = (PanelHost)this.delegate;
        final MenuModel rootMenu = e.rootMenu();
        // A submenu is resolved to its root menu, and the panel holding that root is searched for.
        final boolean b2 = rootMenu != e;
        if (b2) {
            e = rootMenu;
        }
        final PanelEntry[] panels = panelHost.panels;
        PanelEntry panelEntry = null;
        // The labeled break exits with the match. A null array, or no panel holding the menu,
        // leaves panelEntry null and nothing is closed.
        Label_0083: {
            if (panels != null) {
                for (int length = panels.length, i = 0; i < length; ++i) {
                    final PanelEntry panelEntry2 = panels[i];
                    if (panelEntry2 != null && panelEntry2.menu == e) {
                        panelEntry = panelEntry2;
                        break Label_0083;
                    }
                }
            }
            panelEntry = null;
        }
        if (panelEntry != null) {
            // For a submenu the panel is refreshed with the root menu and then closed with true;
            // for a root menu the caller's flag is passed through.
            if (b2) {
                panelHost.replacePanel(panelEntry.featureId, panelEntry, rootMenu);
                panelHost.closePanel(panelEntry, true);
            }
            else {
                panelHost.closePanel(panelEntry, b);
            }
        }
    }

    @Override
    public BuiltContent build() {
        return new BuiltContent(new DelegateWrapper(((ContentInfo.Builder)this.delegate).build()));
    }

    @Override
    public boolean onMenuItemClicked(final ActionSession session, final MenuItem item) {
        final MainActivity activity = (MainActivity)this.delegate;
        final int itemId = item.getItemId();
        // Select-all toggles: if the list is non-empty and everything is selected, all are
        // deselected, otherwise all are selected. For example, 2 of 3 selected becomes 3 of 3, and
        // 3 of 3 becomes none. The selection changes only in selection mode, but the title
        // refreshes either way.
        if (itemId == R.id.action_select_all) {
            final ListSorter adapter = activity.proxyAdapter;
            final Set selected = adapter.selected;
            final ArrayList items = adapter.items;
            if (adapter.selectionMode) {
                if (!items.isEmpty() && selected.containsAll(items)) {
                    selected.removeAll(items);
                }
                else {
                    selected.addAll(items);
                }
                adapter.notifyDataSetChanged();
            }
            activity.updateActionTitle();
            return true;
        }
        // Only the four bulk actions go on; any other id returns false, leaving the item
        // unhandled.
        if (itemId != R.id.action_select_check && itemId != R.id.action_select_share && itemId != R.id.action_select_favorite && itemId != R.id.action_select_unfavorite) {
            return false;
        }
        final ArrayList selectedProxies = activity.proxyAdapter.getSelectedItems();
        // An empty selection shows a hint and still consumes the click.
        if (selectedProxies.isEmpty()) {
            final String hint = activity.getString(R.string.app_select_hint);
            int code = NetUtils.code;
            PurchaseUtils.showCooldownToast(hint);
            return true;
        }
        if (itemId == R.id.action_select_check) {
            if (!selectedProxies.isEmpty()) {
                // When offline, a toast is shown and no check starts.
                if (!NetUtils.isOnline()) {
                    PurchaseUtils.showCooldownToast(activity.getString(R.string.app_online_fail));
                    return true;
                }
                // stop a check that is still running before starting a new one
                if (activity.checking) {
                    activity.checkQueue.cancelAll();
                    activity.checking = false;
                    activity.updateActionTitle();
                    if (!activity.loading) {
                        activity.setProgressVisible(false);
                    }
                }
                if (activity.checkQueue == null) {
                    // The queue is created lazily on the first check and reused for later runs.
                    activity.checkQueue = new TaskQueue((byte)7, 0);
                }
                activity.checking = true;
                activity.checkTotal = selectedProxies.size();
                activity.checkedCount = 0;
                activity.passedCount = 0;
                activity.setProgressVisible(true);
                activity.updateActionTitle();
                // Counters are reset and the generation is incremented before any task is queued,
                // and every task of this run receives the new value.
                final int generation = ++activity.checkGeneration;
                final int size = selectedProxies.size();
                for (int i = 0; i < size; i++) {
                    final String proxy = (String)selectedProxies.get(i);
                    activity.checkQueue.submit(new ProxyTask(activity, proxy, generation, (byte)4, false));
                }
            }
            return true;
        }
        if (itemId == R.id.action_select_favorite) {
            // The returned count is treated as the number added and the rest as skipped. For
            // example, 5 selected with 3 added shows the added-and-skipped message with 3 and 2.
            final int added = ProxyStore.countFavorites(selectedProxies, activity.proxyType);
            final int skipped = selectedProxies.size() - added;
            if (added == 0) {
                final String message = activity.getString(R.string.app_favorites_already);
                int code = NetUtils.code;
                PurchaseUtils.showCooldownToast(message);
                return true;
            }
            if (skipped == 0) {
                final String message = activity.getString(R.string.app_favorites_added_count, Integer.valueOf(added));
                int code = NetUtils.code;
                PurchaseUtils.showCooldownToast(message);
                return true;
            }
            final String message = activity.getString(R.string.app_favorites_added_skipped, Integer.valueOf(added), Integer.valueOf(skipped));
            int code = NetUtils.code;
            PurchaseUtils.showCooldownToast(message);
            return true;
        }
        if (itemId == R.id.action_select_unfavorite) {
            final ActionSheet sheet = new ActionSheet(activity);
            sheet.title = activity.getString(R.string.app_favorites_remove_selected_q, Integer.valueOf(selectedProxies.size()));
            // preview of at most five selected entries
            final StringBuilder preview = new StringBuilder();
            final int min = Math.min(selectedProxies.size(), 5);
            for (int i = 0; i < min; i++) {
                if (preview.length() > 0) {
                    preview.append(", ");
                }
                preview.append((String)selectedProxies.get(i));
            }
            // Entries beyond five are summed up; for example, 8 selected shows five names followed
            // by the "and more" text for 3.
            if (selectedProxies.size() > min) {
                preview.append(' ');
                final Object[] args = { selectedProxies.size() - min };
                preview.append(sheet.context.getString(R.string.app_and_more, args));
            }
            sheet.iconRes = R.drawable.favorite_filled;
            sheet.iconColor = R.color.color_sheet_icon;
            sheet.subtitle = null;
            sheet.message = preview;
            final String confirmText = activity.getString(R.string.app_favorite_remove);
            // Removal happens only in the confirm action, which receives the selected list.
            final SheetAction action = new SheetAction((byte)11, activity, selectedProxies, false);
            sheet.destructive = true;
            sheet.confirmText = confirmText;
            sheet.onConfirm = action;
            sheet.show();
            return true;
        }
        // The only case left is share, titled with the selection count.
        activity.shareProxies(activity.getString(R.string.app_selected, Integer.valueOf(selectedProxies.size())), selectedProxies);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(final MenuModel menuModel, final MenuItem menuItem) {
        final ItemClickHandler handler = ((ActionMenuView)this.delegate).C;
        if (handler != null) {
            final Toolbar toolbar = (Toolbar)((DelegateWrapper)handler).delegate;
            // Returns true only when the handler is set and either this check or the listener
            // reports the item handled; the listener is asked only if the check returns false.
            boolean b = toolbar.I.a();
            if (!b) {
                final CallbackWrapper listener = toolbar.K;
                b = (listener != null && ((CallbackImpl)((ListenerAdapter)listener).target).callback.onMenuItemSelected(0, menuItem));
            }
            if (b) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onNextClick(final View view) {
        // The clicked view must itself be the ViewPager2; the target index is its current item
        // plus one, so 2 gives 3.
        final androidx.viewpager2.widget.ViewPager2 b = (androidx.viewpager2.widget.ViewPager2)view;
        final PagerHolder holder = (PagerHolder)this.delegate;
        final int n = b.getCurrentItem() + 1;
        final androidx.viewpager2.widget.ViewPager2 b2 = (androidx.viewpager2.widget.ViewPager2)holder.pager;
        // The held pager's e is called with that index and true only when its t flag is set; the
        // click is consumed either way.
        if (b2.t) {
            b2.e(n, true);
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(final ActionSession actionSession) {
        final MainActivity mainActivity = (MainActivity)this.delegate;
        // Leaving action mode drops the mode reference, ends selection mode and clears all
        // selections, then refreshes the list.
        mainActivity.actionMode = null;
        final ListSorter proxyAdapter = mainActivity.proxyAdapter;
        proxyAdapter.selectionMode = false;
        proxyAdapter.selected.clear();
        proxyAdapter.notifyDataSetChanged();
    }

    @Override
    public Object get() {
        final byte type = this.type;
        final Object delegate = this.delegate;
        // Type 9 builds a source factory from the held source; every other type treats the
        // delegate as a ValueSupplier and wraps the value it returns.
        switch (type) {
            default: {
                final Value value = (Value)((ValueSupplier)delegate).get();
                return new ValueHolder(value);
            }
            case 9: {
                final Source source = (Source)((SourceHolder)delegate).source;
                return new SourceFactory(source);
            }
        }
    }

    @Override
    public void setImageUri(final Uri uri) {
        BuilderHelper.setImageUri((ContentInfo.Builder)this.delegate, uri);
    }

    @Override
    public boolean onCreateActionMode(final ActionSession actionSession, final MenuModel menuModel) {
        actionSession.menuInflater().inflate(R.menu.menu_select, menuModel);
        // The two favorite actions are mutually exclusive: favorites mode shows only unfavorite,
        // and the normal list shows only favorite.
        menuModel.findItem(R.id.action_select_favorite).setVisible(!((MainActivity)this.delegate).favoritesMode);
        menuModel.findItem(R.id.action_select_unfavorite).setVisible(((MainActivity)this.delegate).favoritesMode);
        return true;
    }

    @Override
    public void setFlags(final int n) {
        BuilderHelper.setFlags((ContentInfo.Builder)this.delegate, n);
    }

    @Override
    public Object invokeWith(final Input input) {
        return ((ValueFunction)this.delegate).invoke(input);
    }

    @Override
    public void onMenuModeChange(final MenuModel menuModel) {
        final MenuListener x = ((ActionMenuView)this.delegate).x;
        // The change is forwarded only when x is non-null.
        if (x != null) {
            x.onMenuModeChange(menuModel);
        }
    }

    @Override
    public boolean onMenuOpened(final MenuModel menuModel) {
        final PanelHost panelHost = (PanelHost)this.delegate;
        // Only the root menu notifies the window callback, using the fixed id 108, and only while
        // menus are enabled and the host isn't destroyed. True is always returned.
        if (menuModel == menuModel.rootMenu() && panelHost.menuEnabled) {
            final Window window = panelHost.window;
            final Window.Callback callback = window.getCallback();
            if (callback != null && !panelHost.destroyed) {
                callback.onMenuOpened(108, menuModel);
            }
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(final ActionSession actionSession, final Menu menu) {
        return false;
    }

    public Object createWithBestProvider(final String s) throws NoSuchAlgorithmException, NoSuchPaddingException {
        List<Provider> goodProviders = Collections.emptyList();
        final ProviderFactory providerFactory = (ProviderFactory)this.delegate;
        Object o = providerFactory;
        // Named providers are tried in preference order: three names on Android, two on other JVMs
        // whose vendor reports the Android project, and none elsewhere.
        if (Platform.isAndroid()) {
            final String[] array = { "AndroidOpenSSL", "GmsCore_OpenSSL", "Conscrypt" };
            final ArrayList list = new ArrayList<Provider>();
            for (int i = 0; i < 3; ++i) {
                final Provider provider = Security.getProvider(array[i]);
                if (provider != null) {
                    list.add(provider);
                }
            }
            goodProviders = (List<Provider>)list;
        }
        else if ("The Android Project".equals(System.getProperty("java.vendor"))) {
            final String[] array2 = { "AndroidOpenSSL", "GmsCore_OpenSSL" };
            final ArrayList list2 = new ArrayList<Provider>();
            for (int j = 0; j < 2; ++j) {
                final Provider provider2 = Security.getProvider(array2[j]);
                if (provider2 != null) {
                    list2.add(provider2);
                }
            }
            goodProviders = (List<Provider>)list2;
        }
        GeneralSecurityException ex = null;
        // Providers that aren't installed were already dropped. The first successful create is
        // returned, and only the first failure is kept for the warning.
        for (final Provider provider3 : goodProviders) {
            try {
                o = providerFactory.create(s, provider3);
            }
            catch (GeneralSecurityException ex2) {
                if (ex == null) {
                    ex = ex2;
                }
                continue;
            }
            return o;
        }
        // On Android, when no listed provider works, the first failure is logged and null is
        // returned. Elsewhere, create is called with a null provider and any exception it throws
        // propagates.
        if (Platform.isAndroid()) {
            Logs.warn("No good Provider found.", ex);
            return null;
        }
        o = providerFactory.create(s, null);
        return o;
    }

    @Override
    public void onComplete(final Task task) {
        final PendingContinuation delegate = (PendingContinuation)this.delegate;
        final Exception exception = task.getException();
        // The exception is checked first, so a failed task is reported as a failure wrapper, never
        // as cancelled. A cancelled task cancels the continuation; otherwise it resumes with the
        // result.
        if (exception == null) {
            if (task.isCanceled()) {
                delegate.cancel(null);
                return;
            }
            delegate.resumeWith((Object)task.getResult());
        }
        else {
            delegate.resumeWith(new FailureResult(exception));
        }
    }

    public void hideAndDismiss(final View view) {
        // The view is set to GONE (8) only while it has a parent; navigation to 0 always happens.
        if (view.getParent() != null) {
            view.setVisibility(8);
        }
        ((Navigator)this.delegate).navigateTo(0);
    }

    public void openSubPage(final String s, final Integer n) {
        final SubActivity subActivity = (SubActivity)this.delegate;
        final Pattern pattern = SubActivity.PERIOD_PATTERN;
        subActivity.startRestoreFallback(false, s, n);
    }

    public void addEntry(final long n, final long n2, final long n3) {
        try {
            final int[] array = { 1857962504, 67802545, 822753858, 1178641841, 1658857550, -1514359837, 393474692, 1520223205, 452867621 };
            final ArrayDeque<TimedEntry> delegate = (ArrayDeque<TimedEntry>)this.delegate;
            final int n4 = array[0];
            final int n5 = ~n4;
            final int n6 = array[1];
            final int n7 = array[2];
            final int n8 = array[3];
            final int n9 = array[4];
            final int n10 = array[5];
            final int n11 = array[6];
            final int n12 = array[7];
            // The capacity limit is computed from the constant table through Mixer.mix.
            final int mix = Mixer.mix(n5 & n6 | n7, n4 & n8 | n9, n10, n11);
            final int n13 = n12 % 452867621;
            final TimedEntry timedEntry = new TimedEntry(n, n2, n3);
            // When the deque already holds at least the limit, QueueFullException is thrown.
            // Otherwise push adds at the head, so peekEntry returns the newest entry.
            if (delegate.size() >= (mix ^ n13)) {
                throw new QueueFullException();
            }
            delegate.push(timedEntry);
        }
        catch (Throwable thrown) {
            // Any throwable, checked or not, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void setExtras(final Bundle bundle) {
        BuilderHelper.setExtras((ContentInfo.Builder)this.delegate, bundle);
    }

    @Override
    public void setState(final int n) {
        ((TaskSource)this.delegate).setState(n);
    }

    public TimedEntry peekEntry() {
        // An empty deque throws through the NO_ELEMENT supplier instead of returning null.
        return Optional.ofNullable((TimedEntry)((ArrayDeque)this.delegate).peek()).orElseThrow(Exceptions.NO_ELEMENT);
    }

    @Override
    public void onFailure(final Throwable t) {
        ((AtomicInteger)((Counter)this.delegate).state).set(-1);
    }

    @Override
    public void onSuccess(final Object o) {
        ((AtomicInteger)((Counter)this.delegate).state).set(1);
    }

    @Override
    public void onSessionReady(final Object o) {
        final JsEngine engine = (JsEngine)o;
        Logger.info("Getting a new session for JS Engine.");
        // getClass serves as a null check before the engine is wrapped and registered with the
        // pool.
        engine.getClass();
        final SessionEntry sessionEntry = new SessionEntry(engine);
        ((SessionPool)((ScriptSource)this.delegate).engine).register(sessionEntry);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable escape undeclared, and the RuntimeException
        // return type lets callers write `throw sneakyThrow(...)`.
        throw (T) thrown;
    }
}
