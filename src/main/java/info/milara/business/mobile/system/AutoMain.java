/*
 * Shows the posts of one forum, whose settings arrive as a string array extra in the starting
 * intent, with the forum's host taken from the intent data. The forum's block list comes from the
 * local sys_forum table or, when that table has no rows for the forum, from the server. The user
 * picks a block from an OnScreenSettings overlay, and that block's posts load in pages of 10. Each
 * request runs on a DownloadBlocksThread and reports back through mainHandler, so lists, dialogs
 * and views change only on the main thread. Login state lives in the global PI fields and the
 * sys_cookie table, and doCookie and the login thread keep the two in step.
 */
package info.milara.business.mobile.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import info.milara.business.mobile.bean.BbsInfo;
import info.milara.business.mobile.bean.BlockInfo;
import info.milara.business.mobile.bean.TieZiInfo;
import info.milara.business.mobile.bean.loginInfo;
import info.milara.business.mobile.global.PI;
import info.milara.business.mobile.ltxf.R;
import info.milara.business.mobile.service.PS;
import info.milara.core.util.DateUtil;
import info.milara.core.util.StringUtil;

import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Serves as the listener for the block overlay (visibility changes and block picks) and for taps
 * on post rows.
 */
public class AutoMain extends Activity implements OnScreenSettings.OnVisibilityChangedListener,
		AdapterView.OnItemClickListener, OnScreenSettings.onItemClickLisener {

	private static final String TAG = "AutoMain";
	public static final boolean DBG = true;

	public static final int DBG_LEVER = 3;
	/**
	 * FID of the chosen block, sent to the server in post requests; mCurrentBlock below holds the
	 * same block's index in mListBlocks.
	 */
	private int mCurrentBlockId = -1;
	/**
	 * Tells a DownloadBlocksThread which request it runs and which parser and completion message
	 * follow.
	 */
	public static final int DATA_TYPE_BLOCKS = 0x00000011;
	public static final int DATA_TYPE_TIEZIS = 0x00000012;
	public static final int DATA_TYPE_REPLYS = 0x00000013;
	public static final int DATA_TYPE_LOGIN = 0x00000014;

	/**
	 * Message codes for mainHandler, which worker threads use to hand results and errors to the
	 * main thread.
	 */
	private static final int HANLER_LOAD_BLOCKS_FINISH = 0x01;
	private static final int HANLER_LOAD_TIEZIS_FINISH = 0x02;
	private static final int HANDLER_EXCEPTION = 0x03;
	private static final int HANDLER_SHOW_NEXT = 0x04;
	private static final int HANDLER_HIDE_NEXT = 0x05;
	private static final int HANDLER_LOG_STATUS = 0x06;
	private static final int HANDLER_SHOW_LOGIN = 0x07;
	private static final int HANDLER_DISMISS_LOADING_DIALOG = 0x08;

	/**
	 * Option menu item ids, consecutive from 33; OPTIONS_MENU_LOGIN serves both login and logout,
	 * depending on PI.islogin.
	 */
	public static final int OPTIONS_MENU_ABOUT = 33;
	public static final int OPTIONS_MENU_FAVORITE = OPTIONS_MENU_ABOUT + 1;
	public static final int OPTIONS_MENU_NEW = OPTIONS_MENU_ABOUT + 2;
	public static final int OPTIONS_MENU_HELP = OPTIONS_MENU_ABOUT + 3;
	public static final int OPTIONS_MENU_LOGIN = OPTIONS_MENU_ABOUT + 4;
	/**
	 * Ids for the managed dialogs built in onCreateDialog.
	 */
	private static final int DIALOG_USER_PASS_NULL = 52;
	private static final int DIALOG_DATA_LOADING = 50;
	private static final int DIALOG_EXCEPTION = DIALOG_DATA_LOADING + 1;
	private static final int DIALOG_NETWORK_UNCONNECTED = 49;

	private static final int REQUEST_CODE_NEW = 65;
	private static final int REQUEST_CODE_REPLY = 66;
	private LinearLayout ll_display_next;
	private TextView Title;
	ListView mContentListView;
	TieZiAdapter mTieZiAdapter;
	private LinearLayout mLoadingLayout;
	private ProgressBar mProgressBar;
	List<BlockInfo> mListBlocks;
	List<TieZiInfo> mListTieZi;
	private List<loginInfo> mListLogin;
	private OnScreenSettings mSettings;

	DownloadBlocksThread mBlocksThread;
	DownloadBlocksThread mTieZiThread;

	private String hosts;

	private ProgressDialog mLoginDialog = null;
	private String mException = null;

	/**
	 * Read by the DownloadBlocksThread constructor: true makes the next thread built append its
	 * rows, false makes it replace the list.
	 */
	private boolean isNextTen = false;
	private int mCurrentBlock = 0;
	/**
	 * Number of the page of posts last requested; the scroll listener compares it, with
	 * mCurrentGetCount, against mLastItem to decide when to load the next page.
	 */
	private int mNextPage = 1;
	private boolean first = true;
	private int mLastItem = 0;
	/**
	 * Number of rows in the most recently fetched page; a value of 10 means more pages may follow,
	 * and anything lower ends paging.
	 */
	private int mCurrentGetCount = 0;
	private int mVisiableItemCount = 0;
	private int mFirstVisiable = 0;
	/**
	 * Set by worker threads once rows arrive, and read by the timeout thread in
	 * openLoadingListener.
	 */
	private boolean hasData = false;
	private boolean needToUpdate = false;
	private boolean isFirstLoad = false;
	/**
	 * Back-key state: -1 after onResume, 0 once armed, and 1 after the first press, when the next
	 * press finishes the activity.
	 */
	private int rtn = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a);
		Title = (TextView) findViewById(R.id.iv_choose_more);
		Title.setOnTouchListener(new GripperTouchListener());

		// Needs an array of at least 11 entries, and a numeric first entry, because PI.aid is
		// parsed from it.
		bi = formatBbsInfo(getIntent().getStringArrayExtra("bbs"));
		PI.bbsinfo = bi;
		PI.aid = Integer.valueOf(bi.getAID());
		PI.CHARSET = bi.getmCHR();
		// PI.aid must be set before doCookie runs, because the cookie lookup filters on it; the
		// status message doCookie posts is handled after onCreate returns, when initData has
		// already created mListTieZi.
		doCookie();
		initViews();
		initData();

		isFirstLoad = true;
	}

	@Override
	protected void onResume() {
		// Each return to the screen restarts paging at page 1 and puts the back-key state at -1.
		mNextPage = 1;
		mLastItem = 0;
		mCurrentGetCount = 0;
		rtn = -1;

		// Posts load on the first resume, and again only after a child activity returned
		// RESULT_OK, which sets needToUpdate.
		if (isFirstLoad) {
			refreshList();
			isFirstLoad = false;
		}
		if (needToUpdate) {
			refreshList();
			needToUpdate = false;
		}
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back handling over both key events: from rtn -1, a press sets 0 here, and its release in
		// onKeyUp then shows a toast, opens the block list and sets 1; the next press finishes.
		// Each back press is consumed and never passed to super.
		boolean result;
		if ((KeyEvent.KEYCODE_BACK == keyCode) && (rtn == 1)) {
			this.finish();
			result = true;
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			rtn = 0;
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;
		// Acts only on a release with the state armed at 0, so from -1 the first release does
		// nothing visible.
		if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getAction() == KeyEvent.ACTION_UP) && (rtn == 0)) {
			Toast.makeText(AutoMain.this, "再按一次返回分类列表界面.", Toast.LENGTH_SHORT).show();
			rtn++;
			showOnScreenSettings();
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it opens, so the last item reads logout or login according
		// to the current PI.islogin.
		menu.clear();
		menu.add(Menu.NONE, OPTIONS_MENU_FAVORITE, 0, R.string.string_to_my_favorite);
		menu.add(Menu.NONE, OPTIONS_MENU_ABOUT, 1, R.string.string_about);
		menu.add(Menu.NONE, OPTIONS_MENU_NEW, 2, R.string.string_new_tiezi);
		menu.add(Menu.NONE, OPTIONS_MENU_HELP, 3, R.string.hint_show_forum);
		if (PI.islogin) {
			menu.add(Menu.NONE, OPTIONS_MENU_LOGIN, 4, "注销");
		} else
			menu.add(Menu.NONE, OPTIONS_MENU_LOGIN, 4, R.string.hint_show_login);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result;
		switch (id) {
		// Managed dialogs are cached by id after their first build, so this spinner is created
		// once and reused.
		case DIALOG_DATA_LOADING:
			ProgressDialog mWaitingDialog = new ProgressDialog(this);
			mWaitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mWaitingDialog.setTitle(R.string.waiting_title);
			mWaitingDialog.setMessage(getResources().getString(R.string.string_waiting_loading));
			mWaitingDialog.setCancelable(false);
			result = mWaitingDialog;
			break;
		case DIALOG_USER_PASS_NULL:
			result = new AlertDialog.Builder(AutoMain.this)
					.setTitle(R.string.string_attention)
					.setMessage(getResources().getString(R.string.dialog_user_pass_null))
					.setPositiveButton(R.string.ok, null).create();
			break;
		// Confirming this dialog closes the activity, because the screen cannot work offline.
		case DIALOG_NETWORK_UNCONNECTED:
			result = new AlertDialog.Builder(AutoMain.this).setTitle(R.string.string_attention)
					.setMessage(R.string.string_network_unconnected)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					}).create();
			break;
		case DIALOG_EXCEPTION:
			result = new AlertDialog.Builder(AutoMain.this).setTitle(R.string.string_attention).setMessage(mException)
					.setPositiveButton(R.string.ok, null).create();
			break;
		default:
			result = super.onCreateDialog(id);
			break;
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case OPTIONS_MENU_ABOUT:
			gotoAbout();
			break;
		case OPTIONS_MENU_FAVORITE:
			addToFavorite();
			break;
		case OPTIONS_MENU_NEW:
			doNew();
			break;
		case OPTIONS_MENU_HELP:
			dialogHintCreate().show();
			break;
		case OPTIONS_MENU_LOGIN:
			if (!PI.islogin) {
				LayoutInflater factory = LayoutInflater.from(this);
				final View dialog_login = factory.inflate(R.layout.login, null);
				final EditText username = (EditText) dialog_login.findViewById(R.id.login_edit_username);
				final EditText password = (EditText) dialog_login.findViewById(R.id.login_edit_password);
				final AlertDialog.Builder dlg_login = new AlertDialog.Builder(this);
				dlg_login.setPositiveButton(R.string.login_dialog_title, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String user = username.getText().toString();
						String pass = password.getText().toString();
						String loginUrl;
						// An empty user name or password shows a warning instead of sending a
						// request.
						if (!user.equals("") && !pass.equals("")) {
							mainHandler.sendEmptyMessage(HANDLER_SHOW_LOGIN);
							try {
								// Both values are URL-encoded in UTF-8 before going into the query
								// string; if encoding fails, the error is logged and the raw text
								// is used.
								user = URLEncoder.encode(user, "UTF-8");
								pass = URLEncoder.encode(pass, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								Log.e(TAG, e.toString());
							}
							loginUrl = hosts + "/plugins/getxml/login.php?ac=login&usrcde=" + user + "&passwd=" + pass;
							// The thread parses the reply, stores any cookies and posts
							// HANDLER_LOG_STATUS, which closes the login spinner shown just above.
							new DownloadBlocksThread(loginUrl, DATA_TYPE_LOGIN).start();
						} else {
							showDialog(DIALOG_USER_PASS_NULL);
						}
					}
				});
				dlg_login.setNegativeButton(R.string.multiselect_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				dlg_login.setView(dialog_login);
				dlg_login.setTitle("登陆");
				dlg_login.show();
			}
			else {
				new AlertDialog.Builder(this).setTitle("注销").setMessage("确认是否注销此次登陆！")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Login state is cleared only if deleting this forum's stored
								// cookies succeeds.
								if (PI.DB.deleteObjByColumn("sys_cookie", "aid", String.valueOf(PI.aid))) {
									PI.islogin = false;
									PI.cookies = null;
									Message mess = new Message();
									mess.what = HANDLER_LOG_STATUS;
									mess.obj = "";
									mainHandler.sendMessage(mess);
								}
								// doCookie re-reads the cookie table either way, so the title and
								// PI fields end up matching whatever rows remain.
								doCookie();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create().show();
			}
			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * Created on the main thread, so its messages are handled there, and it is the only place
	 * worker results reach the views.
	 */
	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case HANDLER_SHOW_NEXT:
				ll_display_next.setVisibility(View.VISIBLE);
				break;
			case HANDLER_HIDE_NEXT:
				ll_display_next.setVisibility(View.GONE);
				break;
			case HANDLER_EXCEPTION:
				dismissDialog(DIALOG_DATA_LOADING);
				// Built anew, so it shows this exception's message.
				removeDialog(DIALOG_EXCEPTION);
				showDialog(DIALOG_EXCEPTION);
				break;
			case HANDLER_LOG_STATUS:
				Title.setText("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000掌上灵通 论坛先锋" + msg.obj);
				hideLoginDialog();
				// A change of login status also reloads the first page of posts, since the list
				// may differ with or without the session.
				refreshList();
				break;
			case HANDLER_SHOW_LOGIN:
				showLoginDialog();
				break;

			case HANLER_LOAD_BLOCKS_FINISH:
				dismissDialog(DIALOG_DATA_LOADING);
				// The block overlay opens by itself only after the first block load completes.
				if (first) {
					showOnScreenSettings();
					first = false;
				}
				break;

			case HANLER_LOAD_TIEZIS_FINISH:
				// The shown list changes only here, on the main thread: a first page replaces it.
				if (msg.arg1 == 1)
					mListTieZi.clear();
				mListTieZi.addAll((List<TieZiInfo>) msg.obj);
				// A page with fewer than 10 rows is the last one, so the loading footer goes;
				// otherwise it is removed and added again so it appears once, at the end.
				if (mCurrentGetCount < 10) {
					mContentListView.removeFooterView(mLoadingLayout);
				} else {
					mContentListView.removeFooterView(mLoadingLayout);
					mContentListView.addFooterView(mLoadingLayout);
				}
				dismissDialog(DIALOG_DATA_LOADING);
				mTieZiAdapter = new TieZiAdapter(AutoMain.this, mListTieZi);
				mContentListView.setAdapter(mTieZiAdapter);
				mTieZiAdapter.notifyDataSetChanged();
				// Moves the view near the start of the new rows: with an adapter count of 20 after
				// a full page of 10, the selection is 20 - 10 - 1 = 9, the last row of the earlier
				// page; after a short page of 4 (count 14), it is 14 - 4 = 10, the first new row.
				if (mCurrentGetCount < 10) {
					mContentListView.setSelection(mTieZiAdapter.getCount() - mCurrentGetCount);
				} else {
					mContentListView.setSelection(mTieZiAdapter.getCount() - mCurrentGetCount - 1);
				}
				Log.v(TAG, "mCurrentGetCount = " + mCurrentGetCount);
				break;
			// Sent by the timeout thread when no rows arrived in time; it swaps the spinner for
			// the no-network dialog.
			case HANDLER_DISMISS_LOADING_DIALOG:
				dismissDialog(DIALOG_DATA_LOADING);
				showDialog(DIALOG_NETWORK_UNCONNECTED);
				break;
			default:
				break;
			}
		}
	};

	public AlertDialog dialogLogin(String hints) {
		return new AlertDialog.Builder(this).setTitle(hints).setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return from posting or replying marks the list for reload, and the
		// reload happens in onResume.
		if (resultCode == RESULT_OK) {
			needToUpdate = true;
		}
	}

	@Override
	protected void onPause() {
		// Stops the adapter's background work while the screen is hidden.
		if (mTieZiAdapter != null) {
			mTieZiAdapter.cancelAllThread();
		}
		super.onPause();
	}

	/**
	 * Without a network, the lists stay null and refreshList later returns at once; the block
	 * request is not sent at all.
	 */
	private void initData() {
		if (isNetworkAvailable()) {
			this.mListBlocks = new ArrayList<BlockInfo>();
			this.mListTieZi = new ArrayList<TieZiInfo>();
			// The intent data holds the forum host, the base of every request URL built here.
			hosts = getIntent().getData().toString();
			mBlocksThread = new DownloadBlocksThread(hosts + "/plugins/getxml/index.php?ac=forum", DATA_TYPE_BLOCKS);
			mBlocksThread.start();
			showDialog(DIALOG_DATA_LOADING);
			openLoadingListener();
		} else {
			showDialog(DIALOG_NETWORK_UNCONNECTED);
		}
	}

	/**
	 * Timeout watchdog: after PI.overtm milliseconds it posts HANDLER_DISMISS_LOADING_DIALOG
	 * unless a worker thread has set hasData by then.
	 */
	private void openLoadingListener() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(PI.overtm);
					if (hasData == false) {
						mainHandler.sendEmptyMessage(HANDLER_DISMISS_LOADING_DIALOG);
						hasData = false;
					}
				} catch (Exception e) {
					e.toString();
				}
			}
		}).start();

	}

	private void initViews() {
		mContentListView = (ListView) findViewById(R.id.tiezi_list);
		mContentListView.setCacheColorHint(0);
		mContentListView.setAdapter(mTieZiAdapter);
		mContentListView.setOnItemClickListener(this);
		// Builds the "loading" footer, a spinner beside a label, which the list shows while more
		// pages may follow.
		LinearLayout searchLayout = new LinearLayout(AutoMain.this);
		searchLayout.setOrientation(LinearLayout.HORIZONTAL);
		mProgressBar = new ProgressBar(AutoMain.this);
		mProgressBar.setPadding(0, 0, 15, 0);
		searchLayout.addView(mProgressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		TextView textView = new TextView(AutoMain.this);
		textView.setText("加载中...");
		textView.setGravity(Gravity.CENTER_VERTICAL);
		searchLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		searchLayout.setGravity(Gravity.CENTER);
		mLoadingLayout = new LinearLayout(AutoMain.this);
		mLoadingLayout.addView(searchLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		mLoadingLayout.setGravity(Gravity.CENTER);
		mContentListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Index of the last visible row, counting a footer: with rows 0-9 and the footer
				// at 10 all visible, firstVisibleItem 0 and visibleItemCount 11 give 10.
				mLastItem = firstVisibleItem + visibleItemCount - 1;
				mVisiableItemCount = visibleItemCount;
				mFirstVisiable = firstVisibleItem;
				Log.i(TAG, "---dev--- 293 firstVisibleItem=" + firstVisibleItem + ",visibleItemCount="
						+ visibleItemCount + ",mLastItem=" + mLastItem);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.i(TAG, "---dev--- 293 mCurrentGetCount=" + mCurrentGetCount + ",mLastItem=" + mLastItem
						+ ",scrollState=" + scrollState);
				// Loads the next page when the last page was full, scrolling has stopped, and the
				// last visible index is 10 × mNextPage or one past it; after page 1 that is index
				// 10 or 11, which requests page 2.
				if (mCurrentGetCount == 10 && ((mLastItem == mCurrentGetCount * mNextPage)
						|| (mLastItem == (mCurrentGetCount * mNextPage + 1))) && scrollState == SCROLL_STATE_IDLE) {
					mNextPage += 1;
					// Must be set before the thread is built, since the constructor reads it to
					// mark the page as a continuation to append.
					isNextTen = true;
					mBlocksThread = null;

					Log.v(TAG, getTieziURL(mListBlocks.get(mCurrentBlock).getFID(), mNextPage, 10));

					mBlocksThread = new DownloadBlocksThread(getTieziURL(mListBlocks.get(mCurrentBlock).getFID(),
							mNextPage, 10), DATA_TYPE_TIEZIS);
					mBlocksThread.start();
				}
			}
		});

	}

	private void showOnScreenSettings() {

		// The overlay is created once, on the post list, and holds the same mListBlocks list
		// object that the worker threads fill.
		if (mSettings == null) {
			mSettings = new OnScreenSettings(findViewById(R.id.tiezi_list));
			mSettings.setOnVisibilityChangedListener(this);
			mSettings.setBlocks(mListBlocks);
			mSettings.setOnItemClickListener(this);
		}
		mSettings.setVisible(true);

	}

	public boolean isNetworkAvailable() {
		// Starts true, so the network counts as available if the connectivity query throws.
		boolean result = true;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			NetworkInfo network = cm.getActiveNetworkInfo();
			if (network != null && network.isConnected()) {
				result = true;
			} else
				result = false;
		} catch (Exception e) {
		}
		return result;
	}

	private void showLoginDialog() {
		// A new spinner is made on every login; hideLoginDialog closes only the latest.
		mLoginDialog = new ProgressDialog(this);
		mLoginDialog.setTitle("Attention");
		mLoginDialog.setMessage("Loging,please keep waiting!");
		mLoginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoginDialog.show();
	}

	private void hideLoginDialog() {
		if (mLoginDialog != null)
			mLoginDialog.dismiss();
	}

	/**
	 * Runs one HTTP GET for blocks, a page of posts, or a login, parses the reply off the main
	 * thread, and reports the outcome through mainHandler; any exception becomes the exception
	 * dialog.
	 */
	class DownloadBlocksThread extends Thread implements Runnable {

		private String mUrl;
		private int mType = -1;
		public HttpPost httppost;
		public HttpClient httpclient;
		private List<TieZiInfo> mListTemp;
		private boolean mFirstPage;

		public DownloadBlocksThread(String url, int dataType) {
			try {
				mType = dataType;
				mUrl = url;
				// Takes a snapshot of isNextTen at construction, so a later change to the field
				// does not alter how this page is merged.
				mFirstPage = !isNextTen;
				mListTemp = new ArrayList<TieZiInfo>();
			} catch (Exception e) {
				log(e.toString());
			}
		}

		@Override
		public void run() {
			try {
				// A new client per request, so the login branch reads only the cookies this single
				// response set.
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet();
				httpget.setURI(new URI(mUrl));
				PS.setGetHeader(httpget);

				boolean islocal = false;
				HttpResponse response = null;
				Cursor cursor = null;

				// Blocks come from the sys_forum table first, sorted by name; the server is asked
				// only when the table has no rows for this forum.
				if (mType == DATA_TYPE_BLOCKS) {
					String[] cols = { "fid", "nme", "dsc", "log" };
					cursor = PI.DB.getObjByColumn("sys_forum", cols, "aid=" + PI.aid, "nme");
					if (cursor != null && cursor.moveToFirst()) {
						islocal = true;
						do {
							BlockInfo fm = new BlockInfo();
							fm.setFID(Integer.valueOf(cursor.getString(0)));
							fm.setName(cursor.getString(1));
							fm.setDescription(cursor.getString(2));
							fm.setlogoURL(cursor.getString(3));
							mListBlocks.add(fm);
							hasData = true;
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
				if (mType == DATA_TYPE_BLOCKS && islocal == false) {
					response = httpclient.execute(httpget);
					String content = PS.getHttpResponseString(response);
					parserBlocks(StringUtil.deleteChar(content));
				}
				else if (mType == DATA_TYPE_TIEZIS) {
					response = httpclient.execute(httpget);
					String content = PS.getHttpResponseString(response);
					mListTemp = parserTheme(content);
					// Written on this thread and read by the scroll listener and mainHandler on
					// the main thread.
					mCurrentGetCount = mListTemp.size();
					hasData = true;
				}
				else if (mType == DATA_TYPE_LOGIN) {
					mListLogin = new ArrayList<loginInfo>();
					response = httpclient.execute(httpget);
					String content = PS.getHttpResponseString(response);
					mListLogin = parserLogin(content);
					String title = "";
					// The reply is treated as a successful login if its text contains "true"
					// anywhere.
					if (content.indexOf("true") != -1) {
						PI.cookies = "";
						// Old cookies for this forum are removed first, so the table holds only
						// the set from this login.
						PI.DB.deleteObjByColumn("sys_cookie", "aid", String.valueOf(PI.aid));
						List<Cookie> cookie = httpclient.getCookieStore().getCookies();
						for (int i = 0; i < cookie.size(); i++) {
							Cookie thisCookie = cookie.get(i);
							ContentValues obj = new ContentValues();
							obj.put("aid", String.valueOf(PI.aid));
							obj.put("cde", thisCookie.getName());
							obj.put("val", thisCookie.getValue());
							obj.put("domain", thisCookie.getDomain());
							obj.put("path", thisCookie.getPath());
							obj.put("dat", DateUtil.format(thisCookie.getExpiryDate()));
							PI.DB.insertObj(obj, "sys_cookie");
							// Builds the header form "name=value; " for each cookie; trimming the
							// last two characters turns "a=1; b=2; " into "a=1; b=2".
							PI.cookies += thisCookie.getName() + "=" + thisCookie.getValue() + "; ";
						}
						PI.cookies = PI.cookies.substring(0, PI.cookies.length() - 2);
						httpclient.getConnectionManager().shutdown();
						title = " <T>";
						System.out.println(PI.cookies);
						PI.islogin = true;
					} else {
						title = " <F>";
						PI.islogin = false;
						PI.cookies = "";
					}
					Message mess = new Message();
					mess.obj = title;
					mess.what = HANDLER_LOG_STATUS;
					mainHandler.sendMessage(mess);
				}
				httpclient.getConnectionManager().shutdown();
				sleep(500);
				if (mType == DATA_TYPE_BLOCKS) {
					mainHandler.sendEmptyMessage(HANLER_LOAD_BLOCKS_FINISH);
				} else if (mType == DATA_TYPE_TIEZIS) {
					// arg1 carries the first-page flag, which mainHandler uses to clear the list
					// before adding these rows.
					mainHandler.obtainMessage(HANLER_LOAD_TIEZIS_FINISH, mFirstPage ? 1 : 0, 0, mListTemp).sendToTarget();
				}
			} catch (Exception e) {
				mException = e.toString();
				mainHandler.sendEmptyMessage(HANDLER_EXCEPTION);
				Log.e(TAG, e.toString());
			}
		}
	}

	/**
	 * Writes the server reply to a private temp file for BlocksParser, then rebuilds mListBlocks
	 * from the sys_forum rows present after parsing; returns false on any exception.
	 */
	private boolean parserBlocks(final String blocksString) {
		boolean result;
		try {
			// Cleared first so rows read earlier from the table are not kept twice.
			mListBlocks.clear();
			String filename = PS.getTempName("BlockInfo");
			FileOutputStream fos = openFileOutput(filename, Context.MODE_PRIVATE);
			fos.write(blocksString.getBytes());
			fos.close();
			BlocksParser appParser = new BlocksParser(this, filename);
			appParser.parse();
			String[] cols = { "fid", "nme", "dsc", "log" };
			Cursor cursor = PI.DB.getObjByColumn("sys_forum", cols, "aid=" + PI.aid, "nme");
			if (cursor != null && cursor.moveToFirst()) {
				do {
					BlockInfo fm = new BlockInfo();
					fm.setFID(Integer.valueOf(cursor.getString(0)));
					fm.setName(cursor.getString(1));
					fm.setDescription(cursor.getString(2));
					fm.setlogoURL(cursor.getString(3));
					mListBlocks.add(fm);
					hasData = true;
				} while (cursor.moveToNext());
			}
			cursor.close();
			result = true;
		} catch (Exception e) {
			log(e.toString());
			result = false;
		}
		return result;
	}

	/**
	 * Same temp-file route as parserBlocks; on failure it returns an empty list instead of
	 * throwing.
	 */
	private List<loginInfo> parserLogin(String loginString) {
		List<loginInfo> mList = new ArrayList<loginInfo>();
		try {
			String filename = PS.getTempName("loginInfo");
			FileOutputStream fos = openFileOutput(filename, Context.MODE_PRIVATE);
			fos.write(loginString.getBytes());
			fos.close();
			loginParser appParser = new loginParser(this, filename);
			mList = appParser.parse();
		} catch (Exception e) {
			log(e.toString());
		}
		return mList;
	}

	@Override
	public void onVisibilityChanged(boolean isShow) {
		int value;
		if (isShow) {
			value = View.INVISIBLE;
		} else {
			value = View.VISIBLE;
		}
		findViewById(R.id.iv_choose_more).setVisibility(value);
	}

	@Override
	public void onItemClick(int position) {
		// Picking a block re-arms the back key at 0 and reloads from page 1 for that block's FID.
		rtn = 0;
		mSettings.setVisible(false);
		mCurrentBlock = position;
		mCurrentBlockId = mListBlocks.get(position).getFID();
		refreshList();
	}

	private void refreshList() {
		// mListTieZi is null only when initData found no network, so nothing is requested then.
		if (mListTieZi == null)
			return;
		// Reset before the thread is built, so the new page replaces the list instead of being
		// appended.
		isNextTen = false;
		mNextPage = 1;
		mBlocksThread = null;
		mBlocksThread = new DownloadBlocksThread(getTieziURL(mCurrentBlockId, 1, 10), DATA_TYPE_TIEZIS);
		mBlocksThread.start();
		showDialog(DIALOG_DATA_LOADING);
		openLoadingListener();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Opens the replies of the tapped post; the position indexes mListTieZi directly, since
		// the list has no header rows.
		Intent intent = new Intent(AutoMain.this, ReplyActivity.class);
		int tid = mListTieZi.get(position).getTID();
		intent.setData(Uri.parse(getRepliesURL(tid, 1, 10)));
		intent.putExtra("blockId", mCurrentBlockId);
		intent.putExtra("hosts", hosts);
		intent.putExtra("tid", tid);
		startActivityForResult(intent, REQUEST_CODE_REPLY);
	}

	/**
	 * Same temp-file route as parserLogin; on failure it returns an empty list, which gives a page
	 * count of 0 and ends paging.
	 */
	private List<TieZiInfo> parserTheme(final String themeString) {
		List<TieZiInfo> mList = new ArrayList<TieZiInfo>();
		try {
			String filename = PS.getTempName("TieZiInfo");
			FileOutputStream fos = openFileOutput(filename, Context.MODE_PRIVATE);
			fos.write(themeString.getBytes());
			fos.close();
			ThemeParser appParser = new ThemeParser(this, filename);
			mList = appParser.parse();
		} catch (Exception e) {
			log(e.toString());
		}
		return mList;
	}

	private String getRepliesURL(int tid, int pageSize, int rowsPerpage) {
		return hosts + "/plugins/getxml/index.php?ac=detail" + "&tid=" + tid + "&pageSize=" + pageSize
				+ "&rowsPerPage=" + rowsPerpage;
	}

	/**
	 * The second argument carries the page number and the third the rows per page, so (7, 2, 10)
	 * asks for the second page of 10 posts of block 7.
	 */
	private String getTieziURL(int fid, int pageSize, int rowsPerpage) {
		return hosts + "/plugins/getxml/index.php?ac=forumlist" + "&fid=" + fid + "&pageSize=" + pageSize
				+ "&rowsPerPage=" + rowsPerpage;
	}

	private void log(String mess) {
		if (DBG == true) {
			Log.d(TAG, mess);
		}
	}

	/**
	 * Consumes ACTION_DOWN so the matching ACTION_UP reaches it; the block overlay opens on
	 * release.
	 */
	private class GripperTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				result = true;
				break;
			case MotionEvent.ACTION_UP:
				if (v.getId() == R.id.iv_choose_more)
					showOnScreenSettings();
				result = true;
				break;
			default:
				result = false;
				break;
			}
			return result;
		}
	}

	private void gotoAbout() {
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("　如果你有更好的提议，请访问http://forum.example/，我们尽可能的满足你的要求 \n　下一版本正在紧张开发中，尽请期待!")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create().show();
	}

	private BbsInfo bi;

	/**
	 * Saves the current forum's settings in the favorite table, inserting a new row or updating
	 * the row with the same aid, and reports the outcome in a toast.
	 */
	private void addToFavorite() {
		try {
			ContentValues obj = new ContentValues();
			obj.put("aid", bi.getAID());
			obj.put("cde", bi.getCDE());
			obj.put("dsc", bi.getDSC());
			obj.put("chr", bi.getmCHR());
			obj.put("dat", bi.getmDAT());
			obj.put("log", bi.getmLOG());
			obj.put("reg", bi.getmREG());
			obj.put("typ", bi.getmTYP());
			obj.put("ulg", bi.getmULG());
			obj.put("url", bi.getmURL());
			obj.put("nme", bi.getNME());
			obj.put("sal", "000");
			boolean saved;
			if (findFavorite(bi.getAID()) == false) {
				saved = PI.DB.insertObj(obj, "favorite");
			} else {
				saved = PI.DB.updateObjByColumn("favorite", "aid", bi.getAID(), obj);
			}
			if (saved)
				Toast.makeText(AutoMain.this, "已成功将" + bi.getNME() + "论坛添加到我的收藏夹", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(AutoMain.this, "未能将" + bi.getNME() + "论坛添加到我的收藏夹", Toast.LENGTH_LONG).show();
		} catch (Exception ex) {
			ex.toString();
		}
	}

	private boolean findFavorite(String aid) {
		// Uses a bound "aid=?" argument and reports whether any row matches.
		Cursor cursor = PI.DB.getObjByColumn("favorite", null, "aid=?", new String[] { aid });
		boolean found = cursor.getCount() > 0;
		cursor.close();
		return found;
	}

	private void doNew() {
		// Posting needs a login and a non-empty cookie string; otherwise a notice is shown
		// instead.
		if (PI.islogin == true && PI.cookies != null && !PI.cookies.equals("")) {
			Intent intent = new Intent(AutoMain.this, NewTieZiActivity.class);
			intent.putExtra("blockId", mCurrentBlockId);
			intent.setData(Uri.parse(hosts));
			startActivityForResult(intent, REQUEST_CODE_NEW);
		} else {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("未登陆的情况下,不能发表新贴及回复等操作!")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create().show();
		}
	}

	public AlertDialog dialogHintCreate() {
		return new AlertDialog.Builder(this).setTitle("提示").setMessage("可以点击顶部的提示条，调出论坛列表，进行快速选择!")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();

	}

	/**
	 * Rebuilds PI.cookies and PI.islogin from the sys_cookie rows for PI.aid, joined as
	 * "name=value" pairs split by "; ", and posts HANDLER_LOG_STATUS in every branch, so each call
	 * also reloads the post list.
	 */
	public void doCookie() {
		CharSequence status = null;
		try {
			String[] cols = { "cde,val" };
			Cursor cursor = PI.DB.getObjByColumn("sys_cookie", cols, "aid=" + String.valueOf(PI.aid));
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					PI.cookies = "";
					do {
						PI.cookies += cursor.getString(0) + "=" + cursor.getString(1) + "; ";
					} while (cursor.moveToNext());
					// Removes the trailing "; " left by the loop.
					PI.cookies = PI.cookies.substring(0, PI.cookies.length() - 2);
					PI.islogin = true;
					status = " <T>";
					Message mess = new Message();
					mess.obj = status;
					mess.what = HANDLER_LOG_STATUS;
					mainHandler.sendMessage(mess);
				} else {
					PI.cookies = "";
					PI.islogin = false;
					status = " <F>";
					Message mess = new Message();
					mess.obj = status;
					mess.what = HANDLER_LOG_STATUS;
					mainHandler.sendMessage(mess);
				}
				cursor.close();
			} else {
				PI.cookies = "";
				PI.islogin = false;
				status = " <F>";
				Message mess = new Message();
				mess.obj = status;
				mess.what = HANDLER_LOG_STATUS;
				mainHandler.sendMessage(mess);
			}
		} catch (Exception ex) {
			ex.toString();
		}
	}

	/**
	 * Maps the array by position: index 0 is the AID and 10 the name; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private BbsInfo formatBbsInfo(String[] infos) {
		BbsInfo bi = new BbsInfo();
		bi.setAID(infos[0]);
		bi.setCDE(infos[1]);
		bi.setDSC(infos[2]);
		bi.setmCHR(infos[3]);
		bi.setmDAT(infos[4]);
		bi.setmLOG(infos[5]);
		bi.setmREG(infos[6]);
		bi.setmTYP(infos[7]);
		bi.setmULG(infos[8]);
		bi.setmURL(infos[9]);
		bi.setNME(infos[10]);
		return bi;
	}

}
