/*
 * Packs the dialog, stores, status text, refresh layout, recycler and link opener into a
 * no-argument function that starts NewsSupplyLauncher.runOverlayNewsLoad. The load can then run
 * later from a callback that takes no arguments.
 */
package com.solvenex

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class NewsSupplyLauncherOverlayLoadAction(
    private val dialog: Dialog,
    private val manager: NewsSupplyManager,
    private val sourcesStore: NewsSupplySourcesStore,
    private val scopesStore: NewsSupplyScopesStore,
    private val logStore: NewsSupplyLogStore,
    private val statusText: TextView,
    private val refreshLayout: SwipeRefreshLayout,
    private val context: Context,
    private val latestItems: kotlin.jvm.internal.Ref.ObjectRef<List<NewsItem>>,
    private val recycler: RecyclerView,
    private val openInCurrentTab: (String) -> Unit
) : Function0<Unit> {
    /**
     * latestItems is handed over as its shared Ref, so any list runOverlayNewsLoad stores there is
     * seen by every other holder of the same Ref.
     */
    override fun invoke() = NewsSupplyLauncher.runOverlayNewsLoad(dialog, manager, sourcesStore, scopesStore, logStore, statusText, refreshLayout, context, latestItems, recycler, openInCurrentTab)
}
