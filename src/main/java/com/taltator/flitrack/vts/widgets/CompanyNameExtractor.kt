/*
 * Gives a selection adapter the company name text of each company item.
 */
package com.taltator.flitrack.vts.widgets

import com.taltator.flitrack.vts.models.CompanyItem

class CompanyNameExtractor : BaseSelectionAdapter.ItemTextExtractor<CompanyItem> {
    override fun apply(cls: CompanyItem): String = cls.companyName
}
