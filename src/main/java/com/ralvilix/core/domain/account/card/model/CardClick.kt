/*
 * Names the two actions a card item can trigger; Card starts each at Select.
 */
package com.ralvilix.core.domain.account.card.model

enum class CardClick { Remove, Select }
