/*
 * Screen for composing a new post in the block given by the "blockId" extra, sent to the host
 * taken from the launching intent's data URI. The attach button opens the Camera activity, and the
 * publish button starts a background thread. That thread uploads each path in PI.filename through
 * ReplyClass and appends an [attach] marker for every uploaded ID to the body. It then posts title
 * and body with publishText. Results reach the UI thread through myHandler, which swaps the
 * progress dialog for a success or failure dialog. On success the result is set to RESULT_OK, and
 * the dialog's OK button finishes the activity.
 */
package info.milara.business.mobile.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import info.milara.business.mobile.global.PI;
import info.milara.business.mobile.ltxf.R;
import info.milara.business.mobile.system.camera.Camera;

import java.util.ArrayList;

public class NewTieZiActivity extends Activity {
	/**
	 * Handler message codes. They are separate from the DIALOG_ ids below: HANDLE_SHOW_P_DIALOG
	 * and DIALOG_SUCCESS are both 1 but go to different dispatchers.
	 */
	private static final int HANDLE_SHOW_P_DIALOG = 1;
	private static final int HANDLE_SHOW_S_DIALOG = 3;
	private static final int HANDLE_SHOW_F_DIALOG = 4;
	private static final int DIALOG_SUCCESS = 1;
	private static final int DIALOG_FAILED = 2;
	private static final int DIALOG_NULL_VALUE = 3;

	/**
	 * Stays -1 when the intent has no "blockId" extra, and is then sent as the string "-1".
	 */
	int mFID = -1;
	EditText mPublish_Title;
	EditText mPublish_Body;
	ImageButton mPublish_Attach;
	ImageView mPublish_Preview;
	Button mPublish_New;
	Bitmap mAttchBmp;
	ProgressDialog mProgressDialog;
	private static final int REQUEST_PICK_PIC = 1;
	private TextView tv_appnme_ad;
	private String hosts;

	View.OnClickListener attachListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(NewTieZiActivity.this, Camera.class);
			startActivityForResult(intent, REQUEST_PICK_PIC);
		}
	};

	View.OnClickListener publishListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			publishTieZi();
		}
	};

	/**
	 * Created on the UI thread with the activity, so messages sent from the publish thread run
	 * here, where dialogs may be shown and dismissed.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_SHOW_S_DIALOG: {
				// The result is set before the success dialog appears, so the caller sees
				// RESULT_OK once OK finishes the activity.
				setResult(RESULT_OK);
				hideNewPDialog();
				showDialog(DIALOG_SUCCESS);
				break;
			}
			case HANDLE_SHOW_F_DIALOG: {
				hideNewPDialog();
				showDialog(DIALOG_FAILED);
				break;
			}
			case HANDLE_SHOW_P_DIALOG: {
				showNewPDialog();
				break;
			}
			default:
				break;
			}

		};
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs: showDialog calls this once per id and reuses the dialog afterwards. An
		// unknown id yields null.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_FAILED:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.string_attention)
					.setMessage("失败请重试!")
					.setPositiveButton(R.string.ok, null)
					.create();
			break;
		case DIALOG_SUCCESS:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.string_attention).setMessage("成功发表!")
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).create();
			break;
		case DIALOG_NULL_VALUE:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.string_attention).setMessage("主题或者内容为空！")
					.setPositiveButton(R.string.ok, null).create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newtiezi_layout);
		mFID = getIntent().getIntExtra("blockId", -1);
		initViews();
		// The launching intent must carry a data URI. Without one, getData() returns null and this
		// line throws during creation.
		hosts = getIntent().getData().toString();
	}

	private void initViews() {

		String loginS;
		tv_appnme_ad = (TextView) findViewById(R.id.tv_appnme_ad);
		// The login suffix is fixed when the views are built and is not refreshed if PI.islogin
		// changes later.
		if (PI.islogin  ) {
			loginS = "<T>";
		}else {
			loginS = "<F>";
		}
		tv_appnme_ad.setText(getResources().getText(R.string.appnme_ad)+loginS);
		mPublish_Title = (EditText) findViewById(R.id.et_new_title);
		mPublish_Body = (EditText) findViewById(R.id.et_new_body);
		mPublish_Attach = (ImageButton) findViewById(R.id.btn_new_attach);

		mPublish_Preview = (ImageView) findViewById(R.id.new_preview);
		mPublish_New = (Button) findViewById(R.id.btn_new);
		mPublish_Attach.setOnClickListener(attachListener);
		mPublish_New.setOnClickListener(publishListener);

	}

	private void showNewPDialog() {
		// A new dialog is created on each show. hideNewPDialog dismisses only the most recent one.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle("注意");
		mProgressDialog.setMessage("正在发表中，请稍候！!");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.show();
	}

	private void hideNewPDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	private void publishTieZi() {

		final String title = mPublish_Title.getText().toString();
		final String body = mPublish_Body.getText().toString();
		// Only exactly empty text is rejected. A title or body of spaces passes and is published.
		if ("".equals(title) || "".equals(body)) {
			showDialog(DIALOG_NULL_VALUE);
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					// Runs on the worker thread, so the progress dialog is requested through the
					// handler instead of being shown directly.
					myHandler.sendEmptyMessage(HANDLE_SHOW_P_DIALOG);

					ArrayList<String> mListAID = new ArrayList<String>();
					ReplyClass reply = new ReplyClass(NewTieZiActivity.this,
							hosts);
					if (PI.filename != null && PI.filename.size() > 0) {
						for (String path : PI.filename) {
							// Paths that fail to upload are skipped without notice. getNewAttID is
							// read right after each successful upload.
							if (reply.uploadAtt(path)) {
								mListAID.add(reply.getNewAttID());
							}
						}
					}
					StringBuilder sb = new StringBuilder();
					for (String mAid : mListAID) {
						// For uploaded IDs 12 and 15 the body gains
						// "[attach]12[/attach]\n[attach]15[/attach]\n".
						sb.append("[attach]" + mAid + "[/attach]");
						sb.append("\n");
					}
					boolean result = reply.publishText(
							String.valueOf(mFID), "0", title, body+ sb.toString());
					if (result) {
						myHandler.sendEmptyMessage(HANDLE_SHOW_S_DIALOG);
					}else {
						myHandler.sendEmptyMessage(HANDLE_SHOW_F_DIALOG);

					}
					// The pending attachments are cleared after either outcome of publishText. An
					// exception thrown earlier skips this line and leaves them set.
					PI.filename = null;
				} catch (Exception e) {
					e.toString();
					myHandler.sendEmptyMessage(HANDLE_SHOW_F_DIALOG);
				}
			}
		}).start();
	}

}
