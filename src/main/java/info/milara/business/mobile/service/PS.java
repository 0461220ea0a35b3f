/*
 * Static helpers for HTTP requests, cookies and photos, sharing their state through the global
 * fields of PI. The two header setters copy PI.cookies, PI.UserAgent and PI.Accept into a request.
 * doSaveCookie rebuilds PI.cookies and the sys_cookie rows for the current PI.aid, so only
 * requests whose headers are set after a save carry the new cookies. scaleBitmap rotates and
 * resizes a bitmap into a PI compress box and writes it as a JPEG under PI.DST_PATH.
 * getHttpResponseString decodes a body with PI.CHARSET, which doReset sets back to UTF-8.
 */
package info.milara.business.mobile.service;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.format.DateFormat;

import info.milara.business.mobile.global.PI;
import info.milara.core.util.DateUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;

/**
 * HTTP请求辅助类
 * Service Support
 */
public class PS
{
	/**
	 * 设置Cookie等请求头
	 * @param hg
	 */
	public static void setGetHeader(HttpGet hg)
	{
		// PI.cookies is read at call time, so the header reflects only the last doSaveCookie that
		// ran before this call.
		hg.setHeader("Cookie", PI.cookies);
		hg.setHeader("User-Agent", PI.UserAgent);
		hg.setHeader("Accept", PI.Accept);
	}

	/**
	 * 设置Cookie等请求头
	 * @param post
	 */
	public static void setPostHeader(HttpPost post)
	{
		// Same three headers as the GET variant; a change to one setter should be made to both.
		post.setHeader("Cookie", PI.cookies);
		post.setHeader("User-Agent", PI.UserAgent);
		post.setHeader("Accept", PI.Accept);
	}

	/**
	 * 旋转并缩放图片，保存为JPEG文件
	 * @param bmp
	 * @return 保存的文件路径，保存失败时为null
	 */
	public static String scaleBitmap(Bitmap bmp, int rotation) {
		float width = bmp.getWidth();
		float height = bmp.getHeight();
		Matrix matrix = new Matrix();
		// A square source counts as landscape. For example, a 1000x1500 portrait source gets the
		// box COMPRESS_H wide and COMPRESS_W high, so the box's orientation follows the source's.
		if (width >= height) {
			width = PI.COMPRESS_W;
			height = PI.COMPRESS_H;
		} else {
			width = PI.COMPRESS_H;
			height = PI.COMPRESS_W;
		}
		// Matrix.setRotate takes degrees, about the origin; createBitmap then shifts the result
		// back into view.
		matrix.setRotate(rotation);
		// Each axis has its own factor, so the aspect ratio changes unless the source already
		// matches the target box. For example, 2000x1000 into 800x600 gives factors 0.4 and 0.6.
		// preScale runs before the rotation, so each factor acts on the source's own axis.
		matrix.preScale(width / bmp.getWidth(), height / bmp.getHeight());
		// Filtering is on, so the resample is smoothed. The source bitmap is left to the caller.
		bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		if (!(new File(PI.DST_PATH)).exists()) {
			(new File(PI.DST_PATH)).mkdirs();
		}
		// The name has one-second resolution, so two saves in the same second resolve to the same
		// path and the later write replaces the earlier file.
		String filename = createName(System.currentTimeMillis()) + ".jpg";
		filename = PI.DST_PATH + File.separator + filename;
		File file = new File(filename);
		// A failure here is ignored, because FileOutputStream below also creates the file and any
		// real failure shows up there as a null result.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
			}
		}
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			// JPEG at quality 80 of 100.
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			// A null return is the only signal of a failed write; callers must check for it.
			filename = null;
		}
		return filename;
	}

	private static String createName(long dateTaken) {
		// Dots replace colons in the time, keeping the name usable as a file name.
		return DateFormat.format("yyyy-MM-dd kk.mm.ss", dateTaken).toString();
	}

	/**
	 * 临时名称生成
	 * @param obj
	 * @return
	 */
	public static String getTempName(String obj)
	{
		// The millisecond time is prefixed with no separator. For example, time 123 and "a.xml"
		// give "123a.xml".
		return System.currentTimeMillis() + obj;
	}

	/**
	 * 保存Cookie
	 * @param cookie
	 */
	public static void doSaveCookie(List<Cookie> cookie)
	{
		// The in-memory string and every stored row for the current aid are cleared first, so both
		// end up holding exactly the given list. An empty list leaves both empty.
		PI.cookies = "";
		PI.DB.deleteObjByColumn("sys_cookie", "aid", String.valueOf(PI.aid));
		for (int i = 0; i < cookie.size(); i++) {
			Cookie obj = cookie.get(i);
			ContentValues values = new ContentValues();
			values.put("aid", String.valueOf(PI.aid));
			values.put("cde", obj.getName());
			values.put("val", obj.getValue());
			values.put("domain", obj.getDomain());
			values.put("path", obj.getPath());
			values.put("dat", DateUtil.format(obj.getExpiryDate()));
			PI.DB.insertObj(values, "sys_cookie");
			// For cookies a=1 and b=2 this builds "a=1; b=2; ", and the trim below gives "a=1;
			// b=2".
			PI.cookies = PI.cookies + obj.getName() + "=" + obj.getValue() + "; ";
		}
		// 去掉末尾的"; "
		if (PI.cookies.length() >= 2) {
			PI.cookies = PI.cookies.substring(0, PI.cookies.length() - 2);
		}
	}

	/**
	 * 转换字符串
	 * @param response
	 * @return
	 */
	public static String getHttpResponseString(HttpResponse response)
	{
		// Stays null on any failure, including one partway through reading.
		String http_response = null;
		try {
			StringBuffer sb = new StringBuffer();
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			// readLine drops each line ending and a "\n" is appended per line. CRLF therefore
			// becomes LF, and the result always ends with "\n" unless the body is empty.
			BufferedReader br = new BufferedReader(new InputStreamReader(is, PI.CHARSET));
			while (true) {
				String data = br.readLine();
				if (data == null) break;
				sb.append(data).append("\n");
			}
			http_response = sb.toString();
		} catch (Exception e) {
		}
		return http_response;
	}

	/**
	 * 重置
	 */
	public static void doReset() {
		try
		{
			// This restores the charset that getHttpResponseString uses for later reads.
			PI.CHARSET = "UTF-8";
		} catch (Exception e) {
		}
	}

}
