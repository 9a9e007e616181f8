/*
 * Per-source card state; defaults describe a source never checked or rated.
 */
package com.solvenex

data class SourceUiMeta(
    val activityLevel: Int = 3,
    val qualityLevel: Int = 3,
    val isFavorite: Boolean = false,
    val lastStatus: String = "N/A",
    val lastReason: String = "Проверка не запускалась"
)
