/*
 * Robolectric tests for NewsSupplySourcesStore: JSON import in three shapes, adding custom
 * sources, category fallbacks, level clamping and deletion. The store is a field, so each test
 * gets a new instance.
 */
package com.solvenex

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.solvenex"])
class NewsSupplySourcesStoreTest {
    private val store = NewsSupplySourcesStore(app)

    @Test
    fun importTakesThreeShapesAndDropsInvalidEntries() {
        // The first value of the pair counts added sources; an entry with a blank title is
        // dropped, and both rssUrl and url keys are read.
        assertEquals(1 to 0, store.importSourcesJson("""[{"title": "A", "rssUrl": "http://a/rss"}, {"title": "", "url": "http://b"}]"""))
        // Second shape: an object holding a sources array; a non-http URL is rejected.
        assertEquals(1 to 0, store.importSourcesJson("""{"sources": [{"title": "C", "url": "http://c/rss", "category": "Тех"}, {"title": "D", "url": "ftp://d"}]}"""))
        // Third shape: a single source object.
        assertEquals(1 to 0, store.importSourcesJson("""{"title": "A again", "rssUrl": "http://a/rss"}"""))
        assertEquals(0 to 0, store.importSourcesJson("{not json"))
        val imported = store.getCustomSources()
        assertEquals(listOf("A", "C", "A again"), imported.map { it.title })
        assertEquals("Тех", store.getSourceCategory(imported[1].id))
        assertEquals(2 to 0, store.importSourcesJson("""[{"title": "Пресса", "url": "http://p/rss"}, {"title": "Пресса", "url": "http://q/rss"}]"""))
        // Sources with the same title still get distinct ids: five sources, five ids.
        assertEquals(5, store.getCustomSources().map { it.id }.toSet().size)
    }

    @Test
    fun addRejectsDuplicateUrlsBlankTitlesAndNonHttp() {
        assertTrue(store.addCustomSource("Feed", "http://x/rss"))
        // URL duplicates are matched ignoring case.
        assertFalse(store.addCustomSource("Other", "HTTP://X/RSS"))
        assertFalse(store.addCustomSource(" ", "http://y/rss"))
        assertFalse(store.addCustomSource("Y", "y/rss"))
        assertEquals(1, store.getCustomSources().size)
    }

    @Test
    fun categoriesFallBackByKindOfSource() {
        // A blank category is treated as none.
        store.addCustomSource("Mine", "http://m/rss", "  ")
        val id = store.getCustomSources().single().id
        // A custom source without a category gets one default, a public source another.
        assertEquals("Мои сайты", store.getSourceCategory(id))
        assertEquals("Публичные", store.getSourceCategory("bbc_world"))
        store.setSourceCategory("bbc_world", "Мир")
        // Categories come back in sorted order, with the override replacing the public default for
        // that source.
        assertEquals(listOf("Мир", "Мои сайты", "Публичные"), store.getCategories())
        assertEquals(setOf("bbc_world"), store.resolveSourceIdsForCategories(listOf("bbc_world", "lenta_news", id), setOf("Мир")))
    }

    @Test
    fun levelsAreClampedAndOtherFieldsKept() {
        store.setFavorite("s", true)
        store.setSourceLevels("s", 9, 0)
        // Levels clamp to 1..5: 9 becomes 5 and 0 becomes 1, while the favorite flag set earlier
        // stays.
        assertEquals(SourceUiMeta(5, 1, true), store.getSourceMeta("s"))
    }

    @Test
    fun deleteRemovesOnlyThatCustomSourceAndItsKeys() {
        store.addCustomSource("Keep", "http://k/rss")
        store.addCustomSource("Drop", "http://d/rss", "Тех")
        val (keep, drop) = store.getCustomSources()
        store.setSourceEnabled(drop.id, false)
        store.setFavorite(drop.id, true)
        // A public source cannot be deleted.
        assertFalse(store.deleteCustomSource("bbc_world"))
        assertTrue(store.deleteCustomSource(drop.id))
        assertEquals(listOf(keep), store.getCustomSources())
        assertEquals(SourceUiMeta(), store.getSourceMeta(drop.id))
        assertEquals("Мои сайты", store.getSourceCategory(drop.id))
        // The deleted source's disabled flag is gone too, so it reads as enabled again.
        assertEquals(setOf(drop.id), store.getEnabledSourceIds(listOf(drop.id)))
    }
}
