/*
 * Robolectric tests for the news overlay against a local feed server, with public sources turned
 * off and three custom sources: a Russian feed, an English feed and one that answers 404.
 * openOverlay waits until the subtitle reports the loaded count, so each test begins after the
 * first background load has posted. holders creates and binds one holder per adapter position by
 * hand, so card titles and visibility can be read without laying out the RecyclerView.
 */
package com.solvenex

import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NewsOverlayTest {
    private lateinit var server: FeedServer
    private lateinit var store: NewsSupplySourcesStore

    @Before
    fun setUp() {
        server = FeedServer()
        disablePublicSources()
        store = NewsSupplySourcesStore(app)
        store.addCustomSource("Ru", server.url("/ru-news.xml"), "Пример")
        store.addCustomSource("En", server.url("/en-news.xml"), "Пример")
        store.addCustomSource("Gone", server.url("/missing.xml"), "Пример")
    }

    @After
    fun tearDown() = server.close()

    private fun holders(recycler: RecyclerView): List<NewsSupplyAdapter.ViewHolder> {
        val adapter = recycler.adapter as NewsSupplyAdapter
        // A FrameLayout only serves as the parent for inflating each card; the holder is never
        // attached to it.
        return (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(FrameLayout(app), 0).also { adapter.onBindViewHolder(it, position) }
        }
    }

    private fun titles(recycler: RecyclerView) = holders(recycler).map { it.title.text.toString() }

    private fun openOverlay(url: String = "knopar://news-supply"): Pair<android.app.Activity, Dialog> {
        val activity = start(url)
        val dialog = ShadowDialog.getLatestDialog()
        val subtitle = dialog.findViewById<TextView>(R.id.newsOverlaySubtitle)
        waitFor { subtitle.text.startsWith("Новостей") }
        return activity to dialog
    }

    @Test
    fun overlayShowsEnabledSourcesNewestFirstAndHandsCardLinkOn() {
        val (activity, dialog) = openOverlay()
        // 9 items from 2 working sources and 1 error: the missing feed counts as a failure, not as
        // a source.
        assertEquals("Новостей: 9 из 2 источников, ошибок: 1", dialog.findViewById<TextView>(R.id.newsOverlaySubtitle).text)
        val recycler = dialog.findViewById<RecyclerView>(R.id.newsRecycler)
        // Titles from both feeds alternate, which shows the list is sorted by date across sources
        // rather than grouped by feed.
        assertEquals(listOf("Театр объявил премьеру", "Market prices steady this week", "В городе прошла ярмарка"), titles(recycler).take(3))
        assertTrue(NewsSupplyLogStore(app).getLines().first().contains("Новостей: 9 из 2 источников"))

        holders(recycler).first().root.performClick()
        // Tapping a card starts an activity with the card's link; the first card comes from the
        // Russian feed.
        assertEquals(server.url("/ru/5.html"), shadowOf(activity).nextStartedActivity.dataString)
        dialog.findViewById<View>(R.id.newsLeftExitZone).performClick()
        // In windowed mode the left exit zone closes the overlay.
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun profileKeepsItsCountPerSource() {
        val (_, dialog) = openOverlay("knopar://news-supply/profile/research")
        val recycler = dialog.findViewById<RecyclerView>(R.id.newsRecycler)
        // Research allows 30 items per source, so all 9 items show.
        assertEquals(9, recycler.adapter!!.itemCount)
        dialog.findViewById<View>(R.id.newsProfileButton).performClick()
        // Item 1 of the profile chooser is economy, which keeps 3 per source: 3 + 3 = 6.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        // The reload is asynchronous, so the test polls until the count changes.
        waitFor { recycler.adapter!!.itemCount == 6 }
        assertEquals(NewsSupplyManager.PROFILE_ECONOMY, NewsSupplyScopesStore(app).profile)
        assertEquals("Профиль: Экономный", dialog.findViewById<TextView>(R.id.newsProfileButton).text)
    }

    @Test
    fun settingsOverlayChangesViewModeScreenAndLanguage() {
        val (_, overlay) = openOverlay()
        val recycler = overlay.findViewById<RecyclerView>(R.id.newsRecycler)
        overlay.findViewById<View>(R.id.newsSettingsButton).performClick()
        val settings = ShadowDialog.getLatestDialog()

        settings.findViewById<View>(R.id.newsSettingsViewModeButton).performClick()
        // One press moves the view mode from the TITLE_IMAGE default to TITLE_DESCRIPTION.
        assertEquals(NewsViewMode.TITLE_DESCRIPTION, (recycler.adapter as NewsSupplyAdapter).viewMode)
        assertEquals(View.VISIBLE, holders(recycler).first().description.visibility)

        settings.findViewById<View>(R.id.newsSettingsScreenModeButton).performClick()
        // Switching to full screen hides the left exit zone.
        assertEquals(View.GONE, overlay.findViewById<View>(R.id.newsLeftExitZone).visibility)

        settings.findViewById<View>(R.id.newsSettingsLanguageButton).performClick()
        // The language moves from all to ru; only the Russian feed's 5 items remain, since the
        // English feed fails the channel-language check.
        waitFor { recycler.adapter!!.itemCount == 5 }
        assertEquals("Язык: русский", settings.findViewById<TextView>(R.id.newsSettingsLanguageButton).text)

        settings.findViewById<View>(R.id.newsSettingsZaychikButton).performClick()
        val summary = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        // 3 of 6 enabled: the 3 custom sources out of 3 public plus 3 custom.
        assertTrue(summary, summary.contains("Включено источников: 3 из 6") && summary.contains("Новостей показано: 5"))

        settings.findViewById<View>(R.id.newsSettingsRightExitZone).performClick()
        assertTrue(!settings.isShowing)
        val scopes = NewsSupplyScopesStore(app)
        assertEquals(listOf(NewsViewMode.TITLE_DESCRIPTION, true, "ru"), listOf(scopes.viewMode, scopes.fullScreen, scopes.language))
    }

    @Test
    fun cardShowsImageOrDescriptionByViewMode() {
        val item = NewsItem("T", "http://x/1", "S", "17.12.2026 10:00", server.url("/image.png"), "Описание")
        val adapter = NewsSupplyAdapter(listOf(item)) {}
        val holder = adapter.onCreateViewHolder(FrameLayout(start()), 0)

        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.GONE, holder.description.visibility)
        waitFor { holder.image.visibility == View.VISIBLE }
        // The image loads asynchronously; a positive height shows the view was sized for it.
        assertTrue(holder.image.layoutParams.height > 0)

        adapter.viewMode = NewsViewMode.TITLE_DESCRIPTION
        adapter.onBindViewHolder(holder, 0)
        // In TITLE_DESCRIPTION the image is hidden and its height reset to 0, so a rebound holder
        // keeps no space from the earlier image.
        assertEquals(listOf(View.GONE, 0, View.VISIBLE), listOf(holder.image.visibility, holder.image.layoutParams.height, holder.description.visibility))
        assertEquals("Описание", holder.description.text)
    }
}
