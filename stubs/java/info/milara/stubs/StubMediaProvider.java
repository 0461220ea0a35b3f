package info.milara.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore.Images;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's MediaStore images table, as the phones this app was written for kept
 * it. Robolectric's own media provider follows newer Android: it refuses a "_data" path and a
 * delete that matches nothing. This one keeps rows in memory, takes "_data", gives each row the
 * bucket of its folder, and reads the "column=?" selections the app sends. Tests register it for
 * the "media" authority.
 */
public class StubMediaProvider extends ContentProvider {

	private final Map<Long, ContentValues> rows = new LinkedHashMap<Long, ContentValues>();
	private long nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		long id = nextId++;
		row.put(Images.Media._ID, id);
		String data = row.getAsString("_data");
		if (data != null) {
			String folder = new File(data).getParent();
			row.put(Images.Media.BUCKET_ID, String.valueOf(folder.toLowerCase().hashCode()));
		}
		rows.put(id, row);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		List<ContentValues> found = select(uri, selection, args);
		List<String> columns = new ArrayList<String>();
		for (ContentValues row : found) {
			for (String key : row.keySet()) {
				if (!columns.contains(key) && (projection == null || Arrays.asList(projection).contains(key))) {
					columns.add(key);
				}
			}
		}
		MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
		for (ContentValues row : found) {
			Object[] values = new Object[columns.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = row.get(columns.get(i));
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] args) {
		List<ContentValues> found = select(uri, selection, args);
		for (Iterator<ContentValues> it = rows.values().iterator(); it.hasNext();) {
			if (found.contains(it.next())) {
				it.remove();
			}
		}
		return found.size();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		throw new UnsupportedOperationException("the app updates no media rows");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** Rows of the uri's id, or those whose "column=?" selection matches. */
	private List<ContentValues> select(Uri uri, String selection, String[] args) {
		List<ContentValues> found = new ArrayList<ContentValues>();
		String last = uri.getLastPathSegment();
		for (ContentValues row : rows.values()) {
			boolean match = !last.matches("\\d+") || row.getAsLong(Images.Media._ID) == Long.parseLong(last);
			if (selection != null) {
				String column = selection.replace("=?", "").trim();
				match &= args[0].equals(row.getAsString(column));
			}
			if (match) {
				found.add(row);
			}
		}
		return found;
	}
}
