/*
 * Redraws the source cards on every change to the search box, calling the same refresh used by the
 * redraw functions with state captured at construction.
 */
package com.solvenex

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout

/**
 * The constructor is internal, so only code in this module can create a watcher, but other code
 * can still hold one as a TextWatcher.
 */
class NewsSupplyLauncherSourcesSearchWatcher internal constructor(
    private val store: NewsSupplySourcesStore,
    private val allSources: List<NewsSource>,
    private val listContainer: LinearLayout,
    private val searchInput: EditText,
    private val currentCategory: kotlin.jvm.internal.Ref.ObjectRef<String>,
    private val currentSort: kotlin.jvm.internal.Ref.ObjectRef<String>,
    private val context: Context,
    private val selectedIds: Set<String>,
    private val logStore: NewsSupplyLogStore
) : TextWatcher {
    /**
     * Left empty because the redraw already ran in onTextChanged.
     */
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * s is ignored, so the search text reaches the refresh only through searchInput. A typed
     * character, a deletion or a paste each cause one full redraw.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = NewsSupplyLauncher.showSourcesDialogRefreshCards(store, allSources, listContainer, searchInput, currentCategory, currentSort, context, selectedIds, logStore)
}
