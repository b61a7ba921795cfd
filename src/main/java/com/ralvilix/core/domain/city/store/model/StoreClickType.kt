/*
 * Lists the two click kinds a Store records: Selected or None.
 */
package com.ralvilix.core.domain.city.store.model

enum class StoreClickType { Selected, None }
