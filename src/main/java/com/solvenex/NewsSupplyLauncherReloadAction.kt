/*
 * Lets the overlay news list be reloaded by a plain Function0 call, which forwards its captured
 * recycler state to NewsSupplyLauncher.loadNewsIntoRecycler.
 */
package com.solvenex

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

class NewsSupplyLauncherReloadAction(
    private val latestItems: kotlin.jvm.internal.Ref.ObjectRef<List<NewsItem>>,
    private val context: Context,
    private val scopesStore: NewsSupplyScopesStore,
    private val manager: NewsSupplyManager,
    private val recycler: RecyclerView,
    private val openInCurrentTab: (String) -> Unit
) : Function0<Unit> {
    /**
     * Takes no items itself; fetching them is left to loadNewsIntoRecycler.
     */
    override fun invoke() = NewsSupplyLauncher.loadNewsIntoRecycler(latestItems, context, scopesStore, manager, recycler, openInCurrentTab)
}
