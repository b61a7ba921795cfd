/*
 * Routes the splash screen from the shared configuration: maintenance takes priority over forced
 * update, and otherwise a guest session is created and the main screen opens once a session type
 * arrives.
 */
package com.ralvilix.watsons.presentation.config

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class SplashFragment :
    BaseFragment(
    R.layout.fragment_splash
) {

    /**
     * Koin resolves this lazily from the host activity's scope, so other fragments read the same
     * configuration.
     */
    private val configViewModel : ConfigViewModel by lazy {
        getSharedViewModel()
    }

    private val authViewModel : AuthViewModel by lazy {
        getSharedViewModel()
    }

    init {
        // This waits for STARTED because viewLifecycleOwner cannot be read during construction,
        // before the view exists.
        lifecycleScope.launchWhenStarted {
            configViewModel.configuration.observe(viewLifecycleOwner){
                when{
                    it.isMaintenanceEnabled ->{
                        findNavController().navigate(R.id.action_splashFragment_to_maintenanceFragment)
                    }
                    it.shouldForceUpdate ->{
                        findNavController().navigate(R.id.action_splashFragment_to_forceUpdateFragment)

                    }else ->{
                    // Reached only when maintenance is off and no update is forced.
                    checkOrCreateToken()
                    }
                }
            }
        }
    }

    private fun checkOrCreateToken() {
        authViewModel.createGuestSession()
        authViewModel.createdSessionType.observe(viewLifecycleOwner){ sessionType: SessionType? ->
            sessionType?.run {
                findNavController().navigate(R.id.action_splash_to_main_fragment)
            }

        }
    }

    override val willHandleProgress: Boolean
        get() = true
}
