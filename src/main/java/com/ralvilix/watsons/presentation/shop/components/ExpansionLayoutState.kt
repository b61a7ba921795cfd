/*
 * The resting and in-motion phases of an expand/collapse transition.
 */
package com.ralvilix.watsons.presentation.shop.components

enum class ExpansionLayoutState {
    COLLAPSED,
    COLLAPSING,
    EXPANDING,
    EXPANDED
}
