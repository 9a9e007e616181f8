/*
 * Persists the news overlay's display settings, each property returning a default when its key is
 * absent: the operational profile, the title-and-image view, windowed mode and all languages.
 */
package com.solvenex

import android.content.Context

/**
 * The feed's own settings, in a preferences file of their own: the categories in the feed (none
 * stored means all), the profile, the view mode, full screen and the language filter.
 */
class NewsSupplyScopesStore(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * The stored set is copied with toSet, since the platform forbids changing a set returned by
     * getStringSet.
     */
    var scopeCategories: Set<String>
        get() = prefs.getStringSet(KEY_SCOPE_CATEGORIES, emptySet())?.toSet() ?: emptySet()
        set(value) = prefs.edit().putStringSet(KEY_SCOPE_CATEGORIES, value).apply()

    var profile: String
        get() = prefs.getString(KEY_PROFILE, null) ?: NewsSupplyManager.PROFILE_OPERATIONAL
        set(value) = prefs.edit().putString(KEY_PROFILE, value).apply()

    /**
     * An absent name, or one that no longer matches an enum constant, falls back to TITLE_IMAGE
     * instead of throwing.
     */
    var viewMode: NewsViewMode
        get() = runCatching { NewsViewMode.valueOf(prefs.getString(KEY_VIEW_MODE, null)!!) }
            .getOrDefault(NewsViewMode.TITLE_IMAGE)
        set(value) = prefs.edit().putString(KEY_VIEW_MODE, value.name).apply()

    var fullScreen: Boolean
        get() = prefs.getBoolean(KEY_FULL_SCREEN, false)
        set(value) = prefs.edit().putBoolean(KEY_FULL_SCREEN, value).apply()

    var language: String
        get() = prefs.getString(KEY_LANGUAGE, null) ?: NewsSupplyManager.LANGUAGE_ALL
        set(value) = prefs.edit().putString(KEY_LANGUAGE, value).apply()

    companion object {
        private const val PREFS_NAME = "news_supply_scopes"
        private const val KEY_SCOPE_CATEGORIES = "scope_categories"
        private const val KEY_PROFILE = "profile"
        private const val KEY_VIEW_MODE = "view_mode"
        private const val KEY_FULL_SCREEN = "full_screen"
        private const val KEY_LANGUAGE = "language"
    }
}
