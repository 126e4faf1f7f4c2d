/*
 * Stores and reads topic and diary drafts in the communication_draft table of DraftDbHelper.
 * saveDraftBean inserts one row per call. loadDrafts returns the rows matching account, project,
 * item, segment and type in insertion order. deleteDrafts removes rows by type, project, item and
 * segment.
 */
package presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvodex.guorentong.myapplication.bean.AddCommunicationDataBean;

import java.util.ArrayList;
import java.util.List;

import project.DraftDbHelper;

/**
 * Drafts of a new topic (type 47) or diary (type 44), kept on the device per account, project,
 * segment and item until they are published.
 */
public class CommunicationPresenter {
    private final DraftDbHelper helper;

    public CommunicationPresenter(Activity activity) {
        helper = new DraftDbHelper(activity);
    }

    public List<AddCommunicationDataBean> loadDrafts(String account, String projectId, String itemId, String segId, int type) {
        List<AddCommunicationDataBean> list = new ArrayList<>();
        // Ordering by the autoincrement _id returns the drafts oldest first.
        Cursor cursor = helper.getReadableDatabase().query("communication_draft",
                new String[]{"account", "title", "content", "type", "category_id", "project_id", "seg_id", "item_id"},
                "account = ? AND project_id = ? AND item_id = ? AND seg_id = ? AND type = ?",
                new String[]{String.valueOf(account), projectId, itemId, segId, String.valueOf(type)},
                null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // Cursor indexes follow the projection above: 0 account, 1 title, 2 content, 3
                // type (the only int), 4 category_id, 5 project_id, 6 seg_id, 7 item_id. The bean
                // constructor takes them in that order, so the two lists must change together.
                list.add(new AddCommunicationDataBean(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
            }
        } finally {
            // Closed in finally so the cursor is released even if building a bean throws.
            cursor.close();
        }
        return list;
    }

    /**
     * The filter has no account, so the matching drafts of every account on the device are
     * deleted.
     */
    public void deleteDrafts(int type, String projectId, String itemId, String segId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("communication_draft", "type = ? AND project_id = ? AND item_id = ? AND seg_id = ?",
                new String[]{String.valueOf(type), projectId, itemId, segId});
    }

    public void saveDraftBean(AddCommunicationDataBean bean) {
        ContentValues values = new ContentValues();
        values.put("account", bean.account);
        values.put("title", bean.title);
        values.put("content", bean.content);
        values.put("type", bean.type);
        values.put("category_id", bean.categoryId);
        values.put("project_id", bean.projectId);
        values.put("seg_id", bean.segId);
        values.put("item_id", bean.itemId);
        // A plain insert, not a replace: saving twice with the same keys leaves two rows, and
        // loadDrafts returns both.
        helper.getWritableDatabase().insert("communication_draft", null, values);
    }
}
