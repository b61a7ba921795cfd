/*
 * Per-dialog settings CustomDialogFragment reads while building its view: full-height content,
 * cancel icon and content layout.
 */
package com.ralvilix.watsons.presentation.common.components

interface DialogProperties {
    val isExpanded: Boolean
    val drawableResource: Int
    val layoutResId: Int
}
