/*
 * Wraps one object, held in the mutable target field, behind many callback, builder and helper
 * interfaces for views, WebView support, ad mediation, crypto providers, task listeners, work
 * scheduling and crash reporting. Every method casts target to the one type it expects, so an
 * instance works only for the methods that match what its constructor or caller stored; any other
 * call throws ClassCastException. The secondary constructors set target and tag together. Only the
 * no-target constructor, applyWindowInsets and toString read tag. insertSorted, mergeFrom and
 * toString under tag 4 share target as a lazily created ArrayList of Record kept in ascending key
 * order.
 */
package wrappers

import android.content.ClipData
import android.net.InetAddresses
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.ContentInfo
import android.view.View
import android.webkit.WebView
import android.widget.EditText

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.work.impl.WorkDatabase

import analytics.AnalyticsConnectorImpl
import app.billing.SubscriptionManager
import callbacks.EventCallback
import crash.CrashHandler
import crash.CrashTask
import crash.TaskUtils
import crypto.EnginePolicy
import crypto.EngineWrapper
import encoding.Encodings
import events.EventReceiver
import app.holder.TypedHolder
import inject.InstanceProvider
import inject.LazyProvider
import input.EditTextHelper
import keyboard.KeyboardListener
import keyboard.LegacyViewController
import layout.ChildLayoutParams
import media.MediaListener
import media.NativeAdMapper
import model.PreferenceEntry
import reader.InputReader
import records.Record
import settings.SettingsProvider
import shape.Corner
import shape.MessageDispatcher
import shape.OffsetCorner
import shape.RelativeCorner
import shape.ShapeInfo
import sheet.CompatHelper
import sheet.InsetsCallback
import sheet.SheetDialog
import util.CommonUtils
import validation.AddressPatterns
import viewcompat.ContentInfoBuilder
import viewcompat.ContentInfoWrapper
import viewcompat.InsetsCompat
import viewcompat.InsetsImpl
import viewcompat.InsetsListener
import viewcompat.ViewCompatHelper
import viewcompat.ViewController
import webmessage.MessageCallback
import webmessage.MessageListener
import webmessage.ReplyProxy
import webmessage.WebMessage

import com.belromex.blocknet.ui.MainActivity
import com.belromex.blocknet.ui.SubActivity
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.n0_2
import com.vungle.ads.j0_2
import com.vungle.mediation.VungleInterstitialAdapter
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener

import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.security.GeneralSecurityException
import java.security.Provider
import java.security.Security
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONException
import org.json.JSONObject

/**
 * Presents [target] as one of several interfaces; [tag] selects the behavior
 * of the members that more than one of those uses share.
 */
