package info.milara.business.mobile.system.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore.Images;

import info.milara.business.mobile.JobTestBase;
import info.milara.business.mobile.global.PI;
import info.milara.business.mobile.ltxf.R;
import info.milara.business.mobile.service.PS;

import java.io.File;

import org.apache.sanselan.Sanselan;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CameraTest extends JobTestBase {

	private static void assertScaled(String path) {
		assertSize(PI.COMPRESS_W, PI.COMPRESS_H, path);
	}

	private static void assertSize(int width, int height, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		assertEquals(width, options.outWidth);
		assertEquals(height, options.outHeight);
	}

	private static Cursor gallery(Camera camera) {
		return camera.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
	}

	@Test
	public void theShotIsSavedScaledForUploadAndWithExifInTheGallery() throws Exception {
		// Smaller than the stand-in camera's 640x480 shot, so that scaling shows.
		PI.COMPRESS_W = 320;
		PI.COMPRESS_H = 240;
		try {
			Camera camera = Robolectric.buildActivity(Camera.class).setup().get();
			camera.findViewById(R.id.shutter_button).performClick();
			assertTrue(camera.isFinishing());
			assertEquals(1, PI.filename.size());
			assertScaled(PI.filename.get(0));

			// The gallery copy is written when the screen closes: it can share the upload copy's path.
			Cursor c = gallery(camera);
			assertTrue("the gallery row", c.moveToFirst());
			String gallery = c.getString(c.getColumnIndexOrThrow("_data"));
			c.close();
			JpegImageMetadata exif = (JpegImageMetadata) Sanselan.getMetadata(new File(gallery));
			assertEquals("SampleVendor", exif.findEXIFValue(TiffConstants.EXIF_TAG_MAKE).getValue());
			assertScaled(gallery);
			assertScaled(PI.filename.get(0));
		} finally {
			PI.COMPRESS_W = 640;
			PI.COMPRESS_H = 480;
		}
	}

	@Test
	public void aTurnedShotIsScaledOnItsOwnAxesThenTurned() {
		Bitmap wide = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
		assertSize(PI.COMPRESS_H, PI.COMPRESS_W, PS.scaleBitmap(wide, 90));

		Camera camera = Robolectric.buildActivity(Camera.class).setup().get();
		new ExifOperator(camera, wide, null, 90).run();
		Cursor c = gallery(camera);
		assertTrue("the gallery row", c.moveToFirst());
		assertSize(PI.COMPRESS_H, PI.COMPRESS_W, c.getString(c.getColumnIndexOrThrow("_data")));
		c.close();
	}

	@Test
	public void aShotThatCannotBeSavedIsNeitherUploadedNorInTheGallery() throws Exception {
		// Loads ExifOperator, whose temp file stays in the usual folder, before the folder moves.
		ExifOperator.abandonCurrentImage();
		File blocker = new File(new File(PI.DST_PATH).getParentFile(), "not-a-folder");
		blocker.getParentFile().mkdirs();
		blocker.createNewFile();
		PI.DST_PATH = blocker.getPath() + "/snop";

		Camera camera = Robolectric.buildActivity(Camera.class).setup().get();
		camera.findViewById(R.id.shutter_button).performClick();
		assertTrue(camera.isFinishing());
		assertTrue("nothing to upload", PI.filename == null || PI.filename.isEmpty());
		Cursor c = gallery(camera);
		assertEquals("no gallery row", 0, c.getCount());
		c.close();
	}
}
