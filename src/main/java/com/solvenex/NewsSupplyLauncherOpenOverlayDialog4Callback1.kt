package com.solvenex

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * Receives a loaded news list as p1 and passes it unchanged, with the captured recycler state, to
 * applyNewsToRecycler.
 */
internal class NewsSupplyLauncherOpenOverlayDialog4Callback1(
    private val latestItems: kotlin.jvm.internal.Ref.ObjectRef<List<NewsItem>>,
    private val context: Context,
    private val scopesStore: NewsSupplyScopesStore,
    private val manager: NewsSupplyManager,
    private val recycler: RecyclerView,
    private val openInCurrentTab: (String) -> Unit
) : Function1<List<NewsItem>, Unit> {
    override fun invoke(p1: List<NewsItem>) = NewsSupplyLauncher.applyNewsToRecycler(latestItems, context, scopesStore, manager, recycler, openInCurrentTab, p1)
}
