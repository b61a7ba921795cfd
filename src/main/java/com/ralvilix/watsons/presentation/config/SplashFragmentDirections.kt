/*
 * Companion factory methods wrap each splash navigation action id in an ActionOnlyNavDirections,
 * giving directions that carry no arguments.
 */
package com.ralvilix.watsons.presentation.config

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.watsons.R

/**
 * The private constructor stops instances from being created, so only the companion functions are
 * used.
 */
class SplashFragmentDirections private constructor() {
  companion object {
    fun actionSplashToMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splash_to_main_fragment)

    fun actionSplashFragmentToMaintenanceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashFragment_to_maintenanceFragment)

    fun actionSplashFragmentToForceUpdateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashFragment_to_forceUpdateFragment)
  }
}
