/*
 * Empty fragment that shows the maintenance layout and nothing else.
 */
package com.ralvilix.watsons.presentation.config

import com.ralvilix.core.base.BaseFragment
import com.ralvilix.watsons.R

class MaintenanceFragment :
    BaseFragment(
    R.layout.fragment_maintenance
)
