/*
 * Holds an integer kind and an untyped payload, and implements many callback, factory and accessor
 * interfaces so one object can act as whichever listener a caller needs. Each constructor sets
 * kind and payload, and each method casts payload to the type it expects, so a method works only
 * on an instance built with the matching payload; any other payload throws ClassCastException at
 * the cast. The behaviours cover content info access, hover delays for cascading menus, billing
 * messages and config results, premium and rate prompts, database helper creation, crypto provider
 * choice, JSON encoding and a flat header list of alternating names and values.
 */
package app.holder

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.SystemClock
import android.text.TextUtils
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.j4_2
import androidx.appcompat.widget.t1_2
import androidx.appcompat.widget.u2_2
import androidx.viewpager2.widget.o_2

import accessibility.ViewCommand

import billing.BillingSession
import billing.ConfigRequest
import billing.InAppMessageListener
import billing.SubscriptionHelper

import callback.TypedCallback

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.InAppMessageParams
import com.belromex.blocknet.R
import com.belromex.blocknet.ui.MainActivity
import com.belromex.blocknet.ui.RateActivity
import com.belromex.blocknet.ui.SubActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.behavior.SwipeDismissBehavior
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener

import crypto.EnginePolicy
import crypto.EngineSource

import database.OpenCallback

import device.CategoryTable
import device.DeviceJson

import factory.TypedFactory

import flags.FeatureFlags

import framework.FrameworkOpenHelper

import http.HeaderList

import inject.CachedProvider

import integrity.ContextModule

import java.io.IOException
import java.io.StringWriter
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

import javax.crypto.NoSuchPaddingException

import json.JsonEncoderConfig
import json.JsonEncoderContext

import listener.ActionCallback

import menu.CascadingPopup
import menu.MenuEntry
import menu.MenuModel
import menu.MenuRunnable
import menu.ShowingMenu

import modules.ContextSource

import org.json.JSONException
import org.json.JSONObject

import pager.PageAccessibility

import prefs.Adblock

import remote.RemoteFlags

import settings.RemoteSettings

import sqlite.HelperConfig
import sqlite.HelperFactory
import sqlite.OpenHelper

import text.TextViewHelper

import util.EnumValues

import viewcompat.ContentInfoAccess

