/*
 * Serves stub feeds over loopback HTTP and drives MainActivity under Robolectric for tests.
 * FeedServer answers each path from its extra map or from stubs/feeds, rewriting the files'
 * localhost:8000 links to its own base. The other helpers launch the activity, run the main looper
 * so work posted there by background threads lands, press dialog buttons and flatten a view tree
 * into its texts.
 */
package com.solvenex

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

/** Serves stubs/feeds on a free loopback port, their localhost:8000 links pointed at it. */
class FeedServer(extra: Map<String, String> = emptyMap()) : AutoCloseable {
    /**
     * Port 0 lets the system choose a free port, which base then reads back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val base = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val name = exchange.requestURI.path.trimStart('/')
            val file = File("stubs/feeds", name)
            // An extra entry, keyed by "/" plus the path, wins over a file; PNG bytes pass through
            // unchanged; with neither, body is null and the reply is 404.
            val body = extra["/$name"]?.toByteArray()
                ?: if (file.isFile) file.readBytes().let { bytes ->
                    if (name.endsWith(".png")) bytes else String(bytes).replace("http://localhost:8000", base).toByteArray()
                } else null
            // A length of -1 tells HttpServer there is no response body.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
    }

    fun url(path: String) = base + path

    override fun close() = server.stop(0)
}

val app get() = RuntimeEnvironment.getApplication()

/** Turns the built-in public sources off, so that nothing leaves this machine. */
fun disablePublicSources() {
    val store = NewsSupplySourcesStore(app)
    NewsSupplyManager(app).publicSources.forEach { store.setSourceEnabled(it.id, false) }
}

fun start(url: String? = null): Activity {
    val intent = Intent(app, MainActivity::class.java)
    // ACTION_VIEW is set only when a URL is given; without one the intent has no action and no
    // data.
    if (url != null) intent.action = Intent.ACTION_VIEW
    intent.data = url?.let { Uri.parse(it) }
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

/** Runs the main looper until condition holds, for work that background threads post there. */
fun waitFor(seconds: Int = 10, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // The condition is checked before the deadline, so it always gets at least one try.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Presses an alert dialog's button; its listener runs from the main looper. */
fun press(dialog: android.app.AlertDialog, which: Int) {
    dialog.getButton(which).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Depth-first and root first, so texts come in layout order.
 */
fun views(root: View): List<View> =
    listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

fun texts(root: View): List<String> = views(root).filterIsInstance<TextView>().map { it.text.toString() }

/**
 * first throws if no TextView has exactly this text.
 */
fun click(root: View, text: String) = views(root).filterIsInstance<TextView>().first { it.text == text }.performClick()
