/*
 * Packs a one-byte kind and two untyped arguments into a Runnable, so that many unrelated deferred
 * actions can share one class. run() switches on kind and casts first and second to whatever that
 * branch expects, so a wrong argument type only shows up as a ClassCastException when the task
 * runs. The branches cover future callbacks, reflective activity stopping, ads SDK startup,
 * subscription and favorites UI, item change animations, work scheduling and foreground promotion,
 * API client connection and sign-in, and ad web view scripting and clicks. Branches 18 and 19
 * cooperate through fields on the connection handler, and branch 28 shares a process-wide cached
 * flag in JavascriptSupport.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.work.ListenableWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.SubActivity;
import com.belromex.blocknet.ui.SubManageActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zay;
import com.google.android.gms.internal.ads.zzbyy;
import com.google.android.gms.signin.internal.zak;
import com.yandex.mobile.ads.common.YandexAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one of several deferred actions, selected by {@code kind}, on two stored arguments.
 */
public final class DeferredTask implements Runnable {
    /**
     * Selects the branch of run(); values 0 to 28 have their own case and any other value falls to
     * the overlay-launch default.
     */
    public final byte kind;
    /**
     * The meaning and type of first and second depend entirely on kind; each case casts them to
     * what it needs.
     */
    public final Object first;
    public final Object second;

