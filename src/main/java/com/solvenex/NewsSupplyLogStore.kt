/*
 * Keeps a rolling activity log as one JSON array string in its own preferences file; add prepends
 * a timestamped line and trims the list, getLines decodes it and clear drops the key.
 */
package com.solvenex

import android.content.Context
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The supply log: timestamped lines in preferences, newest first, at most MAX_LINES kept.
 */
class NewsSupplyLogStore(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getLines(): List<String> {
        // A missing key reads as "[]", and corrupt stored JSON falls back to an empty array
        // instead of throwing.
        val arr = runCatching { JSONArray(prefs.getString(KEY_LINES, "[]")) }.getOrDefault(JSONArray())
        return (0 until arr.length()).map { arr.optString(it) }
    }

    fun add(message: String) {
        val time = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.US).format(Date())
        // The new line goes first, so once 200 lines are stored the oldest is pushed out.
        val lines = (listOf("$time  $message") + getLines()).take(MAX_LINES)
        prefs.edit().putString(KEY_LINES, JSONArray(lines).toString()).apply()
    }

    fun clear() {
        prefs.edit().remove(KEY_LINES).apply()
    }

    companion object {
        private const val PREFS_NAME = "news_supply_log"
        private const val KEY_LINES = "lines"
        private const val MAX_LINES = 200
    }
}
