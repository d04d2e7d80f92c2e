/*
 * Shows one attachment full screen from the AttachmentDetail and list position passed in the
 * launching intent. Type 0 attachments are loaded as a bitmap with Glide into the large image
 * view, with a spinner visible until the load succeeds or fails; any other type shows only the PDF
 * icon. The issue and expiry dates fill two labels. The edit button closes this screen and opens
 * ObjectDocumentDialogActivity with the same position.
 */
package com.taltator.flitrack.vts.main.gpsdevice

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDetail
import com.taltator.flitrack.vts.widgets.BaseActivity
import com.taltator.trackmyvehicle.vts.R

class FullScreenImageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen_image)
        // Falls back to -1 when the launcher sent no position; the value is only forwarded to the
        // edit screen, never checked here.
        val position = intent.getIntExtra(AppConstants.attachmentPositionKey,-1)
        // The launcher must put an AttachmentDetail under this key, because this hard cast throws
        // if the extra is missing or of another type.
        val attachmentItem = intent.getSerializableExtra(AppConstants.attachmentItemKey) as AttachmentDetail
        // Only type 0 gets an image load; every other type keeps the image view empty and just
        // reveals the PDF icon.
        if(attachmentItem.getAttachmentType()==0){
            findViewById<AppCompatImageView>(R.id.ivPDFDocument).visibility = View.GONE
            findViewById<ProgressBar>(R.id.pbFullScreen).visibility = View.VISIBLE
            var path = attachmentItem.getAttachmentPath()
            if (attachmentItem.isSync())
                path = attachmentItem.getAttachmentPath()
         // The load runs asynchronously, so the spinner made visible above stays up until one of
         // the listener callbacks below hides it.
         Glide.with(this)
                .asBitmap()
                .load(path)
                // a fresh signature each time so the image is never served from cache
                .signature(ObjectKey(System.currentTimeMillis()))
                .fitCenter()
                .error(R.drawable.ic_error_image)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        findViewById<ProgressBar>(R.id.pbFullScreen).visibility = View.GONE
                        // Returning false leaves the failure unhandled here, so Glide still shows
                        // the error drawable in the image view.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                       findViewById<ProgressBar>(R.id.pbFullScreen).visibility = View.GONE
                        // Returning false lets Glide go on to set the bitmap into the target view
                        // itself.
                        return false
                    }

                }).into(findViewById<AppCompatImageView>(R.id.ivFullScreen))

        }else{
            findViewById<AppCompatImageView>(R.id.ivPDFDocument).visibility = View.VISIBLE
        }
        // An empty issue date shows as "--" instead of a blank label.
        findViewById<AppCompatTextView>(R.id.tvIssueDate).text = "Issue Date: " +
                if (attachmentItem.getIssueDate()=="") "--"
                else attachmentItem.getIssueDate()
        findViewById<AppCompatTextView>(R.id.tvExpireDate).text = "Expire Date: "+
                "${attachmentItem.getExpiryDate()}"
        findViewById<AppCompatImageView>(R.id.full_screen_back).setOnClickListener {
            onBackPressed()
        }


        // finish() runs first so this screen leaves the back stack, and back from the edit screen
        // skips it; only the position is passed, not the attachment.
        findViewById<AppCompatImageView>(R.id.full_screen_edit).setOnClickListener {
            finish()
            startActivity(Intent(this@FullScreenImageActivity,
                ObjectDocumentDialogActivity::class.java).putExtra(
                AppConstants.attachmentPositionKey,position ))
        }
    }
}
