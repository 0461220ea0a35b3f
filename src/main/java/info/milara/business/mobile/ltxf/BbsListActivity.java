/*
 * Shows a list of boards that it downloads from the URL carried in the launching Intent's data.
 * onCreate starts DownloadBlocksThread, which fetches the text over HTTP GET and parses it into
 * BbsInfo items through a private temp file. The thread then posts a message to myHandler, which
 * on the main thread either installs a BBSAdapter or shows the empty-data dialog. A second thread
 * sleeps PI.overtm milliseconds and dismisses the loading dialog if hasData is still false. The
 * worker threads share mBbsList and hasData with the main thread. Tapping an item copies its
 * fields into the static PI fields and starts AutoMain.
 */
package info.milara.business.mobile.ltxf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import info.milara.business.mobile.bean.BbsInfo;
import info.milara.business.mobile.global.PI;
import info.milara.business.mobile.service.PS;
import info.milara.business.mobile.system.AutoMain;
import info.milara.business.mobile.system.BBSAdapter;
import info.milara.business.mobile.system.BbsParser;

import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 辅助版块列表
 */
public class BbsListActivity extends ListActivity {
	
	private static final String TAG = "BbsListActivity";
	public static final  boolean DBG=true;
	public static final  int DBG_LEVER = 3;
	
	//辅助版块列表UI更新
	private static final int HANDLER_SHOW_BBS_LIST = 1;
	//等待框消除
	private static final int HANDLER_DISMISS_LOADING_DIALOG = 2; 
	//下载失败提示
	private static final int HANDLER_NETWORK_ERROR = 3;

	/**
	 * Dialog id handled in onCreateDialog; its OK button finishes the activity, so an empty result
	 * ends this screen.
	 */
	private static final int DIALOG_NULL_DATA = 1;
	
	private Uri mBbsUri = null;
	private List<BbsInfo> mBbsList = null;
	private ProgressDialog mLoadingDialog = null;
	//列表适配器
	private BBSAdapter mBBSAdapter; 
	//是否获得数据
	private boolean hasData = false;
	/**
	 * 列表点击监听器
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		// pos indexes mBbsList directly, because the same list was handed to BBSAdapter when the
		// list was shown.
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			Intent intent = new Intent(BbsListActivity.this, AutoMain.class);
			BbsInfo bi = mBbsList.get(pos);
			if( bi != null && bi.getmURL() != null ) {	
				// The PI fields are set before startActivity so they already hold this board's
				// values when AutoMain starts.
				PI.bbsinfo = bi;
				PI.islogin = false;
				// Throws NumberFormatException unless AID is a decimal integer; for example "12"
				// gives 12.
				PI.aid = Integer.valueOf(bi.getAID());
				PI.CHARSET=bi.getmCHR();
				String data = bi.getmURL();
				intent.setData(Uri.parse(data));
				// The extra holds 11 strings in the fixed order built by formatStringArray.
				intent.putExtra("bbs", formatStringArray(bi));
				BbsListActivity.this.startActivity(intent);
			} else {
				new AlertDialog.Builder(BbsListActivity.this)  
				.setTitle("提示")
				.setMessage("网络操作异常或是错误，请关闭并重开应用程序。")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {   
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						BbsListActivity.this.finish();
					}  
				}).create().show();				
			}
		}
	};
	
	
	/**
	 * Handler
	 */
	Handler myHandler = new Handler() {
	
    	// Runs on the main thread where the activity created this Handler, so worker threads reach
    	// the views only through these messages.
    	public void handleMessage(Message msg) {
    		
    		switch(msg.what)
			{
			case HANDLER_SHOW_BBS_LIST:
				// A null list and an empty list both lead to the empty-data dialog; the loading
				// dialog is hidden here only when there are items.
				if(mBbsList !=null){
					if (mBbsList.size() > 0){
						mBBSAdapter = 
							new BBSAdapter(BbsListActivity.this, mBbsList);
						setListAdapter(mBBSAdapter);
						getListView().setOnItemClickListener(mOnItemClickListener);
						hideLoadingDialog();
					} else {
						showDialog(DIALOG_NULL_DATA);	
					}
				}else{
					showDialog(DIALOG_NULL_DATA);	
				}
				break;
			case HANDLER_DISMISS_LOADING_DIALOG:
				hideLoadingDialog();
				break;
			case HANDLER_NETWORK_ERROR:
				hideLoadingDialog();
				new AlertDialog.Builder(BbsListActivity.this).setTitle(R.string.string_attention)
						.setMessage(R.string.string_network_unconnected)
						.setPositiveButton(R.string.ok, null).create().show();
				break;
			}
		}
	};

	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog ;
		
