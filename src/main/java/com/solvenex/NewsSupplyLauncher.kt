/*
 * Each call builds its dialog from view bindings or plain views, with fresh store and manager
 * instances. The news overlay shares one latestItems holder among its load, reload and view-mode
 * callbacks, so the settings overlay can re-render or summarize the last list without fetching
 * again. A load picks sources through sourcesInScope, then calls manager.loadNews, and the result
 * reaches the recycler through a callback. In the sources dialog, category, sort and selected
 * categories live in shared holders. Each card action writes the store, logs, and then rebuilds
 * every card through showSourcesDialogRefreshCards.
 */
package com.solvenex

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solvenex.databinding.DialogNewsSettingsOverlayBinding
import com.solvenex.databinding.DialogNewsSupplyOverlayBinding
import kotlin.jvm.internal.Ref

/**
 * Opens what the knopar://news-supply URLs name: the news overlay, its settings overlay and the
 * sources, health, log and help dialogs.
 */
object NewsSupplyLauncher {
    /**
     * Sentinel held in currentCategory that means no category filter; it is also the first option
     * of the category picker.
     */
    private const val ALL_CATEGORIES = "Все"
    /**
     * Ids with this prefix mark custom sources. Their cards get edit and delete buttons, and they
     * are read from the store rather than from the allSources snapshot.
     */
    private const val CUSTOM_SOURCE_PREFIX = "custom_"
    /**
     * linkedMapOf keeps insertion order, so picker index i maps back through keys.elementAt(i).
     * The keys are also the only profile names accepted in a profile URL.
     */
    private val PROFILE_TITLES = linkedMapOf(
        NewsSupplyManager.PROFILE_OPERATIONAL to "Оперативный",
        NewsSupplyManager.PROFILE_ECONOMY to "Экономный",
        NewsSupplyManager.PROFILE_RESEARCH to "Исследовательский"
    )
    /**
     * Order matters: the first key is the default sort, and picker indexes map back by position.
     * "title" falls to the else branch because the list is already sorted by title.
     */
    private val SORT_TITLES = linkedMapOf(
        "title" to "по названию",
        "quality" to "по качеству",
        "activity" to "по активности",
        "favorites" to "избранные первыми"
    )
    /**
     * Labels for the view-mode button only; the mode itself cycles in NewsViewMode.values() order.
     */
    private val VIEW_MODE_TITLES = mapOf(
        NewsViewMode.TITLE_IMAGE to "заголовок и картинка",
        NewsViewMode.TITLE_DESCRIPTION to "заголовок и описание",
        NewsViewMode.TITLE_IMAGE_DESCRIPTION to "картинка и описание"
    )
    /**
     * Labels for the language button; cycling follows NewsSupplyManager.LANGUAGES, not this map.
     */
    private val LANGUAGE_TITLES = mapOf(NewsSupplyManager.LANGUAGE_ALL to "все", "ru" to "русский", "en" to "английский")
    /**
     * Level options "1" to "5"; a picked index i is stored as i + 1, so picking "3" (index 2)
     * stores 3.
     */
    private val LEVELS = (1..5).map { it.toString() }
    /**
     * This order is the order in which askFields callbacks destructure (title, url, category).
     */
    private val SOURCE_FIELDS = listOf("Название", "Адрес RSS", "Категория")
    /**
     * Static text shown by showHelpDialog; nothing derives it from the profile or sort settings.
     */
    private const val HELP_TEXT = "Поставки новостей собирают свежие новости из RSS-источников.\n\n" +
        "• Профиль задаёт, сколько новостей брать из каждого источника: Оперативный — 10, " +
        "Экономный — 3, Исследовательский — 30.\n" +
        "• Потяните ленту вниз, чтобы обновить её; нажмите на карточку, чтобы открыть новость.\n" +
        "• Настройки: источники, здоровье каналов, лог, вид карточек, режим экрана, язык ленты и " +
        "краткая сводка «Зайчик».\n" +
        "• В источниках можно искать, фильтровать по категории и сортировать; включать и " +
        "отключать источники, отмечать избранные, задавать активность и качество 1–5 и категорию; " +
        "добавлять свои источники и категории, импортировать JSON и выбирать категории для ленты.\n" +
        "• Здоровье каналов проверяет включённые источники и показывает худшие первыми."

