package com.solvenex

import android.app.AlertDialog
import android.widget.EditText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command, left out of the default test run: runs MainActivity under Robolectric (its
 * host here) with an optional knopar://news-supply URL (-Durl=...) and prints the texts that the
 * screen then shows. With -Dimport=FILE, the file's JSON is first imported through the sources
 * dialog, as a user would paste it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class StartApp {
    @Test
    fun start() {
        System.getProperty("import")?.takeIf { it.isNotBlank() }?.let { file ->
            val sources = start("knopar://news-supply/sources").let { ShadowAlertDialog.getLatestAlertDialog() }
            click(sources.window!!.decorView, "Импорт JSON")
            val form = ShadowAlertDialog.getLatestAlertDialog()
            views(form.window!!.decorView).filterIsInstance<EditText>().single().setText(File(file).readText())
            press(form, AlertDialog.BUTTON_POSITIVE)
            println(NewsSupplyLogStore(app).getLines().first())
            ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        }
        val activity = start(System.getProperty("url")?.takeIf { it.isNotBlank() })
        val screens = { listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView } }
        waitFor(60) { screens().flatMap { texts(it) }.none { it.endsWith("…") } }
        screens().forEach { screen ->
            println("==== ${if (screen == activity.window.decorView) "MainActivity" else "dialog"}")
            texts(screen).filter { it.isNotBlank() }.forEach { println(it) }
        }
    }
}
