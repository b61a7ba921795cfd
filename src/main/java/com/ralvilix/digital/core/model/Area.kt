package com.ralvilix.digital.core.model

/**
 * Only code and name can change after construction; isDelivering is fixed when the Area is built.
 */
class Area (_code: String,_name: String,_delivery: Boolean){
    var code: String = _code
    var name: String = _name
    val isDelivering: Boolean = _delivery
}
