/*
 * Gives a selection adapter the branch name text of each branch item.
 */
package com.taltator.flitrack.vts.widgets

import com.taltator.flitrack.vts.models.BranchItem

class BranchNameExtractor : BaseSelectionAdapter.ItemTextExtractor<BranchItem> {
    override fun apply(cls: BranchItem): String = cls.branchName
}
