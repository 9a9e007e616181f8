/*
 * Sorts source health snapshots by health score in ascending order, via compareValues.
 */
package com.solvenex

class NewsSupplyLauncherShowHealthDialogComparator() : Comparator<SourceHealthSnapshot> {
    override fun compare(a: SourceHealthSnapshot, b: SourceHealthSnapshot) = compareValues(a.health.score, b.health.score)
}
