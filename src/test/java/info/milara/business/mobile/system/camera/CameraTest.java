package info.milara.business.mobile.system.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import info.milara.business.mobile.JobTestBase;
import info.milara.business.mobile.global.PI;
import info.milara.business.mobile.ltxf.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CameraTest extends JobTestBase {

	@Test
	public void theShotIsSavedScaledForUpload() {
		Camera camera = Robolectric.buildActivity(Camera.class).setup().get();
		camera.findViewById(R.id.shutter_button).performClick();
		assertTrue(camera.isFinishing());
		assertEquals(1, PI.filename.size());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(PI.filename.get(0), options);
		assertEquals(PI.COMPRESS_W, options.outWidth);
		assertEquals(PI.COMPRESS_H, options.outHeight);
	}
}
