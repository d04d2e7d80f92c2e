/*
 * Lists the non-deleted document attachments of one vehicle in a two-column grid and lets the user
 * add and delete them. All entries live in the shared static AppConstants.attachmentList.
 * updateList filters out entries marked dirty and refreshes the adapter, the empty-state text and
 * a count in the title. The add menu item starts ObjectDocumentDialogActivity with request 102,
 * and onActivityResult then turns new unnamed entries into full attachments with ids from prefs. A
 * delete goes from the adapter through DeleteClick to a confirmation dialog, which marks the entry
 * dirty rather than removing it.
 */
package com.taltator.flitrack.vts.main.gpsdevice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.adapters.AttachmentAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDetail;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.trackmyvehicle.vts.R;

import app.dialog.DialogHelper;
import droidninja.filepicker.utils.ContentUriUtils;
import lib.ui.support.ActivityHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ObjectDocumentActivity extends BaseActivity {
   /**
    * View cache, created and filled on demand by getCachedView.
    */
   private HashMap _$_findViewCache;
      private AttachmentAdapter adapter;

      /**
       * Read from the launching intent in onCreate; together with the company id and the type id
       * they go into every attachment built here.
       */
      private int vehicleId;
      private int vehicleIdAlt;

      /**
       * Not read from the intent; onActivityResult copies it from each new entry just before
       * calling createAttachment, which reads this field.
       */
      private int objectTypeId;

/**
 * Static bridge that lets the dialog callback reach the private updateList.
 */
public static final void refreshList(ObjectDocumentActivity activity, boolean itemRemoved, int position) {
      activity.updateList(itemRemoved, position);
   }

   /**
    * Static bridge that lets DeleteClick reach the private showDeleteDialog.
    */
   public static final void confirmDeleteItem(ObjectDocumentActivity activity, AttachmentDetail item, int position) {
      activity.showDeleteDialog(item, position);
   }

   /**
    * Dirty entries stay in the shared list but are skipped here, so they disappear from both the
    * grid and the count.
    */
   private final void updateList(boolean itemRemoved, int position) {
      Iterable attachments = (Iterable)AppConstants.attachmentList;
      Collection visibleItems = (Collection)(new ArrayList());
      Iterator iterator = attachments.iterator();

      while(iterator.hasNext()) {
         Object next = iterator.next();
         AttachmentDetail detail = (AttachmentDetail)next;
         if (!detail.isDirty()) {
            visibleItems.add(next);
         }
      }

      List items = (List)visibleItems;
      AppCompatTextView noDataView;
      // The empty-state text shows only when no visible entry is left.
      if (!items.isEmpty()) {
         noDataView = (AppCompatTextView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.tvNoData);
         noDataView.setVisibility(View.GONE);
      } else {
         noDataView = (AppCompatTextView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.tvNoData);
         noDataView.setVisibility(View.VISIBLE);
      }

      // After a delete, the adapter gets the filtered list together with the removed position;
      // otherwise it receives the whole list.
      if (itemRemoved){
         AttachmentAdapter current = this.adapter;
         current.updateItems(items, position);
      } else {
         AttachmentAdapter current = this.adapter;
         current.setItems(items);
      }

      // For example, five entries with one marked dirty give a title of the documents string
      // followed by " (4)".
      this.setToolbarTitle(this.getString(R.string.documents) + " (" + items.size() + ")");
   }

   /**
    * Builds a new attachment with a fresh id taken from prefs. Its name is
    * vehicleId_vehicleIdAlt_objectTypeId_millis (vehicleIdAlt is the company id), for example
    * 12_1_3_1700000000000. Two attachments made in the same millisecond for the same ids get the
    * same name.
    */
   private final AttachmentDetail createAttachment(String path, int type) {
      AttachmentDetail attachment = new AttachmentDetail();
      attachment.setVehicleId(this.vehicleId);
      attachment.setCompanyId(this.vehicleIdAlt);
      attachment.setDocumentTypeId(this.objectTypeId);
      attachment.setAttachmentId(this.getPrefs().getNextAttachmentId());
      attachment.setAttachmentType(type);
      StringBuilder imageIdBuilder = new StringBuilder();
      imageIdBuilder.append(this.vehicleId);
      imageIdBuilder.append("_");
      imageIdBuilder.append(this.vehicleIdAlt);
      imageIdBuilder.append("_");
      imageIdBuilder.append(this.objectTypeId);
      imageIdBuilder.append("_");
      imageIdBuilder.append(System.currentTimeMillis());
      String imageId = imageIdBuilder.toString();
      attachment.setAttachmentName(imageId);
      attachment.setAttachmentPath(path);
      return attachment;
   }

   /**
    * Asks for confirmation first; declining does nothing.
    */
   private final void showDeleteDialog(final AttachmentDetail item, final int position) {
      DialogHelper dialogHelper = DialogHelper.INSTANCE;
      String title = this.getString(R.string.delete_record);
      String message = this.getString(R.string.do_you_want_to_delete_this_record);
      String positiveText = this.getString(R.string.yes);
      String negativeText = this.getString(R.string.no);
      dialogHelper.showDialog(this, title, message, positiveText, negativeText, true, new DialogHelper.DialogCallback() {
         @Override
         public void onNegative() {
         }

         @Override
         public void onPositive() {
            // The delete only sets the dirty flag on the shared entry, which is dropped for good
            // the next time onActivityResult rebuilds the list.
            item.setDirty(true);
            ObjectDocumentActivity.refreshList(ObjectDocumentActivity.this, true, position);
         }
      });
   }

   /**
    * Builds the adapter that updateList fills later; onCreate calls this only when the intent has
    * extras.
    */
   private final void initRecyclerView() {
      new ActivityHelper(this);
      this.adapter = new AttachmentAdapter(this);
      AttachmentAdapter current = this.adapter;
      RecyclerView recyclerView = (RecyclerView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.rvObjectDocument);
      // Two columns per row.
      recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
      recyclerView = (RecyclerView)this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.rvObjectDocument);
      recyclerView.setAdapter(current);
      // The adapter reports delete taps through DeleteClick as an item and its position.
      current.setOnDeleteClickListener(new DeleteClick());
   }

   /**
    * Same per-id lookup cache as elsewhere: findViewById runs once per id, and null results are
    * looked up again on the next call.
    */
   public View getCachedView(int id) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View) this._$_findViewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this._$_findViewCache.put(id, view);
      }

      return view;


   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Acts only on request 102, the one AddListener starts, with a result code of -1. Any other
      // result leaves the shared list untouched, and super is called in every case.
      if (resultCode == -1 && requestCode == 102) {
         try {
            Collection attachments = AppConstants.attachmentList;
            // An empty shared list is left as it is.
            if (!attachments.isEmpty()) {
               ArrayList newItems = new ArrayList();
               Iterable attachmentItems = (Iterable)AppConstants.attachmentList;
               Iterator iterator = attachmentItems.iterator();

               while (iterator.hasNext()) {
                  Object next = iterator.next();
                  AttachmentDetail detail = (AttachmentDetail)next;
                  // Dirty entries are skipped here, so they are not copied into the new list.
                  if (!detail.isDirty()) {
                     // Entries that already have a name were built earlier and are kept as they are.
                     if (!TextUtils.isEmpty(detail.getAttachmentName())) {
                        newItems.add(detail);
                        continue;
                     }
                     // An unnamed entry holds a content URI string as its path. That path is
                     // replaced by the file path when one can be resolved; otherwise the URI
                     // string stays as the path.
                     ContentUriUtils uriUtils = ContentUriUtils.INSTANCE;
                     Uri uri = Uri.parse(detail.getAttachmentPath());
                     String filePath = uriUtils.getFilePath(this, uri);
                     if (filePath != null) {
                        detail.setAttachmentPath(filePath);
                     } else {
                        Log.d("Document", "Path Null");
                     }

                     // createAttachment reads objectTypeId from the field, so it is set from this
                     // entry first.
                     this.objectTypeId = detail.getDocumentTypeId();
                     String path = detail.getAttachmentPath();
                     int type = detail.getAttachmentType();

                     // Any type other than an image is stored as a document
                     int flag = AppConstants.flagOff;
                     if (type != flag) {
                        flag = AppConstants.flagOn;
                     }
                     AttachmentDetail attachment = this.createAttachment(path, flag);
                     // The fresh attachment takes over the document details that createAttachment
                     // does not set itself.
                     attachment.setDocumentName(detail.getDocumentName());
                     attachment.setIssueDate(detail.getIssueDate());
                     attachment.setExpiryDate(detail.getExpiryDate());
                     attachment.setSync(detail.isSync());
                     newItems.add(attachment);
                  }
               }

               // The shared list is replaced as a whole; only newly added entries get new ids and
               // names.
               AppConstants.attachmentList = newItems;
               this.updateList(false, -1);
            }
         } catch (Exception exception) {
            // A failure is only printed; if it happens before the assignment above, the shared
            // list keeps its old contents.
            exception.printStackTrace();
         }
      }
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_object_document);
      this.setupToolbar();
      Intent intent = this.getIntent();
      // Without extras neither id is set and no adapter is created.
      if (intent.getExtras() != null) {
         this.vehicleId = this.getIntent().getIntExtra("vehicleId", 0);
         // The company id comes in its own extra; a missing extra gives 0.
         this.vehicleIdAlt = this.getIntent().getIntExtra("companyId", 0);
         this.initRecyclerView();
      }

   }
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // The filter menu is reused: its filter item is hidden and its add item shown.
      this.getMenuInflater().inflate(R.menu.menu_filter, menu);
      MenuItem menuItem = menu.findItem(R.id.menu_filter);
      if (menuItem != null) {
         menuItem.setVisible(false);
      }

      menuItem = menu.findItem(R.id.menu_add);
      if (menuItem != null) {
         menuItem.setVisible(true);
      }

      // Tapping add opens the document dialog through AddListener.
      menu.findItem(R.id.menu_add).setOnMenuItemClickListener
              ((MenuItem.OnMenuItemClickListener)(new ObjectDocumentActivity.AddListener()));
      return true;
   }

   @Override
   protected void onResume() {
      // Refreshes on every return to the foreground, so changes made to the shared list elsewhere
      // show up.
      super.onResume();
      this.updateList(false, -1);
   }

   private final class AddListener implements MenuItem.OnMenuItemClickListener {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
         Intent intent = new Intent(ObjectDocumentActivity.this, ObjectDocumentDialogActivity.class);
         // Request code 102 must match the check in onActivityResult.
         ObjectDocumentActivity.this.startActivityForResult(intent, 102);
         return true;
      }
   }

   /**
    * Adapts the adapter's two-argument Kotlin callback; invoke unboxes the position and returns
    * Unit as a Kotlin function must.
    */
   private final class DeleteClick extends Lambda implements Function2 {
            DeleteClick() {
               super(2);
            }

            public final void delete(AttachmentDetail item, int position) {
               confirmDeleteItem(ObjectDocumentActivity.this, item, position);
            }

            @Override
            public Object invoke(Object item, Object position) {
               this.delete((AttachmentDetail)item, ((Number)position).intValue());
               return Unit.INSTANCE;
            }
         }
}