class TaggedWrapper(
    var target: Any?,
    val tag: Int,
) : InsetsListener, EnginePolicy, InstanceProvider, AppOpenAdEventListener, MediaListener, j0_2,
    MessageListener, KeyboardListener, EventCallback, MessageCallback,
    ContentInfoBuilder, EventReceiver, OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener {

    /**
     * Builds a wrapper whose target is made here from the tag: 17 gives a main-looper Handler, 27
     * an AtomicInteger starting at 0, 29 a CountDownLatch with count 1, and any other tag leaves
     * target null.
     */
    constructor(tag: Int) : this(null, tag) {
        when (tag) {
            17 -> {
                val mainLooper = Looper.getMainLooper()
                // Prefer an asynchronous main-thread handler where one can be created
                val handler: Handler = if (Build.VERSION.SDK_INT >= 28) {
                    androidx.core.widget.i.a(mainLooper)
                } else {
                    // Below API 28 the three-argument Handler constructor is reached by
                    // reflection, passing null for the callback and true for the flag.
                    try {
                        Handler::class.java
                            .getDeclaredConstructor(
                                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType,
                            )
                            .newInstance(mainLooper, null, true)
                    } catch (e: IllegalAccessException) {
                        // When that constructor is missing, inaccessible or not instantiable, a
                        // plain Handler on the same looper is used instead, so construction still
                        // succeeds.
                        Handler(mainLooper)
                    } catch (e: InstantiationException) {
                        Handler(mainLooper)
                    } catch (e: NoSuchMethodException) {
                        Handler(mainLooper)
                    } catch (e: InvocationTargetException) {
                        // An exception thrown inside the constructor itself is not treated as
                        // absence: its cause is rethrown as is when unchecked, or wrapped in a
                        // RuntimeException, and the fallback is skipped.
                        when (val cause = e.cause) {
                            is RuntimeException -> throw cause
                            is Error -> throw cause
                            else -> throw RuntimeException(cause)
                        }
                    }
                }
                target = handler
            }
            27 -> target = AtomicInteger(0)
            // With a count of 1, a thread waiting on this latch resumes after the first of
            // onSuccess, onFailure or onCanceled, since each counts it down.
            29 -> target = CountDownLatch(1)
            else -> target = null
        }
    }

    /**
     * Tag 10 wraps the text field in an EditTextHelper; no method shown here reads that target.
     */
    constructor(text: EditText) : this(EditTextHelper(text), 10)

    constructor(view: View) : this(null, 21) {
        // On API 30 and later the controller also gets the view assigned after construction; older
        // versions use LegacyViewController, which is the only type restoreAfterStop accepts.
        target = if (Build.VERSION.SDK_INT >= 30) {
            ViewController(view).also { it.view = view }
        } else {
            LegacyViewController(view)
        }
    }

    /**
     * Tag 20 stores the builder from CompatHelper.createBuilder; setFlags, setLinkUri, setExtras
     * and build then cast it to the platform ContentInfo.Builder, so they fail if another builder
     * type was returned.
     */
    constructor(clipData: ClipData, flags: Int) : this(CompatHelper.createBuilder(clipData, flags), 20)

    constructor(stream: InputStream) : this(null, 22) {
        // Tag 22 reads the stream with Encodings.DEFAULT as its encoding.
        target = InputReader(stream, Encodings.DEFAULT)
    }

    /**
     * The provider's result must be castable to c_2 or this throws; that result is then dropped
     * and a new b_2 is returned.
     */
    override fun get(): Any {
        (target as LazyProvider).get() as com.google.android.play.core.integrity.c_2
        return com.google.android.play.core.integrity.b_2()
    }

    override fun build(): ContentInfoWrapper = ContentInfoWrapper(TypedHolder((target as ContentInfo.Builder).build()))

    override fun getSupportedFeatures(): Array<String> =
        (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures

    /**
     * The factory's raw result is passed through CommonUtils.castToInterface and then cast to the
     * boundary interface, so a mismatched object surfaces as ClassCastException here; getStatics
     * and getProfileStore follow the same path.
     */
    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface =
        CommonUtils.castToInterface(WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(view)) as WebViewProviderBoundaryInterface

    override fun getStatics(): StaticsBoundaryInterface =
        CommonUtils.castToInterface(StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics) as StaticsBoundaryInterface

    override fun getProfileStore(): ProfileStoreBoundaryInterface =
        CommonUtils.castToInterface(ProfileStoreBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).profileStore) as ProfileStoreBoundaryInterface

    override fun setFlags(flags: Int) { CompatHelper.setFlags(target as ContentInfo.Builder, flags) }

    override fun restoreAfterStop() {
        (target as LegacyViewController).also {
            // The pending flag is cleared before restore runs, so it is already false while
            // restore executes.
            SubscriptionManager.restoreReinitPending = false
            SubscriptionManager.restore(it)
        }
    }

    override fun setLinkUri(uri: Uri) { CompatHelper.setLinkUri(target as ContentInfo.Builder, uri) }

    override fun setExtras(bundle: Bundle) { CompatHelper.setExtras(target as ContentInfo.Builder, bundle) }

    override fun onSuccess(o: Any?) { (target as CountDownLatch).countDown() }

    /**
     * Expects a JSON string with a string "method" and an object "data" and hands both to
     * MessageDispatcher; bad JSON or a missing key throws JSONException, which is caught, so the
     * message is dropped and no reply is sent.
     */
    override fun onPostMessage(
        view: WebView, message: WebMessage, sourceOrigin: Uri,
        isMainFrame: Boolean, replyProxy: ReplyProxy,
    ) {
        val data = message.getData()
        try {
            val obj = JSONObject(data)
            val method = obj.getString("method")
            val payload = obj.getJSONObject("data")
            MessageDispatcher.dispatch(method, payload)
        } catch (e: JSONException) {
        }
    }

    override fun onFailure(e: Exception) { (target as CountDownLatch).countDown() }

    override fun logEvent(bundle: Bundle) { (target as AnalyticsConnectorImpl).logEvent("clx", "_ae", bundle) }

    override fun onCanceled() { (target as CountDownLatch).countDown() }

    /**
     * Both sub-page methods go through SubActivity.showResultIfAlive: dismiss passes true with no
     * fragment, show passes false with the fragment name.
     */
    fun dismissSubPage() { SubActivity.showResultIfAlive(target as SubActivity, true, null) }

    fun showSubPage(fragment: String) { SubActivity.showResultIfAlive(target as SubActivity, false, fragment) }

    override fun onVideoMute() { (target as NativeAdMapper).listener.onVideoMute() }

    /**
     * The player's end event is reported to the listener as onVideoComplete; the other video
     * events keep their names.
     */
    override fun onVideoEnd() { (target as NativeAdMapper).listener.onVideoComplete() }

    override fun onVideoPause() { (target as NativeAdMapper).listener.onVideoPause() }

    override fun onVideoPlay() { (target as NativeAdMapper).listener.onVideoPlay() }

    override fun onVideoUnmute() { (target as NativeAdMapper).listener.onVideoUnmute() }

    override fun onAdFailedToPlay(ad: com.vungle.ads.v_2?, error: com.vungle.ads.d2_2?) {
        val adError: AdError = VungleMediationAdapter.getAdError(error)
        adError.toString()
    }

    /**
     * Every interstitial callback below calls VungleInterstitialAdapter.k twice, and when k
     * returns null the event is dropped without error.
     */
    override fun onAdEnd(ad: com.vungle.ads.v_2?) {
        val inter = target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(inter) != null) VungleInterstitialAdapter.k(inter).onAdClosed(inter)
    }

    override fun onAdImpression(ad: com.vungle.ads.v_2?) {}

    override fun onAdStart(ad: com.vungle.ads.v_2?) {
        val inter = target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(inter) != null) VungleInterstitialAdapter.k(inter).onAdOpened(inter)
    }

    override fun onAdClicked(ad: com.vungle.ads.v_2?) {
        val inter = target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(inter) != null) VungleInterstitialAdapter.k(inter).onAdClicked(inter)
    }

    /**
     * The error is first converted to an AdError, and that same object is passed on with the
     * failure.
     */
    override fun onAdFailedToLoad(ad: com.vungle.ads.v_2?, error: com.vungle.ads.d2_2?) {
        val adError: AdError = VungleMediationAdapter.getAdError(error)
        adError.toString()
        val inter = target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(inter) != null) VungleInterstitialAdapter.k(inter).onAdFailedToLoad(inter, adError)
    }

    override fun onAdLoaded(ad: com.vungle.ads.v_2?) {
        val inter = target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(inter) != null) VungleInterstitialAdapter.k(inter).onAdLoaded(inter)
    }

    override fun onAdLeftApplication(ad: com.vungle.ads.v_2?) {
        val inter = target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(inter) != null) VungleInterstitialAdapter.k(inter).onAdLeftApplication(inter)
    }

    override fun applyWindowInsets(
        view: View,
        windowInsetsCompat: InsetsCompat,
    ): InsetsCompat {
        // Tag 3 applies the insets to a CoordinatorLayout target; every other tag treats target as
        // a SheetDialog.
        when (tag) {
            3 -> return windowInsetsCompat.also { insets ->
                val impl: InsetsImpl = insets.impl
                val layout = target as CoordinatorLayout
                // Insets equal to those stored in the layout's o field are ignored, so a repeat
                // delivery neither re-dispatches to children nor requests a layout.
                if (!Objects.equals(layout.o, insets)) {
                    layout.o = insets
                    val hasTopInset = insets.getTopInset() > 0
                    layout.p = hasTopInset
                    // Drawing is disabled only when there is no top inset and no background, since
                    // then nothing would be drawn.
                    layout.setWillNotDraw(!hasTopInset && layout.getBackground() == null)
                    if (!impl.isConsumed()) {
                        var applied = insets
                        // Children are visited in index order, and every child's layoutParams must
                        // be ChildLayoutParams or the cast throws.
                        for (i in 0 until layout.childCount) {
                            val child = layout.getChildAt(i)
                            val viewMap = ViewCompatHelper.viewMap
                            val behavior = (child.layoutParams as ChildLayoutParams).behavior
                            // A child is skipped unless it fits system windows and has a behavior;
                            // once a behavior consumes the insets, later children get nothing.
                            if (child.fitsSystemWindows && behavior != null) {
                                // Each behavior gets the insets the previous ones left.
                                applied = behavior.onApplyWindowInsets(layout, child, applied)
                                if (applied.impl.isConsumed()) break
                            }
                        }
                    }
                    layout.requestLayout()
                }
            }
            else -> {
                val dialog = target as SheetDialog
                val previous = dialog.insetsCallback
                // Removing the old callback from behavior.Y first, then adding the new one only if
                // absent, keeps exactly one callback from this dialog registered however often
                // insets arrive.
                if (previous != null) {
                    dialog.behavior.Y.remove(previous)
                }
                dialog.insetsCallback = InsetsCallback(dialog.container, windowInsetsCompat)
                dialog.insetsCallback.attachWindow(dialog.window)
                val behavior = dialog.behavior
                val callback = dialog.insetsCallback
                val list = behavior.Y
                if (!list.contains(callback)) {
                    list.add(callback)
                }
                return windowInsetsCompat
            }
        }
    }

    /** Inserts [insert] before the first record with a greater order, keeping the list sorted. */
    fun insertSorted(insert: Record) {
        @Suppress("UNCHECKED_CAST")
        if (target == null) {
            target = ArrayList<Any?>()
        }
        val arrayList = target as ArrayList<Any?>
        var i = 0
        while (i < arrayList.size) {
            // The strict greater-than places a record after existing ones of equal order; for
            // example, orders [1, 3, 3, 5] plus a 3 put the new record at index 3, just before 5.
            if ((arrayList[i] as Record).key.order > insert.key.order) {
                arrayList.add(i, insert)
                return
            }
            i++
        }
        arrayList.add(insert)
    }

    @Throws(GeneralSecurityException::class)
    override fun selectProvider(str: String): Any? {
        // Providers are tried in this fixed order, and names not installed on the device are
        // skipped.
        val names = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        val providers = ArrayList<Provider>()
        for (name in names) {
            val provider = Security.getProvider(name)
            if (provider != null) providers.add(provider)
        }
        // Only the first failure is kept, as the cause of the final exception; if none of the
        // providers is installed, that cause is null.
        var firstException: Exception? = null
        for (provider in providers) {
            try {
                return (target as EngineWrapper).getInstance(str, provider)
            } catch (e: Exception) {
                if (firstException == null) firstException = e
            }
        }
        throw GeneralSecurityException("No good Provider found.", firstException)
    }

    /**
     * Does nothing when the other wrapper's target is null; otherwise each record goes through
     * insertSorted, so the result stays ordered if target was already ordered.
     */
    fun mergeFrom(other: TaggedWrapper) {
        if (other.target != null) {
            // A new list is pre-sized to the other list's size; an existing list is appended to in
            // place.
            if (target == null) target = ArrayList<Any?>((other.target as ArrayList<*>).size)
            val values = other.target as ArrayList<*>
            val size = values.size
            var i = 0
            while (i < size) {
                val value = values[i]
                i++
                insertSorted(value as Record)
            }
        }
    }

    fun applyNegatedOffset(corner: Corner): Corner {
        // A RelativeCorner is returned unchanged; any other corner is wrapped with the negated
        // offset, so an offset of 4 gives OffsetCorner(-4, corner).
        return if (corner is RelativeCorner) corner else OffsetCorner(-(target as ShapeInfo).offset(), corner)
    }

    /**
     * Returns the stored next JobScheduler id and advances it; when the stored id is
     * outside 0..[maxId], the counter is reset and 0 is returned.
     */
    fun nextJobSchedulerId(maxId: Int): Int {
        var value = 0
        // Locking on the class object serializes every instance, not only this one, around the
        // read-then-write of the counter.
        synchronized(TaggedWrapper::class.java) {
            val database = target as WorkDatabase
            database.c()
            val current = try {
                val stored: Long? = database.j().getLongValue("next_job_scheduler_id")
                val storedId = stored?.toInt() ?: 0
                // The stored value is advanced before range checking, and Int.MAX_VALUE wraps to
                // 0; a missing value reads as 0, so 1 is stored and 0 returned.
                val nextId = if (storedId == Int.MAX_VALUE) 0 else storedId + 1
                database.j().insertPreference(PreferenceEntry("next_job_scheduler_id", nextId.toLong()))
                database.h()
                storedId
            } finally {
                // f() sits in finally, so it runs even when the read or the write throws.
                database.f()
            }
            // Out of range, for example stored 7 with maxId 5, the counter that was just advanced
            // to 8 is overwritten with 1 and 0 is returned; this write happens after the finally
            // block.
            if (current >= 0 && current <= maxId) {
                value = current
            } else {
                (target as WorkDatabase).j().insertPreference(PreferenceEntry("next_job_scheduler_id", 1L))
            }
        }
        return value
    }

    override fun clear() {}

    override fun toString(): String {
        return when (tag) {
            // Tag 4 prints each record on its own line, each followed by a newline, and a null
            // target prints as empty; other tags use the default Object text.
            4 -> if (target == null) {
                ""
            } else {
                buildString {
                    for (part in target as ArrayList<*>) {
                        append((part as Record).toString()).append('\n')
                    }
                }
            }
            else -> super.toString()
        }
    }

    /** Opens [url] on the main activity when its host part is a web address or a numeric IP. */
    fun handleUrlLink(url: String) {
        // The part before the first colon is the host, so "example.com:8080" is checked as
        // "example.com"; split always returns at least one element, so an empty url reaches the
        // isEmpty check and is rejected.
        val parts = url.split(":")
        if (parts.isNotEmpty()) {
            val host = parts[0]
            val ipv4Pattern = AddressPatterns.ipv4Pattern
            val isValid = if (TextUtils.isEmpty(host)) {
                false
            } else if (Patterns.WEB_URL.matcher(host).matches()) {
                true
            } else if (Build.VERSION.SDK_INT > 28) {
                InetAddresses.isNumericAddress(host)
            } else {
                val matchesIpv6 = AddressPatterns.ipv6Pattern.matcher(host).matches()
                val matchesIpv4 = ipv4Pattern.matcher(host).matches()
                matchesIpv6 || matchesIpv4
            }
            if (isValid) {
                // Only for a valid host, the whole url, not just the host, is passed on with the
                // MainActivity target.
                androidx.appcompat.widget.a_2.d(target as MainActivity, n0_2(10, this, url, false))
            }
        }
    }

    fun reportUncaughtException(
        settings: SettingsProvider, thread: Thread, exception: Throwable,
    ) {
        val handler = target as CrashHandler
        // Locking on the handler makes concurrent crash reports from different threads run one at
        // a time.
        synchronized(handler) {
            Objects.toString(exception)
            thread.name
            Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
            CommonUtils.checkBackgroundThread()
            // The timestamp is taken before submitting, so it marks when the crash was handled
            // rather than when the task ran.
            val currentTimeMillis = System.currentTimeMillis()
            val task: Task<*> = handler.workers.common.submitTask(
                CrashTask(
                    handler,
                    currentTimeMillis,
                    exception,
                    thread,
                    settings,
                ),
            )
            // Waiting blocks the calling thread until the task finishes; any exception from the
            // wait is swallowed, so this method itself does not throw.
            try {
                TaskUtils.awaitResult(task)
            } catch (e: Exception) {
            }
        }
    }
}
