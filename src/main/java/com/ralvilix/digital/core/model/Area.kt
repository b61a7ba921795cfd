/*
 * Serializable area with a mutable code and name and a fixed delivery flag.
 */
package com.ralvilix.digital.core.model

import java.io.Serializable

class Area (_code: String,_name: String,_delivery: Boolean) : Serializable {
    var code: String = _code
    var name: String = _name
    val isDelivering: Boolean = _delivery
}
