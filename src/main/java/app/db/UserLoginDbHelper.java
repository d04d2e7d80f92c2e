/*
 * Keeps saved login credentials in one SQLite table and returns them as suggestion items. saveUser
 * keeps one row per username, inserting a new row or replacing the password of an existing one,
 * and getAutoCorrectItems reads every row into an AutoCorrectItem. Both methods open a writable
 * handle into the shared database field and close it before returning, so one call must finish
 * before another opens it again.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltator.flitrack.vts.models.AutoCorrectItem;

import java.util.ArrayList;

//For store all saved Logins
public class UserLoginDbHelper extends SQLiteOpenHelper {

    /**
     * Set by openDatabase and closed by closeDatabase; stays null until the first public call.
     */
    private SQLiteDatabase database;


    public UserLoginDbHelper(Context context) {
        super(context, "userLogin.DB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Usernames carry no unique constraint, so only saveUser's lookup before inserting keeps
        // one row per name.
        String CREATE_SAFETY_CHECKLIST_TABLE = "CREATE TABLE " + "tblUserData" + " ("
                + "id" + " integer primary key autoincrement, "
                + "username" + " TEXT , "
                + "password" + " TEXT)";

        db.execSQL(CREATE_SAFETY_CHECKLIST_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + "tblUserData");

    }


    private void closeDatabase() {
        database.close();
    }


    private void openDatabase() {
        database = this.getWritableDatabase();
    }


    public ArrayList<AutoCorrectItem> getAutoCorrectItems() {
        openDatabase();
        ArrayList<AutoCorrectItem> autoCorrectItems = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM tblUserData", null);

            // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String userName = cursor.getString(cursor.getColumnIndex("username"));
                String password = cursor.getString(cursor.getColumnIndex("password"));
                autoCorrectItems.add(new AutoCorrectItem(String.valueOf(id), userName, password));
                cursor.moveToNext();
            }

            cursor.close();
            closeDatabase();


        } catch (Exception w) {
            // A failure while reading is only logged, and the caller gets whatever rows were added
            // before it.
            w.printStackTrace();
        }
        return autoCorrectItems;
    }

    public void saveUser(String userName, String password) {
        openDatabase();
        Cursor numberOfRowsCursor = database.rawQuery("SELECT id FROM tblUserData where username = ?",
                new String[]{String.valueOf(userName)});

        if (numberOfRowsCursor != null) {

            ContentValues values = new ContentValues();
            values.put("password", password);
            // Example: saving user1 twice inserts a row the first time, and the second call
            // updates that row's password by its id, which leaves one row.
            if (numberOfRowsCursor.getCount() == 0) {
                values.put("username", userName);
                database.insert("tblUserData", null, values);
            } else {
                numberOfRowsCursor.moveToFirst();
                int id = numberOfRowsCursor.getInt(0);
                database.update("tblUserData", values, "id =?", new String[]{"" + id});
            }
            numberOfRowsCursor.close();
        }
        closeDatabase();
    }
}
