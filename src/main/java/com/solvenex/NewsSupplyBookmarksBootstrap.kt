/*
 * Makes sure a fixed tree of folders and bookmarks exists in a bookmark list, adding only entries
 * whose id is not present yet. A root folder with no parent holds the news folder, which holds
 * four subfolders and one entry bookmark. Six more bookmarks go into those subfolders, and one
 * help bookmark has no parent. Entries that already exist are kept unchanged even if their title,
 * URL or parent differ, so a second call on the result adds nothing. The input is copied, and new
 * items are appended after the existing ones in call order.
 */
package com.solvenex

object NewsSupplyBookmarksBootstrap {
    /**
     * These ids are the only thing used to detect existing entries. Changing one makes the next
     * call add a new item under the new id while the old item stays.
     */
    private const val SYSTEM_FOLDER_ID = "sys_root_folder"

    private const val NEWS_FOLDER_ID = "news_supply_folder"
    private const val PROFILES_FOLDER_ID = "news_profiles_folder"
    private const val SOURCES_FOLDER_ID = "news_sources_folder"
    private const val HEALTH_FOLDER_ID = "news_health_folder"
    private const val LOG_FOLDER_ID = "news_log_folder"
    private const val ENTRY_ID = "news_supply_entry"
    private const val PROFILE_OP_ID = "news_profile_operational"
    private const val PROFILE_ECO_ID = "news_profile_economy"
    private const val PROFILE_RES_ID = "news_profile_research"
    private const val SOURCES_MANAGE_ID = "news_sources_manage"
    private const val HEALTH_OPEN_ID = "news_health_open"
    private const val LOG_OPEN_ID = "news_log_open"
    private const val HELP_TOP_ID = "news_help_top"

    fun ensureTree(all: List<BookmarkItem>): List<BookmarkItem> {
        val items = all.toMutableList()

        // Matches on id across folders and bookmarks alike, so a bookmark with a folder's id also
        // blocks that folder from being added.
        fun addFolderIfMissing(id: String, title: String, parentId: String?) {
            if (items.any { it.id == id }) return
            items.add(
                BookmarkItem(
                    id = id,
                    title = title,
                    url = null,
                    isFolder = true,
                    parentId = parentId
                )
            )
        }

        fun addBookmarkIfMissing(id: String, title: String, url: String, parentId: String?) {
            if (items.any { it.id == id }) return
            items.add(
                BookmarkItem(
                    id = id,
                    title = title,
                    url = url,
                    isFolder = false,
                    parentId = parentId
                )
            )
        }

        // Folders are added before the bookmarks that point to them, so every parent added here
        // comes ahead of its children. Parent ids are plain strings and are never checked against
        // the list.
        addFolderIfMissing(SYSTEM_FOLDER_ID, "Система", null)
        addFolderIfMissing(NEWS_FOLDER_ID, "Поставки новостей", SYSTEM_FOLDER_ID)
        addFolderIfMissing(PROFILES_FOLDER_ID, "Профили", NEWS_FOLDER_ID)
        addFolderIfMissing(SOURCES_FOLDER_ID, "Источники", NEWS_FOLDER_ID)
        addFolderIfMissing(HEALTH_FOLDER_ID, "Здоровье каналов", NEWS_FOLDER_ID)
        addFolderIfMissing(LOG_FOLDER_ID, "Лог поставок", NEWS_FOLDER_ID)

        addBookmarkIfMissing(ENTRY_ID, "Открыть управление поставками", "knopar://news-supply", NEWS_FOLDER_ID)
        addBookmarkIfMissing(PROFILE_OP_ID, "Оперативный", "knopar://news-supply/profile/operational", PROFILES_FOLDER_ID)
        addBookmarkIfMissing(PROFILE_ECO_ID, "Экономный", "knopar://news-supply/profile/economy", PROFILES_FOLDER_ID)
        addBookmarkIfMissing(PROFILE_RES_ID, "Исследовательский", "knopar://news-supply/profile/research", PROFILES_FOLDER_ID)
        addBookmarkIfMissing(SOURCES_MANAGE_ID, "Управление источниками", "knopar://news-supply/sources", SOURCES_FOLDER_ID)
        addBookmarkIfMissing(HEALTH_OPEN_ID, "Проверить здоровье каналов", "knopar://news-supply/health", HEALTH_FOLDER_ID)
        addBookmarkIfMissing(LOG_OPEN_ID, "Журнал поставок", "knopar://news-supply/log", LOG_FOLDER_ID)
        // With a null parent, this bookmark sits at the top level beside the root folder rather
        // than inside it.
        addBookmarkIfMissing(HELP_TOP_ID, "Инструкция новости", "knopar://news-supply/help", null)

        // Returns the copy, and the caller's list is never modified.
        return items
    }
}
