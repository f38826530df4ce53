package polis.app.callrecorder.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class RecordingDatabase extends SQLiteOpenHelper {

	public RecordingDatabase(Context context) {
		super(context, "recordings.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE recordings (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT, "
				+ "note TEXT, path TEXT, locked INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<Recording> getAllRecordings() {
		return query(null, null);
	}

	public List<Recording> search(String text) {
		String pattern = "%" + text + "%";
		return query("name LIKE ? OR number LIKE ? OR note LIKE ?", new String[] {pattern, pattern, pattern});
	}

	private List<Recording> query(String selection, String[] selectionArgs) {
		List<Recording> recordings = new ArrayList<>();
		Cursor cursor = getReadableDatabase().query("recordings", null, selection, selectionArgs, null, null, "id DESC");
		while (cursor.moveToNext()) {
			recordings.add(new Recording(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getInt(5)));
		}
		cursor.close();
		return recordings;
	}

	public void update(Recording recording) {
		ContentValues values = new ContentValues();
		values.put("path", recording.getPath());
		values.put("locked", recording.getLocked());
		getWritableDatabase().update("recordings", values, "id = ?", new String[] {String.valueOf(recording.getId())});
	}

	public void delete(Recording recording) {
		getWritableDatabase().delete("recordings", "id = ?", new String[] {String.valueOf(recording.getId())});
	}
}
