/*
 * One node of the bookmark tree, either a folder or a link, tied to its parent by id.
 */
package com.solvenex

data class BookmarkItem(
    val id: String,
    val title: String,
    val url: String?,
    val isFolder: Boolean,
    val parentId: String?
)
