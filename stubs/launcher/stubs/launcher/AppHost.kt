// The host that runs the app here: starts the replacement server, points the app's hosts at it
// (system property app.host), stands in the device keystore, and drives RootActivity under Robolectric.
package stubs.launcher

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.watsons.activity.RootActivity
import com.ralvilix.watsons.presentation.PreferenceHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.ReplacementServer

object AppHost {
    private var current: Pair<Any, ReplacementServer>? = null

    /** The replacement server of this run: each test (each new Application) gets a fresh one. */
    val server: ReplacementServer
        @Synchronized get() {
            val app = ApplicationProvider.getApplicationContext<android.content.Context>()
            current?.takeIf { it.first === app }?.let { return it.second }
            current?.second?.stop()
            return ReplacementServer.start(0).also {
                System.setProperty("app.host", it.baseUrl())
                current = app to it
            }
        }

    /**
     * Starts the launcher activity as Android would, once the server runs, on a fresh install:
     * the app's cached preferences outlive Robolectric's reset, so they are cleared, then [prefs]
     * are saved as a previous run would have left them.
     */
    fun launch(intent: Intent? = null, prefs: Map<String, Int> = emptyMap()): RootActivity {
        server
        FakeAndroidKeyStore.install()
        PreferenceHelper.defaultPrefs(ApplicationProvider.getApplicationContext()).edit().clear()
            .apply { prefs.forEach { (key, value) -> putInt(key, value) } }.commit()
        // The app's state outlives the Application here: results are reported until no request
        // of an earlier run is counted, as in a fresh process.
        do AppStateManager.handleState(AppState.SUCCESS)
        while (runBlocking { AppStateManager.appState.first() } != AppState.SUCCESS)
        return Robolectric.buildActivity(RootActivity::class.java, intent).setup().get()
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun waitUntil(seconds: Int = 20, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The fragments on screen, outermost first. */
    fun shown(activity: FragmentActivity): List<Fragment> = shown(activity.supportFragmentManager)

    private fun shown(manager: FragmentManager): List<Fragment> =
        manager.fragments.filter { it.isVisible }.flatMap { listOf(it) + shown(it.childFragmentManager) }

    /** The innermost fragment on screen of the given type, once there is one. */
    inline fun <reified T : Fragment> find(activity: FragmentActivity): T? =
        shown(activity).filterIsInstance<T>().lastOrNull()

    /** The texts that the screen shows, top to bottom. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
