package info.milara.business.mobile.system;

import android.content.Context;
import android.util.Log;

import info.milara.business.mobile.bean.AttRetInfo;
import info.milara.business.mobile.bean.newRetInfo;
import info.milara.business.mobile.global.PI;
import info.milara.business.mobile.service.PS;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Uploads attachments and publishes topics and replies to one forum. Both calls block, so they
 * run on the caller's worker thread; the session cookie goes along through PS.setPostHeader.
 */
public class ReplyClass {
	private static final String TAG = "ReplyClass";
	private Context mContext;
	private String hosts;
	private String mNewAttID;

	public ReplyClass(Context context, String hosts) {
		mContext = context;
		this.hosts = hosts;
	}

	/**
	 * Uploads one file. On success the new attachment id is kept for getNewAttID.
	 */
	public boolean uploadAtt(String path) {
		try {
			HttpPost post = new HttpPost(new URI(hosts + "/plugins/getxml/index.php?ac=upload"));
			PS.setPostHeader(post);
			post.setEntity(new FileEntity(new File(path), "image/jpeg"));
			String content = execute(post);
			AttRetInfo ret = new AttRetParser(mContext, writeTemp("AttRetInfo", content)).parse();
			mNewAttID = ret.getAID();
			return "true".equals(ret.getSTS());
		} catch (Exception e) {
			Log.d(TAG, e.toString());
			return false;
		}
	}

	public String getNewAttID() {
		return mNewAttID;
	}

	/**
	 * Publishes a new topic when tid is "0", otherwise a reply to topic tid. The signature
	 * PI.cease is appended to the message.
	 */
	public boolean publishText(String fid, String tid, String subject, String message) {
		try {
			HttpPost post = new HttpPost(new URI(hosts + "/plugins/getxml/index.php?ac=post"));
			PS.setPostHeader(post);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("fid", fid));
			params.add(new BasicNameValuePair("tid", tid));
			params.add(new BasicNameValuePair("subject", subject));
			params.add(new BasicNameValuePair("message", message + PI.cease));
			post.setEntity(new UrlEncodedFormEntity(params, PI.CHARSET));
			String content = execute(post);
			newRetInfo ret = new newRetParser(mContext, writeTemp("newRetInfo", content)).parse();
			return "true".equals(ret.getSuccess());
		} catch (Exception e) {
			Log.d(TAG, e.toString());
			return false;
		}
	}

	private String execute(HttpPost post) throws Exception {
		HttpResponse response = new DefaultHttpClient().execute(post);
		return PS.getHttpResponseString(response);
	}

	/**
	 * The parsers read a file by name, so the reply is written to a private temp file first.
	 */
	private String writeTemp(String obj, String content) throws Exception {
		String filename = PS.getTempName(obj);
		FileOutputStream fos = mContext.openFileOutput(filename, Context.MODE_PRIVATE);
		fos.write(content.getBytes());
		fos.close();
		return filename;
	}
}
