/*
 * Turns a redraw of the sources list into a Function0 that an edit handler can hold and call
 * later, with every argument fixed at construction.
 */
package com.solvenex

import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout

internal class NewsSupplyLauncherCardEditRedraw(
    private val store: NewsSupplySourcesStore,
    private val allSources: List<NewsSource>,
    private val listContainer: LinearLayout,
    private val searchInput: EditText,
    private val currentCategory: kotlin.jvm.internal.Ref.ObjectRef<String>,
    private val currentSort: kotlin.jvm.internal.Ref.ObjectRef<String>,
    private val context: Context,
    private val selectedIds: Set<String>,
    private val logStore: NewsSupplyLogStore
) : Function0<Unit> {
    /**
     * Each invocation redraws with the same container, search box and selection set; only category
     * and sort, held in shared Refs, can differ between calls.
     */
    override fun invoke() = NewsSupplyLauncher.showSourcesDialogRefreshCards(store, allSources, listContainer, searchInput, currentCategory, currentSort, context, selectedIds, logStore)
}
