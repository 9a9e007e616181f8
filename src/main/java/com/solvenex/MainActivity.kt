/*
 * Turns the bookmark tree into an indented list in onCreate and sends each bookmark's URL, and any
 * URL the activity was started with, to NewsSupplyLauncher.handleUrl.
 */
package com.solvenex

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

/**
 * Lists the news-supply bookmark tree; a bookmark, or a knopar://news-supply URL in the launching
 * intent, opens what its URL names. Folders do nothing.
 */
class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bookmarks = NewsSupplyBookmarksBootstrap.ensureTree(emptyList())
        // Walks the tree depth-first, with each item followed by its children one level deeper;
        // roots are items with a null parentId. A folder A holding B gives rows (A,0),(B,1) and
        // labels "▸ A" and "    B". Items whose parentId matches no item never appear.
        fun branch(parentId: String?, depth: Int): List<Pair<BookmarkItem, Int>> =
            bookmarks.filter { it.parentId == parentId }.flatMap { listOf(it to depth) + branch(it.id, depth + 1) }
        val rows = branch(null, 0)
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows.map { (item, depth) ->
            "    ".repeat(depth) + (if (item.isFolder) "▸ " else "") + item.title
        })
        // The click position indexes rows directly, because the adapter labels were mapped from
        // rows in the same order.
        list.setOnItemClickListener { _, _, position, _ -> rows[position].first.url?.let { open(it) } }
        setContentView(list)
        intent?.dataString?.let { open(it) }
    }

    private fun open(url: String) {
        // The Boolean from handleUrl is ignored, so a URL it rejects opens nothing here.
        NewsSupplyLauncher.handleUrl(this, url, ::openInCurrentTab)
    }

    fun openInCurrentTab(link: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
