package com.taltator.flitrack.vts.widgets

/**
 * A list row's texts for the filter search: its name and an optional second line (the search looks
 * in both, as the row shows them).
 */
interface TextExtractor<T> : BaseSelectionAdapter.ItemTextExtractor<T> {
    fun extractPrimaryText(item: T): String
    fun extractSecondaryText(item: T): String?

    override fun apply(`object`: T): String =
        extractPrimaryText(`object`) + (extractSecondaryText(`object`)?.let { "\n$it" } ?: "")
}
