/*
 * Keeps one list of AttachmentDetail items and binds each grid cell from it on demand. setItems
 * redraws everything, updateItems animates a single removal, and the delete callback gets the row
 * position read at the moment the icon is tapped.
 */
package com.taltator.flitrack.vts.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.main.gpsdevice.FullScreenImageActivity
import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDetail
import com.taltator.trackmyvehicle.vts.R

/**
 * The documents of a vehicle in a grid: an image shows its picture, any other file the PDF icon.
 * A tap opens the document full screen (with its position in AppConstants.attachmentList, which
 * the edit screen reads); the delete icon hands the item and its row to the delete listener.
 */
class AttachmentAdapter(private val activity: Activity) : RecyclerView.Adapter<AttachmentAdapter.Holder>() {

    private var items: List<AttachmentDetail> = ArrayList()
    private var onDeleteClick: ((AttachmentDetail, Int) -> Unit)? = null

    /**
     * The given list is held by reference, not copied, so the caller's later changes show only
     * once the adapter is notified.
     */
    fun setItems(items: List<AttachmentDetail>) {
        this.items = items
        notifyDataSetChanged()
    }

    /** The list without the removed row; only that row is taken out of the grid. */
    fun updateItems(items: List<AttachmentDetail>, position: Int) {
        this.items = items
        notifyItemRemoved(position)
        // Rows from the removed position to the end are rebound. Example: with five items, row 1
        // is deleted, a four-item list is passed, and rows 1 to 3 are refreshed.
        notifyItemRangeChanged(position, items.size - position)
    }

    fun setOnDeleteClickListener(listener: (AttachmentDetail, Int) -> Unit) {
        onDeleteClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.lay_attachment_item, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val image = holder.itemView.findViewById<AppCompatImageView>(R.id.ivAttachment)
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvDocumentName).text = item.documentName
        // The type compared with AppConstants.flagOff chooses the picture; Glide shows
        // ic_error_image when loading attachmentPath fails.
        if (item.attachmentType == AppConstants.flagOff) {
            Glide.with(activity).load(item.attachmentPath).error(R.drawable.ic_error_image).into(image)
        } else {
            image.setImageResource(R.drawable.ic_picker_pdf)
        }
        holder.itemView.setOnClickListener {
            // indexOf compares with equals: an item missing from that list sends -1, and among
            // duplicates the first match wins.
            activity.startActivity(Intent(activity, FullScreenImageActivity::class.java)
                .putExtra(AppConstants.attachmentItemKey, item)
                .putExtra(AppConstants.attachmentPositionKey, AppConstants.attachmentList.indexOf(item)))
        }
        holder.itemView.findViewById<View>(R.id.ivDelete).setOnClickListener {
            // adapterPosition is read at tap time, so it follows earlier removals; it is
            // RecyclerView.NO_POSITION when RecyclerView cannot give one.
            onDeleteClick?.invoke(item, holder.adapterPosition)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
