package com.ralvilix.watsons.presentation.config

import com.ralvilix.core.base.BaseFragment
import com.ralvilix.watsons.R

/**
 * Screen shown from the splash flow when the configuration asks for an update; the configuration
 * carries no store link, so it only inflates its layout.
 */
class ForceUpdateFragment :
    BaseFragment(
    R.layout.fragment_force_update
)
