package com.ralvilix.watsons.presentation.account

/**
 * Log tag for this fragment.
 */
private const val TAG = "BrowserFragment"
