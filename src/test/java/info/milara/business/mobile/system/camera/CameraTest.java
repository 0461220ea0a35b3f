package info.milara.business.mobile.system.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore.Images;

import info.milara.business.mobile.JobTestBase;
import info.milara.business.mobile.global.PI;
import info.milara.business.mobile.ltxf.R;

import java.io.File;

import org.apache.sanselan.Sanselan;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CameraTest extends JobTestBase {

	private static void assertScaled(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		assertEquals(PI.COMPRESS_W, options.outWidth);
		assertEquals(PI.COMPRESS_H, options.outHeight);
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
			Cursor c = camera.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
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
}
