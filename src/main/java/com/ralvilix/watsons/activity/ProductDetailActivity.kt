/*
 * Hosts the product-detail navigation graph for a Product passed in the launching intent, and
 * mirrors the shared app state onto whichever page that graph is showing. The init block
 * subscribes to AppStateManager.appState and hands each state, with the current page, to present.
 * The show and hide overrides turn those states into a snackbar or the progress overlay.
 */
package com.ralvilix.watsons.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.UiError
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.utilities.getNavHostChildFragment
import com.google.android.material.snackbar.Snackbar
import com.orhanobut.logger.Logger

class ProductDetailActivity : BaseActivity() {

    init {
        // This is registered in init, before onCreate; launchWhenStarted holds the block back
        // until the activity first reaches STARTED, and observing as LiveData ties delivery to
        // this activity's lifecycle.
        lifecycleScope.launchWhenStarted {
            AppStateManager.appState.asLiveData().observe(
                this@ProductDetailActivity,
                { state ->
                    val page = getNavHostChildFragment()
                    if (page != null) {
                        // A page that does not implement StatePresentationHandler is passed as
                        // null by the safe cast instead of throwing.
                        present(state, page as? StatePresentationHandler)
                        Logger.d("Collected state -> $state and ${page.javaClass}")
                    }
                })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_product_details)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navFragment) as NavHostFragment
        val navController = navHostFragment.navController
        val bundle = Bundle()
        // The hard cast throws if the intent has no "product" extra, so every caller must supply
        // one. The same object is forwarded under the same key as the graph's start arguments.
        val product = intent.getSerializableExtra("product") as Product
        bundle.putSerializable("product", product)
        navController.setGraph(R.navigation.nav_product_details, bundle)
    }

    override fun showNoNetwork(message: String) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show()
    }

    override fun showError(error: UiError?) {
        // A null error, or an error without a message, gives a snackbar with empty text.
        Snackbar.make(findViewById(android.R.id.content), error?.errorMessage ?: "", Snackbar.LENGTH_SHORT).show()
    }

    override fun showProgress() {
        findViewById<View>(R.id.progressLayout).show()
    }

    override fun hideProgress() {
        findViewById<View>(R.id.progressLayout).gone()
    }

    override fun showEmptyData() {

    }
}
