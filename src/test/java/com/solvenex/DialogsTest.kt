/*
 * Robolectric tests for the dialogs opened by launch URLs: the bookmark tree, the supply log,
 * help, source health and the sources editor, plus the note layout bindings. Each test starts the
 * activity, then reads the newest alert through Robolectric shadows and checks its text and the
 * stores it writes. latestAlert always returns the newest alert, so a test that opens a second
 * dialog keeps the first one's root view to read it later.
 */
package com.solvenex

import android.app.AlertDialog
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ListView
import android.widget.ScrollView
import com.solvenex.databinding.DialogNoteBinding
import com.solvenex.databinding.DialogNoteSettingsBinding
import com.solvenex.databinding.DialogNotesBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private fun latestAlert() = ShadowAlertDialog.getLatestAlertDialog()

    private fun message() = shadowOf(latestAlert()).message.toString()

    @Test
    fun startListsBookmarkTreeAndOpensWhatBookmarkNames() {
        val activity = start()
        val list = views(activity.window.decorView).filterIsInstance<ListView>().single()
        val rows = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        // Rows are indented four spaces per level, so the first three rows show a three-level
        // branch.
        assertEquals(listOf("▸ Система", "    ▸ Поставки новостей", "        ▸ Профили"), rows.take(3))
        assertEquals("Инструкция новости", rows.last())
        val tree = NewsSupplyBookmarksBootstrap.ensureTree(emptyList())
        // ensureTree must be idempotent: feeding its own output back returns the same tree.
        assertEquals(tree, NewsSupplyBookmarksBootstrap.ensureTree(tree))

        list.performItemClick(null, rows.indexOf("▸ Система"), 0)
        // Clicking a branch row must open no dialog at all.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        list.performItemClick(null, rows.indexOfFirst { it.trim() == "Журнал поставок" }, 0)
        assertEquals("Лог поставок", shadowOf(latestAlert()).title)
    }

    @Test
    fun logDialogListsNewestFirstAndClears() {
        val log = NewsSupplyLogStore(app)
        log.add("первая")
        log.add("вторая")
        start("knopar://news-supply/log")
        // (?s) lets .* cross line breaks, so the pattern only requires the newer line to appear
        // before the older one.
        assertTrue(message().matches(Regex("(?s).*вторая\n.*первая")))
        // The neutral button clears the log, checked through the separate store instance created
        // above.
        press(latestAlert(), AlertDialog.BUTTON_NEUTRAL)
        assertEquals(emptyList<String>(), log.getLines())
    }

    @Test
    fun helpDialogExplainsProfiles() {
        start("knopar://news-supply/help")
        assertTrue(message().contains("Экономный — 3"))
    }

    @Test
    fun healthListsWorstFirstAndStoresLastChecks() {
        FeedServer().use { server ->
            disablePublicSources()
            val store = NewsSupplySourcesStore(app)
            store.addCustomSource("Good", server.url("/ru-news.xml"), "Пример")
            store.addCustomSource("Gone", server.url("/missing.xml"), "Пример")
            start("knopar://news-supply/health")
            // The check runs off the main thread; until results arrive the message shows a
            // progress text.
            waitFor { !message().startsWith("Проверка") }
            // The failing source scores 0 and is listed before the working one, so the worst
            // source comes first.
            assertTrue(message(), message().startsWith("Gone: 0 — Ошибка\nIOException: HTTP 404\n\nGood: "))
            val checks = store.getCustomSources().map { store.getSourceMeta(it.id) }
            // Each check is also stored as the source's lastReason; only the part before the first
            // comma is compared, since the rest holds the feed's newest date.
            assertEquals(listOf("Новостей: 5", "IOException: HTTP 404"), checks.map { it.lastReason.substringBefore(",") })
        }
    }

    @Test
    fun sourcesDialogSearchesAddsAndChangesCards() {
        start("knopar://news-supply/sources")
        val dialog = latestAlert()
        val root = dialog.window!!.decorView
        val store = NewsSupplySourcesStore(app)
        assertTrue(texts(root).containsAll(listOf("Lenta.ru", "Хабр", "BBC World")))

        click(root, "Добавить источник")
        val form = views(latestAlert().window!!.decorView).filterIsInstance<EditText>()
        // Form fields are filled in order: title, URL, category.
        form[0].setText("Local")
        form[1].setText("http://127.0.0.1/feed.xml")
        form[2].setText("Пример")
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE)
        val local = store.getCustomSources().single()
        assertEquals("Пример", store.getSourceCategory(local.id))
        // root was taken before the source was added, so this shows that the open sources dialog
        // refreshes its cards in place.
        assertTrue(texts(root).contains("Local"))

        views(root).filterIsInstance<EditText>().first().setText("bbc")
        // Typing into the first EditText, the search field, narrows the cards to the one matching
        // "bbc".
        assertEquals(listOf("BBC World"), texts(root).filter { it in listOf("Lenta.ru", "Хабр", "BBC World", "Local") })
        click(root, "В избранное")
        assertTrue(store.getSourceMeta("bbc_world").isFavorite)
        assertTrue(texts(root).contains("★ BBC World"))

        // The search is cleared first so the custom card and its delete button show again.
        views(root).filterIsInstance<EditText>().first().setText("")
        click(root, "Удалить")
        assertEquals(emptyList<NewsSource>(), store.getCustomSources())
        assertFalse(texts(root).contains("Local"))
        assertTrue(NewsSupplyLogStore(app).getLines().first().contains("Удалён источник: Local"))
    }

    @Test
    fun notesBindingsInflateTheirLayouts() {
        val inflater = LayoutInflater.from(start())
        assertEquals("Заметки", DialogNotesBinding.inflate(inflater).notesTitle.text)
        assertEquals("Сохранить", DialogNoteBinding.inflate(inflater).saveNoteButton.text)
        assertTrue(DialogNoteSettingsBinding.inflate(inflater).root is ScrollView)
    }
}
