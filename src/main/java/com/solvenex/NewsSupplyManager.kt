/*
 * Fetches RSS feeds over HTTP on a new thread per call and posts each result back through a
 * main-looper Handler. loadNews and checkHealth both go through inBackground; fetchFeed opens the
 * connection and parseFeed turns the XML into a Feed of timestamped items. loadNews filters by
 * channel language and trims each feed to the profile's limit, while checkHealth rates each feed
 * with scoreHealth. lastFailedCount is written on the worker thread and is volatile, so the
 * main-thread callback reads the fresh value.
 */
package com.solvenex

import android.content.Context
import android.os.Handler
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Loads RSS 2.0 feeds on a background thread and hands the results to the main thread. A feed
 * that fails is counted in lastFailedCount, not thrown.
 */
class NewsSupplyManager(context: Context) {
    /**
     * Built from the context's main looper, so callbacks posted from worker threads run on the UI
     * thread.
     */
    private val mainHandler = Handler(context.mainLooper)

    val publicSources = listOf(
        NewsSource("lenta_news", "Lenta.ru", "https://lenta.ru/rss/news"),
        NewsSource("habr_articles", "Хабр", "https://habr.com/ru/rss/articles/"),
        NewsSource("bbc_world", "BBC World", "https://feeds.bbci.co.uk/news/world/rss.xml")
    )

    /** How many sources of the last load failed; set before that load's callback runs. */
    @Volatile
    var lastFailedCount = 0
        private set

    fun getAllSources(store: NewsSupplySourcesStore): List<NewsSource> = publicSources + store.getCustomSources()

    /**
     * Keeps the profile's count of newest items per source, drops feeds whose channel language
     * does not match, and hands all items newest first to callback on the main thread.
     */
    fun loadNews(sources: List<NewsSource>, profile: String, language: String, callback: (List<NewsItem>) -> Unit) {
        // An unknown profile name falls back to the operational limit of 10 items per source.
        val perSource = PROFILE_LIMITS[profile] ?: PROFILE_LIMITS.getValue(PROFILE_OPERATIONAL)
        inBackground({
            var failed = 0
            // Each feed is sorted by its own timestamps before take, so the economy profile keeps
            // that feed's 3 newest items, not its first 3 in document order.
            val entries = sources.flatMap { source ->
                val feed = runCatching { fetchFeed(source) }.getOrNull()
                // Only fetch or parse failures are counted; a feed dropped for its language is not
                // a failure.
                if (feed == null) failed++
                if (feed == null || !matchesLanguage(feed.language, language)) emptyList()
                else feed.entries.sortedByDescending { it.first }.take(perSource)
            }
            // Set before the result is returned, so the value is already in place when
            // inBackground posts the callback.
            lastFailedCount = failed
            // The merged list is sorted again across sources; items with an unknown date carry
            // time 0 and sink to the end.
            entries.sortedByDescending { it.first }.map { it.second }
        }, callback)
    }

    /** Fetches and scores each source's feed off the main thread. */
    fun checkHealth(sources: List<NewsSource>, callback: (List<SourceHealthSnapshot>) -> Unit) {
        inBackground({
            sources.map { source ->
                val health = try {
                    val feed = fetchFeed(source)
                    // The score depends only on the item count and the newest pubDate, measured
                    // against the clock at check time.
                    scoreHealth(feed.entries.size, feed.entries.maxOfOrNull { it.first }, System.currentTimeMillis())
                } catch (e: Exception) {
                    // A failure becomes a zero score whose reason is the exception's class and
                    // message, such as "IOException: HTTP 404", so one bad feed does not stop the
                    // rest of the map.
                    SourceHealth(0, "Ошибка", listOfNotNull(e.javaClass.simpleName, e.message).joinToString(": "))
                }
                SourceHealthSnapshot(source, health)
            }
        }, callback)
    }

    private fun <T> inBackground(work: () -> T, callback: (T) -> Unit) {
        // Each call starts its own thread and nothing cancels it; the callback is posted whenever
        // the work finishes.
        Thread {
            val result = work()
            mainHandler.post { callback(result) }
        }.start()
    }

    private class Feed(val language: String?, val entries: List<Pair<Long, NewsItem>>)

