package com.ralvilix.watsons.presentation.order

/**
 * Log tag, kept within Android's 23 character limit for tags.
 */
private const val TAG = "SecureCardFragment"
