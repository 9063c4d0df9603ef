/*
 * Bundles many unrelated single-method callbacks into one class, where the integer kind set by
 * each constructor decides which override is meaningful and what the two untyped slots first and
 * second hold. Constructors store the objects a kind needs, and the matching methods cast them
 * back, so calling a method on an instance built for another kind fails at the cast. collect,
 * apply, onComplete, compute and toString branch on kind themselves, while the other overrides
 * assume a single kind. Some kinds chain to another TypedDispatcher kept in a slot, as the flow
 * operators and the long-input PRF do.
 */
package app.internal

import actionmode.ActionModeHandle
import actionmode.ActionModeListener
import actions.KindedAction

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Rect
import android.os.Build
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.util.Base64
import android.util.Log
import android.util.SparseIntArray
import android.view.Choreographer
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.n0_2

import animation.AnimationHandler

import app.billing.BillingHolder
import app.billing.InAppMessageLogger
import app.holder.TypedHolder
import app.joystick.AdUtils

import archexecutor.MainThreadExecutor
import archexecutor.TaskExecutorHolder

import callbacks.KindedCallback

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageParams.InAppMessageCategoryId
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.play.core.review.ReviewInfo
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.a0_2
import com.google.common.util.concurrent.q0_2
import com.yandex.mobile.ads.common.InitializationListener

import conditions.EmissionCondition

import core.AppInstance
import core.TimeProvider

import crash.StackTraceTrimmer

import emojiview.EmojiEditables
import emojiview.EmojiInputWatcher

import fetch.SettingsFetcher

import fileio.FileUtils

import flow.ConditionalEmitter
import flow.FlowEmitter
import flow.FlowErrors
import flow.FlowSource
import flow.GuardedEmitter

import flowimpl.FlowAbortedException
import flowimpl.SafeEmitter

import fonts.CallbackExecutor
import fonts.TypefaceResult

import futures.SettableResult

import holders.ValueHolder

import java.io.File
import java.io.FileWriter
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicReference

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import kotlin.coroutines.coroutineContext

import model.SourceModel

import org.json.JSONException
import org.json.JSONObject

import playcore.IntegrityServiceConnector
import playcore.LazyProvider
import playcore.LoggerProvider
import playcore.PlayCoreLogger
import playcore.PlayStoreLogging

import prf.PrfFunction

import prfs.ShortInputPrf

import remote.RemoteServiceClient

import settings.SettingsController
import settings.SettingsFetchTask
import settings.SettingsRequest

import support.FipsCheck
import support.InsetsListener
import support.ViewSupport
import support.WindowInsetsWrapper

import widget.PagerLayout

/**
 * Shared implementation of several small callbacks; [kind] selects what each member does.
 */
