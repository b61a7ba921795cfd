package com.ralvilix.watsons.activity

/**
 * Log tag for RootActivity.
 */
private const val TAG = "RootActivity"
