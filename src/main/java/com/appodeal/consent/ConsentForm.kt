/*
 * Lets callers load and show a consent form without blocking, by launching the controller's
 * suspend work in its coroutine scope. It also relays the controller's callbacks to the listener,
 * and derives loaded and showing status from the controller's numeric state.
 */
package com.appodeal.consent

import android.content.Context
import com.appodeal.consent.internal.FormController
import com.appodeal.consent.internal.loadForm
import com.appodeal.consent.internal.showForm
import kotlinx.coroutines.launch

class ConsentForm @JvmOverloads constructor(
    context: Context,
    val listener: IConsentFormListener = ConsentFormListener()
) : FormController.Listener {

    /**
     * Passes this form as the controller's listener, so the overrides below receive its events.
     */
    private val controller = FormController(context, this)

    // Controller state 3 means the form has finished loading
    val isLoaded: Boolean
        get() = controller.state == 3

    // Controller state 4 means the form is currently on screen
    val isShowing: Boolean
        get() = controller.state == 4

    fun load() {
        // Returns at once, and the outcome arrives later through onLoaded or onError.
        controller.scope.launch { controller.loadForm() }
    }

    fun show() {
        controller.scope.launch { controller.showForm() }
    }

    override fun onError(error: ConsentManagerError) {
        listener.onConsentFormError(error)
    }

    override fun onLoaded() {
        // Hands over this form so the listener can call show on it.
        listener.onConsentFormLoaded(this)
    }

    override fun onOpened() {
        listener.onConsentFormOpened()
    }

    override fun onClosed() {
        // Reads the consent when the close event arrives rather than storing it earlier.
        listener.onConsentFormClosed(ConsentManager.getConsent())
    }
}
