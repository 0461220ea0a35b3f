package info.milara.business.mobile.system.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import info.milara.business.mobile.global.PI;
import info.milara.business.mobile.ltxf.R;
import info.milara.business.mobile.service.PS;

import java.util.ArrayList;

/**
 * Takes one photo for a post or a reply. The shot is saved scaled, and its path is added to
 * PI.filename, which the posting screens upload; ExifOperator also saves it with EXIF into the
 * gallery.
 */
public class Camera extends Activity {
	private static final String TAG = "Camera";
	private android.hardware.Camera mCameraDevice;
	private SurfaceHolder mSurfaceHolder;

	private final android.hardware.Camera.PictureCallback mJpegCallback = new android.hardware.Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, android.hardware.Camera camera) {
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bmp != null) {
				if (PI.filename == null) {
					PI.filename = new ArrayList<String>();
				}
				String path = PS.scaleBitmap(bmp, 0);
				if (path != null) {
					PI.filename.add(path);
				}
				// Runs here, not on its own thread: the gallery copy can take the upload copy's path,
				// and a poster may upload that as soon as this screen closes.
				new ExifOperator(Camera.this, bmp, null, 0).run();
			}
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		mSurfaceHolder = ((SurfaceView) findViewById(R.id.camera_preview)).getHolder();
		findViewById(R.id.shutter_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCameraDevice != null) {
					mCameraDevice.takePicture(null, null, mJpegCallback);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			mCameraDevice = android.hardware.Camera.open();
			mCameraDevice.setPreviewDisplay(mSurfaceHolder);
			mCameraDevice.startPreview();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	protected void onPause() {
		if (mCameraDevice != null) {
			mCameraDevice.release();
			mCameraDevice = null;
		}
		super.onPause();
	}
}
