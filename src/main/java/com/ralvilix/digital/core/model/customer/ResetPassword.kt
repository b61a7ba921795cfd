/*
 * Holds an email and a token together, both empty by default.
 */
package com.ralvilix.digital.core.model.customer

import java.io.Serializable

data class ResetPassword (var email : String = "", var token : String = "") : Serializable {
}
