/*
 * Serializable wrapper around a mutable list of search strings, so the whole list can be passed as
 * one object.
 */
package com.ralvilix.digital.core.model.user

import java.io.Serializable

class RecentSearch(_list: ArrayList<String>) : Serializable {
    var list: ArrayList<String> = _list
}