		switch(id)
		{
			case DIALOG_NULL_DATA:
				dialog = new AlertDialog.Builder(BbsListActivity.this)
						.setTitle(R.string.string_attention)
						.setMessage(R.string.dialog_null_data_bbs)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
								@Override 
								public void onClick(DialogInterface dialog, int which) {
									BbsListActivity.this.finish();
								}}).create();
				break;
				
			default:
				// Any other id falls back to the framework's default handling.
				dialog = super.onCreateDialog(id);
				break;
		}
		
		return dialog;
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_list);
        
        // Without Intent data no download starts, so mBbsList stays null and only the loading
        // dialog and its timeout run.
        if (getIntent().getData() != null) {
			mBbsUri = getIntent().getData();
			mBbsList = new ArrayList<BbsInfo>();
			DownloadBlocksThread downloadThread = new DownloadBlocksThread(mBbsUri.toString());
			downloadThread.start();
		}
		
        //显示加载框
        showLoadingDialog();
       //处理超时
        openLoadingListener();
	}

	
    @Override
	protected void onResume() {
    	//复位数据
        PS.doReset();
		// The reset runs on every resume, including the return from AutoMain.
		super.onResume();
	}
	
    @Override
	protected void onPause() {

		// mBBSAdapter stays null until a non-empty list has been shown.
		if (mBBSAdapter != null) {
			mBBSAdapter.cancelAllThread();
		}
		super.onPause();
	}
    
	
	/**
	 * The content is saved to a private file named by PS.getTempName, and BbsParser then reads
	 * that file. Any exception is logged, and an empty list is returned in its place.
	 */
	private List<BbsInfo> parserBbs(String content){
		String fileName="";
		List<BbsInfo> mList = new ArrayList<BbsInfo>();
		
		try{
			fileName = PS.getTempName("BbsInfo");
			FileOutputStream fos = openFileOutput(fileName, MODE_PRIVATE);
			fos.write(content.getBytes());
			fos.close();
			
			BbsParser appParser = new BbsParser(this, fileName);
			mList = appParser.parse();
			
		}catch(Exception e){
			if(DBG)log(e.toString());
		}
		
		return mList;
	}
	
	private void log(String mess){
		Log.d(TAG,mess);
	}
	/**
	 * 列表组装参数进行传递
	 */
	private String[] formatStringArray( BbsInfo bi ) {
		// Fixed order: AID, CDE, DSC, CHR, DAT, LOG, REG, TYP, ULG, URL, NME. A reader of the
		// "bbs" extra must use the same indexes, for example 9 for the URL.
		return new String[] {bi.getAID(), bi.getCDE(), bi.getDSC(), bi.getmCHR(), bi.getmDAT(),
						bi.getmLOG(), bi.getmREG(), bi.getmTYP(), bi.getmULG(), bi.getmURL(),
						bi.getNME()};
	} 


	/**
	 * 显示更新等待框
	 */
	private void showLoadingDialog(){
        mLoadingDialog = ProgressDialog.show(this, 
        		getResources().getString(R.string.waiting_title), 
        		getResources().getString(R.string.string_waiting_loading), 
                true);
	}
	
	/**
	 * 隐藏更新等待框
	 */
	private void hideLoadingDialog(){
		// The null check guards against a dismiss before showLoadingDialog has run.
		if(mLoadingDialog != null)
			mLoadingDialog.dismiss();
	}
	
	/**
	 * 等待获取并显示等待数据
	 */
	private void openLoadingListener(){
		new Thread(new Runnable(){
			public void run(){
				try{
					Thread.sleep(PI.overtm);
					// hasData becomes true only after parsing. If the timeout wins, the dialog
					// closes, but a later download can still show the list.
					if (!hasData){
						myHandler.sendEmptyMessage(HANDLER_DISMISS_LOADING_DIALOG);
						hasData = false;
					}
				}catch(Exception ee){
					if(DBG)ee.toString();
				}
			}
		}).start();
	}
	
	class DownloadBlocksThread extends Thread implements Runnable{
		
		private String mUrl;
    	public HttpClient httpclient;
		public HttpPost httppost;

    	
		public DownloadBlocksThread( String url) {
			try {
				this.mUrl = url;

			} catch (Exception e) {
				log(e.toString());
			}
		}
		
		public void run() { 

		    try {
		    	// A new client is made for each download, and its connection manager is shut down
		    	// once the body has been read.
		    	HttpClient client = new DefaultHttpClient();  
				HttpGet request = new HttpGet();  
				request.setURI(new URI(mUrl));  
				HttpResponse response = client.execute(request);

				// The response body is decoded with PI.CHARSET, whatever value that global holds
				// when the thread runs.
				String content = EntityUtils.toString(response.getEntity(), PI.CHARSET); 
				client.getConnectionManager().shutdown();
				
				mBbsList = parserBbs(content);//返回辅助版面列表	
		    	
		    	hasData=true;//设置为已经从网络获取到数据
	        	// hasData is set before this message is sent, so the timeout thread no longer
	        	// dismisses the dialog.
	        	myHandler.sendEmptyMessage(HANDLER_SHOW_BBS_LIST);
	        	
	        	sleep(800);
		    } catch (Exception e) {
	    		Log.e(TAG, e.toString());
	    		// Any failure, such as a malformed URL or an I/O error, hides the loading dialog
	    		// and shows the network-error alert.
	    		myHandler.sendEmptyMessage(HANDLER_NETWORK_ERROR);
	    	}
		}

	}
	

}
