/*
 * Robolectric tests that open the app from VIEW links and from a posted notification. Each intent
 * is resolved through the package manager's intent filters before the activity is built. The tests
 * then check which screen results: the product list with its navigation arguments, a started
 * product-detail activity, or the sign-in screen. start keeps the last ActivityController in open,
 * so a second link in the same test can reach the running activity.
 */
package com.ralvilix.watsons

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.MessagingService
import com.ralvilix.watsons.activity.PDPContract
import com.ralvilix.watsons.activity.ProductDetailActivity
import com.ralvilix.watsons.activity.RootActivity
import com.ralvilix.watsons.presentation.account.SignInFragment
import com.ralvilix.watsons.presentation.shop.product.ProductListingFragment
import com.ralvilix.watsons.presentation.shop.product.ProductListingFragmentArgs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.launcher.AppHost
import stubs.launcher.FakeAndroidKeyStore

@RunWith(RobolectricTestRunner::class)
class DeepLinkJobsTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * JUnit builds a new instance for each test method, so every test begins with no open
     * activity.
     */
    private var open: ActivityController<RootActivity>? = null

    /**
     * Starts the app from [intent] as Android would: the activity its intent filters pick; while it runs, a new
     * instance, or the running one's onNewIntent under a launch mode other than standard in the manifest.
     */
    private fun start(intent: Intent): RootActivity {
        // The server property is read only for its effect; its value is discarded.
        AppHost.server
        FakeAndroidKeyStore.install()
        // The !! fails the test when no activity's intent filter accepts the intent, and the next
        // line requires the one picked to be RootActivity.
        val target = context.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(RootActivity::class.java.name, target.name)
        // Making the intent explicit lets Robolectric build exactly the resolved activity.
        intent.setClassName(context, target.name)
        // LAUNCH_MULTIPLE is the standard mode. Under any other mode, the intent is delivered to
        // the open instance through newIntent, and that same activity is returned.
        if (open != null && target.launchMode != ActivityInfo.LAUNCH_MULTIPLE) return open!!.newIntent(intent).get()
        // setup() drives the activity through create, start, resume and visible, and the
        // controller is kept for any later link in the test.
        return Robolectric.buildActivity(RootActivity::class.java, intent).setup().also { open = it }.get()
    }

    /**
     * Only the path and query vary; the scheme and host stay fixed, so every link has to match a
     * filter for that one host.
     */
    private fun link(pathAndQuery: String) = start(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example$pathAndQuery")))

    private fun listArgs(activity: RootActivity): ProductListingFragmentArgs {
        // The message names the step when the list never appears.
        assertTrue("product list", AppHost.waitUntil { AppHost.find<ProductListingFragment>(activity) != null })
        return ProductListingFragmentArgs.fromBundle(AppHost.find<ProductListingFragment>(activity)!!.requireArguments())
    }

    @Test
    fun `a product-list link opens the list of its category, brand or search, and so does a second link while the app is open`() {
        // %20 and %3E decode to a space and '>', so the id arrives as "Makeup > Lips". The name
        // repeats the id, and the level is categories.en.level1.
        val args = listArgs(link("/product-list?categoryId=Makeup%20%3E%20Lips"))
        assertEquals(listOf("Makeup > Lips", "Makeup > Lips", "categories.en.level1"), listOf(args.categoryId, args.categoryName, args.categoryLevel))
        assertEquals("Nordvik", listArgs(link("/product-list?brandId=Nordvik")).brandId)
    }

    @Test
    fun `a product-details link opens the product page`() {
        val activity = link("/product-details?id=P1008")
        var started: Intent? = null
        // nextStartedActivity removes the intent from Robolectric's queue, so the first one seen
        // during the wait is kept here.
        assertTrue(AppHost.waitUntil { shadowOf(activity).nextStartedActivity?.also { started = it } != null })
        assertEquals(ProductDetailActivity::class.java.name, started!!.component!!.className)
        // The product arrives as a Serializable extra under PRODUCT_OBJECT, with the id taken from
        // the link's query.
        assertEquals("P1008", (started!!.getSerializableExtra(PDPContract.PRODUCT_OBJECT) as Product).productId)
    }

    @Test
    fun `loyalty and register links open the account tab`() {
        for (path in listOf("/loyalty", "/register")) {
            // After the first path, the link may reach the already open activity through
            // newIntent.
            val activity = link(path)
            assertTrue(path, AppHost.waitUntil { AppHost.find<SignInFragment>(activity) != null })
        }
    }

    @Test
    fun `any other link is looked up and opens the page it maps to`() {
        // A path with no fixed route is looked up; /offers/fragrance leads to the list of category
        // Fragrance.
        val args = listArgs(link("/offers/fragrance"))
        assertEquals("Fragrance", args.categoryId)
    }

    @Test
    fun `a push message posts a notification whose tap opens the pushed page`() {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        // Calls the messaging callback directly, with a data map holding the page path under "url"
        // and a notification carrying the title.
        service.onMessageReceived(RemoteMessage(mapOf("url" to "/product-list?brandId=Nordvik"), RemoteMessage.Notification("Nordvik week")))
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // single() fails unless exactly one notification was posted.
        val posted = notifications.allNotifications.single()
        assertEquals("Nordvik week", shadowOf(posted).contentTitle)
        // The intent saved in the notification's PendingIntent goes through start just as a link
        // does, as the tap would.
        val activity = start(shadowOf(posted.contentIntent).savedIntent)
        // From a brand link, the id and the category name are both the brand, and the level is
        // "brand".
        assertEquals(listOf("Nordvik", "Nordvik", "brand"), listArgs(activity).let { listOf(it.brandId, it.categoryName, it.categoryLevel) })
        // Opening the pushed page leaves no notification posted.
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
