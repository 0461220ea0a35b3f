/*
 * Saves a camera bitmap as a JPEG on its own thread: it scales and rotates the image, writes it to
 * a shared temp file, copies that file into a name built from the current time under PI.DST_PATH
 * with new EXIF tags, and registers the result through ImageManager.addImage. The constructor
 * stores the inputs, run() calls savePic, savePic calls updateExifInfo, and updateExifInfo calls
 * updateEXIFTagInfo once per text tag. The temp path is static, so every instance and
 * abandonCurrentImage work on the same file, and updateExifInfo deletes it after each rewrite.
 */
package info.milara.business.mobile.system.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.text.format.DateFormat;
import android.util.Log;

import info.milara.business.mobile.global.PI;
import info.milara.core.util.DateUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.constants.TagInfo;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;
import org.apache.sanselan.formats.tiff.constants.TiffFieldTypeConstants;
import org.apache.sanselan.formats.tiff.write.TiffOutputDirectory;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

public class ExifOperator extends Thread {
	private Bitmap mBitmap;
	private int mRotation;
	private Context mContext;
	private String mStrImageName = "";
	private String mStrImagePath = "";
	
	private Location localCurrent = null;
	private static final String tempImagePath = PI.DST_PATH + "/temp.jpg";
	
	private static final boolean DBG = true;
	private static final String TAG = "ExifOperator";
	private static final String EXIF_MAKE = "SampleVendor";
	private static final String EXIF_MODEL = "SampleVendor";
	private static final String EXIF_COPYRIGHT = "SampleVendor";
	
	public ExifOperator(Context context,
											Bitmap oldBmp, Location loc, int rotation) {
		mBitmap = oldBmp;
		localCurrent = loc;
		mRotation = rotation;
		mContext = context;
		
	}
	
	/**
	 * Entered through Thread.start(); any exception from savePic is printed here and goes no
	 * further.
	 */
	public void run() {
		try {
			savePic(mBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void savePic(Bitmap bmp) {
		float width = bmp.getWidth();
		float height = bmp.getHeight();

		Matrix matrix = new Matrix();
		// The target keeps the source's orientation: a 1200×1600 portrait source gets width
		// COMPRESS_H and height COMPRESS_W, and a square one takes the landscape branch.
		if (width >= height){
			width = PI.COMPRESS_W;
			height = PI.COMPRESS_H;
		} else {
			width = PI.COMPRESS_H;
			height = PI.COMPRESS_W;
		}
		// Scaled on the source's own axes, then rotated.
		matrix.setRotate(mRotation);
		// Each factor divides the target size by the original size, so the scaled bitmap is
		// exactly the target size; a 90 or 270 degree rotation then swaps the output's width and
		// height.
		matrix.preScale(width / bmp.getWidth(),
				height / bmp.getHeight());
		bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		
		if (!(new File(PI.DST_PATH)).exists()) {
			(new File(PI.DST_PATH)).mkdirs();
		}
		
		// The name has one-second resolution, so it is also the gallery title passed below.
		mStrImageName = createName(System.currentTimeMillis()) + ".jpg";
		mStrImagePath = PI.DST_PATH + File.separator + mStrImageName;
		File soureFile = new File(tempImagePath);
		
		if(!soureFile.exists()) {
		    try {
		    	soureFile.createNewFile();
		    } catch (Exception e) {
		    	if(DBG) log(e.toString());
		    }
		}
	    
		// JPEG at quality 80; a failure here is only logged, and updateExifInfo still reads
		// whatever the temp file holds.
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
	                					new FileOutputStream(soureFile));
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			if(DBG) log(e.toString());
		}
		
		// The final file is produced only here, by rewriting the temp file's EXIF into newPath.
		// Only a file that was written whole goes into the gallery.
		if (!updateExifInfo(tempImagePath, mStrImagePath))
			return;
		
		// Same string as title and file name, with the directory and the location the constructor
		// received.
		ImageManager.addImage(mContext.getContentResolver(),
															mStrImageName,
															System.currentTimeMillis(),
															localCurrent,
															0,
															PI.DST_PATH,
															mStrImageName);
	}
	
	/**
	 * Each stage logs and carries on when it fails. Without readable EXIF it starts from an empty
	 * output set, so only GPS and the four tags below are written. Returns whether newPath was
	 * written.
	 */
	private boolean updateExifInfo(String oldPath, String newPath) {
		// Becomes true only if the lossless rewrite returns without throwing.
		boolean saved = false;
		File soureFile = new File(oldPath);
		IImageMetadata metadata = null;
		JpegImageMetadata jpegMetadata = null;
		TiffImageMetadata exif = null;
		OutputStream os = null;
		TiffOutputSet outputSet = new TiffOutputSet();
		try {
			metadata = Sanselan.getMetadata(soureFile);
		} catch (Exception e) {
			if(DBG) log(e.toString());			
		}
		if (metadata != null) {
			jpegMetadata = (JpegImageMetadata) metadata;
		}

		if (jpegMetadata != null) {
			try {
				exif = jpegMetadata.getExif();
			} catch (Exception e) {
				if(DBG) log(e.toString());
			}
		}
		// Both branches write the same coordinates, longitude first as Sanselan's setGPSInDegrees
		// expects, and a missing location gives 0, 0.
		if (exif != null) {
			try {
				outputSet = exif.getOutputSet();
				if (outputSet.getGPSDirectory() == null) {
					outputSet.addGPSDirectory();
					if (localCurrent == null) {
						outputSet.setGPSInDegrees(0, 0);
					} else {
						outputSet.setGPSInDegrees(localCurrent.getLongitude(),
								localCurrent.getLatitude());
					}
				} else {
					if (localCurrent == null) {
						outputSet.setGPSInDegrees(0, 0);
					} else {
						outputSet.setGPSInDegrees(localCurrent.getLongitude(),
								localCurrent.getLatitude());
					}

				}
			} catch (ImageWriteException e) {
				if(DBG) log(e.toString());
			}
		} else {
			try {
				outputSet.getOrCreateGPSDirectory();
				if (localCurrent == null) {
					outputSet.setGPSInDegrees(0, 0);
				} else {
					outputSet.setGPSInDegrees(localCurrent.getLongitude(),
							localCurrent.getLatitude());
				}
			} catch (Exception e) {
				if(DBG) log(e.toString());			
			}
		}

		// Each call replaces any existing value, so the tag values set here end up in the output.
		updateEXIFTagInfo(outputSet, TiffConstants.EXIF_TAG_MAKE, EXIF_MAKE);
		updateEXIFTagInfo(outputSet, TiffConstants.EXIF_TAG_MODEL, EXIF_MODEL);
		updateEXIFTagInfo(outputSet, TiffConstants.EXIF_TAG_COPYRIGHT, EXIF_COPYRIGHT);
		// EXIF's own date pattern, with colons.
		updateEXIFTagInfo(outputSet, TiffConstants.EXIF_TAG_DATE_TIME_ORIGINAL,
			DateFormat.format("yyyy:MM:dd HH:mm:ss", System.currentTimeMillis()).toString());
		
		// If creating or opening the destination fails, os stays null when it reaches the
		// rewriter.
		File dest;
		try {
			dest = new File(newPath);
			if (!(dest.exists())) {
				dest.createNewFile();
			}
			
			os = new FileOutputStream(dest);
			os = new BufferedOutputStream(os);
		} catch (IOException e) {
			if(DBG) log(e.toString());
		}
		
		try {
			new ExifRewriter().updateExifMetadataLossless(soureFile, os,
					outputSet);
			saved = true;
		} catch (Exception e) {
			if(DBG) log(e.toString());
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					if(DBG) log(e.toString());
				}
			}
		}
		
