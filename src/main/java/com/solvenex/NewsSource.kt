/*
 * A news feed identified by id, with a display title and its RSS address.
 */
package com.solvenex

data class NewsSource(
    val id: String,
    val title: String,
    val rssUrl: String
)
