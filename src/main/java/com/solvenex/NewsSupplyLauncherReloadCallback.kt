package com.solvenex

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * Same forwarding as the other overlay dialog callbacks: items, empty or not, reach
 * applyNewsToRecycler unchanged.
 */
internal class NewsSupplyLauncherReloadCallback(
    private val latestItems: kotlin.jvm.internal.Ref.ObjectRef<List<NewsItem>>,
    private val context: Context,
    private val scopesStore: NewsSupplyScopesStore,
    private val manager: NewsSupplyManager,
    private val recycler: RecyclerView,
    private val openInCurrentTab: (String) -> Unit
) : Function1<List<NewsItem>, Unit> {
    override fun invoke(items: List<NewsItem>) = NewsSupplyLauncher.applyNewsToRecycler(latestItems, context, scopesStore, manager, recycler, openInCurrentTab, items)
}
