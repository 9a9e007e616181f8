/*
 * Which parts each news card shows: image, description or both.
 */
package com.solvenex

enum class NewsViewMode {
    TITLE_IMAGE,
    TITLE_DESCRIPTION,
    TITLE_IMAGE_DESCRIPTION
}
