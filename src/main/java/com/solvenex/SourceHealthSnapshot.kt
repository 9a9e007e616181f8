/*
 * Pairs a source with the health computed for it by one check.
 */
package com.solvenex

data class SourceHealthSnapshot(
    val source: NewsSource,
    val health: SourceHealth
)
