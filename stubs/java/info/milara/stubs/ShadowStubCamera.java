package info.milara.stubs;

import android.hardware.Camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/**
 * Stand-in for the device camera under Robolectric, registered in robolectric.properties.
 * Robolectric's own shadow hands the jpeg callback an empty array; this one hands it a real JPEG
 * of the preview size, a plain picture of two colours.
 */
@Implements(Camera.class)
public class ShadowStubCamera extends ShadowCamera {

	@RealObject
	private Camera realCamera;

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		ShadowCamera.ShadowParameters size = Shadow.extract(getParameters());
		int width = size.getPreviewWidth();
		int height = size.getPreviewHeight();
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x4a90d9));
		g.fillRect(0, 0, width, height);
		g.setColor(new Color(0xf5a623));
		g.fillRect(width / 4, height / 4, width / 2, height / 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "jpg", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpeg != null) {
			jpeg.onPictureTaken(out.toByteArray(), realCamera);
		}
	}
}