class TypedHolder : t1_2, j4_2, ViewCommand, EnginePolicy, com.google.android.material.button.b_2, OnCompleteListener<Any?>,
    InterstitialAdEventListener, AppOpenAdLoadListener, BillingConfigResponseListener, ActionCallback, u2_2, HelperFactory,
    ContentInfoAccess {

    /**
     * Chooses the branch in perform and toString; the other methods ignore it and rely on
     * payload's type instead.
     */
    @JvmField
    val kind: Int

    @JvmField
    var payload: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * The map is copied before it is wrapped read-only, so later changes to the caller's map do
     * not show through payload.
     */
    constructor(map: HashMap<*, *>) {
        kind = 19
        payload = Collections.unmodifiableMap(HashMap(map))
    }

    /**
     * Builds a chain of cached providers from the context, and payload ends up as the outermost
     * provider, which wraps a TypedFactory.
     */
    constructor(context: Context) {
        kind = 7
        val contextModule = ContextModule(context)
        val integrityProvider = CachedProvider.of(com.google.android.play.core.integrity.a_2.b)
        val contextSource = ContextSource(contextModule)
        val clientProvider = CachedProvider.of(TypedCallback(contextModule, integrityProvider, contextSource))
        payload = CachedProvider.of(TypedFactory(clientProvider, 6))
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 29 gives the list that the header methods below read and edit, with names at even
        // indexes and values at odd ones.
        payload = when (kind) {
            26 -> AtomicBoolean(false)
            29 -> ArrayList<String?>(20)
            else -> HashSet<Any?>()
        }
    }

    constructor(view: TextView) {
        kind = 13
        payload = TextViewHelper(view)
    }

    constructor(info: ContentInfo) {
        kind = 25
        payload = info
    }

    /**
     * Payload is the holder passed in, which is what updateBillingState later casts payload to.
     */
    constructor(activity: MainActivity, holder: TypedHolder) {
        kind = 16
        payload = holder
    }

    companion object {
        /**
         * Volatile, so a write to it on one thread is visible to reads on other threads.
         */
        @JvmField
        @Volatile
        var sInstance: TypedHolder? = null
    }

    /**
     * This getter and the three other ContentInfo accessors need an instance built from a
     * ContentInfo, which sets kind 25.
     */
    override fun getSource(): Int {
        return (payload as ContentInfo).source
    }

    override fun getClip(): ClipData {
        return (payload as ContentInfo).clip
    }

    override fun perform(view: View): Boolean {
        when (kind) {
            4 -> {
                val pager = view as o_2
                val provider = payload as PageAccessibility
                // The next index is taken from the view passed in, but it is applied to the
                // provider's pager; the method returns true even when the s check skips the call.
                val item = pager.currentItem + 1
                val target = provider.viewPager as o_2
                if (target.s) {
                    target.e(item, true)
                }
                return true
            }

            else -> {
                val helper = payload as SwipeDismissBehavior<*>
                if (helper.v(view)) {
                    val rtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
                    // Example: a view 300 wide in a left-to-right layout with END_TO_START gives
                    // offset -300, moving it fully off to the left; the view is also made
                    // transparent.
                    val direction = helper.d
                    // Slide the view out towards the side it would be swiped to
                    val offset = if (direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && rtl ||
                        direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !rtl
                    ) {
                        -view.width
                    } else {
                        view.width
                    }
                    view.offsetLeftAndRight(offset)
                    view.alpha = 0f
                    return true
                }
                // Returned when helper.v rejects the view, leaving the view unchanged.
                return false
            }
        }
    }

    override fun d(menu: MenuModel, item: MenuEntry) {
        val popup = payload as CascadingPopup
        val hoverHandler = popup.hoverHandler
        // Passing null clears every pending hover runnable, so only the one posted below can run.
        hoverHandler.removeCallbacksAndMessages(null)
        val showingMenus = popup.showingMenus
        val size = showingMenus.size
        var idx = -1
        for (i in 0 until size) {
            if (menu === (showingMenus[i] as ShowingMenu).menu) {
                idx = i
                break
            }
        }
        if (idx == -1) {
            return
        }
        // Example: with showing menus [A, B, C] and menu B, idx becomes 2 and the token is C; for
        // the last menu C, idx becomes 3 and the token is null.
        idx++
        val token = if (idx < showingMenus.size) {
            showingMenus[idx] as ShowingMenu
        } else {
            null
        }
        // Posting with menu as the token lets f cancel just this menu's runnable, which runs 200
        // ms later unless cancelled.
        hoverHandler.postAtTime(
            MenuRunnable(this, token, item, menu, 0),
            menu,
            SystemClock.uptimeMillis() + 200L
        )
    }

    override fun showInAppMessages() {
        val subscriptionHelper = SubActivity.subscriptionHelper
        if (subscriptionHelper != null) {
            val billingClient = subscriptionHelper.billingClient
            // Nothing happens unless a subscription helper exists, planType is 1 and the activity
            // is not finishing.
            if (SubActivity.planType == 1) {
                val mainActivity: Activity = payload as MainActivity
                if (!mainActivity.isFinishing) {
                    if (billingClient.isReady) {
                        billingClient.showInAppMessages(
                            mainActivity,
                            InAppMessageParams.newBuilder().addInAppMessageCategoryToShow(2).build(),
                            InAppMessageListener()
                        )
                        return
                    }
                    // When the client is not ready, a connection is started instead and the
                    // messages are not shown on this call.
                    billingClient.startConnection(TypedCallback(18, subscriptionHelper, mainActivity))
                }
            }
        }
    }

    /**
     * Cancels only runnables posted by d with this menu as their token.
     */
    override fun f(menu: MenuModel, item: MenuItem) {
        (payload as CascadingPopup).hoverHandler.removeCallbacksAndMessages(menu)
    }

    /**
     * Payload must be a Context. The checks run in order: callback, then context, then name, so
     * the first missing value decides which IllegalArgumentException is thrown.
     */
    override fun create(configuration: HelperConfig): OpenHelper {
        val context = payload as Context?
        val name = configuration.name as String?
        val callback = configuration.callback as OpenCallback?
            ?: throw IllegalArgumentException("Must set a callback to create the configuration.")
        if (context == null) {
            throw IllegalArgumentException("Must set a non-null context to create the configuration.")
        }
        if (TextUtils.isEmpty(name)) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }

        // The true argument is read back below as useNoBackupDirectory.
        val baseConfiguration = HelperConfig(context, name, callback, true)
        return FrameworkOpenHelper(
            baseConfiguration.context as Context,
            baseConfiguration.name as String,
            baseConfiguration.callback as OpenCallback,
            baseConfiguration.useNoBackupDirectory
        )
    }

    override fun offerPremiumOrRate() {
        val mainActivity = payload as MainActivity
        // The flag is set before anything else, so the prompts run at most once for each
        // MainActivity instance.
        if (!mainActivity.promptsChecked) {
            mainActivity.promptsChecked = true
            if (!SubActivity.hasPremiumAccess()) {
                val premiumShowEvery = RemoteSettings.premiumShowEvery
                val premiumOfferLimit = RemoteSettings.premiumOfferLimit
                val premiumCounter = Adblock.getInt(0, "premiumCounter") + 1
                val premiumOfferCount = Adblock.getInt(0, "mbuynumber")
                val offerPremium = Adblock.getBoolean("offerPremium")
                // Example: with premiumShowEvery 3, a stored counter of 3 becomes 4, which exceeds
                // 3, so the offer shows if offerPremium is false and mbuynumber is below the
                // limit; the counter then resets to 0.
                if (premiumCounter > premiumShowEvery && !offerPremium && premiumOfferCount < premiumOfferLimit) {
                    Adblock.putInt(premiumOfferCount + 1, "mbuynumber")
                    Adblock.putInt(0, "premiumCounter")
                    mainActivity.startActivity(Intent(mainActivity, SubActivity::class.java))
                    mainActivity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out)
                    // Returning here skips the rate prompt and leaves its counter untouched on
                    // this call.
                    return
                }
                Adblock.putInt(premiumCounter, "premiumCounter")
            }
            val rateShowEvery = RemoteSettings.rateShowEvery
            val rateOfferLimit = RemoteSettings.rateOfferLimit
            val rateCounter = Adblock.getInt(1, "rateCounter") + 1
            val rateOfferCount = Adblock.getInt(0, "mratenumber")
            val offerRate = Adblock.getBoolean("offerRate")
            if (rateCounter > rateShowEvery && !offerRate && rateOfferCount < rateOfferLimit) {
                Adblock.putInt(rateOfferCount + 1, "mratenumber")
                Adblock.putInt(0, "rateCounter")
                // The in-app review is tried first; the RateActivity screen opens only when that
                // review cannot be shown.
                if (RateActivity.canShowInAppReview(mainActivity)) {
                    RateActivity.requestInAppReview(mainActivity)
                    return
                }
                mainActivity.startActivity(Intent(mainActivity, RateActivity::class.java))
                mainActivity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out)
                return
            }
            // The counter is saved only when no rate prompt was shown, since the prompt path reset
            // it to 0.
            Adblock.putInt(rateCounter, "rateCounter")
        }
    }

    override fun getFlags(): Int {
        return (payload as ContentInfo).flags
    }

    override fun getWrapped(): ContentInfo {
        return payload as ContentInfo
    }

    fun buildDeviceInfo(view: View): JSONObject {
        var noOutputDevice = false
        val device = DeviceJson.create(0, 0, 0, 0)
        val uiModeManager = RemoteSettings.uiModeManager
        // Any mode other than television, or a missing manager, uses category 2.
        val category = if (uiModeManager != null && uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            FeatureFlags.ctvDeviceCategory
        } else {
            2
        }
        // Only a table value of 1 marks the device as having no output device; every other value
        // leaves it false.
        when (CategoryTable.ordinalMap[EnumValues.ordinal(category)]) {
            1 -> noOutputDevice = true
            else -> {}
        }
        // A JSONException here is swallowed, so the object is returned without the key.
        try {
            device.put("noOutputDevice", noOutputDevice)
        } catch (e: JSONException) {
        }

        return device
    }

    fun addHeader(name: String, value: String) {
        androidx.appcompat.app.b_2.p0(name)
        androidx.appcompat.app.b_2.q0(value, name)
        androidx.appcompat.app.b_2.V(this, name, value)
    }

    /**
     * Payload must be an EngineSource.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(algorithm: String): Any? {
        val encryptionServices = payload as EngineSource
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        val providers: MutableList<Provider> = ArrayList()
        // Providers that are not installed return null and are skipped, so the list holds at most
        // two entries in the order above.
        for (providerName in providerNames) {
            val provider = Security.getProvider(providerName)
            provider?.let { providers.add(it) }
        }
        var lastException: Exception? = null
        // The first provider whose create succeeds wins, and its failures before that are caught
        // so the next provider is tried.
        for (provider in providers) {
            try {
                return encryptionServices.create(algorithm, provider)
            } catch (e: Exception) {
                if (lastException == null) {
                    lastException = e
                }
            }
        }
        // When no listed provider works, create is called with null; exceptions from this call
        // reach the caller.
        return encryptionServices.create(algorithm, null)
    }

    /**
     * Unlike addHeader, pairs go straight to V without the p0 and q0 calls.
     */
    fun parseHeaderLine(line: String) {
        // The search starts at index 1, so a leading colon is not taken as the separator; for
        // example, ":path:x" gives name ":path" and value "x".
        val colon = line.indexOf(':', 1)
        if (colon != -1) {
            // Line contains ':', use the prefix as name, and suffix as value
            val name = line.substring(0, colon)
            val value = line.substring(colon + 1)
            androidx.appcompat.app.b_2.V(this, name, value)
            return
        }
        // Reading line[0] requires a non-empty line; an empty string throws
        // StringIndexOutOfBoundsException.
        if (line[0] == ':') {
            // Line starts with ':', use an empty name and the rest of the line as value
            val value = line.substring(1)
            androidx.appcompat.app.b_2.V(this, "", value)
            return
        }
        // Otherwise add an empty name and the line as value
        androidx.appcompat.app.b_2.V(this, "", line)
    }

    /**
     * Payload must be the kind 29 list; every element must be a String or null, and order is kept.
     */
    fun buildNameArray(): HeaderList {
        val list = payload as ArrayList<*>
        val result = list.toTypedArray()
        val namesAndValues: Array<String?> =
            arrayOfNulls<String>(result.size)

        for (i in result.indices) {
            namesAndValues[i] = result[i] as String?
        }
        return HeaderList(namesAndValues)
    }

    /**
     * Payload must be a ConfigRequest; its holder receives the resulting state.
     */
    override fun onBillingConfigResponse(result: BillingResult, config: BillingConfig?) {
        val callback = payload as ConfigRequest
        val holder = callback.holder
        val helper = callback.helper
        val responseCode = result.responseCode
        result.toString()
        // Success requires both an OK code and a non-null config; any other combination sets state
        // 4.
        if (responseCode == BillingClient.BillingResponseCode.OK && config != null) {
            SubscriptionHelper.applyConfig(helper.configStore, config)
            holder.updateBillingState(1)
        } else {
            result.debugMessage
            holder.updateBillingState(4)
        }
        // Cleared on both paths, after the state update.
        helper.fetchingConfig = false
    }

    override fun onComplete(task: Task<Any?>) {
        // On a failed task the flags keep their current values.
        if (task.isSuccessful) {
            val remoteConfig = payload as RemoteFlags
            FeatureFlags.emulatorCheckEnabled = remoteConfig.getBoolean("adguard_emulator_check_enabled")
            remoteConfig.getBoolean("adguard_click_delay_enabled")
            FeatureFlags.ctrMonitorEnabled = remoteConfig.getBoolean("adguard_ctr_monitor_enabled")
        }
    }

    /**
     * Payload must be a JsonEncoderConfig. An IOException is swallowed, so the result holds
     * whatever was written before it, possibly an empty string.
     */
    fun toJsonString(obj: Any?): String {
        val result = StringWriter()
        try {
            val settings = payload as JsonEncoderConfig
            val writer = JsonEncoderContext(
                result,
                settings.objectEncoders,
                settings.valueEncoders,
                settings.fallbackEncoder,
                settings.ignoreNullValues
            )
            writer.add(obj)
            writer.finish()
            // Flushing pushes buffered output into the StringWriter before it is read.
            writer.jsonWriter.flush()
        } catch (e: IOException) {
        }
        return result.toString()
    }

    fun findHeaderValue(key: String): String? {
        val list = payload as ArrayList<String?>
        // Scans names from the last pair back to the first, so the most recently added match wins.
        // Example: with [a, 1, b, 2, A, 3] and key "a", index 4 matches first and "3" is returned.
        for (i in list.size - 2 downTo 0 step 2) {
            if (key.equals(list[i], ignoreCase = true)) {
                return list[i + 1]
            }
        }
        return null
    }

    /**
     * planType is always updated before the session starts.
     */
    fun updateBillingState(state: Int) {
        SubActivity.planType = state
        val detect = EnumValues.ordinal(state)
        // Ordinals 1 and 2 start the session with true and no callback; any other ordinal passes
        // this instance's payload, which must be a TypedHolder.
        if (detect != 1 && detect != 2) {
            val callback = payload as TypedHolder
            BillingSession.start(false, callback)
            return
        }
        BillingSession.start(true, null)
    }

    fun removeHeader(key: String) {
        val list = payload as ArrayList<String?>
        var i = 0
        while (i < list.size) {
            if (key.equals(list[i], ignoreCase = true)) {
                list.removeAt(i) // Remove the key
                list.removeAt(i) // Remove the value
                // Going back two steps cancels the step below, so the next pair, which has shifted
                // into index i, is checked too. Example: [x, 1, X, 2] with key "x" becomes empty.
                i -= 2
            }
            i += 2
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 25 uses this wrapper text; other kinds use the default Object form.
            25 -> "ContentInfoCompat{$payload}"
            else -> super.toString()
        }
    }
}