    /**
     * Takes second before first, the reverse of the other constructor, so callers must mind the
     * argument order.
     */
    public DeferredTask(byte kind, Object second, Object first, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public DeferredTask(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    // Probes once whether evaluateJavascript works, otherwise falls back to a javascript: URL.
    private final void evaluateScript() {
        WebView webView = (AdWebView) this.first;
        String script = (String) this.second;
        boolean supported;
        // The probe result is a process-wide cache guarded by the class lock, so concurrent tasks
        // probe at most once and all later calls reuse it.
        synchronized (JavascriptSupport.class) {
            Boolean cached;
            if ((cached = JavascriptSupport.evaluateSupported) == null) {
                try {
                    // Runs an empty function purely as a probe; an IllegalStateException here
                    // marks evaluateJavascript as unusable for every later script.
                    webView.evaluateJavascript("(function(){})()", null);
                    cached = Boolean.TRUE;
                    JavascriptSupport.evaluateSupported = cached;
                } catch (IllegalStateException unused) {
                    cached = Boolean.FALSE;
                    JavascriptSupport.evaluateSupported = cached;
                }
            }
            supported = cached;
        }
        if (supported) {
            webView.evaluateJavascript(script, null);
        } else {
            // Fallback path: the script is prefixed with the javascript: scheme and loaded as a
            // URL instead of evaluated.
            webView.loadUrl("javascript:".concat(script));
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                var callback = (ResultCallback) this.second;
                var future = (PendingResult) this.first;
                // A source that already knows its failure is reported directly, skipping getDone.
                if (future instanceof FailureSource) {
                    Throwable failure = ((FailureSource) future).getFailure();
                    if (failure != null) {
                        callback.onFailure(failure);
                        return;
                    }
                }
                Object result;
                try {
                    result = FutureUtils.getDone(future);
                } catch (ExecutionException e2) {
                    callback.onFailure(e2.getCause());
                    return;
                } catch (Throwable th2) {
                    callback.onFailure(th2);
                    return;
                }
                // onSuccess is called outside the try, so an exception thrown by the callback
                // itself propagates instead of being turned into onFailure.
                callback.onSuccess(result);
                return;
            }
            case 1: {
                ((RecreationTracker) this.first).current = this.second;
                return;
            }
            case 2: {
                final var token = this.second;
                final var instance = this.first;
                try {
                    // Prefers the stop method that takes a reason string; without it, the variant
                    // without a reason is used.
                    final Method method = RecreationHelper.stopWithReason;
                    if (method != null) {
                        method.invoke(instance, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        RecreationHelper.stop.invoke(instance, token, Boolean.FALSE);
                    }
                } catch (final RuntimeException ex) {
                    final RuntimeException error = ex;
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown; subclasses such as a NullPointerException from a missing
                    // reflective method, and every checked throwable, are swallowed.
                    if (error.getClass() == RuntimeException.class && error.getMessage() != null && error.getMessage().startsWith("Unable to stop")) {
                        throw error;
                    }
                } catch (final Throwable ignored) {}
                return;
            }
            case 3: {
                try {
                    // The init callback gets this task and the listener; any exception from
                    // startup is swallowed, so the listener may never be notified.
                    MobileAds.b(((AdManager) this.second).context, new GoogleAdsInitCallback(this, (AdInitListener) this.first));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 4: {
                try {
                    // Same pattern for the second ads SDK, with a CallbackTask of kind 2 wrapping
                    // the listener.
                    YandexAds.initialize(((AdManager) this.second).context, new CallbackTask(this, (AdInitListener) this.first, (byte) 2));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 5: {
                final String key = (String) this.first;
                // Stores true under the given key before falling back to the purchase flow on the
                // subscription activity.
                LogUtils.putBoolean(key, true);
                final SubActivity activity = (SubActivity) ((SubPurchaseCallback) this.second).activity;
                Pattern pattern = SubActivity.PERIOD_PATTERN;
                activity.startPurchaseFallback(true, null, null);
                return;
            }
            case 6: {
                final var task = (FontLoadTask) this.first;
                final Typeface typeface = (Typeface) this.second;
                var target = (TypefaceTarget) task.target;
                // The target may be null, in which case the loaded typeface is dropped.
                if (target != null) {
                    target.onTypefaceLoaded(typeface);
                }
                return;
            }
            case 7: {
                // Both the j check and the update of k happen under the worker's i lock, so they
                // see a consistent state.
                synchronized (((ConstraintTrackingWorker) this.second).i) {
                    if (((ConstraintTrackingWorker) this.second).j) {
                        ((ConstraintTrackingWorker) this.second).k.set(new RetryResult());
                        return;
                    }
                    ((ConstraintTrackingWorker) this.second).k.setFuture((PendingResult) this.first);
                    return;
                }
            }
            case 8: {
                final var animator = (ChangeAnimator) this.second;
                final var changes = (ArrayList) this.first;
                // Each record may have either holder missing; only present views are animated.
                for (int size = changes.size(), i = 0; i < size; ++i) {
                    final var change = (ChangeRecord) changes.get(i);
                    final var running = animator.changeAnimations;
                    final long duration = animator.changeDuration;
                    final androidx.recyclerview.widget.RecyclerView.ViewHolder oldHolder = change.oldHolder;
                    View oldView;
                    if (oldHolder == null) {
                        oldView = null;
                    } else {
                        oldView = oldHolder.itemView;
                    }
                    final androidx.recyclerview.widget.RecyclerView.ViewHolder newHolder = change.newHolder;
                    View newView;
                    if (newHolder != null) {
                        newView = newHolder.itemView;
                    } else {
                        newView = null;
                    }
                    if (oldView != null) {
                        // The old view slides by the change delta and fades out; for example fromX
                        // 10 and toX 40 give translationX 30.
                        final ViewPropertyAnimator oldAnimation = oldView.animate().setDuration(duration);
                        // Holders are added to changeAnimations before start, so the listeners can
                        // later remove them from a list that already holds them.
                        running.add(change.oldHolder);
                        oldAnimation.translationX(change.toX - change.fromX);
                        oldAnimation.translationY(change.toY - change.fromY);
                        oldAnimation.alpha(0.0f).setListener(new ChangeAnimationListener(animator, change, oldAnimation, oldView, (byte) 0)).start();
                    }
                    if (newView != null) {
                        final ViewPropertyAnimator newAnimation = newView.animate();
                        running.add(change.newHolder);
                        // The new view animates back to zero translation and full opacity,
                        // reversing any offset applied before.
                        newAnimation.translationX(0.0f).translationY(0.0f).setDuration(duration).alpha(1.0f).setListener(new ChangeAnimationListener(animator, change, newAnimation, newView, (byte) 1)).start();
                    }
                }
                // The batch is cleared and removed from changesList once all its animations have
                // started, so it is not processed twice.
                changes.clear();
                animator.changesList.remove(changes);
                return;
            }
            case 9: {
                final var logger = WorkLogger.get();
                final int tag = DelayedWorkRunner.LOG_TAG;
                final WorkEntry[] entries = {(WorkEntry) this.first};
                logger.debug();
                ((DelayedWorkRunner) this.second).scheduler.schedule(entries);
                return;
            }
            case 10: {
                final var mainActivity = (MainActivity) this.first;
                final var requestContext = (RequestContext) this.second;
                // Wraps an ActionTask of kind 9 inside a RequestTask, so that action runs with the
                // same activity and request context.
                AlertDialogBuilder.execute(new RequestTask(1, requestContext, mainActivity, new ActionTask(mainActivity, requestContext, (byte) 9)));
                return;
            }
            case 11: {
                final ArrayList list = (ArrayList) this.first;
                synchronized (ProxyStore.class) {
                    // A set gives constant-time lookup for the proxies to remove.
                    final HashSet set = new HashSet(list);
                    final JSONArray favorites = ProxyStore.loadFavorites();
                    final JSONArray jsonArray = new JSONArray();
                    for (int j = 0; j < favorites.length(); ++j) {
                        final JSONObject optJSONObject = favorites.optJSONObject(j);
                        // Entries that are not JSON objects are always kept; objects are dropped
                        // only if their "proxy" string is in the removal list.
                        if (optJSONObject == null || !set.contains(optJSONObject.optString("proxy"))) {
                            jsonArray.put(favorites.opt(j));
                        }
                    }
                    // Storage is rewritten only when something was actually removed, compared by
                    // array length.
                    if (jsonArray.length() != favorites.length()) {
                        LogUtils.putString("favorites", jsonArray.toString());
                    }
                }
                // The UI part runs after the store lock is released; the adapter is updated only
                // when the activity is showing favorites.
                if (((MainActivity) this.second).actionMode != null) {
                    ((MainActivity) this.second).actionMode.finish();
                }
                if (((MainActivity) this.second).favoritesMode) {
                    final ArrayList removed = (ArrayList) this.first;
                    for (int size = removed.size(), j = 0; j < size; ++j) {
                        ((MainActivity) this.second).proxyAdapter.removeProxy((String) removed.get(j));
                    }
                    ((MainActivity) this.second).updateEmptyState();
                }
                return;
            }
            case 12: {
                final Context context = (Context) this.first;
                final int defaultMode = MainActivity.DEFAULT_MODE;
                final HashMap hashMap = new HashMap();
                // Each non-empty line of the raw resource is treated as a country code; an
                // IOException stops reading and keeps what was read so far.
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.ccodes)))) {
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (TextUtils.isEmpty(line)) {
                            continue;
                        }
                        // the list uses "eq" where Locale expects "gq"
                        final String displayCountry = new Locale("", "eq".equals(line) ? "gq" : line).getDisplayCountry();
                        // Codes the locale cannot name, where the display name is empty or just
                        // echoes the code, are skipped.
                        if (TextUtils.isEmpty(displayCountry) || displayCountry.equalsIgnoreCase(line)) {
                            continue;
                        }
                        // Keyed by display name, so two codes with the same name keep only the
                        // later one.
                        hashMap.put(displayCountry, line);
                    }
                } catch (final IOException ignored) {
                }
                final List list2 = new LinkedList(hashMap.entrySet());
                // Sorts by display name with the default collator, so names order by locale rules
                // rather than raw char values.
                list2.sort(new CollatorComparator(Collator.getInstance(), (byte) 0));
                // A LinkedHashMap keeps the sorted order for the UI task that receives the map.
                final HashMap<String, String> hashMap2 = new LinkedHashMap<>();
                for (final Map.Entry<String, String> entry : (List<Map.Entry<String, String>>) list2) {
                    hashMap2.put(entry.getKey(), entry.getValue());
                }
                // The sorted map goes to the activity through a UiTask of kind 9.
                AlertDialogBuilder.post((MainActivity) this.second, new UiTask((byte) 9, this, hashMap2, false));
                return;
            }
            case 13: {
                final var consumer = (ResultDispatcher) this.first;
                consumer.accept(this.second);
                return;
            }
            case 14: {
                final Activity activity = ((ShareAction) this.second).activity;
                var text = (String) this.first;
                var share = activity.getString(R.string.app_share);
                final int state = PurchaseUtils.STATE;
                // Passes the given text along with the app name and share string.
                PurchaseUtils.share(activity, text, activity.getString(R.string.app_name), share, null);
                return;
            }
            case 15: {
                final var gate = (TaskGate) this.first;
                try {
                    ((Runnable) this.second).run();
                    return;
                } finally {
                    gate.release();
                }
            }
            case 16: {
                final SubManageActivity activity = (SubManageActivity) ((SubManageCallback) this.second).activity;
                Integer code = (Integer) this.first;
                final int none = SubManageActivity.STATE_NONE;
                activity.showNoSubscription();
                // A null code or any code other than -100 shows the error toast; -100 only shows
                // the no-subscription state.
                if (code == null || code != -100) {
                    final String string = activity.getString(R.string.app_error);
                    final int state = PurchaseUtils.STATE;
                    ToastUtils.show(string);
                    return;
                }
                return;
            }
            case 17: {
                final ForegroundTask task = (ForegroundTask) this.second;
                final SettableResult future = task.future;
                final ListenableWorker worker = task.worker;
                final WorkEntry workEntry = task.workEntry;
                try {
                    // get() waits on the first future; a null result is turned into an
                    // IllegalStateException, caught below like any other failure.
                    final ForegroundDetails details = (ForegroundDetails) ((SettableResult) this.first).get();
                    if (details == null) {
                        throw new IllegalStateException("Worker was marked important (" + workEntry.workerClassName + ") but did not provide ForegroundInfo");
                    }
                    final int tag = ForegroundTask.LOG_TAG;
                    final String workerClassName = workEntry.workerClassName;
                    WorkLogger.get().debug();
                    // The worker is flagged to run in the foreground before the update is
                    // submitted.
                    worker.setRunInForeground(true);
                    final ForegroundNotifier notifier = task.notifier;
                    final Context context = task.context;
                    final UUID id = worker.getId();
                    final SettableResult result = new SettableResult();
                    ((BackgroundExecutor) notifier.executor).submit(new ForegroundUpdateTask(notifier, result, id, details, context, (byte) 2));
                    future.setFuture(result);
                }
                catch (final Throwable failure) {
                    // Any failure, including the null-details case, completes the task's future
                    // exceptionally instead of propagating.
                    future.setException(failure);
                }
                return;
            }
            case 18: {
                final ConnectionResult result = (ConnectionResult) this.first;
                final var handler = (ConnectionHandler) this.second;
                final var client = (ApiClient) handler.client;
                final var connection = (ClientConnection) ((ApiManager) handler.manager).clients.get((ApiKey) handler.apiKey);
                // A handler whose key no longer has a connection registered is ignored.
                if (connection == null) {
                    return;
                }
                if (result.g()) {
                    // Marks the handler connected; branch 19 checks this flag, so whichever of the
                    // two branches runs last calls getRemoteService.
                    handler.connected = true;
                    if (client.requiresSignIn()) {
                        // With sign-in required, the service is fetched only once an accessor has
                        // been stored by the sign-in branch.
                        if (handler.connected) {
                            final var accessor = (AccountAccessor) handler.accountAccessor;
                            if (accessor != null) {
                                ((BaseClient) client).getRemoteService(accessor, (Set) handler.scopes);
                            }
                        }
                    }
                    else {
                        try {
                            ((BaseClient) client).getRemoteService(null, client.requiresSignIn() ? client.requiredScopes : Collections.emptySet());
                        }
                        catch (final SecurityException ex3) {
                            ((BaseClient) client).disconnect("Failed to get service from broker.");
                            // On a SecurityException the client is disconnected and the connection
                            // is failed with code 10.
                            connection.onConnectionFailed(new ConnectionResult(10, null, null), null);
                        }
                    }
                }
                else {
                    connection.onConnectionFailed(result, null);
                }
                return;
            }
            case 19: {
                final var handler = (SignInHandler) this.second;
                final var response = (zak) this.first;
                final ConnectionResult result = response.d;
                AccountAccessor accessor = null;
                if (result.g()) {
                    final zay resolveResponse = response.e;
                    Checks.checkNotNull(resolveResponse);
                    final ConnectionResult resolveResult = resolveResponse.e;
                    if (!resolveResult.g()) {
                        final String detail = String.valueOf(resolveResult);
                        new Exception();
                        "Sign-in succeeded with resolve account failure: ".concat(detail);
                        handler.connectionHandler.onSignInFailed(resolveResult);
                        handler.signInClient.disconnect();
                        return;
                    }
                    final var connectionHandler = handler.connectionHandler;
                    final IBinder binder = resolveResponse.d;
                    // A binder in the same process yields its local interface directly; otherwise
                    // it is wrapped in a BinderProxy.
                    if (binder != null) {
                        final int stubId = AccessorStub.STUB_ID;
                        final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (queryLocalInterface instanceof AccountAccessor) {
                            accessor = (AccountAccessor) queryLocalInterface;
                        }
                        else {
                            accessor = new BinderProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", (byte) 1);
                        }
                    }
                    final Set scopes = (Set) handler.scopes;
                    // A missing accessor or missing scopes fails sign-in with code 4.
                    if (accessor == null || scopes == null) {
                        new Exception();
                        connectionHandler.onSignInFailed(new ConnectionResult(4, null, null));
                        handler.signInClient.disconnect();
                        return;
                    }
                    // Accessor and scopes are stored on the connection handler so branch 18 can
                    // use them if the connection completes later.
                    connectionHandler.accountAccessor = accessor;
                    connectionHandler.scopes = scopes;
                    // The service is requested here only if the connection already succeeded;
                    // otherwise branch 18 does it.
                    if (connectionHandler.connected) {
                        ((BaseClient) (ApiClient) connectionHandler.client).getRemoteService(accessor, scopes);
                    }
                }
                else {
                    handler.connectionHandler.onSignInFailed(result);
                }
                // The sign-in client is disconnected on every path through this branch.
                handler.signInClient.disconnect();
                return;
            }
            case 20: {
                final String key = (String) this.second;
                final PendingRequest request = (PendingRequest) this.first;
                final RequestRegistry registry = (RequestRegistry) request.registry;
                // Drops the request key from the registry's pending map.
                registry.pending.remove(key);
                return;
            }
            case 21: {
                final EventBuffer buffer = (EventBuffer) this.first;
                // Only the first array element is used, and a null element is skipped.
                final AdEvent event = ((AdEvent[]) this.second)[0];
                if (event != null) {
                    final var queue = buffer.queue;
                    final CompletedResult entry = FutureUtils.immediate(event);
                    synchronized (queue) {
                        // The completed result is pushed to the front of the queue under the
                        // queue's lock.
                        queue.items.addFirst(entry);
                    }
                }
                return;
            }
            case 22: {
                final var holder = (VideoListenerHolder) this.first;
                final var stats = (DecoderStats) this.second;
                // Acquires the stats' monitor so that pending updates are visible
                synchronized (stats) {}
                final String tag = PlayerLog.TAG;
                final AnalyticsDispatcher dispatcher = ((PlayerCore) holder.player).host.analytics;
                final EventTime eventTime = dispatcher.createEventTime((PeriodInfo) dispatcher.tracker.readingPeriod);
                // The event is timed against the tracker's reading period and carries the decoder
                // stats to the notifier.
                dispatcher.sendEvent(eventTime, 1020, new EventNotifier(eventTime, stats, (byte) 21));
                return;
            }
            case 23: {
                final var request = (Request) this.first;
                final var view = (View) this.second;
                try {
                    // The view is removed only if it still has a parent, and runtime exceptions
                    // from removal are ignored.
                    if (view.getParent() != null) {
                        ((WindowManager) request.windowManager).removeView(view);
                    }
                }
                catch (final RuntimeException ignored) {}
                // overlayView is cleared on every path, even when removal failed.
                request.overlayView = null;
                return;
            }
            case 24: {
                ((TaggingJsInterface) ((ScriptTarget) this.first).jsInterface).webView.evaluateJavascript((String) this.second, null);
                return;
            }
            case 25: {
                final var holder = (SignalHolder) this.first;
                final var source = (ResultSource) this.second;
                final AtomicReference reference = holder.reference;
                // On success the ReferenceSetter stores the value in the holder's AtomicReference;
                // the StubCallback of kind 27 handles the other callback.
                source.addCallbacks(new ReferenceSetter(reference), new StubCallback((byte) 27));
                return;
            }
            case 26: {
                final var jsInterface = (TaggingJsInterface) this.first;
                final var url = (String) this.second;
                final var webView = jsInterface.webView;
                final var context = jsInterface.context;
                Uri uri = Uri.parse(url);
                resolve: {
                    try {
                        final FlagKey flag = AdFlags.USE_CLICK_PROCESSOR;
                        // With the flag on and a processor present, the processor alone rewrites
                        // the URI and the break skips addSignals.
                        if ((boolean) AdConfig.INSTANCE.flags.get(flag)) {
                            final var processor = jsInterface.clickProcessor;
                            if (processor != null) {
                                uri = processor.process(uri, context, webView, null);
                                break resolve;
                            }
                        }
                        uri = jsInterface.signalHandler.addSignals(uri, context, webView, null);
                    }
                    catch (final ClickProcessingException ex5) {
                        final int level = AdLog.MIN_LEVEL;
                        AdLog.isLoggable(3);
                        AppGlobals.INSTANCE.crashReporter.report("TaggingLibraryJsInterface.recordClick", ex5);
                    }
                }
                jsInterface.clickRecorder.record(uri.toString(), null, null, null);
                return;
            }
            case 27: {
                final FlagKey flag = AdFlags.CLEARCUT_ENABLED;
                final boolean enabled = (boolean) AdConfig.INSTANCE.flags.get(flag);
                final Context context = (Context) this.second;
                final var holder = (ClearcutHolder) this.first;
                // Does nothing while the flag is off; the flag is read before the context and
                // holder are used.
                if (!enabled) {
                    return;
                }
                ClearcutService service = null;
                try {
                    // Loads the logger dynamically and converts the returned binder to a local
                    // interface or a ClearcutProxy.
                    final var binder = (IBinder) DynamiteLoader.load(context).instantiate("com.google.android.gms.ads.clearcut.DynamiteClearcutLogger");
                    final int stubId = ClearcutStub.STUB_ID;
                    if (binder != null) {
                        final IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.clearcut.IClearcut");
                        service = local instanceof ClearcutService ? (ClearcutService) local
                                : new ClearcutProxy(binder, "com.google.android.gms.ads.clearcut.IClearcut", (byte) 4);
                    }
                }
                catch (final Exception ex) {
                    AdLog.error("Cannot dynamite load clearcut");
                    return;
                }
                try {
                    holder.service = service;
                    ((ClearcutProxy) (ClearcutService) holder.service).init(new WrappedObject(context));
                    // loaded is set only after init succeeds.
                    holder.loaded = true;
                    return;
                }
                catch (RemoteException | NullPointerException ignored) {}
                AdLog.error("Cannot dynamite load clearcut");
                return;
            }
            case 28: {
                evaluateScript();
                return;
            }
            default: {
                final AdOverlayLauncher launcher = AppGlobals.INSTANCE.overlayLauncher;
                // Every kind without its own case launches the ad overlay with the given parcel.
                AdOverlayLauncher.launch(((zzbyy) this.second).a, (AdOverlayInfoParcel) this.first, true, null);
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Only kind 0 has a custom description; every other kind uses Object.toString.
        switch (kind) {
            default: {
                return super.toString();
            }
            case 0: {
                final DescriptionBuilder builder = new DescriptionBuilder(DeferredTask.class.getSimpleName(), (byte) 29);
                final var callback = (ResultCallback) this.second;
                final DescriptionEntry entry = new DescriptionEntry((byte) 9);
                ((DescriptionEntry) builder.tail).next = entry;
                builder.tail = entry;
                entry.value = callback;
                return builder.toString();
            }
        }
    }
}
