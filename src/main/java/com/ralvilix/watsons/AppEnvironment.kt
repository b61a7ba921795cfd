/*
 * Gives the Environment interface a fixed API base URL.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.Environment

class AppEnvironment: Environment {

    override val baseUrl: String = "https://api.retailer.example/"

}
