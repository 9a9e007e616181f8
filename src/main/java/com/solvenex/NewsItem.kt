/*
 * One fetched news entry; the image and description are optional and default to null.
 */
package com.solvenex

data class NewsItem(
    val title: String,
    val link: String,
    val source: String,
    val publishedAt: String,
    val imageUrl: String? = null,
    val description: String? = null
)
