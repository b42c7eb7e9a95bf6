package com.bridalor.ykxtapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import server.ApiServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (README; not a test, so surefire runs it only when named): launches the app
 * from the manifest's launcher under Robolectric, with the server stand-in on this machine, lets
 * the start-up run (the 2 s splash and the screens it opens), prints the visible screen's texts
 * and, where the native graphics library loads, saves a PNG of it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        println("server stand-in: " + ApiServer.start())
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        println("launched " + activity.javaClass.simpleName)
        for (i in 0 until 20) {
            settle(Duration.ofMillis(500))
            val next: Intent = shadowOf(app).nextStartedActivity ?: continue
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            println("started " + activity.javaClass.simpleName)
        }
        println("screen: " + activity.javaClass.simpleName)
        texts(activity.window.decorView).forEach { println("  " + it) }
        shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.let { pop ->
            println("popup:")
            texts(pop.contentView).forEach { println("  " + it) }
        }
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target").mkdirs()
            FileOutputStream("target/start-screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("saved target/start-screen.png")
        }
    }

    /** runs the main looper for this much app time, giving the server's answers real time to come */
    private fun settle(time: Duration) {
        var left = time.toMillis()
        while (left > 0) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            left -= 50
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
