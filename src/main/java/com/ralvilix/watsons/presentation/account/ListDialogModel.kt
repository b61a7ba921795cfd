/*
 * Dialog title and rows; Serializable so the model can be stored in a Bundle.
 */
package com.ralvilix.watsons.presentation.account

import java.io.Serializable

data class ListDialogModel(
    val title: String,
    val list: List<String>
) : Serializable
