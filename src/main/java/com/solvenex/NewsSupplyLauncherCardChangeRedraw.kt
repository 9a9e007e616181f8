/*
 * Wraps one call to NewsSupplyLauncher.showSourcesDialogRefreshCards as a no-argument function, so
 * the source cards can be redrawn from any callback using the state captured when the object was
 * built.
 */
package com.solvenex

import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout

internal class NewsSupplyLauncherCardChangeRedraw(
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
     * The Ref holders go in as objects, not values, so each redraw uses the category and sort as
     * they stand at call time.
     */
    override fun invoke() = NewsSupplyLauncher.showSourcesDialogRefreshCards(store, allSources, listContainer, searchInput, currentCategory, currentSort, context, selectedIds, logStore)
}
