/*
 * Shows one of four forum lists, chosen by the "action" extra: category browse, keyword query,
 * saved favorites or recommendations. Browse reads categories from the local sys_item table and
 * downloads only when that table is empty. Query and recommend always download, and favorites are
 * read from the local favorite table on the UI thread. DownloadBlocksThread fetches the page and
 * hands it to a parser through a temp file. It then stores the list in a field and posts a
 * message, and myHandler sets the adapter on the UI thread and hides the loading dialog. Tapping a
 * row opens BbsListActivity for a category or AutoMain for a forum.
 */
package info.milara.business.mobile.ltxf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import info.milara.business.mobile.bean.BbsInfo;
import info.milara.business.mobile.bean.ClassInfo;
import info.milara.business.mobile.global.PI;
import info.milara.business.mobile.service.PS;
import info.milara.business.mobile.system.AutoMain;
import info.milara.business.mobile.system.BBSAdapter;
import info.milara.business.mobile.system.BbsParser;
import info.milara.business.mobile.system.ClassParser;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ForumList extends Activity {
	private ClassAdapter mClassAdapter;
	/**
	 * Menu item id of the single "remove favorite" entry in the favorites context menu.
	 */
	private static final int Context_Menu_Fav_Remove = 1;
	public static final boolean DBG = true;
	public static final int DBG_LEVER = 3;
	/**
	 * Filled by the download thread; QueryListener indexes it by row position, so it must be the
	 * list the adapter shows.
	 */
	private List<BbsInfo> mListQuery;
	/**
	 * Log Tag
	 */
	private static final String TAG = "AutoMain";
	/**
	 * 下载类型，表示浏览分类
	 */
	private static final int TYPE_BROWSER = 1;
	/**
	 * 下载类型，表示查询
	 */
	private static final int TYPE_QUERY = 2;
	/**
	 * 下载类型，表示推荐
	 */
	private static final int TYPE_RECOMMAND = 3;
	/**
	 * Set by showLoadingDialog and never cleared, so later hideLoadingDialog calls dismiss the
	 * same dialog again.
	 */
	private ProgressDialog mLoadingDialog = null;
	/**
	 * Written by the download thread and read by the timeout thread in showLoadingDialog; only a
	 * failed download sets it back to false.
	 */
	private boolean hasData = false;
	/**
	 * Handler用于多线程编程
	 */
	private static final int HANDLER_SHOW_CLASS_LIST = 1;
	/**
	 * Message codes for myHandler; each list code must be posted only after its matching list
	 * field has been assigned.
	 */
	private static final int HANDLER_SHOW_RECOMMAND_LIST = 2;
	private static final int HANDLER_SHOW_QUERY_LIST = 3;
	private static final int HANDLER_DISMISS_LOADING_DIALOG = 4;
	private static final int HANDLER_NETWORK_ERROR = 5;

	/**
	 * Categories; BrowserListener uses the clicked row position as an index into this list.
	 */
	private List<ClassInfo> mListClass;

	private List<BbsInfo> mListRecommand;

	/**
	 * Rebuilt from the favorite table by refreshFavList; row positions index it for clicks and for
	 * the remove menu.
	 */
	private List<BbsInfo> mListFavorite;

	/**
	 * Looked up again in every branch, always bound to the same forumlist_item view.
	 */
	private ListView listView;

	/**
	 * 链接点击事件（对应类型——链接）
	 */
	AdapterView.OnItemClickListener BrowserListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {

			try {
				// The category link is PI.BBS_List followed by the category code, so code "12"
				// gives PI.BBS_List + "12". Any exception, such as a position past the list, is
				// printed and the tap is ignored.
				String data = PI.BBS_List + mListClass.get(pos).getCDE();

				Intent intent = new Intent(ForumList.this, BbsListActivity.class);
				intent.setData(Uri.parse(data));
				startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * 推荐点击事件（对应类型——推荐）
	 */
	AdapterView.OnItemClickListener RecommandListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {

			try {
				Intent intent = new Intent(ForumList.this, AutoMain.class);

				// The forum URL becomes the intent data, and all of its fields travel as the "bbs"
				// extra in formatStringArray's order.
				BbsInfo bi = mListRecommand.get(pos);
				String data = bi.getmURL();
				intent.setData(Uri.parse(data));
				String[] bbsData = formatStringArray(bi);
				intent.putExtra("bbs", bbsData);
				startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	
	
	AdapterView.OnItemClickListener FavoriteListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {

			try {
				Intent intent = new Intent(ForumList.this, AutoMain.class);

				// Same hand-off as for recommendations, but indexes the favorites list.
				BbsInfo bi = mListFavorite.get(pos);
				String data = bi.getmURL();
				intent.setData(Uri.parse(data));
				String[] bbsData = formatStringArray(bi);
				intent.putExtra("bbs", bbsData);
				startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * 查询点击事件（对应类型——查询）
	 */
	AdapterView.OnItemClickListener QueryListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {

			try {
				Intent intent = new Intent(ForumList.this, AutoMain.class);

				BbsInfo bi = mListQuery.get(pos);
				String data = bi.getmURL();
				intent.setData(Uri.parse(data));
				String[] bbsData = formatStringArray(bi);
				intent.putExtra("bbs", bbsData);
				startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	
	View.OnCreateContextMenuListener favContextMenuListener = new View.OnCreateContextMenuListener(){

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			// Adds the only entry; its click handler finds the long-pressed row through the
			// adapter menu info.
			MenuItem removeFav = menu.add(0, Context_Menu_Fav_Remove, 0,
					getResources().getString(R.string.fav_context_menu_remove));			
			removeFav.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
							.getMenuInfo();
					int pos = info.position;
					// Deletes every favorite row whose aid equals this forum's AID, then reloads
					// so positions match the table again. Returning false leaves the menu event
					// unconsumed.
					PI.DB.deleteObjByColumn("favorite", "aid", mListFavorite.get(pos).getAID());
					refreshFavList();
					return false;
				}
			});
		}
		
	};

	/**
	 * Built as a field during construction on the main thread, so every message below runs there;
	 * this is where adapters are set and dialogs touched, which the download threads leave to it.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SHOW_CLASS_LIST:
				mClassAdapter = new ClassAdapter(ForumList.this, mListClass);
				listView.setAdapter(mClassAdapter);
				hideLoadingDialog();
				break;
			case HANDLER_SHOW_RECOMMAND_LIST:
				listView.setAdapter(new BBSAdapter(ForumList.this, mListRecommand));
				hideLoadingDialog();
				break;
			case HANDLER_SHOW_QUERY_LIST:
				listView.setAdapter(new BBSAdapter(ForumList.this, mListQuery));
				hideLoadingDialog();
				break;
			case HANDLER_DISMISS_LOADING_DIALOG:
				hideLoadingDialog();
				break;
			// Reached from any exception in a download, including a timeout or a bad reply.
			case HANDLER_NETWORK_ERROR:
				hideLoadingDialog();
				new AlertDialog.Builder(ForumList.this).setTitle(R.string.string_attention)
						.setMessage(R.string.string_network_unconnected)
						.setPositiveButton(R.string.ok, null).create().show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.forumlist);
		getList();
	}
	
	@Override
	protected void onResume() {
		// PS.doReset runs before the superclass resume every time the activity comes back to the
		// foreground.
		PS.doReset();
		super.onResume();
	}
	
	/**
	 * Eleven entries in this fixed order: AID, CDE, DSC, CHR, DAT, LOG, REG, TYP, ULG, URL, NME.
	 * This differs from the BbsInfo constructor order used in refreshFavList, and a reader of the
	 * "bbs" extra must index by this order.
	 */
	private String[] formatStringArray(BbsInfo bi) {
		return new String[] { bi.getAID(), bi.getCDE(), bi.getDSC(),
				bi.getmCHR(), bi.getmDAT(), bi.getmLOG(), bi.getmREG(),
				bi.getmTYP(), bi.getmULG(), bi.getmURL(), bi.getNME() };
	}

	/**
	 * 获取列表
	 */
	public void getList() {		
		getActionList();
	}

	/**
	 * 获取动作列表
	 */
	public void getActionList() {
		// Extras are expected to be present; an action matching none of the four branches sets no
		// adapter and no listener.
		String action = getIntent().getExtras().getString("action");
		if (action != null && action.equals("browse")) {
			// Read by index 0 to 3 into CDE, NME, DSC and the logo URL, so this order must match
			// the setters below.
			String[] cols = new String[] { "annexa", "annexb", "annexe",
					"remark" };
			Cursor cursor = PI.DB.getAllObj("sys_item", cols);
			if (cursor != null && cursor.moveToFirst()) {
				mListClass = new ArrayList<ClassInfo>();

				do {
					ClassInfo ci = new ClassInfo();

					ci.setCDE(cursor.getString(0));
					ci.setNME(cursor.getString(1));
					ci.setDSC(cursor.getString(2));
					ci.setmLOG(cursor.getString(3));
					mListClass.add(ci);

					listView = (ListView) findViewById(R.id.forumlist_item);
					listView.setOnItemClickListener(BrowserListener);
				} while (cursor.moveToNext());
				// No dialog was shown on this path, and hideLoadingDialog ignores a null dialog.
				myHandler.sendEmptyMessage(HANDLER_SHOW_CLASS_LIST);

			} else {
				// Empty or missing table: download the categories; the thread parses them and then
				// reads sys_item again.
				showLoadingDialog();

				// Assigned before the thread starts, so the handler still gets a non-null, empty
				// list if the re-read finds no rows.
				mListClass = new ArrayList<ClassInfo>();
				new DownloadBlocksThread(PI.Class_List, TYPE_BROWSER).start();

				listView = (ListView) findViewById(R.id.forumlist_item);
				listView.setOnItemClickListener(BrowserListener);

			}
			if (cursor != null) {
				cursor.close();
			}

		} else if (action != null && action.equals("query")) {
			showLoadingDialog();
			mListQuery = new ArrayList<BbsInfo>();
			// The keywords are appended URL-encoded as UTF-8. A null value appends the text "null".
			String query = getIntent().getExtras().getString("keywords");
			try {
				query = URLEncoder.encode(String.valueOf(query), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, e.toString());
			}
			// For example, keywords "a b" are encoded as "a+b" and appended to PI.Query_List.
			String url = PI.Query_List + query;
			new DownloadBlocksThread(url, TYPE_QUERY).start();
			listView = (ListView) findViewById(R.id.forumlist_item);
			listView.setOnItemClickListener(QueryListener);
		} else if (action != null && action.equals("myfav")){
			// Favorites are local, so no dialog or download thread is used.
			refreshFavList();
		}
		else if (action != null && action.equals("recommend")) {
			showLoadingDialog();
			mListRecommand = new ArrayList<BbsInfo>();
			new DownloadBlocksThread(PI.Recommand_List, TYPE_RECOMMAND).start();

			listView = (ListView) findViewById(R.id.forumlist_item);
			listView.setOnItemClickListener(RecommandListener);
		}
	}

	/**
	 * 网络查询链接是否可用
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false only when the active network is null or not connected; if getting it
		// throws, statues stays true and the method reports the network as available.
		Boolean statues = true;
		try {
			NetworkInfo network = cm.getActiveNetworkInfo();
			if (network != null && network.isConnected()) {
				return true;
			}
			statues = false;
		} catch (Exception e) {

		}
		return statues;
	}
	
	private void refreshFavList(){
		mListFavorite = new ArrayList<BbsInfo>();
		// A null column list reads every column, and each value is then found by name, so the
		// table's column order does not matter.
		Cursor c = PI.DB.getAllObj("favorite", null);
		if(c != null){
			// An empty table leaves an empty list, and the adapter is still set below, so removed
			// rows disappear from the screen.
			if(c.getCount() > 0){
				c.moveToFirst();
				do{
					BbsInfo bi = new BbsInfo(c.getString(c
							.getColumnIndex("aid")), c.getString(c
									.getColumnIndex("cde")), c.getString(c
											.getColumnIndex("nme")), c.getString(c
													.getColumnIndex("typ")), c.getString(c
															.getColumnIndex("log")), c.getString(c
																	.getColumnIndex("url")), c.getString(c
																			.getColumnIndex("dsc")), c.getString(c
																					.getColumnIndex("chr")), c.getString(c
																							.getColumnIndex("reg")), c.getString(c
																									.getColumnIndex("ulg")), c.getString(c
																											.getColumnIndex("dat")));
					mListFavorite.add(bi);
				}while (c.moveToNext());
			}
			c.close();
		}
		// Rebinding the listeners and adapter on each call is what makes a delete from the context
		// menu show at once.
		listView = (ListView) findViewById(R.id.forumlist_item);
		listView.setOnItemClickListener(FavoriteListener);
		listView.setOnCreateContextMenuListener(favContextMenuListener);
		listView.setAdapter(new BBSAdapter(ForumList.this, mListFavorite));
	}

	/**
	 * 处理正在加载动画
	 */
	private void showLoadingDialog() {
		// Indeterminate spinner; the back button can close it before any data arrives.
		mLoadingDialog = ProgressDialog.show(this, getResources().getString(
				R.string.waiting_title),
				getResources().getString(R.string.string_waiting_loading),
				true);
		// 设置点击后退按钮提示框消失
		mLoadingDialog.setCancelable(true);

		// Timeout thread: after PI.overtm milliseconds it closes the dialog if no download has
		// posted its list yet. If one has, the list message has already closed the dialog.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(PI.overtm);
					if (hasData == false) {
						myHandler
								.sendEmptyMessage(HANDLER_DISMISS_LOADING_DIALOG);
					}
				} catch (Exception e) {
					e.toString();
				}
			}
		}).start();
	}
	
	private void hideLoadingDialog() {
		if (mLoadingDialog != null)
			mLoadingDialog.dismiss();
	}
	
	// 下载数据
	class DownloadBlocksThread extends Thread implements Runnable {
		private String mUrl;
		private int mType;
		public HttpClient httpclient;
		public HttpPost httppost;
		
		public DownloadBlocksThread(String url, int type) {
			try {
				mUrl = url;
				mType = type;
			} catch (Exception e) {
				log(e.toString());
			}
		}

		@Override
		public void run() {
			try {
				// The response body is decoded with PI.CHARSET before it is passed to a parser.
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet();
				request.setURI(new URI(mUrl));
				HttpResponse response = client.execute(request);
				String content = EntityUtils.toString(response.getEntity(),
						PI.CHARSET);

				if (mType == TYPE_RECOMMAND) {
					mListRecommand = parserRecommand(content);
					myHandler.sendEmptyMessage(HANDLER_SHOW_RECOMMAND_LIST);
				} else if (mType == TYPE_BROWSER) {
					// The parse result is not checked; sys_item is read again either way. An empty
					// read keeps the empty list set in getActionList, so the class list shows no
					// rows.
					parserClasses(content);
					String[] cols = new String[] { "annexa", "annexb", "annexe",
							"remark" };
					Cursor cursor = PI.DB.getAllObj("sys_item", cols);
					if (cursor != null && cursor.moveToFirst()) {
						mListClass = new ArrayList<ClassInfo>();

						do {
							ClassInfo ci = new ClassInfo();

							ci.setCDE(cursor.getString(0));
							ci.setNME(cursor.getString(1));
							ci.setDSC(cursor.getString(2));
							ci.setmLOG(cursor.getString(3));
							mListClass.add(ci);

							listView = (ListView) findViewById(R.id.forumlist_item);
							listView.setOnItemClickListener(BrowserListener);
						} while (cursor.moveToNext());
					}
					if (cursor != null) {
						cursor.close();
					}
					// Posted even when no rows were read, which closes the loading dialog.
					myHandler.sendEmptyMessage(HANDLER_SHOW_CLASS_LIST);
				} else if (mType == TYPE_QUERY) {
					mListQuery = parserQuery(content);
					myHandler.sendEmptyMessage(HANDLER_SHOW_QUERY_LIST);
				}
				// Set only after a list message has been posted. The timer started in
				// showLoadingDialog reads this flag after PI.overtm; when a download throws, the
				// handler closes the dialog and shows the network notice.
				hasData = true;
				// This pause is inside the try, so an interrupt here goes to the catch and posts
				// the network notice after the list is already shown.
				sleep(800);
			} catch (Exception e) {
				hasData = false;
				Log.e(TAG, e.toString());
				myHandler.sendEmptyMessage(HANDLER_NETWORK_ERROR);
			}
		}
	}

	private List<BbsInfo> parserQuery(String query) {
		List<BbsInfo> mList = new ArrayList<BbsInfo>();
		try {
			// PS.getTempName builds the file name from this prefix; query, recommendation and
			// class replies each use their own prefix.
			String filename = PS.getTempName("BbsInfoQuery");
			// Private mode overwrites any earlier file of the same name. The parser reads the reply
			// back from this file by name.
			FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
			// getBytes uses the platform default charset, not PI.CHARSET, so the file holds the
			// reply in that encoding.
			fos.write(query.getBytes());
			fos.close();
			BbsParser appParser = new BbsParser(this, filename);
			// Any write or parse failure leaves the empty list from the start, so the handler
			// shows an empty list instead of the network notice.
			mList = appParser.parse();
		} catch (Exception e) {
			log(e.toString());
		}
		return mList;
	}
	
	private List<BbsInfo> parserRecommand(String classes) {
		List<BbsInfo> mList = new ArrayList<BbsInfo>();
		try {
			String filename = PS.getTempName("BbsInfoRecommand");
			FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
			fos.write(classes.getBytes());
			fos.close();
			BbsParser appParser = new BbsParser(this, filename);
			mList = appParser.parse();
		} catch (Exception e) {
			log(e.toString());
		}
		return mList;
	}

	/**
	 * Returns true only when both the write and the parse finish. No list is returned; run reads
	 * the categories back from sys_item afterwards.
	 */
	private boolean parserClasses(String classes) {

		boolean result = false;
		try {
			String filename = PS.getTempName("BbsInfoClasses");
			FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
			fos.write(classes.getBytes());
			fos.close();
			ClassParser appParser = new ClassParser(this, filename);
			appParser.parse();
			result = true;
		} catch (Exception e) {

		}

		return result;
	}
	
	private void log(String mess) {
		Log.d(TAG, mess);
	}
	
	/**
	 * Category adapter: each row shows the name, the description and a logo downloaded on its own
	 * thread.
	 */
	private class ClassAdapter extends BaseAdapter {
		private Context mContext;
		private List<ClassInfo> mLists;
		private LayoutInflater mFlater;

		ClassAdapter(Context context, List<ClassInfo> list) {
			mLists = list;
			mContext = context;
			mFlater = LayoutInflater.from(mContext);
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
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 final ClassInfo ci = mLists.get(position);
			View view;
			// Reuses a recycled row when one is offered. Text is overwritten only for non-null
			// values, so a null name or description keeps the recycled row's old text.
			if (convertView == null) {
				view = mFlater.inflate(R.layout.main_list_item, null);
			} else {
				view = convertView;
			}

			if (ci.getNME() != null) {
				TextView txt = (TextView) view.findViewById(R.id.BigText);
				txt.setText(ci.getNME());
			}

			if (ci.getDSC() != null) {
				TextView txt = (TextView) view.findViewById(R.id.LittleText);
				txt.setText(ci.getDSC());
			}

			final ImageView logo = (ImageView) view.findViewById(R.id.logo);
			// A recycled row drops the logo of the class it showed before.
			if (logo.getTag() != ci) {
				logo.setBackgroundDrawable(null);
				logo.setTag(ci);
			}

			// Created here on the UI thread, so the drawable is applied there. The tag check drops
			// a late image when the row has since been reused for another class.
			final Handler mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						if (logo.getTag() == ci) {
							logo.setBackgroundDrawable((Drawable) msg.obj);
						}
						break;
					}
				}
			};

			// A fresh download starts on every getView call for a class with a logo URL, with no
			// caching, so scrolling a row back into view fetches the logo again. A null URL leaves
			// the logo blank.
			if (ci.getmLOG() != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Bitmap bmp = getIconFromURL(ci.getmLOG());
							Drawable draw = new BitmapDrawable(bmp);
							Message msg = new Message();
							msg.what = 0;
							msg.obj = draw;
							mHandler.sendMessage(msg);
						} catch (Exception e) {
							e.toString();
						}
					}
				}).start();
			}
			return view;
		}

		/**
		 * Falls back to the ic_contact_default image when connecting, reading or decoding yields
		 * no bitmap, so a failed download still shows the default logo.
		 */
		private Bitmap getIconFromURL(String url) {
			Bitmap bmp = null;
			InputStream in = null;
			try {
				URL iUrl = new URL(url);
				HttpURLConnection http = (HttpURLConnection) iUrl
						.openConnection();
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
			if (bmp == null) {
				bmp = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.ic_contact_default);
			}
			return bmp;
		}
	}
}
