/*
 * Decides when the app's consent step is done, using the User Messaging Platform consent SDK and
 * the IAB TCF strings it keeps in default shared preferences. As an activity lifecycle listener it
 * tracks the current activity. On the first onActivityCreated it requests a consent info update,
 * then loads a form when the status is REQUIRED or OBTAINED, shows it, and runs the finished
 * callbacks once. Later resumes may show a preloaded form while consent is still missing, and
 * consent listeners receive hasConsent() after every dismissal.
 */
package app.consent

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.preference.PreferenceManager
import app.ads3.AdManager
import app.state.ForegroundState
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class ConsentManager (
    app: Application,
    private val debugEnabled: Boolean,
    private val testDeviceIds: List<String>,
): Application.ActivityLifecycleCallbacks {
    /**
     * Outcome of the last consent info update, kept in consentResult so retryConsentUpdate can
     * decide whether to ask again.
     */
    sealed class ConsentUpdateResult {
        object Success : ConsentUpdateResult()
        data class Failed(val err: FormError): ConsentUpdateResult() {
            /**
             * Only INTERNET_ERROR and TIME_OUT count as retryable; any other error code leaves the
             * failure final.
             */
            fun shouldRetry(): Boolean {
                return err.errorCode == FormError.ErrorCode.INTERNET_ERROR ||
                    err.errorCode == FormError.ErrorCode.TIME_OUT
            }
        }
    }

    /**
     * Null until the first update answers, then the Success or Failed set by onConsentSuccess or
     * onConsentFailed.
     */
    private var consentResult: ConsentUpdateResult? = null
    /**
     * True from sending an update until either result callback runs; retryConsentUpdate does
     * nothing while it is set.
     */
    private var requesting: Boolean = false
    /**
     * A loaded form waiting to be shown; showConsentForm clears it as soon as it calls show, so
     * this class shows each loaded form at most once.
     */
    private var consentForm: ConsentForm? = null
    /**
     * True while loadConsentForm is in flight, so showConsentForm, onFormDismissed and
     * retryShowForm don't start a second load.
     */
    private var formLoading = false
    /**
     * Set once any form is shown; after that onActivityResumed no longer offers forms.
     */
    private var formShown = false
    /**
     * Every consent SDK call here takes its activity from this reference.
     */
    private var activityRef = WeakReference<Activity>(null)
    private val prefs by lazy {
        PreferenceManager.getDefaultSharedPreferences(app.applicationContext)
    }

    private val finishedCallbacks = mutableListOf<()->Unit>()
    private val consentListeners = mutableListOf<(Boolean) -> Unit>()
    /**
     * Makes notifyFinished run the finished callbacks once per instance, whichever path gets there
     * first.
     */
    private val finished = AtomicBoolean(false)

    private val consentInfo by lazy {
        UserMessagingPlatform.getConsentInformation(app.applicationContext)
    }
    init {
        // The manager must exist before the first activity is created, or onActivityCreated never
        // sees the initial create.
        app.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Only the first onActivityCreated starts the consent flow; later creations just update
     * activityRef.
     */
    private var initialCreate = true

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // When ForegroundState.isSuppressed() returns true the stored activity is left as it was.
        if (!ForegroundState.isSuppressed()) {
            if (activity != activityRef.get()) {
                activityRef = WeakReference(activity)
            }
        }

        if (!initialCreate) {
            return
        }
        initialCreate = false
        // If no activity is stored, requestConsentInfoUpdate returns without sending and neither
        // callback runs.
        requestConsentInfoUpdate({
            onConsentInfoReady()
        }, {
            // A failed update ends the flow at once; the error is kept only in consentResult for
            // retryConsentUpdate.
            onFinishedCallback(it)
        })


        // Checked from stored preferences right after the async request is sent, so a user who
        // consented earlier, or whose last stored status was NOT_REQUIRED, is released without
        // waiting; onConsentInfoReady then loads a form but won't show it, because finished is
        // already set.
        if (hasConsentOrStatus()) {
            notifyFinished()
        }
    }

    /**
     * Example: NOT_REQUIRED ends the flow at once; REQUIRED loads a form, and if it loads while
     * the flow is open and an activity is held, the form is shown and the flow ends on dismissal;
     * any other outcome ends the flow without a form.
     */
    private fun onConsentInfoReady() {
        val status = consentInfo.consentStatus
        val available = ConsentInformation.ConsentStatus.REQUIRED == status ||
            ConsentInformation.ConsentStatus.OBTAINED == status
        if (!available) {
            notifyFinished()
            return
        }

        loadAndShowForm(callback = {
            val shown = it
            if (!shown) {
                notifyFinished()
            } else if (!finished.get()) {
                val actUsing = activityRef.get()
                if (actUsing != null) {
                    showConsentForm(actUsing, callback = {
                        notifyFinished()
                    })
                } else {
                    notifyFinished()
                }
            }
        })
    }

    private fun onFinishedCallback(e: FormError?) {
        notifyFinished()
    }

    fun retryConsentUpdate(retry: Boolean) {
        if (!retry) return

        val result = consentResult
        if (result !is ConsentUpdateResult.Failed) return
        if (!result.shouldRetry()) return

        if (requesting) {
            return
        }

        // Success here only preloads a form and failures are dropped, so a retry never touches the
        // finished callbacks.
        requestConsentInfoUpdate({
            retryShowForm()
        }, {
            ignoreError(it)
        })
    }

    private fun retryShowForm() {
        val status = consentInfo.consentStatus
        val available = ConsentInformation.ConsentStatus.REQUIRED == status ||
            ConsentInformation.ConsentStatus.OBTAINED == status
        if (!available) {
            return
        }
        if (formLoading) return

        loadAndShowForm()
    }

    private fun ignoreError(e: FormError?) {

    }

    private fun notifyFinished() {
        // getAndSet checks and sets in one step, so two paths arriving together still run the
        // callbacks once; callbacks added afterwards are never called.
        if (finished.getAndSet(true)) {
            return
        }
        for (item in finishedCallbacks) {
            item.invoke()
        }
    }

    private fun requestConsentInfoUpdate(
        onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
        onFailed: ConsentInformation.OnConsentInfoUpdateFailureListener
    ) {
        // Without a live activity nothing is sent and requesting stays false.
        val activity = activityRef.get() ?: return

        val debugSetting = if (debugEnabled) {
            // Example: initAttempts 1 gives EEA, 2 gives NOT_EEA, and 0 or 3 and above give
            // DISABLED.
            val geography = when(AdManager.initAttempts) {
                in 1..1 -> ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA
                in 2..2 -> ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA
                else -> ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED
            }

            ConsentDebugSettings.Builder(activity)
                .setDebugGeography(geography)
                .apply {
                    for (deviceId in testDeviceIds) {
                        addTestDeviceHashedId(deviceId)
                    }
                }
                .build()
        } else {
            null
        }

        val consentRequestParam = ConsentRequestParameters.Builder().apply {
            debugSetting?.let {
                setConsentDebugSettings(it)
            }
        }
        requesting = true
        consentInfo.requestConsentInfoUpdate(
            activity,
            consentRequestParam.build(),
            {
                onConsentSuccess(onSuccess)
            },
            {
                onConsentFailed(onFailed, it)
            }
        )
    }

    private fun onConsentSuccess(onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener) {
        requesting = false
        consentResult = ConsentUpdateResult.Success
        // Saved on every success so hasConsentOrStatus can use it on a later launch before the new
        // update answers.
        val editor = prefs.edit()
        val status = toStatusCode(consentInfo)
        editor.putInt("tcf_last_consent_status", status).apply()
        onSuccess.onConsentInfoUpdateSuccess()
    }

    private fun onConsentFailed(onFailed: ConsentInformation.OnConsentInfoUpdateFailureListener, e: FormError) {
        requesting = false
        consentResult = ConsentUpdateResult.Failed(e)
        onFailed.onConsentInfoUpdateFailure(e)
    }

    /**
     * With no loaded form it starts a load if none is running and reports false at once; otherwise
     * callback gets the dismissal result.
     */
    fun showConsentForm(activity: Activity, callback: ((Boolean) -> Unit)? = null) {
        val loadedForm = consentForm
        if (loadedForm != null) {
            formShown = true
            loadedForm.show(activity) { e ->
                onFormDismissed(callback, e)
            }
            consentForm = null
        } else {
            if (!formLoading) {
                loadAndShowForm()
            }
            callback?.invoke(false)
        }

    }

    /**
     * Only loads: on success the form goes into consentForm and callback gets true; an unavailable
     * status, a missing activity or a load error gives false.
     */
    private fun loadAndShowForm(callback: ((Boolean) -> Unit)? = null) {
        val status = consentInfo.consentStatus
        val available = ConsentInformation.ConsentStatus.REQUIRED == status ||
            ConsentInformation.ConsentStatus.OBTAINED == status
        if (!available) {
            callback?.invoke(false)
            return
        }

        val activity = activityRef.get()
        if (activity == null) {
            callback?.invoke(false)
            return
        }
        formLoading = true
        UserMessagingPlatform.loadConsentForm(
            activity,
            {
                onFormLoaded(callback, it)
            },
            {
                onFormLoadFailed(callback, it)
            }
        )
    }

    /**
     * callback gets true when the dismissal carried no error; listeners then get hasConsent(), and
     * a fresh form is preloaded for onActivityResumed.
     */
    private fun onFormDismissed(callback: ((Boolean) -> Unit)?, err: FormError?) {
        val noError = err == null
        callback?.invoke(noError)
        val hasConsent = hasConsent()
        for (item in consentListeners) {
            item.invoke(hasConsent)
        }
        if (!formLoading) {
            loadAndShowForm()
        }
    }

    private fun onFormLoaded(callback: ((Boolean) -> Unit)?, form: ConsentForm) {
        formLoading = false
        consentForm = form
        callback?.invoke(true)
    }

    private fun onFormLoadFailed(callback: ((Boolean) -> Unit)?, err: FormError?) {
        formLoading = false
        callback?.invoke(false)
    }

    override fun onActivityResumed(activity: Activity) {
        if (!ForegroundState.isSuppressed()) {
            if (activity != activityRef.get()) {
                activityRef = WeakReference(activity)
            }
        }

        // Forms are offered on resume only after the flow has finished, while none has been shown
        // and when not suppressed.
        if (!finished.get()) return

        if (formShown) {
            return
        }
        if (ForegroundState.isSuppressed()) {
            return
        }
        val status = consentInfo.consentStatus
        // Example: OBTAINED with all required bits set gives false and nothing is shown; REQUIRED,
        // or OBTAINED with hasConsent() false, shows a preloaded form.
        val available = ConsentInformation.ConsentStatus.REQUIRED == status ||
            (ConsentInformation.ConsentStatus.OBTAINED == status && !hasConsent())
        if (available && consentForm != null) {
            showConsentForm(activity)
        }
    }

    // Checks the stored IAB TCF strings for the required purposes and vendor 755.
    fun hasConsent(): Boolean {
        // A missing key becomes an empty string, every hasConsentAt check on it fails, and
        // hasConsent() returns false.
        val purposeConsents = prefs.getString("IABTCF_PurposeConsents", "") ?: ""
        val vendorConsents = prefs.getString("IABTCF_VendorConsents", "") ?: ""
        val vendorLi = prefs.getString("IABTCF_VendorLegitimateInterests", "") ?: ""
        val purposeLi = prefs.getString("IABTCF_PurposeLegitimateInterests", "") ?: ""

        val hasGoogleConsent = hasConsentAt(vendorConsents, 755)
        val hasGoogleLi = hasConsentAt(vendorLi, 755)

        // Purposes 1, 3 and 4 need a consent bit; 2, 7, 9 and 10 may use consent or legitimate
        // interest.
        return checkPurposes(listOf(1, 3, 4), purposeConsents, hasGoogleConsent) &&
            checkVendors(listOf(2, 7, 9, 10), purposeConsents, purposeLi, hasGoogleConsent, hasGoogleLi)
    }

    /**
     * Stops at the first purpose without a '1'; if all are set, the result is the vendor consent
     * flag.
     */
    private fun checkPurposes(purposes: List<Int>, consent: String, hasGoogleConsent: Boolean): Boolean {
        for (item in purposes) {
            if (!hasConsentAt(consent, item)) {
                return false
            }
        }
        return hasGoogleConsent
    }

    // Each purpose needs either legitimate interest or consent.
    private fun checkVendors(vendors: List<Int>, consent: String, consentLi: String, hasGoogleConsent: Boolean, hasGoogleLi: Boolean): Boolean {
        for (item in vendors) {
            // Example for 7: a '1' at position 7 of consentLi with hasGoogleLi true passes;
            // otherwise consent needs a '1' there and hasGoogleConsent must be true.
            if (!hasConsentAt(consentLi, item) || !hasGoogleLi) {
                if (!hasConsentAt(consent, item) || !hasGoogleConsent) {
                    return false
                }
            }
        }
        return true
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {

    }

    /**
     * Null is ignored; the same lambda added twice is called twice.
     */
    fun addConsentListener(callback: ((Boolean) -> Unit)?) {
        if (callback == null) return
        consentListeners.add(callback)
    }

    fun removeConsentListener(callback: ((Boolean) -> Unit)?) {
        if (callback == null) return
        consentListeners.remove(callback)
    }

    fun addFinishedCallback(callback: () -> Unit) {
        finishedCallbacks.add(callback)
    }

    /**
     * Removal is by equality, so pass the same lambda instance that was added.
     */
    fun removeFinishedCallback(callback: () -> Unit) {
        finishedCallbacks.remove(callback)
    }

    fun hasConsentOrStatus(): Boolean {
        // -1 marks a missing key and matches no status, so only a stored NOT_REQUIRED counts.
        return hasConsent() || prefs.getInt("tcf_last_consent_status", -1) == ConsentInformation.ConsentStatus.NOT_REQUIRED
    }

    companion object {

    }

    /**
     * Positions are 1-based: on "0101", index 2 reads character 1 and returns true, while index 5
     * fails the length check.
     */
    private fun hasConsentAt(consent: String, index: Int): Boolean {
        return consent.length >= index && consent[index-1] == '1'
    }

    /**
     * Each branch returns the status it matched, so the stored int equals consentStatus.
     */
    private fun toStatusCode(consentInfo: ConsentInformation): Int {
        return when(consentInfo.consentStatus) {
            ConsentInformation.ConsentStatus.UNKNOWN -> ConsentInformation.ConsentStatus.UNKNOWN
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> ConsentInformation.ConsentStatus.NOT_REQUIRED
            ConsentInformation.ConsentStatus.REQUIRED -> ConsentInformation.ConsentStatus.REQUIRED
            ConsentInformation.ConsentStatus.OBTAINED -> ConsentInformation.ConsentStatus.OBTAINED
            else -> consentInfo.consentStatus
        }
    }
}
