/*
 * Counts started activities to detect when the app comes to the foreground, and each time it does,
 * refreshes the signed-in user's basket. On that first start it checks the cached user: with no
 * user it clears the basket, and with a registered user it fetches customer details. It then
 * either creates a basket and loads it, or loads the basket whose ID is cached. Each step is an
 * API subclass whose callback starts the next request.
 */
package com.ralvilix.digital.core.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.ralvilix.digital.core.api.shop.basket.CreateBasketAPI
import com.ralvilix.digital.core.api.shop.basket.GetBasketAPI
import com.ralvilix.digital.core.api.shop.customer.CustomerDetailsResponse
import com.ralvilix.digital.core.api.shop.customer.GetCustomerAPI

abstract class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onActivityStarted and onActivityStopped; it reaches zero only
     * when none is started.
     */
    private var numberActivitiesStart: Int = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        TODO("Not yet implemented")
    }

    override fun onActivityStarted(activity: Activity) {
        // Checked before incrementing, so only the 0-to-1 change counts as entering the
        // foreground; moving between activities keeps the count above zero.
        if (numberActivitiesStart == 0) {   // app entered foreground
            onAppStarted(activity)
        }
        numberActivitiesStart++
    }

    override fun onActivityStopped(activity: Activity) {
        numberActivitiesStart--
        if (numberActivitiesStart == 0) {   // app entered background
            isAppRunning = false
        }
    }

    private fun onAppStarted(context: Context) {
        // User is Active
        checkUserData(context)
    }

    private fun checkUserData(context: Context) {
        if (DataCaching(context).getUser() == null)
            DataCaching(context).setBasketDetails(null)
        else {
            val user = DataCaching(context).getUser()

            // A cached user without a customer ID is cleared; a user with an ID whose auth_type
            // isn't "registered" is kept, and no request is sent.
            if(user?.customer_id != null) {
                if(user.auth_type == "registered")
                    MyUserDetails(context, user.customer_id).execute()
            } else {
                DataCaching(context).setUser(null, null)
            }
        }
    }

    private class MyUserDetails(context: Context, customerId: String) : GetCustomerAPI(context, customerId) {
        override fun onResult(item: Any?) {
            if (item is CustomerDetailsResponse) {
                val basketID = DataCaching(context).getBasketID()
                // With no stored basket ID, the cached basket is cleared and a new basket is
                // created, and its ID then feeds GetBasketDetails.
                if (basketID == null) {
                    DataCaching(context).setBasketDetails(null)
                    GetBasketID(context).execute()
                } else {
                    GetBasketDetails(context, basketID).execute()
                }
            }
        }

        override fun getRequestMethod(): String {
            return "GET"
        }
    }

    private class GetBasketID(context: Context) : CreateBasketAPI(context) {
        override fun onBasketID(basketID: String) {
            GetBasketDetails(context, basketID).execute()
        }
    }

    private class GetBasketDetails(context: Context, basketID: String) : GetBasketAPI(context, basketID) {
        override fun onSuccess() {
        }
    }

    companion object {
        var isAppRunning: Boolean = false
    }
}
