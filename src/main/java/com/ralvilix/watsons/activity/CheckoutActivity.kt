/*
 * Hosts the checkout navigation graph and forwards each app-wide state emitted by AppStateManager
 * to the fragment currently shown in the nav host. An observer registered from the initializer
 * sends every state through present, with that fragment as the handler. The progress hooks show or
 * hide the progressLayout view. Back presses on the checkout or secure-card screens open a
 * confirmation dialog, and the activity finishes only when that dialog returns a confirmed result.
 */
package com.ralvilix.watsons.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.UiError
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.model.Error
import com.ralvilix.watsons.presentation.order.CheckoutFragment
import com.ralvilix.watsons.presentation.order.SecureCardFragment
import com.ralvilix.watsons.utilities.getNavHostChildFragment
import com.ralvilix.watsons.utilities.openConfirmationDialog
import com.orhanobut.logger.Logger

class CheckoutActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_checkout)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navFragment) as NavHostFragment
        navHostFragment.navController.setGraph(R.navigation.nav_checkout)
        navHostFragment.navController.setGraph(R.navigation.nav_checkout)
    }

    init {
        // launchWhenStarted delays registering the observer until the activity first reaches
        // STARTED, after onCreate has run initView and the nav host fragment is in place.
        lifecycleScope.launchWhenStarted {
            AppStateManager.appState.asLiveData().observe(this@CheckoutActivity, {
                val appState = it
                val navHostFragment =
                    this@CheckoutActivity.getNavHostChildFragment()
                // A state that arrives while the nav host has no child fragment is dropped, not
                // queued.
                if (null != navHostFragment) {
                    // The child fragment is passed as handler only if it implements
                    // StatePresentationHandler, otherwise present receives null.
                    present(appState as AppState, navHostFragment as? StatePresentationHandler)
                    Logger.d("Collected state -> $appState and ${navHostFragment.javaClass}")
                }
            })
        }
    }


    override fun showProgress() {
        findViewById<View>(R.id.progressLayout).show()
    }

    override fun hideProgress() {
        findViewById<View>(R.id.progressLayout).gone()
    }

    override fun showNoNetwork(message: String) {
    }

    override fun showError(error: UiError?) {
    }

    override fun showEmptyData() {
    }

    override fun onBackPressed() {
                val navHostChildFragment = this.getNavHostChildFragment()

                if (navHostChildFragment is CheckoutFragment || navHostChildFragment is SecureCardFragment) {
                    val navController = navHostChildFragment.findNavController()
                    navController.openConfirmationDialog(
                        Error(
                            title = navHostChildFragment.getString(R.string.confirm_exit_title),
                            actionTitle =  navHostChildFragment.getString(R.string.confirm_exit_action),
                            subTitle =  navHostChildFragment.getString(R.string.confirm_exit_subtitle)
                        )
                    )

                    // The listener listens on the child's parent fragment manager under
                    // "confirmation-request". A true "confirmation-result" closes the whole
                    // checkout, while false or a missing key, which getBoolean reads as false,
                    // leaves the user on the current screen.
                    navHostChildFragment.parentFragmentManager.setFragmentResultListener (
                        "confirmation-request",
                        navHostChildFragment
                    ) { _, result ->
                            val isConfirmed = result.getBoolean("confirmation-result")
                            if (isConfirmed) {
                                finish()
                            }
                    }
                }else{
                    // Any other screen uses the default back handling.
                    super.onBackPressed()
                }

    }
}