class TypedDispatcher : InstanceProvider,
    PrfFunction,
    ActionModeListener,
    androidx.emoji2.text.q_2,
    InsetsListener,
    LazyProvider,
    a0_2,
    InitializationListener,
    OnCompleteListener<Any?>,
    FlowSource,
    BillingClientStateListener,
    SuccessContinuation<Any?, Void?>,
    StackTraceTrimmer,
    androidx.work.s_2 {

    /**
     * Chosen once by every constructor and never changed afterwards; it routes each multi-kind
     * override and names the only kind a single-kind method works with.
     */
    @JvmField
    val kind: Int

    /**
     * Slot whose type depends on kind, such as the AES key for kind 1 or the upstream flow for the
     * flow kinds; it stays mutable because the emoji span callback fills it lazily.
     */
    @JvmField
    var first: Any? = null

    /**
     * Companion slot to first, holding the partner object for the kind, such as the JCA provider,
     * an executor or a nested dispatcher.
     */
    @JvmField
    var second: Any? = null

    /**
     * Takes second before first; fromSource relies on this order to put the source model in second
     * and the resolved key in first.
     */
    constructor(kind: Int, second: Any?, first: Any?) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, first: Any?, second: Any?, ordered: Boolean) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(holder: ValueHolder, loggerProvider: LoggerProvider, callback: KindedCallback) {
        // Kind 8 serves get(): first is the holder of the Context and second supplies the logger;
        // the callback argument is not kept.
        kind = 8
        first = holder
        second = loggerProvider
    }

    constructor(trimmers: Array<StackTraceTrimmer>) {
        // Kind 22 serves trim(): the given trimmers are tried first and KindedCallback(19) in
        // second is the fallback.
        kind = 22
        first = trimmers
        second = KindedCallback(19)
    }

    constructor(app: AppInstance, executor: Executor, scheduler: ScheduledExecutorService) {
        // The app instance is only checked for null and is not stored; the slots keep just the two
        // executors.
        kind = 29
        Preconditions.checkNotNull(app)
        first = executor
        second = scheduler
    }

    @Throws(GeneralSecurityException::class)
    constructor(keyValue: ByteArray, provider: Provider) {
        // Kind 1 serves compute() as AES-CMAC; when the FIPS check fails it throws before either
        // slot is set.
        kind = 1
        if (!FipsCheck.isCompatible(1)) {
            throw GeneralSecurityException("Cannot use AES-CMAC in FIPS-mode, as BoringCrypto module is not available")
        }
        first = SecretKeySpec(keyValue, "AES")
        second = provider
    }

    // Gradient: colors with their relative positions
    constructor(colors: ArrayList<Int>, positions: ArrayList<Float>) {
        // Positions are read at the same index as colors, so a positions list shorter than colors
        // throws IndexOutOfBoundsException, and extra positions are ignored.
        kind = 20
        val size = colors.size
        first = IntArray(size)
        second = FloatArray(size)
        for (i in 0..<size) {
            (first as IntArray)[i] = colors[i]
            (second as FloatArray)[i] = positions[i]
        }
    }

    /**
     * Two colors are placed at the ends, at positions 0 and 1.
     */
    constructor(color1: Int, color2: Int) {
        kind = 20
        first = intArrayOf(color1, color2)
        second = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three colors are spaced evenly, so the middle one sits at 0.5.
     */
    constructor(color1: Int, color2: Int, color3: Int) {
        kind = 20
        first = intArrayOf(color1, color2, color3)
        second = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /**
     * Kind 21 attaches an emoji watcher to the EditText and swaps in one shared editable factory
     * for all such fields.
     */
    constructor(editText: EditText) {
        kind = 21
        first = editText
        val watcher = EmojiInputWatcher(editText)
        second = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked locking: the factory is built at most once even when several fields are
        // set up on different threads, and the unlocked read skips the lock after the first time.
        if (EmojiEditables.instance == null) {
            synchronized(EmojiEditables.LOCK) {
                if (EmojiEditables.instance == null) {
                    val factory = EmojiEditables()
                    try {
                        // The reflective lookup may fail on some platforms; the error is swallowed
                        // and the factory is installed anyway, with watcherClass left unset.
                        EmojiEditables.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            EmojiEditables::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                    }
                    EmojiEditables.instance = factory
                }
            }
        }
        editText.setEditableFactory(EmojiEditables.instance)
    }

    constructor(handler: AnimationHandler) {
        kind = 10
        second = handler
    }

    /**
     * The Rect is a scratch buffer reused by every apply() call of kind 25 instead of allocating
     * one per insets pass.
     */
    constructor(pager: PagerLayout) {
        kind = 25
        second = pager
        first = Rect()
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Captures the Choreographer and the calling thread's Looper; myLooper() returns null
            // on a thread without a looper.
            11 -> {
                first = Choreographer.getInstance()
                second = Looper.myLooper()
            }

            28 -> {
                // Kind 28 publishes the initial T8 state through markState right away, so
                // observers see a value from construction on.
                first = androidx.lifecycle.d0_2()
                second = SettableResult()
                markState(androidx.work.s_2.T8)
            }

            else -> {
                // Any other kind gets two empty SparseIntArray caches, and clearCache() empties
                // the first one.
                first = SparseIntArray()
                second = SparseIntArray()
            }
        }
    }

    // Builds the integrity manager; the service is only connected when the Play Store is genuine
    override fun get(): Any {
        val context = (first as ValueHolder).value as Context
        val logger = (second as LoggerProvider).get() as PlayCoreLogger
        KindedAction(12)
        val manager = com.google.android.play.core.integrity.c_2()
        context.packageName
        val defaultLogger = PlayStoreLogging.logger

        var installed = false
        var signatures: Array<Signature>? = null
        try {
            val packageManager = context.packageManager
            // A disabled Play Store app counts as missing: installed stays false and the manager
            // is returned without connecting.
            if (packageManager.getApplicationInfo("com.android.vending", 0).enabled) {
                // The package's signing certificates are read only after the enabled check passes;
                // NameNotFoundException from either call is logged below.
                signatures = packageManager.getPackageInfo("com.android.vending", 64).signatures
                installed = true
            } else {
                defaultLogger.error("Play Store package is disabled.")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            defaultLogger.error("Play Store package is not found.")
        }

        // Signatures are examined only for an installed, enabled store; a missing or empty
        // signature array is logged as unsigned.
        if (installed) {
            val signatureLogger = PlayStoreLogging.logger
            var valid = false
            if (signatures != null && signatures.isNotEmpty()) {
                val certs = ArrayList<String>()
                // Each certificate is hashed with SHA-256 and Base64-encoded, then compared with a
                // fixed expected value; the loop stops at the first match.
                for (signature in signatures) {
                    val bytes = signature.toByteArray()
                    val digest = try {
                        MessageDigest.getInstance("SHA-256")
                    } catch (e: NoSuchAlgorithmException) {
                        null
                    }
                    // When SHA-256 is unavailable the hash is recorded as an empty string, which
                    // matches neither expected value.
                    val hash = if (digest != null) {
                        digest.update(bytes)
                        Base64.encodeToString(digest.digest(), 11)
                    } else {
                        ""
                    }
                    certs.add(hash)
                    if ("8P1sW0EPJcslw7UzRsiXL64w-O50Ed-RBICtay1g24M" == hash) {
                        valid = true
                        break
                    }
                    // A second expected hash is accepted only on builds whose Build.TAGS contain
                    // dev-keys or test-keys.
                    val tags = Build.TAGS
                    if ((tags.contains("dev-keys") || tags.contains("test-keys"))
                        && "GXWy8XF3vIml3_MfnmSmyuKBpT3B0dWbHRR_4cgq-gA" == hash
                    ) {
                        valid = true
                        break
                    }
                }
                // All hashes computed before the loop ended are listed in the error so a
                // mismatching store can be diagnosed.
                if (!valid) {
                    signatureLogger.error(
                        com.google.android.gms.internal.ads.d_2.h(
                            "Play Store package certs are not valid. Found these sha256 certs: [",
                            certs.joinToString(", "),
                            "]."
                        )
                    )
                }
            } else {
                signatureLogger.error("Play Store package is not signed -- possibly self-built package. Could not verify.")
            }
            // Only a verified store gets the integrity service connector; every path, verified or
            // not, returns the same manager.
            if (valid) {
                IntegrityServiceConnector(
                    context,
                    logger,
                    com.google.android.play.core.integrity.d_2.a,
                    KindedCallback(11)
                )
                return manager
            }
        }

        // Reached whenever verification did not succeed, and the message is logged only when the
        // PlayCore tag is loggable at that level.
        val args = arrayOfNulls<Any>(0)
        if (Log.isLoggable("PlayCore", 6)) {
            PlayCoreLogger.log(logger.tag, "Phonesky is not installed.", args)
        }
        return manager
    }

    /**
     * Plain forwarding to the wrapped listener in first.
     */
    override fun createActionMode(
        mode: ActionModeHandle,
        menu: Menu,
    ): Boolean = (first as ActionModeListener).createActionMode(mode, menu)

    override fun prepareActionMode(
        mode: ActionModeHandle,
        menu: Menu,
    ): Boolean {
        // The decor view is asked to reapply window insets before the wrapped listener prepares
        // the mode.
        val activityDelegate: n0_2 = second as n0_2
        val decorView: View = activityDelegate.B
        val weakMap = ViewSupport.tags
        decorView.requestApplyInsets()

        return (first as ActionModeListener).prepareActionMode(mode, menu)
    }

    override fun actionItemClicked(mode: ActionModeHandle, item: MenuItem): Boolean =
        (first as ActionModeListener).actionItemClicked(mode, item)

    /**
     * Tears down in order: the wrapped listener first, then the delegate's pending callback, the
     * fade-out animation and the finished-mode notification, and last an insets refresh.
     */
    override fun destroyActionMode(mode: ActionModeHandle) {
        (first as ActionModeListener).destroyActionMode(mode)

        val activityDelegate: n0_2 = second as n0_2

        // A callback still queued on the decor view is removed only when x is set.
        if (activityDelegate.x != null) {
            activityDelegate.m.decorView.removeCallbacks(activityDelegate.y)
        }

        // Any running animator in z is cancelled before a new fade to alpha 0 is started on w and
        // stored back in z.
        if (activityDelegate.w != null) {
            activityDelegate.z?.cancel()

            val animator = ViewSupport.animate(activityDelegate.w)
            animator.alpha(0.0f)
            activityDelegate.z = animator
            animator.setListener(androidx.appcompat.app.z_2(this, 2))
        }

        (activityDelegate.o as androidx.appcompat.app.p_2).onSupportActionModeFinished(activityDelegate.v)
        // v is cleared only after o has been told that the mode finished, so the notification
        // still receives the finished mode.
        activityDelegate.v = null

        val decorView: View = activityDelegate.B
        val weakMap = ViewSupport.tags
        decorView.requestApplyInsets()

        // I() runs last, after the insets request.
        activityDelegate.I()
    }

    // Runs the delegate only once; later calls get a cancelled future
    override fun call(): ListenableFuture<*> {
        val state = first as com.google.common.util.concurrent.h0_2
        // compareAndSet makes the first caller the only one that runs the delegate in second; any
        // later or concurrent caller fails the swap.
        if (!state.compareAndSet(
                com.google.common.util.concurrent.g0_2.NOT_RUN,
                com.google.common.util.concurrent.g0_2.STARTED
            )
        ) {
            // Losing callers get the shared q0_2.b when it is set, otherwise a new q0_2.
            val cancelled = q0_2.b
            if (cancelled != null) {
                return cancelled
            }
            return q0_2()
        }
        return (second as a0_2).call()
    }

    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Traces of 1024 elements or fewer are returned unchanged without touching any trimmer.
        if (elements.size <= 1024) {
            return elements
        }
        val trimmers = first as Array<StackTraceTrimmer>
        var trimmed = elements
        // The loop visits only index 0 of the trimmer array and passes it the untrimmed input.
        for (i in 0..<1) {
            val trimmer = trimmers[i]
            if (trimmed.size <= 1024) {
                break
            }
            trimmed = trimmer.trim(elements)
        }
        // A result still longer than 1024 goes to the fallback trimmer in second.
        if (trimmed.size > 1024) {
            return (second as KindedCallback).trim(trimmed)
        }
        return trimmed
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowEmitter) {
        when (kind) {
            // Kind 14 runs a start action before collecting the upstream.
            14 -> {
                // Runs the start action on a checked emitter, then forwards the upstream
                val safeEmitter = SafeEmitter(collector, coroutineContext)
                // The start action sees a SafeEmitter bound to the current coroutine context
                // rather than the raw collector, and if it throws, the upstream is never
                // collected.
                try {
                    (first as suspend (FlowEmitter) -> Unit).invoke(safeEmitter)
                } finally {
                    // Released in finally, so the safe emitter is cleaned up even when the start
                    // action throws.
                    safeEmitter.releaseIntercepted()
                }
                (second as FlowSource).collect(collector)
            }

            // Kind 15: catchUpstream returns the upstream's failure or null, and the handler in
            // second is called with the collector and that error only on failure.
            15 -> {
                val error = FlowErrors.catchUpstream(first as FlowSource, collector)
                if (error != null) {
                    (second as suspend (FlowEmitter, Throwable) -> Unit).invoke(collector, error)
                }
            }

            // Kind 16 wraps the collector in a GuardedEmitter that shares a new r_2 flag and the
            // q_2 in second.
            16 -> {
                val flag = kotlin.jvm.internal.r_2()
                (first as TypedDispatcher).collect(
                    GuardedEmitter(flag, collector, second as androidx.lifecycle.q_2)
                )
            }

            else -> {
                // Any other kind filters through a ConditionalEmitter that tests each value
                // against the EmissionCondition in second.
                val upstream = first as TypedDispatcher
                val emitter = ConditionalEmitter(second as EmissionCondition, collector)
                try {
                    upstream.collect(emitter)
                } catch (e: FlowAbortedException) {
                    // An abort raised by this emitter ends collection normally; an abort owned by
                    // another emitter, such as an outer operator's, is rethrown so that operator
                    // can handle it.
                    if (e.owner !== emitter) {
                        throw e
                    }
                }
            }
        }
    }

    override fun apply(view: View, windowInsets: WindowInsetsWrapper): WindowInsetsWrapper {
        when (kind) {
            // Kind 7 fits a bottom sheet view to the insets, reading the saved initial start, end
            // and bottom padding from second.
            7 -> {
                val holder = first as androidx.appcompat.app.v0_2
                val initialPadding = second as com.google.android.material.internal.n_2
                val start = initialPadding.a
                val end = initialPadding.b
                val bottom = initialPadding.c
                val impl = windowInsets.impl
                val systemBars = impl.getInsets(519)
                val mandatoryGestures = impl.getInsets(32)

                val sheet = holder.c as BottomSheetBehavior<*>
                // The top system-bar inset is stored on the sheet before any padding or margin
                // change.
                sheet.w = systemBars.top

                // In right-to-left layouts the saved start and end paddings swap sides.
                val rtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL

                var newBottomPadding = view.paddingBottom
                val paddingLeft = view.paddingLeft
                val paddingRight = view.paddingRight

                val fitBottom = sheet.o
                // With o set, the bottom inset is kept in v and added to the saved bottom padding:
                // inset 48 and saved 16 give 64.
                if (fitBottom) {
                    sheet.v = windowInsets.bottomInset()
                    newBottomPadding = sheet.v + bottom
                }

                // Left uses the saved end padding in RTL and the saved start padding otherwise,
                // plus the left bar: start 16, end 8, left bar 24 in RTL gives 32.
                val newLeftPadding =
                    if (sheet.p) (if (rtl) end else start) + systemBars.left else paddingLeft
                val newRightPadding =
                    if (sheet.q) (if (!rtl) end else start) + systemBars.right else paddingRight

                val margin = view.layoutParams as ViewGroup.MarginLayoutParams
                var marginChanged = false

                // Each margin is written only when its flag is set and the value differs, so
                // unchanged insets cause no new layout.
                if (sheet.s && margin.leftMargin != systemBars.left) {
                    margin.leftMargin = systemBars.left
                    marginChanged = true
                }

                if (sheet.t && margin.rightMargin != systemBars.right) {
                    margin.rightMargin = systemBars.right
                    marginChanged = true
                }

                if (sheet.u && margin.topMargin != systemBars.top) {
                    margin.topMargin = systemBars.top
                    marginChanged = true
                }

                // Setting layoutParams requests a layout, so it is reassigned only when some
                // margin changed.
                if (marginChanged) {
                    view.layoutParams = margin
                }
                view.setPadding(
                    newLeftPadding,
                    view.paddingTop,
                    newRightPadding,
                    newBottomPadding
                )

                val gestureInsets = holder.b
                // With holder.b set, the bottom mandatory-gesture inset is stored in m.
                if (gestureInsets) {
                    sheet.m = mandatoryGestures.bottom
                }

                // O() is called only when the bottom inset or the gesture inset was stored.
                if (fitBottom || gestureInsets) {
                    sheet.O()
                }

                // The insets are returned unconsumed, so ancestors and siblings still see them.
                return windowInsets
            }

            else -> {
                val parent = second as PagerLayout
                // Kind 25: the pager first lets its own view handle the insets, and children are
                // consulted only when that left them unconsumed.
                var result = ViewSupport.onApplyWindowInsets(view, windowInsets)
                if (!result.impl.isConsumed()) {
                    val rect = first as Rect
                    rect.left = result.leftInset()
                    rect.top = result.topInset()
                    rect.right = result.rightInset()
                    rect.bottom = result.bottomInset()

                    // Each child gets the full insets; only the smallest consumption is kept
                    val childCount = parent.childCount
                    // Each child gets the same insets, and each side keeps the minimum left by any
                    // child: with a left inset of 10, children returning 10 and 0 give 0.
                    for (i in 0..<childCount) {
                        val childInsets = ViewSupport.dispatchApplyWindowInsets(parent.getChildAt(i), result)
                        rect.left = Math.min(childInsets.leftInset(), rect.left)
                        rect.top = Math.min(childInsets.topInset(), rect.top)
                        rect.right = Math.min(childInsets.rightInset(), rect.right)
                        rect.bottom = Math.min(childInsets.bottomInset(), rect.bottom)
                    }

                    // The pager's result carries the smallest per-side values any child reported.
                    result = result.replaceInsets(rect.left, rect.top, rect.right, rect.bottom)
                }
                return result
            }
        }
    }

    /**
     * Returns the span wrapper built by m(), or null when m() never added a span.
     */
    override fun k(): Any? {
        return first as androidx.emoji2.text.c0_2?
    }

    override fun m(
        sequence: CharSequence,
        offset: Int,
        limit: Int,
        metadata: androidx.emoji2.text.z_2,
    ): Boolean {
        // When bit 4 is set in metadata.c no span is added, but true is still returned so
        // processing goes on.
        if ((metadata.c and 4) > 0) return true
        // The wrapper is created on the first span only: a Spannable input is used as is, and any
        // other text is copied into a SpannableString first.
        if (first as androidx.emoji2.text.c0_2? == null) {
            first = androidx.emoji2.text.c0_2(if (sequence is Spannable) sequence else SpannableString(sequence))
        }

        // Each emoji gets its own span over offset to limit, marked exclusive on both ends so
        // typing at an edge does not extend it.
        val span = androidx.emoji2.text.a0_2(metadata)
        (first as androidx.emoji2.text.c0_2).setSpan(span, offset, limit, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Always true, so the caller continues past every emoji.
        return true
    }

    override fun onInitializationCompleted() {
    }

    override fun onBillingServiceDisconnected() {
    }

    /**
     * Any response code other than OK is ignored; on OK the transactional in-app messages are
     * shown on the activity in first.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            val billing = second as BillingHolder
            val activity = first as Activity
            val params = InAppMessageParams.newBuilder()
                .addInAppMessageCategoryToShow(InAppMessageCategoryId.TRANSACTIONAL)
                .build()
            billing.billingClient.showInAppMessages(activity, params, InAppMessageLogger())
        }
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            // Kind 13 drops the finished task's source from the client's pending set under the
            // client lock, so concurrent completions cannot corrupt the set.
            13 -> {
                val client = first as RemoteServiceClient
                val source = second as TaskCompletionSource<*>
                synchronized(client.lock) {
                    client.pendingTasks.remove(source)
                }
            }

            else -> {
                val activity = first as Activity
                // The review flow launches only for a successful task and a usable activity; a
                // failed task launches nothing.
                if (task.isSuccessful) {
                    if (AdUtils.isActivityUsable(activity)) {
                        val reviewInfo = task.result as ReviewInfo
                        (second as com.google.android.play.core.review.c_2).a(activity, reviewInfo)
                            .addOnCompleteListener(KindedCallback(21))
                    }
                } else {
                    task.exception?.message
                }
            }
        }
    }

    fun clearCache() {
        (first as SparseIntArray).clear()
    }

    /**
     * Both outcomes are handed to the executor in second rather than run on the calling thread.
     */
    fun onTypefaceResult(result: TypefaceResult) {
        val executor = second as CallbackExecutor
        val callback = first as TypedHolder
        val resultCode = result.resultCode
        // Result code 0 delivers the typeface to the callback; any other code delivers that code
        // as a failure.
        if (resultCode == 0) {
            executor.execute(com.google.common.util.concurrent.n0_2(12, callback, result.typeface))
            return
        }
        executor.execute(androidx.emoji2.text.i(resultCode, 2, callback))
    }

    fun markState(state: androidx.appcompat.app.b_2) {
        val liveData = first as androidx.lifecycle.d0_2
        // The new state is swapped in under liveData.a's lock, and the runnable is posted only if
        // the field held c0_2.k before the swap.
        val shouldPost = synchronized(liveData.a) {
            val pending = liveData.f === androidx.lifecycle.c0_2.k
            liveData.f = state
            pending
        }
        // The main-thread handler is created lazily with double-checked locking, so it is built at
        // most once however many threads post.
        if (shouldPost) {
            // Post the value on the main thread, creating the handler on first use
            val taskExecutor = TaskExecutorHolder.getInstance()
            val postRunnable = liveData.j
            val mainExecutor = taskExecutor.delegate
            if (mainExecutor.mainHandler == null) {
                synchronized(mainExecutor.lock) {
                    if (mainExecutor.mainHandler == null) {
                        mainExecutor.mainHandler = MainThreadExecutor.createAsync(Looper.getMainLooper())
                    }
                }
            }
            mainExecutor.mainHandler.post(postRunnable)
        }
        // An r_2 state completes the SettableResult with that state and returns.
        if (state is androidx.work.r_2) {
            (second as SettableResult).set(state)
            return
        }
        // A p_2 state fails the SettableResult with its a value; any other state leaves the result
        // pending.
        if (state is androidx.work.p_2) {
            (second as SettableResult).setException(state.a)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(InterruptedException::class, ExecutionException::class, JSONException::class)
    override fun then(result: Any?): Task<Void?> {
        val controller = second as SettingsController
        // Blocks the calling thread until the fetch task on the fetcher's executor finishes; a
        // null result skips every update below.
        val settingsJson = (first as SettingsFetcher).executors.service
            .submit(SettingsFetchTask(this, 0))
            .get() as JSONObject?
        var writer: FileWriter? = null

        if (settingsJson != null) {
            val clockHolder = controller.clockHolder as TypedHolder
            // A settings_version of 3 selects the KindedAction(17) parser, and any other version
            // selects KindedCallback(17); a missing key throws JSONException.
            val parser = if (settingsJson.getInt("settings_version") != 3) KindedCallback(17) else KindedAction(17)
            val appSettings = parser.parse(clockHolder.payload as TimeProvider, settingsJson)

            // Cache the downloaded settings with their expiry time
            val cache = controller.cacheFile as ValueHolder
            val expiresAt = appSettings.expiresAtMillis
            Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)
            try {
                // expires_at is added to the JSON before it is written, so the cached copy carries
                // its own expiry; write failures are swallowed.
                settingsJson.put("expires_at", expiresAt)
                writer = FileWriter(cache.value as File)
                writer.write(settingsJson.toString())
                writer.flush()
            } catch (e: Exception) {
            } finally {
                // Runs even when opening the file failed and writer is still null.
                FileUtils.closeQuietly(writer)
            }
            settingsJson.toString()
            Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)

            // The request's instance id is saved to shared preferences before the new settings are
            // published.
            val instanceId = (controller.request as SettingsRequest).instanceId
            val editor = (controller.context as Context)
                .getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE)
                .edit()
            editor.putString("existing_instance_identifier", instanceId)
            editor.apply()

            (controller.settings as AtomicReference<Any?>).set(appSettings)
            ((controller.settingsTask as AtomicReference<*>).get() as TaskCompletionSource<Any?>)
                .trySetResult(appSettings)
        }

        // Always returns an already-completed task with a null result, even when no settings were
        // fetched.
        return Tasks.forResult(null)
    }

    override fun toString(): String {
        // Kind 9 shows the wrapped a0_2's text, and other kinds use the default object text.
        return when (kind) {
            9 -> (second as a0_2).toString()
            else -> super.toString()
        }
    }

    companion object {

        @JvmStatic
        fun fromSource(source: SourceModel): TypedDispatcher {
            return TypedDispatcher(0, source, KeyResolver.resolve(source.getKey()))
        }

        // Number of groups of groupSize needed for itemCount items, leaving room for one more
        @JvmStatic
        fun countGroups(itemCount: Int, groupSize: Int): Int {
            // Counts full groups as items arrive: 5 items with groupSize 2 close groups at items 2
            // and 4, leaving inGroup 1, so the result is 2.
            var inGroup = 0
            var groups = 0
            for (i in 0..<itemCount) {
                inGroup++
                if (inGroup == groupSize) {
                    groups++
                    inGroup = 0
                } else if (inGroup > groupSize) {
                    groups++
                    inGroup = 1
                }
            }
            // For a groupSize of at least 1 the loop leaves inGroup below groupSize, so this extra
            // group is added only when groupSize is 0 or negative.
            return if (inGroup + 1 > groupSize) groups + 1 else groups
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun compute(outputLength: Int, input: ByteArray): ByteArray {
        // Kind 1 computes an AES-CMAC; other kinds send inputs of up to 64 bytes to the
        // ShortInputPrf in first and longer inputs to the nested dispatcher in second, so a
        // 64-byte input goes to first and a 65-byte input to second.
        when (kind) {
            1 -> {
                // The CMAC tag is 16 bytes, so longer outputs are rejected before any Mac is
                // created.
                if (outputLength > 16) {
                    throw InvalidAlgorithmParameterException("outputLength must not be larger than 16")
                }
                // A new Mac is created and keyed on every call, so instances share no Mac state
                // between calls.
                val mac = Mac.getInstance("AESCMAC", second as Provider)
                mac.init(first as SecretKeySpec)
                val tag = mac.doFinal(input)
                // A shorter requested length keeps a prefix of the tag, for example the first 8 of
                // 16 bytes, and a length of 16 returns the tag itself.
                return if (outputLength != tag.size) Arrays.copyOf(tag, outputLength) else tag
            }

            else -> return if (input.size <= 64) {
                (first as ShortInputPrf).compute(outputLength, input)
            } else {
                (second as TypedDispatcher).compute(outputLength, input)
            }
        }
    }
}