    /** Opens what a knopar://news-supply URL names; false for any other URL. */
    fun handleUrl(context: Context, url: String, openInCurrentTab: (String) -> Unit): Boolean {
        // Uri.parse does not validate its input, so malformed text simply fails the scheme and
        // host check below.
        val uri = Uri.parse(url)
        if (uri.scheme != "knopar" || uri.host != "news-supply") return false
        val segments = uri.pathSegments
        when (segments.firstOrNull()) {
            null -> openOverlayDialog(context, openInCurrentTab)
            "profile" -> {
                val profile = segments.getOrNull(1)
                // A missing second segment is null, which also fails this key check, so the !!
                // below never sees null; nothing is stored on failure.
                if (profile !in PROFILE_TITLES) return false
                // The profile is stored before the overlay opens, so the overlay's first load
                // already uses it.
                NewsSupplyScopesStore(context).profile = profile!!
                openOverlayDialog(context, openInCurrentTab)
            }
            "sources" -> showSourcesDialog(context)
            "health" -> showHealthDialog(context)
            "log" -> showLogDialog(context)
            "help" -> showHelpDialog(context)
            else -> return false
        }
        // True means a route matched and its dialog was started.
        return true
    }

    fun openOverlayDialog(context: Context, openInCurrentTab: (String) -> Unit) {
        // A full-window translucent dialog with no title; the side exit zones are its dismiss
        // targets.
        val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
        val binding = DialogNewsSupplyOverlayBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        val manager = NewsSupplyManager(context)
        val scopesStore = NewsSupplyScopesStore(context)
        val logStore = NewsSupplyLogStore(context)
        // The holder starts empty, so a view-mode switch or summary before the first load sees
        // zero items.
        val latestItems = Ref.ObjectRef<List<NewsItem>>().apply { element = emptyList() }
        // load shows progress: it sets the status text, runs the spinner and writes the log.
        // reload below skips the status view, spinner and dialog check. Both get the same
        // latestItems holder.
        val load = NewsSupplyLauncherOverlayLoadAction(
            dialog, manager, NewsSupplySourcesStore(context), scopesStore, logStore, binding.newsOverlaySubtitle,
            binding.newsSwipeRefresh, context, latestItems, binding.newsRecycler, openInCurrentTab
        )
        val reload = NewsSupplyLauncherReloadAction(latestItems, context, scopesStore, manager, binding.newsRecycler, openInCurrentTab)
        // Pull-to-refresh runs the same full load that opening does.
        binding.newsSwipeRefresh.setOnRefreshListener(load)
        binding.newsLeftExitZone.setOnClickListener { dialog.dismiss() }
        binding.newsRightExitZone.setOnClickListener { dialog.dismiss() }
        binding.newsProfileButton.text = "Профиль: ${PROFILE_TITLES[scopesStore.profile]}"
        binding.newsProfileButton.setOnClickListener {
            // The picker lists titles in map order, and the index maps back to the key by that
            // same order.
            pick(context, "Профиль", PROFILE_TITLES.values.toList()) { index ->
                scopesStore.profile = PROFILE_TITLES.keys.elementAt(index)
                binding.newsProfileButton.text = "Профиль: ${PROFILE_TITLES[scopesStore.profile]}"
                logStore.add("Профиль: ${PROFILE_TITLES[scopesStore.profile]}")
                // A profile change rebuilds the feed right away through the quieter reload path.
                reload()
            }
        }
        binding.newsSettingsButton.setOnClickListener {
            showSettingsOverlay(context, binding, scopesStore, manager, latestItems, reload, openInCurrentTab)
        }
        // The stored screen mode is applied before showing, so the exit zones match the setting
        // saved last time.
        applyScreenMode(binding, scopesStore.fullScreen)
        dialog.show()
        // Because show() runs first, the isShowing check in the load callback passes even if
        // loadNews answers at once.
        load()
    }

