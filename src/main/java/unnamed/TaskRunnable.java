/*
 * Runs one of many small jobs on whatever thread calls run(), picking the job by the final kind
 * byte and reading its inputs from the three untyped slots first, second and third. Each job casts
 * the slots to the types it expects, so the kind and the slot contents must match, or a
 * ClassCastException follows. Some jobs build another TaskRunnable for a later step: kind 2
 * computes a result and posts kind 1 to the UI thread, which then shows a menu. Other jobs drive
 * work scheduling, request delivery, lifecycle replay, WebView scripts, database updates and
 * binder calls.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.ConstraintProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskRunnable implements Runnable
{
    /**
     * What each slot holds depends on kind. The slots are public and not final, so the values
     * present when run() executes are the ones used.
     */
    public Object first;
    public Object second;
    public Object third;
    /**
     * Fixed at construction. It selects the case in run(); any value without its own case falls
     * through to the overlay job in default.
     */
    public final byte kind;

    /**
     * Sets up the page-text job, kind 17. The PageTextCallback receives this instance, so the
     * callback can reach the runnable that started the script.
     */
    public TaskRunnable(final PageTextCollector inject, final PageTextSink none, final WebView webview,
            final boolean bIsAutoClip)
    {
        kind = (byte) 17;
        this.first = webview;
        this.third = inject;
        this.second = new PageTextCallback(this, none, webview, bIsAutoClip);
    }

    /**
     * Leaves all three slots null. Every case casts and reads its slots, so callers must fill them
     * before run() executes.
     */
    public TaskRunnable(byte kind2)
    {
        kind = kind2;
    }

    /**
     * The parameter order here is second, first, third. This order matters when chaining, as in
     * kind 2, which posts kind 1 through this constructor.
     */
    public TaskRunnable(Object second, Object first, Object third, byte kind)
    {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * Builds the kind 13 query-loading job: context, then request, then listener.
     */
    public TaskRunnable(Context context, QueryRequest request, QueryListener listener)
    {
        kind = (byte) 13;
        this.first = context;
        this.second = request;
        this.third = listener;
    }

    // Same as the four-value form, but takes the third value first; the flag only selects this overload.
    public TaskRunnable(Object third, Object second, Object first, boolean flag, byte kind)
    {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * Builds the kind 28 job, which fills map with parameters drawn from builder and context.
     */
    public TaskRunnable(ParamsBuilder builder, HashMap map, Context context)
    {
        kind = (byte) 28;
        this.second = builder;
        this.third = map;
        this.first = context;
    }

    @Override
    public final void run()
    {
        // A break inside a case leaves the switch and then ends run(). Break and return therefore
        // both end the job; break marks an early exit.
        switch (kind)
        {
            // Turns the four WorkManager constraint proxy receivers on or off. Each flag comes
            // from the intent, and a missing extra counts as false, which disables that proxy.
            case 0:
                final BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) third;
                final Context context0 = (Context) first;
                final Intent intent0 = (Intent) second;
                try {
                    final boolean batteryNotLow = intent0.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    final boolean batteryCharging = intent0.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    final boolean storageNotLow = intent0.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    final boolean networkState = intent0.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    final WorkLogger logger0 = WorkLogger.get();
                    final int tag0 = ConstraintProxyUpdateReceiver.a;
                    logger0.debug();
                    ComponentEnabler.setEnabled(context0, ConstraintProxy.BatteryNotLowProxy.class, batteryNotLow);
                    ComponentEnabler.setEnabled(context0, ConstraintProxy.BatteryChargingProxy.class, batteryCharging);
                    ComponentEnabler.setEnabled(context0, ConstraintProxy.StorageNotLowProxy.class, storageNotLow);
                    ComponentEnabler.setEnabled(context0, ConstraintProxy.NetworkStateProxy.class, networkState);
                } finally {
                    // The broadcast's pending result is always finished, even if reading extras or
                    // toggling a component throws. Otherwise the asynchronous broadcast would stay
                    // open.
                    pendingResult.finish();
                }
                return;
            // Runs on the UI thread after kind 2. The slots hold the progress dialog, the activity
            // and the result. With a null result the dialog is still dismissed, but no menu
            // appears.
            case 1:
                final s9 dialog = (s9) first;
                final MainActivity activity = (MainActivity) second;
                if (!PurchaseUtils.isActivityAlive(activity)) {
                    break;
                }
                // Only act while the dialog is still shown.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    ResultData task = (ResultData) third;
                    if (PurchaseUtils.isActivityAlive(activity) && task != null)
                    {
                        final ArrayList<Runnable> runnables = new ArrayList<>();
                        final ArrayList<String> titles = new ArrayList<>();
                        titles.add(activity.getString(R.string.app_copy));
                        runnables.add(new ResultAction(activity, task, (byte) 6));
                        titles.add(activity.getString(R.string.app_share));
                        runnables.add(new DeferredTask(activity, task, (byte) 10));
                        // Copy and Share always come first. One "export as" entry is then added
                        // for each format that passes the check below: format 1 is labelled TXT
                        // and format 2 is labelled CSV.
                        for (final int exportFormat : StringFormatter.values(2)) {
                            final int status = StringFormatter.ordinal(exportFormat);
                            // This reads as status 0, or (status 1 and both lists non-empty). A
                            // status 0 format is always offered. For example, a status 1 format
                            // with empty labels is skipped.
                            if (status == 0 || status == 1 && !((ArrayList) task.labels).isEmpty() && !((ArrayList) task.values).isEmpty()) {
                                String formatName = null;
                                switch (exportFormat) {
                                    case 1:
                                        formatName = "TXT";
                                        break;
                                    case 2:
                                        formatName = "CSV";
                                        break;
                                    default:
                                        throw null;
                                }
                                titles.add(activity.getString(R.string.app_export_as, formatName));
                                runnables.add(new ExportAction(activity, task, exportFormat, (byte) 3));
                            }
                        }
                        final Runnable[] artworkRunnables = runnables.toArray(new Runnable[0]);
                        final AlertDialogBuilder exportMenuDialog = new AlertDialogBuilder(activity);
                        final AlertParams menuParam = (AlertParams) exportMenuDialog.params;
                        // Falls back to the generic menu title when the result has a null or empty
                        // title.
                        menuParam.title = TextUtils.isEmpty((String) task.title) ? activity.getString(R.string.app_menu) : (String) task.title;
                        menuParam.items = titles.toArray(new String[0]);
                        // titles and runnables were filled in step, so the item clicked at index i
                        // runs runnables[i]. Adding to one list without the other would shift
                        // every later action.
                        menuParam.itemListener = new MenuClickListener(artworkRunnables, (byte) 0);
                        exportMenuDialog.create().show();
                    }
                }
                return;
            // Calls the loader synchronously on the current thread. Any exception is swallowed and
            // leaves the result null. It then posts kind 1 to the UI thread to show the outcome.
            case 2:
                ResultData analyzeResult = null;
                try {
                    ResultLoader task = (ResultLoader) second;
                    analyzeResult = (ResultData) task.call();
                } catch (Exception ignored) {}
                final MainActivity activity1 = (MainActivity) this.first;
                final s9 progressDialog1 = (s9) this.third;
                // Through the second-first-third constructor, the activity becomes second, the
                // dialog first and the result third, which is the layout case 1 reads.
                AlertDialogBuilder.runOnUiThread(activity1, new TaskRunnable(activity1, progressDialog1, analyzeResult, (byte) 1));
                return;
            // Passes a text result to the receiver, or shows an error toast when the text is null.
            // Nothing happens if the activity is no longer alive.
            case 3:
                final MainActivity activity2 = (MainActivity) second;
                if (!PurchaseUtils.isActivityAlive(activity2)) break;
                final String includes = (String) first;
                if (includes == null) {
                    // Only the null case reaches this toast; an empty string is still passed to
                    // the receiver.
                    ToastUtils.show(activity2.getString(R.string.app_error));
                } else {
                    ((TextReceiver) third).accept(includes);
                }
                return;
            case 4:
                final MainActivity activity3 = ((MainActivity) third);
                final ImageButton favoriteButton = (ImageButton) second;
                final String proxyItemString = (String) first;
                final int defaultMode = MainActivity.DEFAULT_MODE;
                // Refreshes the favourite button's state for the given proxy item string on the
                // activity.
                activity3.updateFavoriteButton(favoriteButton, proxyItemString);
                return;
            case 5: {
                {
                    final String proxyItem = (String) second;
                    // The read, remove and write of the favourites JSON all happen under the
                    // ProxyStore class lock. Two concurrent removals therefore cannot each write
                    // back a stale array.
                    synchronized (ProxyStore.class) {
                        final JSONArray favorites = ProxyStore.getFavorites();
                        final int index = ProxyStore.indexOf(favorites, proxyItem);
                        // The preferences are rewritten only when the item was found. An item that
                        // is absent leaves the stored list untouched.
                        if (!(index < 0)) {
                            favorites.remove(index);
                            PreferenceWriter.putString("favorites", favorites.toString());
                        }
                    }
                    final MainActivity activity4 = ((MainActivity) third);
                    final boolean updateList = activity4.favoritesMode;
                    // The visible list only changes while the activity shows favourites. In other
                    // modes only the stored data is changed.
                    if (updateList) {
                        activity4.proxyAdapter.removeItem((String) second);
                        ((MainActivity) third).updateEmptyState();
                    }
                    // The optional completion callback runs last, after both the stored data and
                    // the visible list are updated.
                    final Runnable onDoneCallback = (Runnable) first;
                    if (onDoneCallback != null) {
                        onDoneCallback.run();
                    }
                }
            }
            return;
            // Hands the item and the shared AtomicBoolean to the connection's dispatcher, with the
            // fixed argument 3.
            case 6:
                ((ConnectionHolder) third).dispatcher.dispatch((DispatchItem) second, (AtomicBoolean) first, 3);
                return;
            // Waits for the future and reports its Boolean result with the id in first. If the
            // wait is interrupted or the future fails, true is reported.
            case 7:
                boolean diagnosisResult = true;
                try {
                    diagnosisResult = (Boolean) ((ResultFuture) third).get();
                } catch (InterruptedException | ExecutionException ignored) {}
                ((WorkExecutionListener) this.second).onExecuted((String) this.first, diagnosisResult);
                return;
            // Sends one report, resets the tracker counter, then sleeps to throttle the next send.
            // It blocks the calling thread for the computed delay.
            case 8:
                final ReportQueue limiter = (ReportQueue) third;
                final CrashReport request = (CrashReport) second;
                final TaskCompletionSource tcs = (TaskCompletionSource) first;
                limiter.sendReport(request, tcs);
                ((AtomicInteger) limiter.tracker.counter).set(0);
                // The base spacing is one minute divided by the rate. The backoff step then raises
                // it exponentially. For example, a rate of 10 gives 6000 ms; with base 2 and step
                // 3 that becomes 48000 ms.
                final double delayForTask = 60000.0 / limiter.ratePerMinute;
                final double backOffExponent = Math.pow(limiter.base, limiter.backoffStep());
                // The delay never exceeds 3600000 ms, however large the backoff grows.
                final double nextCappedDelay = Math.min(3600000.0, backOffExponent * delayForTask);
                final Locale locale = Locale.US;
                final Object[] args = new Object[1];
                args[0] = nextCappedDelay / 1000.0;
                String.format(locale, "%.2f", args);
                Log.isLoggable("FirebaseCrashlytics", 3);
                final long millis = (long) nextCappedDelay;
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException interruptedException) {}
                return;
            // Runs the callable on the current thread, with any exception becoming a null result.
            // It then posts the value to the handler's thread, wrapped in a DeferredTask of kind
            // 13.
            case 9:
                Object onResultValue = null;
                try {
                    BackgroundCall callable = (BackgroundCall) second;
                    onResultValue = callable.call();
                } catch (Exception ignored) {}
                final ResultDispatcher resultDispatcher1 = (ResultDispatcher) first;
                final Handler resultHandler = (Handler) third;
                resultHandler.post(new DeferredTask(resultDispatcher1, onResultValue, (byte) 13));
                return;
            // Asks the processor to start the work with this id and these extras.
            case 10:
                ((WorkStarter) second).processor.startWork((String) first, (WorkExtras) third);
                return;
            // Looks up the work spec by id. A spec is tracked only if it exists and has
            // constraints; otherwise nothing changes.
            case 11:
                boolean runAlarm = false;
                final WorkSpecRecord workSpec = ((WorkDatabase) second).n().h((String) first);
                if (workSpec != null && workSpec.hasConstraints()) {
                    runAlarm = true;
                }
                if (runAlarm) {
                    // The map and the list are updated together under the scheduler lock. The
                    // whole list is then given to the tracker, so it always sees every tracked
                    // spec, not just the new one.
                    synchronized (((ConstraintScheduler) third).lock) {
                        ((ConstraintScheduler) third).specsById.put((String) first, workSpec);
                        ((ConstraintScheduler) third).trackedSpecs.add(workSpec);
                        final ConstraintScheduler scheduler = (ConstraintScheduler) third;
                        scheduler.tracker.replace(scheduler.trackedSpecs);
                    }
                }
                return;
            // Waits for the dependencies to finish, then starts the worker. The worker's own
            // future becomes the result of futureToListenOn.
            case 12:
                final ResultFuture dependenciesFuture = (ResultFuture) this.second;
                final ResultFuture futureToListenOn = (ResultFuture) this.first;
                final WorkerRunner captureWorker = (WorkerRunner) this.third;
                try {
                    dependenciesFuture.get();
                    final WorkLogger logger = WorkLogger.get();
                    final int tag = WorkerRunner.LOG_ID;
                    final String workerDescription = captureWorker.spec.description;
                    logger.debug();
                    // The inner future is stored on the runner before it is chained. This keeps it
                    // reachable from the runner as well as through futureToListenOn.
                    final ResultFuture innerFuture = captureWorker.worker.startWork();
                    captureWorker.workerFuture = innerFuture;
                    futureToListenOn.setFuture(innerFuture);
                } catch (Throwable exception) {
                    futureToListenOn.setException(exception);
                }
                return;
            // Builds a loader from the request's params and loads, reporting to the listener.
            case 13:
                final Context context = (Context) first;
                final QueryRequest request1 = (QueryRequest) second;
                final Object loaderLock = QueryLoader.LOCK;
                final QueryListener callback = (QueryListener) third;
                new QueryLoader(context, request1.params, (byte) 0).load(callback);
                return;
            // Takes a data object from the client's transport and sends it as call 1017. The
            // PendingCall carries the arguments and the listener.
            case 14:
                final ClientCaller caller = (ClientCaller) second;
                final CallArgs callArgs = (CallArgs) first;
                final CallResultListener resultListener = (CallResultListener) third;
                final String tag14 = ClientTags.TAG;
                final Transport transport = ((RemoteClient) caller.client).connection.transport;
                final TransportData callData = transport.obtainData();
                transport.send(callData, 1017, new PendingCall(callData, callArgs, resultListener));
                return;
            // Delivers a finished request result on the current thread: the result, or the error
            // to the error listener.
            case 15:
                final NetworkRequest rawRequest = (NetworkRequest) second;
                // Acquire and release the request lock before delivering.
                synchronized (rawRequest.lock) {
                }
                final RequestResult response = (RequestResult) first;
                final RequestError rawResponse = (RequestError) response.error;
                // A null error means success, so the result goes to the request. Otherwise the
                // error listener is read under the request lock and then called outside it.
                if (rawResponse == null)
                {
                    rawRequest.deliverResponse(response.result);
                } else {
                    final ErrorListener listener;
                    synchronized (rawRequest.lock) {
                        listener = rawRequest.errorListener;
                    }
                    listener.onErrorResponse(rawResponse);
                }
                final Runnable runnable = (Runnable) third;
                // An intermediate response only adds a marker and leaves the request open. A final
                // one finishes the request with "done". The optional runnable runs after either.
                if (response.intermediate) {
                    rawRequest.addMarker("intermediate-response");
                } else {
                    rawRequest.finish("done");
                }
                if (runnable != null)
                {
                    runnable.run();
                }
                return;
            // Replays lifecycle callbacks on a target up to the level in the registry, always in
            // order. For example, level 3 calls onCreate, onStart and onResume. Level 5 goes on to
            // onStop and onDestroy.
            case 16:
                final LifecycleTarget r = ((LifecycleTarget) second);
                final LifecycleState managerRegistry = ((LifecycleState) third);
                // Level 0 or less calls nothing at all. onCreate gets the saved bundle stored
                // under the key in first, or null when no saved state exists.
                if (managerRegistry.level > 0)
                {
                    Bundle viewModelState = null;
                    if (managerRegistry.savedState != null)
                    {
                        viewModelState = ((Bundle) managerRegistry.savedState).getBundle((String) first);
                        // viewModelState = null, if don't have viewModelState for id
                    }
                    r.onCreate(viewModelState);
                }
                if (managerRegistry.level >= 2)
                {
                    r.onStart();
                }
                if (managerRegistry.level >= 3)
                {
                    r.onResume();
                }
                if (managerRegistry.level >= 4)
                {
                    r.onStop();
                }
                if (managerRegistry.level >= 5)
                {
                    r.onDestroy();
                }
                return;
            // Reads the page's visible body text through JavaScript. The result arrives later on
            // the callback.
            case 17:
                final PageTextCallback callback1 = (PageTextCallback) second;
                final WebView webview1 = (WebView) first;
                // When JavaScript is disabled, no script runs and the callback is never called.
                if (webview1.getSettings().getJavaScriptEnabled()) {
                    try {
                        webview1.evaluateJavascript("(function() { return  {text:document.body.innerText}})();", callback1);
                    } catch (Throwable throwable) {
                        // Deliver an empty result if the script cannot be evaluated.
                        callback1.onReceiveValue("");
                    }
                }
                return;
            // Records in the bundle whether third-party cookies are accepted for the view; this is
            // false when there is no cookie manager. It then builds a query request with those
            // extras and generates it.
            case 18:
                final Bundle args18 = (Bundle) first;
                final CookieContext context18 = (CookieContext) second;
                final QueryCallback queryCallback = (QueryCallback) third;
                final WebViewUtils utils = AppGlobals.INSTANCE.webViewUtils;
                final CookieManager cookieManager = WebViewUtils.getCookieManager();
                args18.putBoolean("accept_3p_cookie",
                        cookieManager != null && cookieManager.acceptThirdPartyCookies(context18.webView));
                final QueryRequestBuilder adRequest = (QueryRequestBuilder) new QueryRequestBuilder((byte) 1).addExtras(args18);
                final QueryRequest request18 = new QueryRequest(adRequest);
                final Context context1 = context18.context;
                TaskBridge.generate(context1, request18, queryCallback);
                return;
            // Needs a non-empty name in second, which is lowercased. An empty or null first
            // becomes an empty JSON object; JSON that fails to parse ends the job without calling
            // anyone.
            case 19:
                if (TextUtils.isEmpty((String) second)) return;
                String includes19 = (String) first;
                final String intent = ((String) second).toLowerCase();

                JSONObject json = TextUtils.isEmpty(includes19) ? new JSONObject()
                        : null;
                if (json == null)
                {
                    try
                    {
                        json = new JSONObject(includes19);
                    }
                    catch (JSONException e)
                    {
                        return;
                    }
                }

                final EndpointCaller[] endpointCallers = (EndpointCaller[])third;
                json.toString();
                // Tries each caller in turn on its own executor, and waits on the current thread
                // for each answer. The first caller that returns true stops the loop.
                for (EndpointCaller endpointCaller : endpointCallers)
                {
                    final EndpointCall skipCallerOnFailure = new EndpointCall(endpointCaller, intent, json,
                            (byte) 3);
                    FutureTask task = new FutureTask<>(skipCallerOnFailure);
                    endpointCaller.executor().execute(task);
                    try
                    {
                        // A failed or interrupted call is ignored, and the loop moves on to the
                        // next caller.
                        if ((Boolean) task.get())
                        {
                            break;
                        }
                    }
                    catch (ExecutionException e)
                    {
                        e.getCause();
                    }
                    catch (InterruptedException e)
                    { }
                }
                return;
            // Reports an error event with second as "what" and first as "extra". Nothing is sent
            // while the media view has no listener.
            case 20:
                final MediaEventListener mediaListener = ((MediaView) this.third).eventListener;
                if (mediaListener != null)
                {
                    mediaListener.dispatch("error", "what", (String) this.second, "extra", (String) this.first);
                }
                return;
            // Evaluates the script in first through the host, passing the result to the callback
            // in third.
            case 21:
                ((ScriptHost) this.second).evaluate((String) this.first, (ValueCallback) this.third);
                return;
            // Initializes the WebView for the given context and version, and times the call with
            // elapsedRealtime.
            case 22:
                final StartupTask startupTask = (StartupTask) second;
                final Context context22 = (Context) first;
                final VersionInfoParcel versionInfoParcel = (VersionInfoParcel) third;
                final AppGlobals appGlobals = AppGlobals.INSTANCE;
                final long elapsedRealtime = SystemClock.elapsedRealtime();
                appGlobals.webViewInitializer.initialize(context22, versionInfoParcel.c);
                if (((Boolean) FlagStore.INSTANCE.values.read(ConfigFlags.WEBVIEW_STARTUP_LOGGING)).booleanValue())
                {
                    // Only when the logging flag is on, the elapsed milliseconds are sent as a
                    // metrics event; for example, 120 is sent as the string "120".
                    final long millisElapsed = SystemClock.elapsedRealtime() - elapsedRealtime;
                    final MetricsEvent event = startupTask.metrics.newEvent();
                    event.put("action", "webview_startup_l");
                    final String valueOf = String.valueOf(millisElapsed);
                    final int length = valueOf.length();
                    final StringBuilder sb = new StringBuilder(length);
                    sb.append(millisElapsed);
                    event.put("webview_startup_l", sb.toString());
                    event.send();
                }
                // When the flag is set, a follow-up task of kind 10 runs on the background
                // executor, after initialization has finished.
                if (((Boolean) FlagStore.INSTANCE.values.read(ConfigFlags.POST_STARTUP_TASK)).booleanValue())
                {
                    final FollowUpTask followUp = new FollowUpTask(startupTask, (byte) 10);
                    TaskExecutors.BACKGROUND.execute(followUp);
                }
                return;
            // Requests signals for the key in first, reporting to the listener, with both other
            // arguments null.
            case 23:
                ((SignalRequester) second).request((String) first, (SignalListener) third, null, null);
                return;
            // Sets event_state to 1 on every buffered ping row whose gws_query_id equals first. It
            // then flushes pending pings on the same database.
            case 24:
                SQLiteDatabase writableDatabase = (SQLiteDatabase) this.second;
                final String toDeleteBufferedPings[] = new String[] { (String) this.first };
                final PingListener callback24 = (PingListener) this.third;

                final ContentValues contentValues = new ContentValues();
                contentValues.put("event_state", 1);
                writableDatabase.update("offline_buffered_pings", contentValues,
                        "gws_query_id = ?", toDeleteBufferedPings);

                PingStore.flushPending(writableDatabase, callback24);
                return;
            // Delivers signals from the source with the options, reporting to the callback.
            case 25:
                SignalTasks.deliver((SignalSource) second, (SignalOptions) first, (SignalResultCallback) third);
                return;
            // Delivers the payload at most once. However many times this job or its twins run,
            // only the first one to flip the guard from false to true calls the notifier.
            case 26:
                final OnceGuard guard = (OnceGuard) second;
                final ResultNotifier notifier = (ResultNotifier) first;
                final NotifierResult payload = (NotifierResult) third;
                if (!guard.fired.compareAndSet(false, true)) return;
                notifier.deliver(payload, true);
                return;
            // Records a touch event. A collector failure is reported with code 15005 instead of
            // being thrown.
            case 27:

                final TouchHandler touchHandler = (TouchHandler) second;
                final TouchCollector collector = (TouchCollector) first;
                final MotionEvent motionEvent = (MotionEvent) third;
                try {
                    collector.record(motionEvent);
                } catch (CollectorException e) {
                    touchHandler.errorReporter.report(e, 15005);
                } finally {
                    // The event is recycled whether or not recording worked, so this job takes
                    // ownership of it. The caller must not use the event after handing it over.
                    motionEvent.recycle();
                }

                return;
            // Fills the map with the builder's stored base parameters, then with the parameters it
            // appends.
            case 28:
                final ParamsBuilder paramsBuilder = (ParamsBuilder) second;
                final HashMap hashMap = (HashMap) third;
                final Context context29 = (Context) first;
                hashMap.putAll(paramsBuilder.baseParams.getAll());
                paramsBuilder.appendParams(hashMap);
                // These two puts come last, so they replace any earlier "f" or "ctx" entries from
                // the builder.
                hashMap.put("f", "q");
                hashMap.put("ctx", context29);
                return;
            // The fallback for every kind without a case: it sends the overlay service a request
            // tagged with the caller package, which the error log names as dismissing the overlay
            // display.
            default: {
                {
                    final OverlayRequest capturedInfo = (OverlayRequest) first;
                    final OverlayDisplayService captureComponent = (OverlayDisplayService) second;
                    final PendingCall captureCallback = (PendingCall) third;
                    final String captureCallerPackage = ((OverlayDisplayService) second).callerPackage;
                    try {
                        final ServiceConnector connector = captureComponent.connection;
                        if (connector == null) {
                            throw null;
                        }
                        final OverlayService captureProxy = (OverlayService) connector.service;
                        // With no bound service object, nothing is sent and no error is logged.
                        if (captureProxy != null) {
                            final Bundle requestParams = new Bundle();
                            requestParams.putString("callerPackage", captureCallerPackage);
                            final String sessionToken = capturedInfo.sessionToken;
                            // The session token and app id are added only when not blank, and are
                            // trimmed first. The service never receives an empty or padded value.
                            if (!OverlayDisplayService.isBlank(sessionToken)) {
                                requestParams.putString("sessionToken",
                                        sessionToken.trim());
                            }
                            final String appId = capturedInfo.appId;
                            if (!OverlayDisplayService.isBlank(appId)) {
                                requestParams.putString("appId", appId.trim());
                            }
                            final OverlayCallback cb
                                    = new OverlayCallback(captureComponent, captureCallback);
                            final BinderProxy proxy = (OverlayServiceProxy) captureProxy;
                            final Parcel data = proxy.obtainData();
                            ParcelHelper.writeBundle(data, requestParams);
                            ParcelHelper.writeBinder(data, cb);
                            // Sends the bundle and the callback binder as call 2; the reply comes
                            // through the OverlayCallback.
                            proxy.transact(data, 2);
                        }
                    } catch (
                        RemoteException exception) {
                        OverlayDisplayService.LOGGER.error(exception, "dismiss overlay display from: %s",
                                captureCallerPackage);
                    }
                }
                return;
            }
        }
    }
}
