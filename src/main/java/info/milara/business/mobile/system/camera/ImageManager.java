/*
 * Inserts one row describing a saved JPEG into the external MediaStore images table and hands back
 * the Uri that the ContentResolver returns for it.
 */
package info.milara.business.mobile.system.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore.Images;

/**
 * Registers saved pictures in the MediaStore.
 */
public class ImageManager {

	private static final Uri STORAGE_URI = Images.Media.EXTERNAL_CONTENT_URI;

	public static Uri addImage(ContentResolver cr, String title, long dateTaken,
			Location location, int orientation, String directory, String filename) {
		ContentValues values = new ContentValues();
		values.put(Images.Media.TITLE, title);
		values.put(Images.Media.DISPLAY_NAME, filename);
		values.put(Images.Media.DATE_TAKEN, dateTaken);
		values.put(Images.Media.MIME_TYPE, "image/jpeg");
		values.put(Images.Media.ORIENTATION, orientation);
		// Latitude and longitude go in only when a location is given; otherwise those columns stay
		// unset.
		if (location != null) {
			values.put(Images.Media.LATITUDE, location.getLatitude());
			values.put(Images.Media.LONGITUDE, location.getLongitude());
		}
		// Both parts are needed, so a null directory or name never produces a path like
		// "null/name".
		if ((directory != null) && (filename != null)) {
			// "_data" holds the file path that the row points at.
			values.put("_data", directory + "/" + filename);
		}
		return cr.insert(STORAGE_URI, values);
	}
}
