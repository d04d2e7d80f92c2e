package com.welratec.report.overview.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder of one body row of the table: a horizontal LinearLayout of cells. */
class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
