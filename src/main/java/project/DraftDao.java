/*
 * Reads and writes reply drafts in the comment_draft table of DraftDbHelper. saveDraft inserts a
 * row, queryDrafts returns the rows of one account, type and reply in insertion order, and
 * deleteDraft removes rows by reply and type.
 */
package project;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvodex.guorentong.myapplication.bean.CommentDataBean;

import java.util.ArrayList;
import java.util.List;

/** Reply drafts kept on the device, per account, reply and type, so an unsent reply comes back. */
public class DraftDao {
    private final DraftDbHelper helper;

    public DraftDao(Context context) {
        helper = new DraftDbHelper(context);
    }

    public void deleteDraft(String replyId, int type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The filter holds only reply id and type, so the drafts of every account for that reply
        // are removed; String.valueOf turns a null replyId into the text "null".
        db.delete("comment_draft", "reply_id = ? AND type = ?", new String[]{String.valueOf(replyId), String.valueOf(type)});
    }

    public void saveDraft(CommentDataBean bean) {
        ContentValues values = new ContentValues();
        values.put("account", bean.account);
        values.put("reply_id", bean.replyId);
        values.put("content", bean.content);
        values.put("type", bean.type);
        values.put("level", bean.level);
        // Each save adds a row, so saving again without deleteDraft leaves older drafts that
        // queryDrafts also returns.
        helper.getWritableDatabase().insert("comment_draft", null, values);
    }

    public List<CommentDataBean> queryDrafts(String account, int type, String replyId) {
        List<CommentDataBean> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query("comment_draft",
                new String[]{"account", "reply_id", "content", "type", "level"},
                "account = ? AND type = ? AND reply_id = ?",
                new String[]{String.valueOf(account), String.valueOf(type), String.valueOf(replyId)},
                null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // Indexes follow the projection: type is read as an int at 3, and level is read as
                // a string at 4, matching its TEXT column.
                list.add(new CommentDataBean(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getString(4)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
