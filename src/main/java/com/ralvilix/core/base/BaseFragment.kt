/*
 * Base for screens that log analytics and react to app states. Each fragment inflates the given
 * layout and logs a screen event on every resume, under the name getNameForAnalytics gives. It
 * also logs the type of each error it is asked to show. Progress is only written to the debug log,
 * and the empty and no-network states do nothing.
 */
package com.ralvilix.core.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.ralvilix.watsons.activity.StatePresentationHandler
import com.ralvilix.watsons.activity.StatePresenter
import com.orhanobut.logger.Logger
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class BaseFragment(@LayoutRes layoutRes: Int) : Fragment(layoutRes), StatePresenter,
    StatePresentationHandler {

    /**
     * Resolved lazily from Koin on first use, with this fragment passed as its parameter.
     */
    val appAnalyticsLogger by inject<AppAnalyticsLogger> { parametersOf(this) }

    override fun present(state: AppState, handler: StatePresentationHandler?) {
        super.present(state, handler)
    }

    override fun showProgress() {
        Logger.d("Show Progress -> $javaClass")
    }

    override fun hideProgress() {
        Logger.d("Hide Progress -> $javaClass")
    }

    /**
     * When error is null, both logged values are the text "null", because toString is called on
     * the null result.
     */
    override fun showError(error: UiError?) {
        appAnalyticsLogger.logErrorType(
            error?.errorCode.toString(),
            error?.errorMessage.toString()
        )
    }

    override fun showEmptyData() {}

    override fun showNoNetwork(message: String) {}

    override val willHandleError: Boolean
        get() = true

    override val willHandleProgress: Boolean
        get() = false

    companion object {
        private const val DEFAULT_ERROR_CODE = "DEFAULT_ERROR"
        private const val DEFAULT_ERROR_MESSAGE = "Error string"
    }

    /**
     * Returns the nested child fragment of the active navigation fragment.
     */
    protected fun getCurrentNestedChild(): Fragment? =
        childFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            val name = getNameForAnalytics()
            if (name != null) {
                appAnalyticsLogger.logScreenEvent(name, name)
            }
        }
    }

    /**
     * Subclasses may return null to skip the screen event in onResume.
     */
    open fun getNameForAnalytics(): String? = javaClass.simpleName

}
