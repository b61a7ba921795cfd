// The start command's launcher (README): runs the app from its launcher activity against the
// replacement server and prints what the screen shows; writes target/screen.png where it can draw.
package stubs.launcher

import android.graphics.Bitmap
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = AppHost.launch()
        AppHost.waitUntil(seconds = 30) { AppHost.texts(activity).size > 3 }
        AppHost.waitUntil(seconds = 3) { false }
        println("Screen: " + AppHost.shown(activity).joinToString(" > ") { it.javaClass.simpleName })
        AppHost.texts(activity).forEach { println("  | $it") }
        try {
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(android.graphics.Canvas(bitmap))
            File("target/screen.png").also { it.parentFile.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/screen.png")
        } catch (e: Throwable) {
            println("No screenshot: $e")
        }
    }
}
