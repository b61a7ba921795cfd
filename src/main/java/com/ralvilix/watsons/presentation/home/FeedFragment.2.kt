package com.ralvilix.watsons.presentation.home

/**
 * Log tag identifying messages from the home feed fragment.
 */
private const val TAG = "FeedFragment"
