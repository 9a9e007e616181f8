/*
 * Robolectric tests for NewsSupplyManager: one full load against a local server with partial,
 * broken and missing feeds, then direct checks of the language filter and of health scoring with a
 * fixed clock.
 */
package com.solvenex

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewsSupplyManagerTest {
    @Test
    fun malformedAndFailingFeedsAreCountedAndPartialItemsSkipped() {
        val feed = """<rss xmlns:media="http://search.yahoo.com/mrss/"><channel><item><title>No link</title></item>
            <item><title>Ok</title><link>http://o/1</link><pubDate>bad date</pubDate>
            <media:thumbnail url="http://o/1.png"/></item></channel></rss>"""
        // The broken feed closes a tag it never opened, so parsing throws and that feed counts as
        // failed.
        FeedServer(mapOf("/partial.xml" to feed, "/broken.xml" to "<rss><channel></item></rss>")).use { server ->
            val manager = NewsSupplyManager(app)
            val sources = listOf("/partial.xml", "/broken.xml", "/missing.xml").map { NewsSource(it, it, server.url(it)) }
            var items: List<NewsItem>? = null
            manager.loadNews(sources, NewsSupplyManager.PROFILE_OPERATIONAL, NewsSupplyManager.LANGUAGE_ALL) { items = it }
            waitFor { items != null }
            // Only the item with a link survives; its bad pubDate is kept as text and
            // media:thumbnail supplies the image.
            assertEquals(listOf(NewsItem("Ok", "http://o/1", "/partial.xml", "bad date", "http://o/1.png")), items)
            // Two failures, the broken XML and the missing feed; the partial feed is not a
            // failure.
            assertEquals(2, manager.lastFailedCount)
        }
    }

    @Test
    fun languageFilterMatchesChannelLanguage() {
        assertTrue(NewsSupplyManager.matchesLanguage("ru-RU", "ru"))
        assertFalse(NewsSupplyManager.matchesLanguage("en-us", "ru"))
        assertFalse(NewsSupplyManager.matchesLanguage(null, "en"))
        assertTrue(NewsSupplyManager.matchesLanguage(null, NewsSupplyManager.LANGUAGE_ALL))
    }

    @Test
    fun healthScoresEmptyVolumeAndFreshness() {
        // now is day 100, so subtracting hours or days stays positive.
        val now = 100L * 24 * 60 * 60 * 1000
        val hour = 60 * 60 * 1000L
        assertEquals(SourceHealth(10, "Пусто", "Лента без новостей"), NewsSupplyManager.scoreHealth(0, null, now))
        assertEquals(100 to "Хорошо", NewsSupplyManager.scoreHealth(12, now - hour, now).let { it.score to it.status })
        assertEquals(35 to "Слабо", NewsSupplyManager.scoreHealth(2, now - 72 * hour, now).let { it.score to it.status })
        // A newest time of 0 counts as unknown: 4 items give 20 points and no freshness.
        assertEquals(20 to "Слабо", NewsSupplyManager.scoreHealth(4, 0, now).let { it.score to it.status })
    }
}
