/*
 * Builds the app's home screen: a fixed four-entry menu list plus a gallery of recommended forums
 * that loads in the background. onCreate sets up the shared database helper in PI once, fills the
 * menu, and starts a worker thread. That thread downloads the recommendation feed, parses it
 * through a temp file into BbsInfo objects, fetches one icon per entry, then posts message 0 so
 * getGrid binds the gallery on the UI thread. Menu taps check connectivity and then either open
 * ForumList with an "action" extra or start the system search, whose query comes back through
 * onNewIntent. The back key needs two presses to exit, and onResume resets that count.
 */
package info.milara.business.mobile.ltxf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import info.milara.business.mobile.bean.BbsInfo;
import info.milara.business.mobile.global.PI;
import info.milara.business.mobile.service.PS;
import info.milara.business.mobile.system.AutoMain;
import info.milara.business.mobile.system.BbsParser;
import info.milara.core.sqlite.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ZsltMain extends Activity {
	
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_NETWORK_UNCONNECTED = 49;
	private ListView listView;
	private List<HashMap<String, Object>> list;
	
	private TextView MainRecommendTitle;
	private TextView MainRecommendDesc;
	
	/**
	 * Written by the worker thread and read by getGrid and the gallery listeners; index i of mBmps
	 * belongs to index i of mListRec. Both stay null if the download throws, and then the gallery
	 * is never bound.
	 */
	private List<BbsInfo> mListRec = null;
	private Bitmap[] mBmps = null;
	/**
	 * Back presses since the last onResume; 0 means the next press only shows the toast.
	 */
	private int rtn = 0;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and getGrid may touch views after the worker finishes.
	 */
	private Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://推荐论坛图标加载完成，显示图标列表
				getGrid();
				break;
			}
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		//初始化数据，PI.DB相当于java中全局变量，在整个application生命周期都有效
		if(PI.DB == null)
		{
			// Runs only while PI.DB is null; if init throws after the constructor succeeded, PI.DB
			// stays assigned and later onCreate calls skip initialisation.
			try {
				PI.DB = new DatabaseHelper(getApplicationContext());
				PI.DB.init();
			} catch (Exception f) {
				f.printStackTrace();
			}
		}
		MainRecommendTitle = (TextView)findViewById(R.id.main_remm_title);
		MainRecommendDesc = (TextView)findViewById(R.id.main_remm_desc);
		MainRecommendTitle.setText("    最新推荐      ");
		MainRecommendDesc.setText("论坛先锋急速、小巧、易用是我们的目标...");
		
		//得到菜单项
		getList();
		//获取论坛推荐列表
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Request headers come from PS.setGetHeader, and the body is decoded with the
					// current PI.CHARSET.
					HttpClient client = new DefaultHttpClient();
					HttpGet hg = new HttpGet( new URI(PI.Latest_List));
					PS.setGetHeader(hg);
					HttpResponse response = client.execute(hg);
					String content = EntityUtils.toString(response.getEntity(), PI.CHARSET);
					mListRec = parserRecommand(content);
					// Entries whose logo is null or empty keep a null slot, which ImageAdapter
					// draws as the main0 drawable.
					mBmps = new Bitmap[mListRec.size()];
					for(int i= 0; i<mListRec.size(); i++)
					{
						if (mListRec.get(i).getmLOG()!=null&&!"".equals(mListRec.get(i).getmLOG()))
							mBmps[i]=getIconFromURL(mListRec.get(i).getmLOG());
					}
					// Reached only when every step above succeeded; any exception skips the
					// message, so no gallery appears.
					myHandler.sendEmptyMessage(0);
				}
				catch(Exception e)
				{
					e.toString();
				}
			}
		}).start();
		//创建所需目录
		File fileDir = new File(PI.DST_PATH);
		// These directories are made on the UI thread while the worker may still be downloading;
		// mkdirs also creates missing parents.
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File tempDir = new File(PI.DST_TEMP);
		if(!tempDir.exists())
		{
			tempDir.mkdirs();
		}
		File phtoDir = new File(PI.DST_PHTO);
		if (!phtoDir.exists()) {
			phtoDir.mkdirs();
		}
		
	}
	
	@Override
	protected void onResume() {
		// Coming back to the foreground clears PS state and the back counter, so a toast shown on
		// an earlier visit does not count as the first press.
		PS.doReset();
		rtn = 0;
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK != keyCode) {
			return super.onKeyDown(keyCode, event);
		}
		// The first press shows the toast and is consumed; the second calls finish. Returning true
		// keeps the default back handling from running.
		if (rtn == 0) {
			Toast.makeText(this, "再按一次退出程序.", Toast.LENGTH_SHORT).show();
			rtn++;
		} else {
			finish();
		}
		return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
		switch (id) 
    	{
    		// Pressing OK finishes this activity, so without a network the user leaves the home
    		// screen.
    		case DIALOG_NETWORK_UNCONNECTED:
    			dialog = new AlertDialog.Builder(this)
    			.setTitle(R.string.string_attention)
    			.setMessage(R.string.string_network_unconnected)
    			.setPositiveButton(R.string.ok,
    					new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog,
    								int which) {
    							ZsltMain.this.finish();
    						}
    					}).create();
    			break;
        }
        return dialog;
	}
	
	/**
	 * Returns the downloaded image or, when connecting, reading or decoding fails, the
	 * ic_contact_default drawable instead.
	 */
	private Bitmap getIconFromURL(String url) {
		InputStream in = null;
		Bitmap bmp = null;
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
		// in stays null when the URL or connection threw, which goes straight to the fallback.
		if (in != null) {
			bmp = BitmapFactory.decodeStream(in);
			try {
				in.close();
			} catch (IOException e) {
				e.toString();
			}
		}
		if (bmp != null)
			return bmp;
		else
			return BitmapFactory
			.decodeResource(getResources(), R.drawable.ic_contact_default);
	}
	
	/**
	 * BbsParser reads from a named file, so the response is first written to a private file named
	 * by PS.getTempName. If writing or parsing throws, the empty list is returned; the worker then
	 * sizes mBmps to 0 and still posts message 0, giving an empty gallery.
	 */
	private List<BbsInfo> parserRecommand(String rec)
	{
		List<BbsInfo> mList = new ArrayList<BbsInfo>();
		try {		
			String filename = PS.getTempName("BbsInfoQuery");	
			FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
			fos.write(rec.getBytes());
			fos.close();
			BbsParser appParser = new BbsParser(this,filename);	
			mList = appParser.parse();
		} catch (Exception e) {
			e.toString();
		}
		return mList;
	}
	public void getList() {

		OnItemClickListener listener = new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				try {
					// position indexes list in insertion order: 0 browse, 1 query, 2 myfav, 3
					// recommend. An unknown action does nothing.
					Object action = list.get(position).get("action");
					Intent intent;					
					// 分类浏览展开分类列表菜单
					if (action != null && action.equals("browse")) {

						if (isNetworkAvailable()) {
							intent = new Intent(ZsltMain.this,ForumList.class);
							Bundle extras = new Bundle();
							extras.putString("action","browse");
							intent.putExtras(extras);
							startActivity(intent);
						}else
						{
							showDialog(DIALOG_NETWORK_UNCONNECTED);
						}
						
					}else if (action != null && action.equals("query")) {	
						
						if (isNetworkAvailable()) {							
							// Goes to the overridden onSearchRequested below; the typed query
							// later arrives in onNewIntent.
							onSearchRequested();					
						}else
						{
							showDialog(DIALOG_NETWORK_UNCONNECTED);
						}
						
					}else if (action != null && action.equals("myfav")) {	
						
						if (isNetworkAvailable()) {							
							intent = new Intent(ZsltMain.this,ForumList.class);
							Bundle extras = new Bundle();
							extras.putString("action","myfav");
							intent.putExtras(extras);
							startActivity(intent);				
						}else
						{
							showDialog(DIALOG_NETWORK_UNCONNECTED);
						}
						
					}else if (action != null && action.equals("recommend")) {	
						
						if (isNetworkAvailable()) {
							intent = new Intent(ZsltMain.this,ForumList.class);
							Bundle extras = new Bundle();
							extras.putString("action","recommend");
							intent.putExtras(extras);
							startActivity(intent);			
						}else
						{
							showDialog(DIALOG_NETWORK_UNCONNECTED);
						}
												
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// 初始化数据
		list = new ArrayList<HashMap<String, Object>>(4);

		HashMap<String, Object> map = null;

		map = new HashMap<String, Object>();
		map.put("action", "browse");
		map.put("BigText", "分类浏览");
		map.put("LittleText", "新闻、电脑、体育、休闲、财经...");
		map.put("logo", R.drawable.main1);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("action", "query");
		map.put("BigText", "点我搜索");
		map.put("LittleText", "模糊查找你所需要的论坛或应用");
		map.put("logo", R.drawable.main2);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("action", "myfav");
		map.put("BigText", "我的收藏");
		map.put("LittleText", "访问我的收藏夹，快速启动");
		map.put("logo", R.drawable.main3);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("action", "recommend");
		map.put("BigText", "掌柜推荐");
		map.put("LittleText", "推荐人气高、更新快的论坛供您选择");
		map.put("logo", R.drawable.main4);
		list.add(map);
		
		// The keys and view ids pair up by position; "action" is kept only for the click listener
		// and is never shown.
		SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(),
				list, R.layout.main_list_item, new String[] { "BigText",
				"LittleText", "logo" }, new int[] { R.id.BigText,
				R.id.LittleText, R.id.logo });

		listView = (ListView) this.findViewById(R.id.main_list_item);
		listView.setOnItemClickListener(listener);
		listView.setAdapter(adapter);
		
	
	}
	
	/**
	 * Called from the handler after mBmps is filled, so the gallery length equals mListRec.size().
	 */
	public void getGrid() {
 
		Gallery g = (Gallery) findViewById(R.id.main_grid);
		g.setAdapter(new ImageAdapter(this,mBmps));
		g.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(
					AdapterView<?> parent,
					View view,
					int position,
					long id) {

				try {

					Intent intent = new Intent(ZsltMain.this,AutoMain.class);
					// Gallery positions match mListRec indexes because the adapter was built from
					// the same-length mBmps.
					BbsInfo bi = mListRec.get(position);
					String data = bi.getmURL();
					intent.setData(Uri.parse(data));
					// Global PI state is switched to the chosen forum before launch: its id, its
					// charset for later requests, empty cookies and logged out. A non-numeric AID
					// throws here, and the catch skips the launch.
					PI.aid = Integer.valueOf(bi.getAID());
					PI.CHARSET = bi.getmCHR();
					PI.cookies = "";
					PI.islogin = false;
					// Passes the eleven fields in formatStringArray's fixed order; the receiver
					// must read them by the same indexes.
					intent.putExtra("bbs", formatStringArray(bi));
					startActivity(intent);


				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		g.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			public void onItemSelected(AdapterView<?> adapter, View v,
					int pos, long id)
			{
				// Moving the selection shows that forum's name in the description line under the
				// title.
				BbsInfo bi = mListRec.get(pos);
				MainRecommendDesc.setText(bi.getNME());
				return ;
			}

			public void onNothingSelected(AdapterView<?> parent)
			{

				return;
			}

		});
	


	
	}

	public boolean isNetworkAvailable(){
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        try{
            //获取当前网络连接信息
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // getActiveNetworkInfo gives null when no network is active, which counts as
            // unavailable.
            return (info != null&&info.isConnected());
        }catch(Exception e){
            return false;
        }
    }
	
	/**
	 * Field order: AID, CDE, DSC, mCHR, mDAT, mLOG, mREG, mTYP, mULG, mURL, NME.
	 */
	private String[] formatStringArray(BbsInfo bi)
	{
		return new String[] {bi.getAID(),bi.getCDE(),bi.getDSC(),bi.getmCHR(),bi.getmDAT(),bi.getmLOG(),bi.getmREG(),bi.getmTYP(),bi.getmULG(),bi.getmURL(),bi.getNME()};
	}
	
	/**
	 * Makes one 64x64 ImageView per bitmap slot, creating a new view on every getView call.
	 */
	public class ImageAdapter extends BaseAdapter {

		private Context mContext;
		private Bitmap[] mBmps;
		
		private Integer[] mImageIds = { R.drawable.main0, R.drawable.main1,
				R.drawable.main2, R.drawable.main3, R.drawable.main4,
				R.drawable.main0, R.drawable.main1,R.drawable.main2 };

		public ImageAdapter(Context c,Bitmap[] bmps) {
			mContext = c;
			mBmps = bmps;
		}

		/**
		 * Item count is the bitmap array length, so a zero-length array gives an empty gallery.
		 */
		public int getCount() {
			return mBmps.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(mContext);

			// A null slot comes from an entry without a logo and shows the main0 drawable.
			if (mBmps[position] == null)
				imageView.setImageResource(R.drawable.main0);
			else
				imageView.setImageBitmap(mBmps[position]);
			imageView.setLayoutParams(new Gallery.LayoutParams(64, 64));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			return imageView;
		}
		
	}
	
	/**
	 * Builds a notice dialog whose only button just dismisses it.
	 */
	public AlertDialog dialogHintCreate() {
    	return new AlertDialog.Builder(this).setTitle("提示").setMessage(
		"已经完成的案件是无法再继续操作，如果需要补照片，请先让审核退回案件后进行!").setPositiveButton("确认",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create();
    }
	
    @Override
    public boolean onSearchRequested() { 

    	Bundle appDataBundle = new Bundle();   	
    	appDataBundle.putString("", "");  
    	// Opens the search UI with an empty initial query and no global search; the entered query
    	// comes back through onNewIntent.
    	startSearch("", false, appDataBundle, false); 
    	
    	getIntent().getStringExtra("query");
    	
        return true; 
    } 
	
    @Override
    protected void onNewIntent(Intent intent) {
    	
        super.onNewIntent(intent);
        // A missing or empty query is ignored; otherwise ForumList opens with action "query" and
        // the keywords.
        String keywords = intent.getStringExtra(SearchManager.QUERY);
        if(keywords!=null && !keywords.equals(""))
        {	             
        	
        	 Intent intent1 = new Intent(ZsltMain.this,ForumList.class);
        	 Bundle extras = new Bundle();
     		 extras.putString("keywords",keywords);
     		 extras.putString("action","query");
     		 intent1.putExtras(extras);
             startActivity(intent1);

           
        }
    }
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The menu is prepared before each display, so clearing first keeps the single item from
		// being added again.
		menu.clear(); // 在menu中只添加一个菜单选项  	
		menu.add(0, 0, 0, "关于");  		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent intent;
		switch (item.getItemId())
	    {
	    	// Item id 0 is the one added in onPrepareOptionsMenu and shows the about dialog.
	    	case 0:
	    		new AlertDialog.Builder(this).setTitle("提示").setMessage(
	    		"　如果你有更好的提议，请访问http://forum.example/，我们尽可能的满足你的要求 "+
	    		"\n　下一版本正在紧张开发中，尽请期待!").setPositiveButton("确认",
	    		new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int whichButton) {
	    			}
	    		}).create().show();	    		
	    		break;
	    	case 1:
	    		intent = new Intent(ZsltMain.this,PostList.class);
	 	    	startActivity(intent);
	    		break;
	    	default:
	    		break;
	    }
		return false;
	}
  	 
}
