/*
 * Binds forum replies to list rows, fills in each row's text and fetches the poster's avatar on a
 * background thread. Tapping a row's attachment icon downloads that reply's image attachments,
 * saves them as PNG files and registers them with the media store. It then opens a gallery view on
 * the folder of the last saved image. Worker threads report back only through a per-row Handler on
 * the UI thread, which updates the avatar and closes the progress dialog. The attachment list, the
 * progress dialog and the last inserted image URI are adapter fields shared by every row, so they
 * are replaced on each tap.
 */
package info.milara.business.mobile.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.milara.business.mobile.bean.TieZiInfo;
import info.milara.business.mobile.global.PI;
import info.milara.business.mobile.ltxf.R;
import info.milara.business.mobile.service.PS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RepliesAdapter extends BaseAdapter {

	/**
	 * The external image table, used both to register downloaded attachments and to delete them
	 * again by their description tag.
	 */
	private static final Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	public static final String TAG = "RepliesAdapter";
	ProgressDialog mProgressDialog;
	List<TieZiInfo> mLists;
	Context mContext;
	List<AttachmentInfo> mListAttachments = null;
	List<Uri> mAttachmentsNME = null;
	LayoutInflater inflater;

	private Activity mActivity = null;
	/**
	 * Row URI of the most recent image added by addImage; launch reads its bucket through
	 * getBucketId, so it reflects only the last saved image.
	 */
	private Uri tUri = null;
	/**
	 * Written into the DESCRIPTION column so that deleteTmpImages can select the rows this adapter
	 * inserted.
	 */
	public static final String KukeAttachments = "KukeAttachments";

	/**
	 * Every avatar thread started by getView is kept here for cancelAllThread; attachment download
	 * threads are not added, and the list is never cleared.
	 */
	private List<Thread> mListThreads;

	/**
	 * The reply list is held by reference, so getCount and getView follow any later changes to it.
	 */
	RepliesAdapter(Context context, Activity activity, List<TieZiInfo> list) {
		this.mContext = context;
		mLists = list;
		inflater = LayoutInflater.from(this.mContext);
		mActivity = activity;
		mListThreads = new ArrayList<Thread>();
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.reply_list_item, null);
		} else {
			view = convertView;
		}
		final TieZiInfo tzi = mLists.get(position);

		final ImageView headerIcon = (ImageView) view
				.findViewById(R.id.reply_item_header_icon);
		// A recycled row drops the avatar of the reply it showed before.
		if (headerIcon.getTag() != tzi) {
			headerIcon.setBackgroundDrawable(null);
			headerIcon.setTag(tzi);
		}
		TextView name = (TextView) view.findViewById(R.id.reply_item_name);
		TextView date = (TextView) view.findViewById(R.id.reply_item_date);
		TextView title = (TextView) view.findViewById(R.id.reply_item_title);
		TextView smp = (TextView) view.findViewById(R.id.reply_item_body);

		// smp and body are looked up by the same view id, so a non-null getBody later overwrites
		// this text; the SMP value or "..." shows only when the body is null.
		if (tzi.getmSMP() != null) {
			smp.setText(tzi.getmSMP());
		} else {
			smp.setText("...");
		}
		// Created per row on the UI thread, so its messages run there. 0 sets the avatar, 1 closes
		// the dialog and opens the gallery, 2 only closes the dialog after a failed save or
		// download, 3 closes it and reports that there are no images.
		final Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// The identity check drops a late avatar whose row has since been recycled for
					// another reply.
					if (headerIcon.getTag() == tzi) {
						headerIcon.setBackgroundDrawable((Drawable) msg.obj);
					}
					break;
				case 1:
					hideProgressDialog();
					launch(mActivity);
					break;
				case 2:
					hideProgressDialog();
					break;
				case 3:
					hideProgressDialog();
					showNoImageDialog();
				default:
					break;
				}
			}
		};
		final ImageView attach = (ImageView) view
				.findViewById(R.id.reply_item_attach);
		TextView body = (TextView) view.findViewById(R.id.reply_item_body);
		attach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shown first, then clearTmpDir removes the previous tap's files and
				// media rows before any new download.
				showProgressDialog();

				clearTmpDir();
				mListAttachments = new ArrayList<AttachmentInfo>();
				mAttachmentsNME = new ArrayList<Uri>();

				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// 获取附件信息
							String mUrl_Attachment = PI.bbsinfo.getmURL()
									+ PI.Attachments_List
									+ mLists.get(position).getPID();
							HttpClient client = new DefaultHttpClient();
							HttpGet request = new HttpGet();
							PS.setGetHeader(request);
							request.setURI(new URI(mUrl_Attachment));
							HttpResponse response = client.execute(request);
							String content = PS.getHttpResponseString(response);
							mListAttachments = parserAttachments(content);
							// Counts attachments flagged "1" as images; with none, message 3
							// closes the dialog and shows the no-images notice.
							int n = 0;
							for (int j = 0; j < mListAttachments.size(); j++) {
								if ("1".equals(mListAttachments.get(j)
										.getmIMG())) {
									n++;
								}
							}
							if (n == 0) {
								mHandler.sendEmptyMessage(3);
							} else {
								for (int i = 0; i < mListAttachments.size(); i++) {
									AttachmentInfo ai = mListAttachments
											.get(i);
									if (ai.getmIMG().equals("1")) {
										URL iUrl;
										// Wider images are fetched resized through the plugin with
										// nw set to the limit, e.g. a width of 1200 with a limit
										// of 480 asks for a 480-wide copy. A width that is not a
										// number throws, which the outer catch turns into message
										// 2.
										if (Integer.parseInt(mListAttachments
												.get(i).getmWDT()) > PI.DEFALUT_WIDTH) {
											iUrl = new URL(PI.bbsinfo.getmURL()
													+ "/plugins/getxml/index.php?ac=images&sid="
													+ ai.getmSID() + "&nw="
													+ PI.DEFALUT_WIDTH);
										} else {
											iUrl = new URL(
													mListAttachments.get(i)
															.getmURL());
										}
										HttpURLConnection http = (HttpURLConnection) iUrl
												.openConnection();
										http.setRequestMethod("GET");
										http.setRequestProperty("Connection",
												"Keep-Alive");
										http.setRequestProperty("Charset",
												"UTF-8");
										http.setRequestProperty("Cookie",
												PI.cookies);
										http.connect();
										InputStream is = http
												.getInputStream();
										// The file name is the last segment of the original URL
										// even when the resized URL was fetched, e.g.
										// ".../x/pic.jpg" gives "pic.jpg".
										String url = mListAttachments.get(i)
												.getmURL();
										String fName = url.substring(
												url.lastIndexOf('/') + 1,
												url.length());
										try {
											File file = new File(
													PI.DST_PHTO + fName);
											// 如果文件不存在，则新建一个
											if (!new File(PI.DST_PHTO).exists()) {
												new File(PI.DST_PHTO).mkdirs();
											}
											if (!file.exists()) {
												file.createNewFile();
											}
											// 输出流
											FileOutputStream fos = new FileOutputStream(
													file);
											// Decoded and re-encoded as PNG; PNG is lossless, so
											// the quality value 50 is ignored.
											Bitmap bmp = BitmapFactory
													.decodeStream(is);
											bmp.compress(
													Bitmap.CompressFormat.PNG,
													50, fos);
											fos.close();
											is.close();
											// Registering the file also updates tUri, which later
											// picks the gallery folder.
											addImage(mContext
													.getContentResolver(),
													fName, PI.DST_PHTO, fName);
										} catch (Exception e) {
											e.toString();
											mHandler.sendEmptyMessage(2);
										}
									}
								}
								// Sent after every image has been tried; the handler then closes
								// the dialog and opens the gallery.
								mHandler.sendEmptyMessage(1);
							}
						} catch (Exception e) {
							e.toString();
							mHandler.sendEmptyMessage(2);
						}
					}
				});
				thread.start();
			}
		});

		if (tzi.getName() != null) {
			name.setText(tzi.getName());
		}
		if (tzi.getDate() != null) {
			date.setText(tzi.getDate());
		}
		if (tzi.getTitle() != null) {
			title.setText(tzi.getTitle());
		}
		if (tzi.doHaveAttachment()) {
			attach.setVisibility(View.VISIBLE);
		} else {
			attach.setVisibility(View.GONE);
		}
		if (tzi.getBody() != null) {
			body.setText(tzi.getBody());
		}
		// A new thread starts on every bind, including rebinds of recycled rows; the handler check
		// keeps stale results off the row.
		if (tzi.getHeaderURL() != null) {
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Bitmap bmp = getIconFromURL(tzi.getHeaderURL());
						Drawable draw = new BitmapDrawable(bmp);
						Message msg = new Message();
						msg.what = 0;
						msg.obj = draw;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.toString();
					}
				}
			});
			thread.start();
			mListThreads.add(thread);
		}
		return view;
	}

	/**
	 * Only threads in the RUNNABLE state are interrupted; threads that have finished or are
	 * waiting are left alone.
	 */
	public void cancelAllThread() {
		for (Thread thread : mListThreads) {
			if (thread != null
					&& thread.getState() == Thread.State.RUNNABLE) {
				thread.interrupt();
			}
		}
	}

	/**
	 * Returns the default contact icon whenever the connection fails or the stream does not decode
	 * into a bitmap.
	 */
	private Bitmap getIconFromURL(String url) {
		Bitmap bmp = null;
		InputStream in = null;
		try {
			URL iUrl = new URL(url);
			HttpURLConnection http = (HttpURLConnection) iUrl.openConnection();
			http.setRequestMethod("GET");
			http.connect();
			in = http.getInputStream();
		} catch (Exception e) {
			e.toString();
		}
		if (in != null) {
			bmp = BitmapFactory.decodeStream(in);
			try {
				in.close();
			} catch (IOException e) {
				e.toString();
			}
		}
		if (bmp != null) {
			return bmp;
		} else {
			bmp = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.ic_contact_default);
			return bmp;
		}
	}

	/**
	 * Writes the response to a private temp file and lets AttachmentParser read it. On any
	 * exception the empty list is returned, which the caller reports as having no images.
	 */
	private List<AttachmentInfo> parserAttachments(String content) {
		List<AttachmentInfo> mList = new ArrayList<AttachmentInfo>();
		try {
			String filename = PS.getTempName("AttachmentInfo");
			FileOutputStream fos = mContext.openFileOutput(filename,
					Context.MODE_PRIVATE);
			fos.write(content.getBytes());
			fos.close();
			AttachmentParser appParser = new AttachmentParser(mContext, filename);
			mList = appParser.parse();
		} catch (Exception e) {
			e.toString();
		}
		return mList;
	}

	/**
	 * Creates a media store row whose file path is directory + "/" + filename, PNG typed and
	 * tagged with KukeAttachments; the returned row URI is kept in tUri.
	 */
	private void addImage(ContentResolver cr, String title,
			String directory, String filename) {
		ContentValues values = new ContentValues();
		values.put(Images.Media.TITLE, title);
		values.put(Images.Media.DISPLAY_NAME, filename);
		values.put(Images.Media.DESCRIPTION, KukeAttachments);
		values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(Images.Media.MIME_TYPE, "image/png");
		if ((directory != null) && (filename != null)) {
			values.put("_data", directory + "/" + filename);
		}
		tUri = cr.insert(STORAGE_URI, values);
	}

	/**
	 * Removes every media row carrying the KukeAttachments description, whichever tap added it.
	 */
	private void deleteTmpImages() {
		mContext.getContentResolver().delete(
				STORAGE_URI,
				Images.Media.DESCRIPTION + "=?",
				new String[] { KukeAttachments });
	}

	/**
	 * Media rows are deleted before the files they point to; only direct children of the directory
	 * are deleted.
	 */
	private void clearTmpDir() {
		deleteTmpImages();
		File file = new File(PI.DST_PHTO);
		if (file.exists()) {
			File[] files = file.listFiles();
			for (File f : files) {
				f.delete();
			}
		}
	}

	private void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	private void showNoImageDialog() {
		AlertDialog noImageDialog = new AlertDialog.Builder(mContext).create();
		noImageDialog.setTitle("提示");
		noImageDialog.setMessage("没有任何图片附件可以被下载！");
		noImageDialog.show();
	}

	/**
	 * Reads BUCKET_ID from the last inserted row; returns null when nothing was inserted or the
	 * query finds no row.
	 */
	private String getBucketId() {
		String bucketId = null;
		if (tUri != null) {
			Cursor c = mContext.getContentResolver().query(tUri, null, null,
					null, null);
			if ((c != null) && (c.getCount() > 0)) {
				c.moveToFirst();
				bucketId = c.getString(c
						.getColumnIndex(Images.Media.BUCKET_ID));
			}
			if (c != null) {
				c.close();
			}
		}
		return bucketId;
	}

	/**
	 * Each call creates a new dialog and replaces the field, so hideProgressDialog dismisses only
	 * the latest one.
	 */
	private void showProgressDialog() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(mContext.getResources().getString(
				R.string.dialog_msg_loading_attachments));
		mProgressDialog.setTitle(mContext.getResources().getString(
				R.string.string_attention));
		mProgressDialog.show();
	}

	/**
	 * Views the internal image table filtered by the bucketId query parameter, with a window title
	 * and mediaTypes 0x1 | 0x2 = 3 passed as extras.
	 */
	public void launch(Activity activity) {
		Uri uri = Images.Media.INTERNAL_CONTENT_URI;
		uri = uri
				.buildUpon()
				.appendQueryParameter("bucketId", getBucketId())
				.build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.putExtra("windowTitle", "附件照片");
		intent.putExtra("mediaTypes", 0x1 | 0x2);
		activity.startActivity(intent);
	}

}
