/*
 * Opens the app's SQLite database under MyApplication.DB_NAME at schema version 1 and creates the
 * two draft tables that DraftDao and CommunicationPresenter read and write.
 */
package project;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvodex.guorentong.myapplication.MyApplication;

/**
 * The app's local database of unsent texts: reply drafts (comment_draft) and drafts of new topics
 * and diaries (communication_draft).
 */
public class DraftDbHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public DraftDbHelper(Context context) {
        super(context, MyApplication.DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onCreate be run again from onUpgrade without failing on tables that
        // already exist.
        db.execSQL("CREATE TABLE IF NOT EXISTS comment_draft (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " account TEXT, reply_id TEXT, content TEXT, type INTEGER, level TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS communication_draft (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " account TEXT, title TEXT, content TEXT, type INTEGER, category_id TEXT,"
                + " project_id TEXT, seg_id TEXT, item_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading only adds missing tables; existing tables keep their old columns, so a column
        // change needs its own ALTER step before VERSION is raised.
        onCreate(db);
    }
}
