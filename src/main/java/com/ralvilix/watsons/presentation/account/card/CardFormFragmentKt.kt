package com.ralvilix.watsons.presentation.account.card

/**
 * Tag naming the card form, kept at file level.
 */
private const val TAG = "CardFormFragment"
