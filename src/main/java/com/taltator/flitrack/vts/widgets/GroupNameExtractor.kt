/*
 * Gives a selection adapter the group name text of each group item.
 */
package com.taltator.flitrack.vts.widgets

import com.taltator.flitrack.vts.models.GroupItem

class GroupNameExtractor : BaseSelectionAdapter.ItemTextExtractor<GroupItem> {
    override fun apply(cls: GroupItem): String = cls.groupName
}
