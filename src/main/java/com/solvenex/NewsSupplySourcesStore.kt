/*
 * Keeps user settings for news sources in one private SharedPreferences file: a set of disabled
 * ids, a JSON array of user-added feeds, a set of category names, and per-source category and UI
 * metadata under keys built from a prefix plus the source id. Custom sources are
 * read-modify-written: each change loads the whole array through getCustomSources, edits the list
 * and rewrites it with saveCustomSources. A source's category and metadata live outside that
 * array, so adding, updating or deleting a source touches several keys. Imports parse JSON into
 * SourcePortable values and pass each one through addCustomSource.
 */
package com.solvenex

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no cached copy of any setting, so every read goes back to prefs and sees the latest
 * applied write.
 */
class NewsSupplySourcesStore(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Intermediate form of one imported source; parseOne fills it with a category that is already
     * normalized and with enabled set to true when the JSON omits it.
     */
    data class SourcePortable(
        val idHint: String? = null,
        val title: String,
        val rssUrl: String,
        val category: String,
        val enabled: Boolean
    )

    /**
     * Only disabled ids are stored, so any id not in that set counts as enabled, including one
     * never seen before. Example: ids [a, b, c] with disabled {b} gives {a, c}.
     */
    fun getEnabledSourceIds(allSourceIds: List<String>): Set<String> {
        val disabled = prefs.getStringSet(KEY_DISABLED_SOURCES, emptySet()) ?: emptySet()
        return allSourceIds.filterNot { it in disabled }.toSet()
    }

    fun setSourceEnabled(sourceId: String, enabled: Boolean) {
        // The set is copied first because Android documents that the set returned by getStringSet
        // must not be modified.
        val disabled = (prefs.getStringSet(KEY_DISABLED_SOURCES, emptySet()) ?: emptySet()).toMutableSet()
        if (enabled) disabled.remove(sourceId) else disabled.add(sourceId)
        prefs.edit().putStringSet(KEY_DISABLED_SOURCES, disabled).apply()
    }

    /**
     * Entries that are not objects, or that have a blank id or title or a url not starting with
     * "http", are skipped, and any parse error gives an empty list. Only id, title and url are
     * kept here; the category comes from getSourceCategory.
     */
    fun getCustomSources(): List<NewsSource> {
        val raw = prefs.getString(KEY_CUSTOM_SOURCES_JSON, "[]") ?: "[]"
        return runCatching {
            val arr = JSONArray(raw)
            val list = mutableListOf<NewsSource>()
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                val id = obj.optString("id").trim()
                val title = obj.optString("title").trim()
                val rssUrl = obj.optString("rssUrl").trim()
                if (id.isBlank() || title.isBlank() || !rssUrl.startsWith("http")) continue
                list += NewsSource(id, title, rssUrl)
            }
            list
        }.getOrDefault(emptyList())
    }

    fun addCustomSource(title: String, rssUrl: String): Boolean =
        addCustomSource(title, rssUrl, DEFAULT_CATEGORY)

    fun addCustomSource(
        title: String,
        rssUrl: String,
        category: String,
        allowDuplicateUrl: Boolean = false
    ): Boolean {
        val normalizedUrl = rssUrl.trim()
        val normalizedTitle = title.trim()
        val normalizedCategory = normalizeCategory(category)
        // Rejected input returns false before anything is written. A blank category has already
        // become DEFAULT_CATEGORY.
        if (normalizedTitle.isBlank() || !normalizedUrl.startsWith("http")) return false
        val current = getCustomSources().toMutableList()
        // The URL match ignores case. Import passes allowDuplicateUrl = true, so the same feed can
        // be stored twice that way.
        if (!allowDuplicateUrl && current.any { it.rssUrl.equals(normalizedUrl, ignoreCase = true) }) return false

        // Example: "BBC News!" becomes "bbc news!", then "bbc_news_", then "bbc_news". A title
        // with no Latin letters or digits reduces to an empty key and falls back to "source".
        val keyBase = normalizedTitle.lowercase()
            .replace(Regex("[^a-z0-9]+"), "_")
            .trim('_')
            .ifBlank { "source" }
        // CUSTOM_SOURCE_PREFIX is what lets getSourceCategory default these ids to
        // DEFAULT_CATEGORY. A numbered suffix keeps ids unique when the same key comes twice in
        // one millisecond.
        val baseId = "${CUSTOM_SOURCE_PREFIX}${keyBase}_${System.currentTimeMillis()}"
        var id = baseId
        var suffix = 1
        // If custom_x_123 is already taken, this tries custom_x_123_1, then custom_x_123_2, and so
        // on.
        while (current.any { it.id == id }) id = "${baseId}_${suffix++}"
        current += NewsSource(id = id, title = normalizedTitle, rssUrl = normalizedUrl)
        saveCustomSources(current)
        // setSourceCategory already registers the category, so the addCategory call on the next
        // line finds it present and writes nothing.
        setSourceCategory(id, normalizedCategory)
        addCategory(normalizedCategory)
        return true
    }

    fun importSourcesJson(rawJson: String): Pair<Int, Int> {
        val parsed = parseImportPayload(rawJson)
        var ok = 0
        var fail = 0
        parsed.forEach { source ->
            val saved = addCustomSource(
                title = source.title,
                rssUrl = source.rssUrl,
                category = source.category,
                allowDuplicateUrl = true
            )
            // addCustomSource appends the new entry to the end of the list before saving, so
            // last() on the reloaded list is the source that was just created, and that id is
            // marked disabled.
            if (saved && !source.enabled) setSourceEnabled(getCustomSources().last().id, false)
            // Entries that parseImportPayload drops never reach this loop, so they are counted
            // neither as ok nor as fail.
            if (saved) ok++ else fail++
        }
        return ok to fail
    }

    /**
     * Accepts a top-level array, an object holding a "sources" array, or one source object.
     * Malformed JSON gives an empty list, so the import reports (0, 0).
     */
    private fun parseImportPayload(rawJson: String): List<SourcePortable> {
        val trimmed = rawJson.trim()
        if (trimmed.isBlank()) return emptyList()
        return runCatching {
            if (trimmed.startsWith("[")) {
                parseArray(JSONArray(trimmed))
            } else {
                val obj = JSONObject(trimmed)
                if (obj.has("sources")) {
                    parseArray(obj.optJSONArray("sources") ?: JSONArray())
                } else {
                    listOfNotNull(parseOne(obj))
                }
            }
        }.getOrDefault(emptyList())
    }

    private fun parseArray(arr: JSONArray): List<SourcePortable> {
        val out = mutableListOf<SourcePortable>()
        for (i in 0 until arr.length()) {
            val obj = arr.optJSONObject(i) ?: continue
            parseOne(obj)?.let { out += it }
        }
        return out
    }

    private fun parseOne(obj: JSONObject): SourcePortable? {
        val title = obj.optString("title").trim()
        // "rssUrl" is preferred, with "url" as the fallback; the http check runs after trimming.
        val rssUrl = obj.optString("rssUrl").ifBlank { obj.optString("url") }.trim()
        if (title.isBlank() || !rssUrl.startsWith("http")) return null
        val category = normalizeCategory(obj.optString("category").ifBlank { DEFAULT_CATEGORY })
        val enabled = obj.optBoolean("enabled", true)
        val idHint = obj.optString("id").trim().ifBlank { null }
        return SourcePortable(
            idHint = idHint,
            title = title,
            rssUrl = rssUrl,
            category = category,
            enabled = enabled
        )
    }

    /**
     * The two default categories are always listed, even if they were never added. Names are
     * normalized, deduplicated and sorted in natural String order.
     */
    fun getCategories(): List<String> {
        val manual = prefs.getStringSet(KEY_SOURCE_CATEGORIES, emptySet()) ?: emptySet()
        return (manual + DEFAULT_CATEGORY + DEFAULT_PUBLIC_CATEGORY)
            .map { normalizeCategory(it) }
            .filter { it.isNotBlank() }
            .toSet()
            .sorted()
    }

    /**
     * Returns true only when the name is new; an existing name causes no write.
     */
    fun addCategory(category: String): Boolean {
        val normalized = normalizeCategory(category)
        if (normalized.isBlank()) return false
        val categories = (prefs.getStringSet(KEY_SOURCE_CATEGORIES, emptySet()) ?: emptySet()).toMutableSet()
        val added = categories.add(normalized)
        if (added) prefs.edit().putStringSet(KEY_SOURCE_CATEGORIES, categories).apply()
        return added
    }

    /**
     * A stored non-blank category wins. Otherwise, ids that start with CUSTOM_SOURCE_PREFIX get
     * DEFAULT_CATEGORY and every other id gets DEFAULT_PUBLIC_CATEGORY.
     */
    fun getSourceCategory(sourceId: String): String {
        val key = KEY_SOURCE_CATEGORY_PREFIX + sourceId
        return prefs.getString(key, null)?.takeIf { it.isNotBlank() }?.let { normalizeCategory(it) }
            ?: if (sourceId.startsWith(CUSTOM_SOURCE_PREFIX)) DEFAULT_CATEGORY else DEFAULT_PUBLIC_CATEGORY
    }

    fun setSourceCategory(sourceId: String, category: String) {
        val normalized = normalizeCategory(category)
        prefs.edit().putString(KEY_SOURCE_CATEGORY_PREFIX + sourceId, normalized).apply()
        addCategory(normalized)
    }

    /**
     * A missing key gives the defaults in SourceUiMeta(). Levels are clamped on read, so a stored
     * 9 reads as 5 and a stored 0 reads as 1.
     */
    fun getSourceMeta(sourceId: String): SourceUiMeta {
        val raw = prefs.getString(KEY_SOURCE_META_PREFIX + sourceId, null) ?: return SourceUiMeta()
        return runCatching {
            val obj = JSONObject(raw)
            SourceUiMeta(
                activityLevel = obj.optInt("activityLevel", 3).coerceIn(1, 5),
                qualityLevel = obj.optInt("qualityLevel", 3).coerceIn(1, 5),
                isFavorite = obj.optBoolean("isFavorite", false),
                lastStatus = obj.optString("lastStatus", "N/A"),
                lastReason = obj.optString("lastReason", "Проверка не запускалась")
            )
        }.getOrDefault(SourceUiMeta())
    }

    /**
     * Replaces the whole stored object. The setters below load the current meta, change only their
     * fields and write it back, so the other fields are kept.
     */
    fun setSourceMeta(sourceId: String, meta: SourceUiMeta) {
        val obj = JSONObject().apply {
            put("activityLevel", meta.activityLevel.coerceIn(1, 5))
            put("qualityLevel", meta.qualityLevel.coerceIn(1, 5))
            put("isFavorite", meta.isFavorite)
            put("lastStatus", meta.lastStatus)
            put("lastReason", meta.lastReason)
        }
        prefs.edit().putString(KEY_SOURCE_META_PREFIX + sourceId, obj.toString()).apply()
    }

    fun setSourceLevels(sourceId: String, activityLevel: Int, qualityLevel: Int) {
        val current = getSourceMeta(sourceId)
        setSourceMeta(
            sourceId,
            current.copy(
                activityLevel = activityLevel.coerceIn(1, 5),
                qualityLevel = qualityLevel.coerceIn(1, 5)
            )
        )
    }

    fun setFavorite(sourceId: String, favorite: Boolean) {
        val current = getSourceMeta(sourceId)
        setSourceMeta(sourceId, current.copy(isFavorite = favorite))
    }

    fun setLastCheck(sourceId: String, status: String, reason: String) {
        val current = getSourceMeta(sourceId)
        setSourceMeta(sourceId, current.copy(lastStatus = status, lastReason = reason))
    }

    /**
     * Only the title and url change. The id stays the same, so the disabled flag, category key and
     * meta stay attached. Unlike add, there is no duplicate-URL check. Returns false on invalid
     * input or an unknown id.
     */
    fun updateCustomSource(sourceId: String, title: String, rssUrl: String, category: String): Boolean {
        val normalizedTitle = title.trim()
        val normalizedUrl = rssUrl.trim()
        if (normalizedTitle.isBlank() || !normalizedUrl.startsWith("http")) return false

        val custom = getCustomSources().toMutableList()
        val index = custom.indexOfFirst { it.id == sourceId }
        if (index < 0) return false

        custom[index] = custom[index].copy(
            title = normalizedTitle,
            rssUrl = normalizedUrl
        )
        saveCustomSources(custom)
        setSourceCategory(sourceId, category)
        return true
    }

    fun deleteCustomSource(sourceId: String): Boolean {
        val custom = getCustomSources().toMutableList()
        val removed = custom.removeAll { it.id == sourceId }
        if (!removed) return false
        saveCustomSources(custom)

        // Clears the disabled flag and the category and meta keys in one edit, so a later source
        // with the same id starts clean. The category name stays in the category set.
        val disabled = (prefs.getStringSet(KEY_DISABLED_SOURCES, emptySet()) ?: emptySet()).toMutableSet()
        disabled.remove(sourceId)
        prefs.edit()
            .putStringSet(KEY_DISABLED_SOURCES, disabled)
            .remove(KEY_SOURCE_CATEGORY_PREFIX + sourceId)
            .remove(KEY_SOURCE_META_PREFIX + sourceId)
            .apply()
        return true
    }

    fun resolveSourceIdsForCategories(allSourceIds: List<String>, categories: Set<String>): Set<String> {
        val normalizedCategories = categories.map { normalizeCategory(it) }.toSet()
        // An empty selection gives no sources rather than all of them. Names are normalized first,
        // so a blank name selects DEFAULT_CATEGORY.
        if (normalizedCategories.isEmpty()) return emptySet()
        return allSourceIds.filter { sourceId ->
            getSourceCategory(sourceId) in normalizedCategories
        }.toSet()
    }

    /**
     * Never returns blank; an empty or whitespace value becomes DEFAULT_CATEGORY.
     */
    private fun normalizeCategory(value: String): String = value.trim().ifBlank { DEFAULT_CATEGORY }

    /**
     * Overwrites the entire stored array with id, title and rssUrl only; category and meta are
     * kept under their own keys.
     */
    private fun saveCustomSources(sources: List<NewsSource>) {
        val arr = JSONArray()
        sources.forEach { source ->
            arr.put(
                JSONObject().apply {
                    put("id", source.id)
                    put("title", source.title)
                    put("rssUrl", source.rssUrl)
                }
            )
        }
        prefs.edit().putString(KEY_CUSTOM_SOURCES_JSON, arr.toString()).apply()
    }

    /**
     * The prefix keys are joined directly with a source id, for example KEY_SOURCE_META_PREFIX +
     * id.
     */
    companion object {
        private const val PREFS_NAME = "news_supply_prefs"
        private const val KEY_DISABLED_SOURCES = "disabled_sources"
        private const val KEY_CUSTOM_SOURCES_JSON = "custom_sources_json"
        private const val KEY_SOURCE_CATEGORIES = "source_categories"
        private const val KEY_SOURCE_CATEGORY_PREFIX = "source_category_"
        private const val KEY_SOURCE_META_PREFIX = "source_meta_"
        private const val CUSTOM_SOURCE_PREFIX = "custom_"
        private const val DEFAULT_CATEGORY = "Мои сайты"
        private const val DEFAULT_PUBLIC_CATEGORY = "Публичные"
    }
}
