/*
 * Binds a list of TieZiInfo topics to list rows, filling name, title, date, summary and a
 * "views/replies" count, and loads each header icon over HTTP on a background thread. For an item
 * with a header URL but no cached drawable, getView starts a thread that fetches the bitmap
 * through getIconFromURL, stores the drawable back on the item and posts it to a Handler made in
 * that getView call. The Handler sets the icon only if the row is still tagged with the same item.
 * Every started thread is kept in mListThreads so cancelAllThread can interrupt the ones still
 * running.
 */
package info.milara.business.mobile.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.milara.business.mobile.bean.TieZiInfo;
import info.milara.business.mobile.global.PI;
import info.milara.business.mobile.ltxf.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TieZiAdapter extends BaseAdapter{
	private List<TieZiInfo> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Each thread started by getView is appended here and nothing removes it, so the list grows
	 * with every icon download for the adapter's lifetime.
	 */
	private List<Thread> mListThreads;
	public TieZiAdapter(Context context, List<TieZiInfo> list) {
		
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		mListThreads=new ArrayList<Thread>();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.mInflater.inflate(R.layout.tiezi_item, null);
		}
		// Views are looked up again on every bind, because this holder is not stored on the row;
		// the handler below captures this holder to reach this row's views.
		final ViewHolder holder = new ViewHolder();
		holder.Image_Header_Icon = (ImageView) convertView.findViewById(R.id.tiezi_header_icon);

		holder.Name = (TextView) convertView.findViewById(R.id.tiezi_name);
		holder.Title = (TextView) convertView.findViewById(R.id.tiezi_title);
		holder.Date = (TextView) convertView.findViewById(R.id.tiezi_date);
		holder.RPL=(TextView) convertView.findViewById(R.id.rpl);
		holder.SMP=(TextView) convertView.findViewById(R.id.smpdsc);
		// The item object itself is the tag, so the handler can compare by identity and ignore a
		// download whose row has since been recycled for another topic.
		holder.Image_Header_Icon.setTag(mList.get(position));


		// Made on the calling thread, normally the UI thread, so handleMessage runs there and may
		// touch views while the worker thread only sends messages.
		final Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Only while the row still shows the topic that loaded it.
					if (holder.Image_Header_Icon.getTag() == mList.get(position))
						holder.Image_Header_Icon.setBackgroundDrawable((Drawable)msg.obj);
					break;

				default:
					break;
				}
			}

		};		
		// Three cases: no URL shows the default icon; a URL with no cached drawable shows the
		// default icon and starts a download; a cached drawable is shown directly.
		if(mList.get(position).getHeaderURL()!=null){
			if(mList.get(position).getHeaderDrawable()==null){
				// The placeholder is set at once so a recycled row does not keep showing the
				// previous topic's icon while the download runs.
				holder.Image_Header_Icon.setBackgroundResource(R.drawable.ic_contact_default);
				Thread thread=new Thread(new Runnable(){
					public void run(){
						try{
							Bitmap bmp;
							// getIconFromURL falls back to the default bitmap when the fetch
							// fails, so in that case the placeholder is what gets cached and
							// shown.
							bmp = getIconFromURL(mList.get(position).getHeaderURL());
							Drawable drawable = new BitmapDrawable(bmp);					
							Message msg=new Message();
							msg.what=0;
							msg.obj=drawable;
							// Caching the drawable on the item before sending means later binds of
							// this position take the cached branch instead of downloading again.
							mList.get(position).setHeaderDrawable(drawable);
							mHandler.sendMessage(msg);
						}catch(Exception ex){
							ex.toString();
						}         	 
					}
				});
				thread.start();
				mListThreads.add(thread);
			}else{
				holder.Image_Header_Icon.setBackgroundDrawable(mList.get(position).getHeaderDrawable());
			}
		}else{			
			holder.Image_Header_Icon.setBackgroundResource(R.drawable.ic_contact_default);			
		}
		

		if (mList.get(position).getName() != null) {
			holder.Name.setText(mList.get(position).getName());
		} else {
			holder.Name.setText("");
		}
		if (mList.get(position).getDate() != null) {
			holder.Date.setText(mList.get(position).getDate());
		} else {
			holder.Date.setText("");
		}
		if (mList.get(position).getTitle() != null) {
			holder.Title.setText(mList.get(position).getTitle());
		} else {
			holder.Title.setText("");
		}		
		if (mList.get(position).getmSMP() != null) {			
			holder.SMP.setText(mList.get(position).getmSMP());
		}else{
			holder.SMP.setText("...");
		}
		// For example, 120 views and 5 replies display as "120/5".
		holder.RPL.setText(mList.get(position).getmViews() + "/" + mList.get(position).getmReply());
		
		return convertView;
	}
	
	/**
	 * Sends a GET with the charset and session cookie from PI; if connecting fails the stream
	 * stays null and nothing is decoded, and the default contact icon is returned whenever no
	 * bitmap was decoded.
	 */
	private Bitmap getIconFromURL(String urlString)  {
		InputStream in = null;
		Bitmap bmp = null;
	    try {
	    	URL iUrl = new URL(urlString);
	    	HttpURLConnection http = (HttpURLConnection)iUrl.openConnection();
	    	http.setRequestProperty("Charset", PI.CHARSET);
	    	http.setRequestProperty("Cookie", PI.cookies);
	    	http.setRequestMethod("GET");
	    	http.connect();
	    	in =http.getInputStream();
	    } catch (Exception e) {
	        e.toString();
	    }
	    if(in!=null) {
	    	bmp = BitmapFactory.decodeStream(in);
	    	try {
	    		in.close();
	    	} catch (IOException e) {
	    		e.toString();
	    	}
	    }
	    return bmp!=null?bmp:BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_contact_default);
	}	

	private class ViewHolder {
		ImageView Image_Header_Icon;
		TextView Name;
		TextView Title;
		TextView Date;
		TextView RPL;
		TextView SMP;
	}

	/**
	 * Only threads whose state is RUNNABLE are interrupted; threads that are new or already
	 * finished are skipped, and the list is not cleared.
	 */
	public void cancelAllThread() {
		for (Thread thread : mListThreads) {
			if(thread!=null&&thread.getState()==Thread.State.RUNNABLE){
				thread.interrupt();
			}
		}
	}
}