    private fun fetchFeed(source: NewsSource): Feed {
        val connection = URL(source.rssUrl).openConnection() as HttpURLConnection
        connection.connectTimeout = TIMEOUT_MS
        connection.readTimeout = TIMEOUT_MS
        try {
            // A non-2xx status becomes an IOException whose message is "HTTP" plus the code, which
            // checkHealth then shows as the reason.
            if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode}")
            return connection.inputStream.use { parseFeed(source, it) }
        } finally {
            connection.disconnect()
        }
    }

    /** Reads RSS 2.0 items; each entry pairs the item with its pubDate in ms (0 when unknown). */
    private fun parseFeed(source: NewsSource, input: InputStream): Feed {
        val parser = Xml.newPullParser()
        parser.setInput(input, null)
        var language: String? = null
        val entries = mutableListOf<Pair<Long, NewsItem>>()
        // Non-null only between an item's start and end tags, so title or link tags outside an
        // item are dropped because put on a null map does nothing.
        var fields: MutableMap<String, String>? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            val name = parser.name
            if (parser.eventType == XmlPullParser.START_TAG) {
                // Only a language tag outside any item sets the channel language.
                when (name) {
                    "item" -> fields = mutableMapOf()
                    "title", "link", "description", "pubDate" -> fields?.put(name, parser.nextText().trim())
                    "language" -> if (fields == null) language = parser.nextText().trim()
                    // Xml.newPullParser processes namespaces, so media:content and media:thumbnail come by local name.
                    "enclosure", "content", "thumbnail" -> {
                        val url = parser.getAttributeValue(null, "url")
                        val type = parser.getAttributeValue(null, "type")
                        // putIfAbsent keeps the first image URL of an item, so an earlier
                        // enclosure beats a later thumbnail; a typed non-image enclosure such as
                        // audio is skipped.
                        if (url != null && (type == null || type.startsWith("image"))) fields?.putIfAbsent("image", url)
                    }
                }
            } else if (parser.eventType == XmlPullParser.END_TAG && name == "item") {
                // An item end tag with no matching start leaves fields null and is ignored.
                val item = fields ?: continue
                fields = null
                val title = item["title"].orEmpty()
                val link = item["link"].orEmpty()
                if (title.isBlank() || link.isBlank()) continue
                val pubDate = item["pubDate"].orEmpty()
                // An unparsable pubDate gives time 0, and the raw text is then shown as the date
                // unchanged, for example "bad date".
                val time = runCatching { SimpleDateFormat(RSS_DATE, Locale.US).parse(pubDate)!!.time }.getOrDefault(0L)
                // The description has its tags stripped with a simple regex, and a blank result
                // becomes null.
                entries += time to NewsItem(
                    title = title,
                    link = link,
                    source = source.title,
                    publishedAt = if (time > 0) SimpleDateFormat(SHOWN_DATE, Locale.US).format(Date(time)) else pubDate,
                    imageUrl = item["image"],
                    description = item["description"]?.replace(Regex("<[^>]*>"), "")?.trim()?.ifBlank { null }
                )
            }
        }
        return Feed(language, entries)
    }

    companion object {
        const val PROFILE_OPERATIONAL = "operational"
        const val PROFILE_ECONOMY = "economy"
        const val PROFILE_RESEARCH = "research"
        val PROFILE_LIMITS = mapOf(PROFILE_OPERATIONAL to 10, PROFILE_ECONOMY to 3, PROFILE_RESEARCH to 30)

        const val LANGUAGE_ALL = "all"
        val LANGUAGES = listOf(LANGUAGE_ALL, "ru", "en")

        private const val TIMEOUT_MS = 15_000
        private const val RSS_DATE = "EEE, dd MMM yyyy HH:mm:ss Z"
        private const val SHOWN_DATE = "dd.MM.yyyy HH:mm"
        private const val DAY_MS = 24 * 60 * 60 * 1000L

        /** A feed with no channel language passes only the "all" filter; "ru" matches "ru-RU". */
        internal fun matchesLanguage(feedLanguage: String?, filter: String): Boolean =
            filter == LANGUAGE_ALL || feedLanguage?.lowercase()?.startsWith(filter) == true

        /**
         * Up to 50 points for volume (5 an item) and 50 for freshness (newest within a day) or
         * 25 (within a week); an empty feed scores 10.
         */
        internal fun scoreHealth(itemCount: Int, newest: Long?, now: Long): SourceHealth {
            if (itemCount == 0) return SourceHealth(10, "Пусто", "Лента без новостей")
            // A missing or non-positive newest date counts as infinitely old and earns no
            // freshness points.
            val age = if (newest == null || newest <= 0) Long.MAX_VALUE else now - newest
            // Volume caps at 10 items: 12 items with one an hour old give 50 + 50 = 100; 2 items
            // three days old give 10 + 25 = 35.
            val score = minOf(itemCount, 10) * 5 + when {
                age <= DAY_MS -> 50
                age <= 7 * DAY_MS -> 25
                else -> 0
            }
            // Thresholds: 70 and up is good, 40 to 69 medium, below 40 weak.
            val status = when {
                score >= 70 -> "Хорошо"
                score >= 40 -> "Средне"
                else -> "Слабо"
            }
            val newestText = if (age == Long.MAX_VALUE) "дата неизвестна"
            else SimpleDateFormat(SHOWN_DATE, Locale.US).format(Date(newest!!))
            return SourceHealth(score, status, "Новостей: $itemCount, самая свежая: $newestText")
        }
    }
}
