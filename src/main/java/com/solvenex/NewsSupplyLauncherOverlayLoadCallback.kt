package com.solvenex

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * Receives a loaded news list and passes it unchanged, with the captured recycler state, to
 * applyNewsToRecycler.
 */
internal class NewsSupplyLauncherOverlayLoadCallback(
    private val latestItems: kotlin.jvm.internal.Ref.ObjectRef<List<NewsItem>>,
    private val context: Context,
    private val scopesStore: NewsSupplyScopesStore,
    private val manager: NewsSupplyManager,
    private val recycler: RecyclerView,
    private val openInCurrentTab: (String) -> Unit
) : Function1<List<NewsItem>, Unit> {
    override fun invoke(items: List<NewsItem>) = NewsSupplyLauncher.applyNewsToRecycler(latestItems, context, scopesStore, manager, recycler, openInCurrentTab, items)
}