    fun runOverlayNewsLoad(
        dialog: Dialog,
        manager: NewsSupplyManager,
        sourcesStore: NewsSupplySourcesStore,
        scopesStore: NewsSupplyScopesStore,
        logStore: NewsSupplyLogStore,
        statusText: TextView,
        refreshLayout: SwipeRefreshLayout,
        context: Context,
        latestItems: Ref.ObjectRef<List<NewsItem>>,
        recycler: RecyclerView,
        openInCurrentTab: (String) -> Unit
    ) {
        // Sources are worked out again on every load, so source or category changes take effect on
        // the next pull.
        val sources = sourcesInScope(manager, sourcesStore, scopesStore)
        // This counts sources in scope before any fetch; failures only appear in the final status.
        statusText.text = "Загрузка из ${sources.size} источников…"
        // The spinner is switched on in code because the first load and direct calls don't come
        // from a swipe gesture.
        refreshLayout.isRefreshing = true
        val show = NewsSupplyLauncherOverlayLoadCallback(latestItems, context, scopesStore, manager, recycler, openInCurrentTab)
        // In the callback the spinner always stops and the status and log are always updated.
        // Items are rendered only while the dialog is still showing.
        manager.loadNews(sources, scopesStore.profile, scopesStore.language) { items ->
            refreshLayout.isRefreshing = false
            if (dialog.isShowing) show(items)
            // Sources are counted as distinct NewsItem.source values: three items from two sources
            // report 2. The failure count is read from the manager after the load.
            val status = "Новостей: ${items.size} из ${items.map { it.source }.toSet().size} источников, " +
                "ошибок: ${manager.lastFailedCount}"
            statusText.text = status
            logStore.add("Лента: $status")
        }
    }

    fun loadNewsIntoRecycler(
        latestItems: Ref.ObjectRef<List<NewsItem>>,
        context: Context,
        scopesStore: NewsSupplyScopesStore,
        manager: NewsSupplyManager,
        recycler: RecyclerView,
        openInCurrentTab: (String) -> Unit
    ) {
        // Takes the same source selection as the overlay load, but sets no spinner, status text or
        // log here. What happens to the result is up to NewsSupplyLauncherReloadCallback.
        val sources = sourcesInScope(manager, NewsSupplySourcesStore(context), scopesStore)
        manager.loadNews(
            sources, scopesStore.profile, scopesStore.language,
            NewsSupplyLauncherReloadCallback(latestItems, context, scopesStore, manager, recycler, openInCurrentTab)
        )
    }

    fun applyNewsToRecycler(
        latestItems: Ref.ObjectRef<List<NewsItem>>,
        context: Context,
        scopesStore: NewsSupplyScopesStore,
        @Suppress("UNUSED_PARAMETER") manager: NewsSupplyManager,
        recycler: RecyclerView,
        openInCurrentTab: (String) -> Unit,
        items: List<NewsItem>
    ) {
        // The list is stored before the adapter is built, so the settings overlay's summary and
        // view-mode switch see it.
        latestItems.element = items
        // The layout manager is set only once; later calls just swap in a new adapter.
        if (recycler.layoutManager == null) recycler.layoutManager = LinearLayoutManager(context)
        // A new adapter is built each time, with the view mode read now. That is why a view-mode
        // change must hand the list over again. A card tap opens its link.
        recycler.adapter = NewsSupplyAdapter(items) { openInCurrentTab(it.link) }.apply { viewMode = scopesStore.viewMode }
    }

