/*
 * Result of rating one feed: points, status label and explanation.
 */
package com.solvenex

data class SourceHealth(
    val score: Int,
    val status: String,
    val reason: String
)
