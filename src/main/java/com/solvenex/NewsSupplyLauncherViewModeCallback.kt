package com.solvenex

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * Identical to the other overlay callbacks; items go straight to applyNewsToRecycler, so all
 * handling of the list lives there.
 */
internal class NewsSupplyLauncherViewModeCallback(
    private val latestItems: kotlin.jvm.internal.Ref.ObjectRef<List<NewsItem>>,
    private val context: Context,
    private val scopesStore: NewsSupplyScopesStore,
    private val manager: NewsSupplyManager,
    private val recycler: RecyclerView,
    private val openInCurrentTab: (String) -> Unit
) : Function1<List<NewsItem>, Unit> {
    override fun invoke(items: List<NewsItem>) = NewsSupplyLauncher.applyNewsToRecycler(latestItems, context, scopesStore, manager, recycler, openInCurrentTab, items)
}