    /** Enabled sources whose category is in the feed; no stored categories means all. */
    private fun sourcesInScope(
        manager: NewsSupplyManager,
        sourcesStore: NewsSupplySourcesStore,
        scopesStore: NewsSupplyScopesStore
    ): List<NewsSource> {
        val all = manager.getAllSources(sourcesStore)
        val ids = all.map { it.id }
        val enabled = sourcesStore.getEnabledSourceIds(ids)
        val scope = scopesStore.scopeCategories
        // An empty scope means every id counts as in scope. Otherwise the store resolves which ids
        // belong to the chosen categories, and a source must be both enabled and in scope. The
        // result keeps getAllSources order.
        val inScope = if (scope.isEmpty()) ids.toSet() else sourcesStore.resolveSourceIdsForCategories(ids, scope)
        return all.filter { it.id in enabled && it.id in inScope }
    }

    private fun applyScreenMode(binding: DialogNewsSupplyOverlayBinding, fullScreen: Boolean) {
        // Full screen hides both exit zones; panel mode shows them.
        val visibility = if (fullScreen) View.GONE else View.VISIBLE
        binding.newsLeftExitZone.visibility = visibility
        binding.newsRightExitZone.visibility = visibility
    }

    private fun showSettingsOverlay(
        context: Context,
        overlay: DialogNewsSupplyOverlayBinding,
        scopesStore: NewsSupplyScopesStore,
        manager: NewsSupplyManager,
        latestItems: Ref.ObjectRef<List<NewsItem>>,
        reload: () -> Unit,
        openInCurrentTab: (String) -> Unit
    ) {
        // A second dialog over the overlay. Its changes reach the overlay through the overlay
        // binding and the shared latestItems holder.
        val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
        val binding = DialogNewsSettingsOverlayBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        val logStore = NewsSupplyLogStore(context)
        // Labels re-read the store, so calling this after each toggle shows the new value.
        fun showValues() {
            binding.newsSettingsViewModeButton.text = "Вид: ${VIEW_MODE_TITLES[scopesStore.viewMode]}"
            binding.newsSettingsScreenModeButton.text = if (scopesStore.fullScreen) "Экран: полный" else "Экран: панель"
            binding.newsSettingsLanguageButton.text = "Язык: ${LANGUAGE_TITLES[scopesStore.language]}"
        }
        showValues()
        binding.newsSettingsSourcesButton.setOnClickListener { showSourcesDialog(context) }
        binding.newsSettingsHealthButton.setOnClickListener { showHealthDialog(context) }
        binding.newsSettingsLogButton.setOnClickListener { showLogDialog(context) }
        binding.newsSettingsHelpButton.setOnClickListener { showHelpDialog(context) }
        binding.newsSettingsViewModeButton.setOnClickListener {
            val modes = NewsViewMode.values()
            // Moves to the next ordinal and wraps: with n modes, ordinal n-1 goes to (n-1+1) % n =
            // 0.
            scopesStore.viewMode = modes[(scopesStore.viewMode.ordinal + 1) % modes.size]
            // Hands the current list, without fetching again, to a callback built over the
            // overlay's recycler.
            NewsSupplyLauncherViewModeCallback(latestItems, context, scopesStore, manager, overlay.newsRecycler, openInCurrentTab)
                .invoke(latestItems.element)
            showValues()
        }
        binding.newsSettingsScreenModeButton.setOnClickListener {
            // The screen mode is flipped, stored and applied to the overlay at once; no reload is
            // needed.
            scopesStore.fullScreen = !scopesStore.fullScreen
            applyScreenMode(overlay, scopesStore.fullScreen)
            showValues()
        }
        binding.newsSettingsLanguageButton.setOnClickListener {
            val languages = NewsSupplyManager.LANGUAGES
            // If the stored language is not in LANGUAGES, indexOf gives -1 and (-1+1) % size
            // selects the first language.
            scopesStore.language = languages[(languages.indexOf(scopesStore.language) + 1) % languages.size]
            logStore.add("Язык ленты: ${LANGUAGE_TITLES[scopesStore.language]}")
            showValues()
            // The feed is reloaded because the language filters what loadNews returns.
            reload()
        }
        // The summary is built at click time from the stores, latestItems and the first line of
        // logStore.getLines().
        binding.newsSettingsZaychikButton.setOnClickListener {
            val sourcesStore = NewsSupplySourcesStore(context)
            val all = manager.getAllSources(sourcesStore)
            val scope = scopesStore.scopeCategories
            showMessage(
                context, "Зайчик",
                "Профиль: ${PROFILE_TITLES[scopesStore.profile]}\n" +
                    "Категории в ленте: ${if (scope.isEmpty()) "все" else scope.sorted().joinToString()}\n" +
                    "Включено источников: ${sourcesStore.getEnabledSourceIds(all.map { it.id }).size} из ${all.size}\n" +
                    "Новостей показано: ${latestItems.element.size}\n" +
                    "Последняя запись лога: ${logStore.getLines().firstOrNull() ?: "нет"}"
            )
        }
        // The exit zones dismiss only the settings dialog; the news overlay stays open.
        binding.newsSettingsLeftExitZone.setOnClickListener { dialog.dismiss() }
        binding.newsSettingsRightExitZone.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    fun showSourcesDialog(context: Context) {
        val store = NewsSupplySourcesStore(context)
        val scopesStore = NewsSupplyScopesStore(context)
        val logStore = NewsSupplyLogStore(context)
        // Snapshot taken once; each refresh drops its custom_ entries and reads the custom sources
        // from the store again.
        val allSources = NewsSupplyManager(context).getAllSources(store)
        // A mutable copy handed by reference to the redraw objects. The feed-categories handler
        // changes it in place, so later redraws see the new selection.
        val selectedIds = scopesStore.scopeCategories.toMutableSet()
        // Holders let the pickers change category and sort after the redraw objects, built
        // earlier, have captured them.
        val currentCategory = Ref.ObjectRef<String>().apply { element = ALL_CATEGORIES }
        val currentSort = Ref.ObjectRef<String>().apply { element = SORT_TITLES.keys.first() }
        val searchInput = EditText(context).apply { hint = "Поиск по названию или адресу" }
        val listContainer = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // The redraw and the search watcher get identical arguments, so typing and button actions
        // produce the same card list.
        val redraw = NewsSupplyLauncherSourcesDialogRedraw(
            store, allSources, listContainer, searchInput, currentCategory, currentSort, context, selectedIds, logStore
        )
        searchInput.addTextChangedListener(
            NewsSupplyLauncherSourcesSearchWatcher(
                store, allSources, listContainer, searchInput, currentCategory, currentSort, context, selectedIds, logStore
            )
        )
        val actions = LinearLayout(context)
        // lateinit lets the click lambda relabel the very button that addButton returns after the
        // lambda exists.
        lateinit var categoryButton: Button
        categoryButton = addButton(actions, "Категория: $ALL_CATEGORIES") {
            // Options are rebuilt on each click so newly added categories appear; index 0 is the
            // no-filter sentinel.
            val options = listOf(ALL_CATEGORIES) + store.getCategories()
            pick(context, "Категория", options) { index ->
                currentCategory.element = options[index]
                categoryButton.text = "Категория: ${options[index]}"
                redraw()
            }
        }
        lateinit var sortButton: Button
        sortButton = addButton(actions, "Сортировка: ${SORT_TITLES[currentSort.element]}") {
            pick(context, "Сортировка", SORT_TITLES.values.toList()) { index ->
                currentSort.element = SORT_TITLES.keys.elementAt(index)
                sortButton.text = "Сортировка: ${SORT_TITLES[currentSort.element]}"
                redraw()
            }
        }
        addButton(actions, "Добавить источник") {
            askFields(context, "Новый источник", SOURCE_FIELDS, emptyList()) { (title, url, category) ->
                val saved = if (category.isBlank()) store.addCustomSource(title, url) else store.addCustomSource(title, url, category)
                report(context, logStore, if (saved) "Добавлен источник: $title" else "Источник не добавлен: $title $url")
                redraw()
            }
        }
        addButton(actions, "Добавить категорию") {
            // Destructuring takes the single field askFields returns for the one hint.
            askFields(context, "Новая категория", listOf("Название"), emptyList()) { (category) ->
                report(context, logStore, if (store.addCategory(category)) "Добавлена категория: $category" else "Категория уже есть: $category")
                redraw()
            }
        }
        addButton(actions, "Импорт JSON") {
            askFields(context, "Импорт JSON", listOf("Вставьте JSON"), emptyList()) { (json) ->
                val (saved, rejected) = store.importSourcesJson(json)
                report(context, logStore, "Импорт источников: сохранено $saved, отклонено $rejected")
                redraw()
            }
        }
        addButton(actions, "Категории в ленте") {
            val categories = store.getCategories()
            // The boxes start from the current selection; categories the store no longer lists are
            // not offered.
            val checked = BooleanArray(categories.size) { categories[it] in selectedIds }
            AlertDialog.Builder(context).setTitle("Категории в ленте (ни одной — все)")
                .setMultiChoiceItems(categories.toTypedArray(), checked) { _, index, on -> checked[index] = on }
                .setPositiveButton("OK") { _, _ ->
                    selectedIds.clear()
                    // The set is rebuilt in place rather than replaced, because the redraw objects
                    // hold this same instance.
                    selectedIds.addAll(categories.filterIndexed { index, _ -> checked[index] })
                    // A copy is stored so the store doesn't keep the live set; an empty set means
                    // every category.
                    scopesStore.scopeCategories = selectedIds.toSet()
                    logStore.add("Категории в ленте: ${if (selectedIds.isEmpty()) "все" else selectedIds.joinToString()}")
                    redraw()
                }
                .setNegativeButton("Отмена", null).show()
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(searchInput)
            addView(HorizontalScrollView(context).apply { addView(actions) })
            addView(ScrollView(context).apply { addView(listContainer) })
        }
        AlertDialog.Builder(context).setTitle("Источники").setView(root).setNegativeButton("Закрыть", null).show()
        // The first redraw runs after show(); until then the list container is empty.
        redraw()
    }

    /**
     * Redraws the source cards: search, category filter and sort applied. Custom sources are read
     * from the store again, so added, edited and deleted ones show at once.
     */
    fun showSourcesDialogRefreshCards(
        store: NewsSupplySourcesStore,
        allSources: List<NewsSource>,
        listContainer: LinearLayout,
        searchInput: EditText,
        currentCategory: Ref.ObjectRef<String>,
        currentSort: Ref.ObjectRef<String>,
        context: Context,
        selectedIds: Set<String>,
        logStore: NewsSupplyLogStore
    ) {
        // The trimmed query matches title or URL, ignoring case; an empty query matches every
        // source.
        val query = searchInput.text.toString().trim()
        // Sources are sorted by lowercase title first. Kotlin sorts are stable, so a later
        // quality, activity or favorite sort keeps title order within ties: A(5), B(5), C(3) stays
        // A, B, C.
        val sources = (allSources.filterNot { it.id.startsWith(CUSTOM_SOURCE_PREFIX) } + store.getCustomSources())
            .filter { query.isEmpty() || it.title.contains(query, true) || it.rssUrl.contains(query, true) }
            .filter { currentCategory.element == ALL_CATEGORIES || store.getSourceCategory(it.id) == currentCategory.element }
            .sortedBy { it.title.lowercase() }
        // Each source's meta is fetched once per redraw; getValue cannot miss because the keys
        // come from this same list.
        val metas = sources.associate { it.id to store.getSourceMeta(it.id) }
        val sorted = when (currentSort.element) {
            "quality" -> sources.sortedByDescending { metas.getValue(it.id).qualityLevel }
            "activity" -> sources.sortedByDescending { metas.getValue(it.id).activityLevel }
            "favorites" -> sources.sortedByDescending { metas.getValue(it.id).isFavorite }
            else -> sources
        }
        // The enabled state is looked up only for the sources being drawn.
        val enabled = store.getEnabledSourceIds(sorted.map { it.id })
        val redraw = NewsSupplyLauncherCardChangeRedraw(
            store, allSources, listContainer, searchInput, currentCategory, currentSort, context, selectedIds, logStore
        )
        // Custom edits and deletes go through this object after the store changes; the other card
        // actions go through changed().
        val redrawAfterEdit = NewsSupplyLauncherCardEditRedraw(
            store, allSources, listContainer, searchInput, currentCategory, currentSort, context, selectedIds, logStore
        )
        // Every card is rebuilt. Button lambdas capture meta and isEnabled from this pass, so each
        // change must redraw; otherwise a second tap would reuse the old value.
        listContainer.removeAllViews()
        sorted.forEach { source ->
            val meta = metas.getValue(source.id)
            val category = store.getSourceCategory(source.id)
            val isEnabled = source.id in enabled
            // Feed membership uses the dialog's selection, and an empty selection counts every
            // category; this picks the green or grey background.
            val inScope = selectedIds.isEmpty() || category in selectedIds
            val card = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(24, 16, 24, 16)
                setBackgroundColor(if (inScope) Color.rgb(220, 240, 220) else Color.rgb(236, 236, 236))
            }
            card.addView(TextView(context).apply {
                text = (if (meta.isFavorite) "★ " else "") + source.title
                setTypeface(null, Typeface.BOLD)
            })
            card.addView(TextView(context).apply {
                text = "${source.rssUrl}\n${if (inScope) "В ленте" else "Не в ленте"}${if (isEnabled) "" else " · отключён"}\n" +
                    "Категория: $category · активность ${meta.activityLevel} · качество ${meta.qualityLevel}\n" +
                    "Проверка: ${meta.lastStatus} — ${meta.lastReason}"
            })
            val buttons = LinearLayout(context)
            fun changed(message: String) {
                logStore.add(message)
                redraw()
            }
            // Writes the opposite of the enabled state captured when the card was drawn.
            addButton(buttons, if (isEnabled) "Отключить" else "Включить") {
                store.setSourceEnabled(source.id, !isEnabled)
                changed("${source.title}: ${if (isEnabled) "отключён" else "включён"}")
            }
            addButton(buttons, if (meta.isFavorite) "Из избранного" else "В избранное") {
                store.setFavorite(source.id, !meta.isFavorite)
                changed("${source.title}: ${if (meta.isFavorite) "убран из избранного" else "в избранном"}")
            }
            addButton(buttons, "Активность") {
                pick(context, "Активность", LEVELS) { index ->
                    store.setSourceLevels(source.id, index + 1, meta.qualityLevel)
                    changed("${source.title}: активность ${index + 1}")
                }
            }
            addButton(buttons, "Качество") {
                pick(context, "Качество", LEVELS) { index ->
                    store.setSourceLevels(source.id, meta.activityLevel, index + 1)
                    changed("${source.title}: качество ${index + 1}")
                }
            }
            addButton(buttons, "Категория") {
                val categories = store.getCategories()
                // Categories are read at click time, so ones added since the last redraw are
                // offered.
                pick(context, "Категория", categories) { index ->
                    store.setSourceCategory(source.id, categories[index])
                    changed("${source.title}: категория ${categories[index]}")
                }
            }
            // Only custom sources can be edited or deleted.
            if (source.id.startsWith(CUSTOM_SOURCE_PREFIX)) {
                addButton(buttons, "Изменить") {
                    // The form is prefilled with the current title, URL and category, in
                    // SOURCE_FIELDS order.
                    askFields(context, "Изменить источник", SOURCE_FIELDS, listOf(source.title, source.rssUrl, category)) { (title, url, newCategory) ->
                        val saved = store.updateCustomSource(source.id, title, url, newCategory)
                        report(context, logStore, if (saved) "Изменён источник: $title" else "Источник не изменён: $title $url")
                        redrawAfterEdit()
                    }
                }
                addButton(buttons, "Удалить") {
                    store.deleteCustomSource(source.id)
                    logStore.add("Удалён источник: ${source.title}")
                    redrawAfterEdit()
                }
            }
            card.addView(HorizontalScrollView(context).apply { addView(buttons) })
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the margin separates the
            // cards.
            listContainer.addView(card, LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = 12 })
        }
    }

    fun showHealthDialog(context: Context) {
        val store = NewsSupplySourcesStore(context)
        val logStore = NewsSupplyLogStore(context)
        val manager = NewsSupplyManager(context)
        val all = manager.getAllSources(store)
        val enabled = store.getEnabledSourceIds(all.map { it.id })
        // The dialog opens with a placeholder, and the callback replaces its message.
        val dialog = showMessage(context, "Здоровье каналов", "Проверка ${enabled.size} источников…")
        // Only enabled sources are checked.
        manager.checkHealth(all.filter { it.id in enabled }) { snapshots ->
            snapshots.forEach {
                // The last status and reason are stored so the source cards show them under the
                // check line.
                store.setLastCheck(it.source.id, it.health.status, it.health.reason)
                logStore.add("Здоровье ${it.source.title}: ${it.health.score}, ${it.health.status}")
            }
            dialog.setMessage(
                snapshots.sortedWith(NewsSupplyLauncherShowHealthDialogComparator()).joinToString("\n\n") {
                    "${it.source.title}: ${it.health.score} — ${it.health.status}\n${it.health.reason}"
                }.ifEmpty { "Нет включённых источников" }
            )
        }
    }

    fun showLogDialog(context: Context) {
        val logStore = NewsSupplyLogStore(context)
        // The message is built once when the dialog opens. Clearing empties the store and the
        // dialog button closes the dialog.
        AlertDialog.Builder(context).setTitle("Лог поставок")
            .setMessage(logStore.getLines().joinToString("\n").ifEmpty { "Лог пуст" })
            .setNeutralButton("Очистить") { _, _ -> logStore.clear() }
            .setPositiveButton("Закрыть", null)
            .show()
    }

    fun showHelpDialog(context: Context) {
        showMessage(context, "Инструкция", HELP_TEXT)
    }

    /**
     * Returns the dialog so a caller can replace its message later, as the health check does.
     */
    private fun showMessage(context: Context, title: String, message: String): AlertDialog =
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("Закрыть", null).show()

    /**
     * Sends each message to both the log and a short toast.
     */
    private fun report(context: Context, logStore: NewsSupplyLogStore, message: String) {
        logStore.add(message)
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Appends to the parent and returns the button so callers can relabel it.
     */
    private fun addButton(parent: LinearLayout, label: String, onClick: () -> Unit): Button =
        Button(parent.context).apply {
            text = label
            setOnClickListener { onClick() }
            parent.addView(this)
        }

    /**
     * The callback gets the index in options order; dismissing without a pick calls nothing.
     */
    private fun pick(context: Context, title: String, options: List<String>, onPick: (Int) -> Unit) {
        AlertDialog.Builder(context).setTitle(title)
            .setItems(options.toTypedArray()) { _, which -> onPick(which) }
            .show()
    }

    /**
     * Builds one input per hint, prefilled from values by position and empty when values is
     * shorter. OK returns untrimmed texts in hint order, so callers' destructuring matches hints;
     * Cancel calls nothing.
     */
    private fun askFields(context: Context, title: String, hints: List<String>, values: List<String>, onOk: (List<String>) -> Unit) {
        val form = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val inputs = hints.mapIndexed { index, hint ->
            EditText(context).apply {
                this.hint = hint
                setText(values.getOrElse(index) { "" })
                form.addView(this)
            }
        }
        AlertDialog.Builder(context).setTitle(title).setView(form)
            .setPositiveButton("OK") { _, _ -> onOk(inputs.map { it.text.toString() }) }
            .setNegativeButton("Отмена", null)
            .show()
    }
}
