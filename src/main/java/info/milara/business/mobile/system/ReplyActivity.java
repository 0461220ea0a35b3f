/*
 * Shows a thread's replies in a paged list and lets a logged-in user post a reply with uploaded
 * attachments. onCreate reads the block id, thread id and host from the intent, then refreshList
 * downloads page 1 from the intent's data URI on a DownloadRepliesThread, which parses it through
 * a temp file and TieZiParser and posts the rows to myHandler. Only that handler, on the main
 * thread, changes mListReplies, rebuilds the adapter and adds or removes the loading footer;
 * scrolling onto the footer of a full 10-row page requests the next page. Posting runs on its own
 * thread and reports through handler codes that show dialogs, and success reloads page 1.
 * mCurrentGetCount, hasData, hasNextPage and mNextPage are shared between worker threads and the
 * main thread.
 */
package info.milara.business.mobile.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import info.milara.business.mobile.bean.TieZiInfo;
import info.milara.business.mobile.global.PI;
import info.milara.business.mobile.ltxf.R;
import info.milara.business.mobile.service.PS;
import info.milara.business.mobile.system.camera.Camera;

import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ReplyActivity extends Activity implements TextView.OnEditorActionListener {
	/**
	 * Request code sent with the Camera launch in mAttachClickListener.
	 */
	private static final int REQUEST_PICK_PIC = 1;
	Bitmap mAttchBmp = null;

	/**
	 * Menu ids that onOptionsItemSelected switches on; onPrepareOptionsMenu adds both on every
	 * prepare.
	 */
	public static final int OPTIONS_MENU_REPLY = Menu.FIRST + 32;

	public static final int OPTIONS_MENU_RETURN = Menu.FIRST + 33;

	ImageButton mAttach;
	Button mReply;
	TextView mTextCounter;
	EditText mTextEditor;
	EditText mTextTitle;

	ListView mList;

	private List<TieZiInfo> mListReplies;
	private RepliesAdapter replyTieZiAdapter;
	private String hosts;
	/**
	 * True while the reply form is shown; flipped by the reply menu item and used to pick the show
	 * or hide label.
	 */
	private boolean mShowPrepare = false;
	private ProgressDialog mProgressDialog;

	private LinearLayout mLoadingLayout;

	private ProgressBar mProgressBar;

	/**
	 * Thread ids from the intent, -1 when the extra is absent; passed as strings to publishText.
	 */
	private int mFID = -1;
	private int mTID = -1;
	private static final String TAG = "ReplyActivity";
	/**
	 * Page number of the last request, 1 for the first page; the scroll listener compares against
	 * it.
	 */
	private int mNextPage = 1;
	/**
	 * Set by a worker once a page has parsed, cleared when a download fails; openLoadingListener
	 * reads it after its timeout.
	 */
	private boolean hasData = false;

	/**
	 * Index of the last visible list row, including the footer, kept by onScroll.
	 */
	private int mLastItem = 0;
	/**
	 * Row count of the last parsed page; 10 means a full page, so more may follow.
	 */
	private int mCurrentGetCount = 0;
	private int mVisiableItemCount = 0;
	private boolean hasNextPage = false;
	private static final int DIALOG_SUCCESS = 1;
	private static final int DIALOG_FAILED = 2;
	private static final int DIALOG_NULL_VALUE = 3;

	/**
	 * These codes share myHandler's switch with HANDLE_REPLIES_LOADED and HANDLE_REPLIES_FAILED, so
	 * they must stay distinct from 0, from 1 and from each other. Dialog ids are a separate space.
	 */
	private static final int HANDLE_SHOW_P_DIALOG = 4;
	private static final int HANDLE_SHOW_S_DIALOG = 5;
	private static final int HANDLE_SHOW_F_DIALOG = 6;
	/**
	 * Dialog ids for showDialog and onCreateDialog, a separate space from the handler codes.
	 */
	private static final int DIALOG_NETWORK_UNCONNECTED = 49;
	private static final int HANDLER_DISMISS_LOADING_DIALOG = 7;
	private LinearLayout layout_replay;
	private static final int DIALOG_DATA_LOADING = 50;
	private TextView tv_appnme_ad;

	/**
	 * Timeout watchdog for the first-page load: sleeps PI.overtm milliseconds, then, if no page
	 * has parsed by then, asks the handler to drop the loading dialog and show the network dialog.
	 */
	private void openLoadingListener() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(PI.overtm);
					if (!hasData) {
						myHandler.sendEmptyMessage(HANDLER_DISMISS_LOADING_DIALOG);
					}
				} catch (Exception e) {
					e.toString();
				}
			}

		}

		).start();

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt on each prepare so the reply item's label follows mShowPrepare.
		menu.clear();
		if (!mShowPrepare) {
			menu.add(0, OPTIONS_MENU_REPLY, 1, R.string.string_show_reply_tiezi);
		} else {
			menu.add(0, OPTIONS_MENU_REPLY, 1, R.string.string_hide_reply_tiezi);
		}
		menu.add(0, OPTIONS_MENU_RETURN, 3, R.string.string_return);

		return true;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiezi_layout);
		mFID = getIntent().getIntExtra("blockId", -1);
		mTID = getIntent().getIntExtra("tid", -1);
		// Base address that getRepliesURL and ReplyClass put in front of their paths.
		hosts = getIntent().getStringExtra("hosts");
		// Order matters: refreshList starts a DownloadRepliesThread, whose handler fills
		// mListReplies, so initData must create it first.
		initViews();
		initData();
		refreshList();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop removed it.
		mTextEditor.addTextChangedListener(mTextEditorWatcher);
	}

	@Override
	protected void onStop() {
		// The watcher comes off here and goes back on in onRestart; the adapter is null until a
		// first page has loaded.
		mTextEditor.removeTextChangedListener(mTextEditorWatcher);
		if (replyTieZiAdapter != null) {
			replyTieZiAdapter.cancelAllThread();
		}
		super.onStop();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_NETWORK_UNCONNECTED:
			dialog = new AlertDialog.Builder(ReplyActivity.this)
					.setTitle(R.string.string_attention)
					.setMessage(R.string.string_network_unconnected)
					.setPositiveButton(R.string.ok, null).create();
			break;
		case DIALOG_DATA_LOADING: {
			ProgressDialog mWaitingDialog = new ProgressDialog(this);
			mWaitingDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mWaitingDialog.setTitle(R.string.waiting_title);
			mWaitingDialog.setMessage(this.getResources().getString(
					R.string.string_waiting_loading));
			mWaitingDialog.setCancelable(false);
			dialog = mWaitingDialog;
		}
			break;
		case DIALOG_SUCCESS:
			dialog = new AlertDialog.Builder(ReplyActivity.this)
					.setTitle(R.string.string_attention)
					.setMessage("成功发表!")
					.setPositiveButton(R.string.ok, null).create();
			break;
		case DIALOG_FAILED:
			dialog = new AlertDialog.Builder(ReplyActivity.this)
					.setTitle(R.string.string_attention)
					.setMessage("失败请重试!")
					.setPositiveButton(R.string.ok, null).create();
			break;
		case DIALOG_NULL_VALUE:
			dialog = new AlertDialog.Builder(ReplyActivity.this)
					.setTitle(R.string.string_attention)
					.setMessage("主题或者内容为空！")
					.setPositiveButton(R.string.ok, null).create();
			break;
		default:
			break;
		}
		return dialog;

	}

	private void initViews() {
		tv_appnme_ad = (TextView) findViewById(R.id.reply_tv_appnme_ad);
		String loginS;
		// The banner text ends with a marker of the login state.
		if (PI.islogin) {
			loginS = "<T>";
		} else {
			loginS = "<F>";
		}
		tv_appnme_ad.setText(getResources().getText(R.string.appnme_ad)
				+ loginS);
		layout_replay = (LinearLayout) findViewById(R.id.reply_layout);
		mTextTitle = (EditText) findViewById(R.id.reply_tiezi_title);
		mTextEditor = (EditText) findViewById(R.id.embedded_text_editor);
		mTextEditor.setOnEditorActionListener(this);
		mTextEditor.addTextChangedListener(mTextEditorWatcher);

		mTextCounter = (TextView) findViewById(R.id.text_counter);
		mTextCounter.setVisibility(View.VISIBLE);
		mTextCounter.setText("0");

		mAttach = (ImageButton) findViewById(R.id.btn_attach_pic);
		mAttach.setOnClickListener(mAttachClickListener);
		mReply = (Button) findViewById(R.id.btn_reply);
		mReply.setOnClickListener(mReplyClickListener);

		mList = (ListView) findViewById(R.id.list_reply);
		// A cache hint of 0 makes the row cache transparent, so the background shows while
		// scrolling.
		mList.setCacheColorHint(0);
		// The footer is a spinner beside a loading label; the handler attaches it only after a
		// full page.
		LinearLayout searchLayout = new LinearLayout(ReplyActivity.this);
		searchLayout.setOrientation(LinearLayout.HORIZONTAL);

		mProgressBar = new ProgressBar(ReplyActivity.this);

		mProgressBar.setPadding(0, 0, 15, 0);
		searchLayout.addView(mProgressBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView textView = new TextView(ReplyActivity.this);
		textView.setText("加载中...");
		textView.setGravity(Gravity.CENTER_VERTICAL);
		searchLayout.addView(textView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		searchLayout.setGravity(Gravity.CENTER);
		mLoadingLayout = new LinearLayout(ReplyActivity.this);
		mLoadingLayout.addView(searchLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mLoadingLayout.setGravity(Gravity.CENTER);
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// For example, first visible 3 and 8 visible rows give last item 10.
				mLastItem = firstVisibleItem + visibleItemCount - 1;
				mVisiableItemCount = visibleItemCount;

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				Log.v(TAG, "mCurrentGetCount = " + mCurrentGetCount
						+ ",mLastItem" + mLastItem + ",scrollState="
						+ scrollState);
				// With page 1 full, the footer sits at index 10 = 10 × 1, so resting with the
				// footer in view loads page 2; after page 2 it sits at 20 = 10 × 2. A short page
				// never starts paging.
				if (mCurrentGetCount == 10
						&& mLastItem == mCurrentGetCount * mNextPage
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mNextPage++;
					// Set before the thread is built, so it takes the page for a next page and the
					// handler appends it to the loaded replies.
					hasNextPage = true;
					// The page number goes in the pageSize parameter and 10 in rowsPerPage.
					String url = getRepliesURL(mTID, mNextPage, 10);

					new DownloadRepliesThread(url).start();

				}
			}
		});
	}

	private void initData() {
		mListReplies = new ArrayList<TieZiInfo>();
	}

	/**
	 * For tid 5 and page 2 this gives hosts +
	 * "/plugins/getxml/index.php?ac=detail&tid=5&pageSize=2&rowsPerPage=10". Page 1 comes from the
	 * intent's data URI, not from here.
	 */
	private String getRepliesURL(int tid, int pageSize, int rowsPerpage) {
		StringBuilder sb = new StringBuilder();
		sb.append(hosts)
				.append("/plugins/getxml/index.php?ac=detail")
				.append("&tid=").append(tid).append("&pageSize=").append(pageSize)
				.append("&rowsPerPage=").append(rowsPerpage);
		return sb.toString();
	}

	/**
	 * Shows the full length of the text, not just the changed span.
	 */
	private void updateCounter(CharSequence text, int start, int before,
			int count) {
		mTextCounter.setText(String.valueOf(text.length()));

	}

	View.OnClickListener mAttachClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(ReplyActivity.this, Camera.class);
			startActivityForResult(intent, REQUEST_PICK_PIC);

		}

	};
	View.OnClickListener mReplyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			replyTieZi();

		}

	};
	private final TextWatcher mTextEditorWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onUserInteraction();
			updateCounter(s, start, before, count);
		}

		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (v == mTextEditor) {
		}
		// Returning false leaves the editor action to default handling.
		return false;
	}

	private void showNewPDialog() {
		// A new dialog on each call; the field keeps the newest so hideNewPDialog can dismiss it.
		mProgressDialog = new ProgressDialog(ReplyActivity.this);
		mProgressDialog.setTitle("注意");
		mProgressDialog.setMessage("正在回复中，请稍候！!");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.show();

	}

	private void hideNewPDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();

		}

	}

	private void replyTieZi() {
		mTextTitle.getText().toString();
		final String body = mTextEditor.getText().toString();
		// Only an empty body is refused; whitespace alone is sent.
		if ("".equals(body)) {
			showDialog(DIALOG_NULL_VALUE);

		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// This runs off the main thread, so all UI work goes through myHandler
						// codes.
						myHandler.sendEmptyMessage(HANDLE_SHOW_P_DIALOG);
						ArrayList<String> mListAID = new ArrayList<String>();
						ReplyClass reply = new ReplyClass(ReplyActivity.this,
								hosts);
						// Each stored file name is uploaded; only successful uploads add an
						// attachment id, and failed ones are skipped.
						if (PI.filename != null && PI.filename.size() > 0) {
							for (String m : PI.filename) {
								if (reply.uploadAtt(m)) {
									mListAID.add(reply.getNewAttID());
								}

							}
						}

						// For ids 7 and 9 the extra text is
						// "\n[attach]7[/attach]\n\n[attach]9[/attach]\n".
						StringBuilder sb = new StringBuilder();
						for (String m : mListAID) {
							sb.append("\n");
							sb.append("[attach]" + m + "[/attach]");
							sb.append("\n");
						}
						// Cleared after uploading and before the publish result is known, so the
						// same files are not uploaded by the next reply.
						PI.filename = null;
						if (reply.publishText(String.valueOf(mFID),
								String.valueOf(mTID), body, sb.toString())) {
							myHandler.sendEmptyMessage(HANDLE_SHOW_S_DIALOG);
						} else {
							myHandler.sendEmptyMessage(HANDLE_SHOW_F_DIALOG);
						}
					} catch (Exception e) {
						// Any exception, in upload or publish, ends in the failure dialog.
						e.toString();
						myHandler.sendEmptyMessage(HANDLE_SHOW_F_DIALOG);
					}
				}
			}).start();
		}
	}

	/**
	 * Reloads page 1 from the intent's data URI; without one nothing loads, and without a network
	 * the network dialog shows.
	 */
	private void refreshList() {
		Uri url = this.getIntent().getData();
		if (isNetworkAvailable()) {
			if (url != null) {
				// Page 1 again: paging starts over from it.
				hasNextPage = false;
				mNextPage = 1;
				new DownloadRepliesThread(url.toString()).start();
				showDialog(DIALOG_DATA_LOADING);
				openLoadingListener();
			}
		} else {
			showDialog(DIALOG_NETWORK_UNCONNECTED);
		}
	}

	/**
	 * True only for a connected active network; if the query throws, it returns true so loading is
	 * still tried.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		try {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				return true;
			}
		} catch (Exception e) {
			return true;
		}
		return false;
	}

	/**
	 * Writes the response to a private temp file, then parses that file; on any error the result
	 * is an empty list, which the handler treats as a short page.
	 */
	private List<TieZiInfo> parserReplies(String tiezi) {
		List<TieZiInfo> mList = new ArrayList<TieZiInfo>();

		try {

			String filename = PS.getTempName("TieZiInfo");
			FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
			fos.write(tiezi.getBytes());
			fos.close();

			TieZiParser appParser = new TieZiParser(ReplyActivity.this,
					filename);

			mList = appParser.parse();

		} catch (Exception e) {
			log(e.toString());
		}
		return mList;
	}

	/**
	 * Downloads and parses one page off the main thread and hands the rows to myHandler.
	 */
	class DownloadRepliesThread extends Thread {
		private String mUrl;
		private List<TieZiInfo> mListTemp;
		private boolean mFirstPage;

		/**
		 * Runs on the caller's thread before start(). Only a first-page load replaces the reply
		 * list, in the handler.
		 */
		public DownloadRepliesThread(String url) {
			try {
				mUrl = url;
				mFirstPage = !hasNextPage;
			} catch (Exception e) {
				destroy();
			}
		}

		@Override
		public void run() {
			try {

				HttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(new URI(mUrl));
				PS.setGetHeader(httpGet);
				HttpResponse response;

				response = client.execute(httpGet);
				String content = PS.getHttpResponseString(response);
				// The page goes to the handler, which alone changes the shown list. mCurrentGetCount
				// takes its size, and that count drives the footer and paging.
				mListTemp = parserReplies(content);
				mCurrentGetCount = mListTemp.size();
				hasData= true;
				// Waits 800 ms after parsing before posting the page.
				sleep(800);
				// arg1 is 1 for a first page, which tells the handler to replace the list rather
				// than append.
				myHandler.obtainMessage(HANDLE_REPLIES_LOADED, mFirstPage ? 1 : 0, 0, mListTemp).sendToTarget();
			} catch (Exception e) {
				hasData = false;
				e.toString();
				// On failure the handler only drops the loading dialog; the shown list stays as it
				// was.
				myHandler.sendEmptyMessage(HANDLE_REPLIES_FAILED);
			}
		}

	}

	/**
	 * Handler codes 0 and 1; HANDLE_SHOW_* and HANDLER_DISMISS_LOADING_DIALOG must not reuse them.
	 */
	private static final int HANDLE_REPLIES_LOADED = 0;

	private static final int HANDLE_REPLIES_FAILED = 1;

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case HANDLE_REPLIES_LOADED:
				// The shown list changes only here, on the main thread: a first page replaces it.
				if (msg.arg1 == 1)
					mListReplies.clear();
				mListReplies.addAll((List<TieZiInfo>) msg.obj);
				// A short page means no more pages, so the footer goes; a full page removes and
				// re-adds it so exactly one footer ends the list.
				if (mCurrentGetCount < 10) {
					mList.removeFooterView(mLoadingLayout);
				} else {
					mList.removeFooterView(mLoadingLayout);
					mList.addFooterView(mLoadingLayout);
				}
				dismissDialog(DIALOG_DATA_LOADING);
				// A new adapter is set for each page, which resets the scroll position;
				// setSelection below restores a place.
				replyTieZiAdapter = new RepliesAdapter(ReplyActivity.this,
						ReplyActivity.this, mListReplies);
				mList.setAdapter(replyTieZiAdapter);
				replyTieZiAdapter.notifyDataSetChanged();
				// With an adapter count of 20 and a full page of 10 the selection is 9; with 14
				// and a short page of 4 it is 10.
				if (mCurrentGetCount < 10) {
					mList.setSelection(replyTieZiAdapter.getCount()
							- mCurrentGetCount);
				} else {
					mList.setSelection(replyTieZiAdapter.getCount()
							- mCurrentGetCount - 1);
				}
				break;
			case HANDLE_REPLIES_FAILED:
				dismissDialog(DIALOG_DATA_LOADING);
				break;
			case HANDLE_SHOW_P_DIALOG:
				showNewPDialog();
				break;
			case HANDLE_SHOW_S_DIALOG:
				// RESULT_OK tells the caller that a reply was posted.
				setResult(RESULT_OK);
				hideNewPDialog();
				showDialog(DIALOG_SUCCESS);
				// Hides the reply form and reloads page 1 so the new reply can appear.
				layout_replay.setVisibility(View.GONE);
				refreshList();
				break;
			case HANDLE_SHOW_F_DIALOG:
				hideNewPDialog();
				showDialog(DIALOG_FAILED);
				break;
			// Reached only from openLoadingListener's timeout.
			case HANDLER_DISMISS_LOADING_DIALOG:
				dismissDialog(DIALOG_DATA_LOADING);
				showDialog(DIALOG_NETWORK_UNCONNECTED);
				break;
			default:
				break;
			}
		}
	};

	private void log(String mess) {
		Log.d(TAG, mess);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case OPTIONS_MENU_REPLY:

			// Only logged-in users can open the reply form; others get a notice.
			if (PI.islogin) {
				mShowPrepare = !mShowPrepare;

				if (mShowPrepare) {
					layout_replay.setVisibility(View.VISIBLE);
				} else {
					layout_replay.setVisibility(View.GONE);

				}
			} else {
				new AlertDialog.Builder(ReplyActivity.this).setTitle("提示")
						.setMessage("未登陆的情况下,不能发表新贴及回复等操作!")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						}).create().show();
			}
			break;
		case OPTIONS_MENU_RETURN:

			this.finish();
			break;
		default:
			break;
		}

		// Returns false whichever item was chosen.
		return false;
	}

}