		// The temp file is removed whether or not the rewrite succeeded.
		if ((new File(tempImagePath)).exists()) {
			(new File(tempImagePath)).delete();
		}
		return saved;
	}

	/**
	 * Removes any existing field for the tag, then adds an ASCII field with the value's
	 * default-charset bytes to the EXIF directory, creating it if needed; a null set is left
	 * alone.
	 */
	private void updateEXIFTagInfo(TiffOutputSet OPS, TagInfo tag,
			String value) {
		if (OPS == null)
			return;
		boolean found = false;
		TiffOutputField modelF = OPS.findField(tag);
		if (modelF != null) {
			found = true;
		}
		if (found)
			OPS.removeField(tag);
		try {
			TiffOutputField model = new TiffOutputField(tag,
					TiffFieldTypeConstants.FIELD_TYPE_ASCII,
					value.length(), value.getBytes());
			TiffOutputDirectory exifDirectory = OPS.getOrCreateExifDirectory();
			exifDirectory.add(model);
		} catch (ImageWriteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes the shared temp file, which every instance writes to.
	 */
	public static void abandonCurrentImage() {
		if ((new File(tempImagePath)).exists()) {
			(new File(tempImagePath)).delete();
		}
	}
	
	private static String createName(long dateTaken) {
		return DateFormat.format("yyyy-MM-dd kk.mm.ss", dateTaken).toString();
	}

	private void log(String str) {
		Log.i(TAG, str);
	}

	/**
	 * Copies src onto a new ARGB_8888 bitmap of the same size, draws water at (10, 20), then draws
	 * the current time in red 18-pixel text; for a 640×480 source the text baseline starts at
	 * (440, 460).
	 */
	private Bitmap waterMark(Bitmap src, Bitmap water) {
		int sw = src.getWidth();
		int sh = src.getHeight();
		Bitmap newb = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(src, 0, 0, null);
		if (water != null) {
			cv.drawBitmap(water, 10, 20, null);
		}
		
		Paint pdate = new Paint();
		pdate.setColor(Color.RED);
		pdate.setTypeface(Typeface.create("宋体", Typeface.NORMAL));
		pdate.setTextSize(18);
		cv.drawText(DateUtil.getDateHm(), sw - 200, sh - 20, pdate);
		
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return newb;
	}

}
