/*
 * Feeds a list view with BbsInfo rows, showing name, description and a logo downloaded from the
 * row's mLOG address. Each getView call fills the text at once and starts a thread that downloads
 * the logo and posts a Drawable to a Handler created in that call. The Handler applies the
 * Drawable only while the ImageView's tag still points at the same BbsInfo, so a recycled row
 * never takes a logo meant for another forum. Started threads are kept in mListThreads, and
 * cancelAllThread interrupts those still running.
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

import info.milara.business.mobile.bean.BbsInfo;
import info.milara.business.mobile.ltxf.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * BBS Adapter
 */
public class BBSAdapter extends BaseAdapter {
    /**
     * The caller's list is held and read live by getCount and getView.
     */
    private List<BbsInfo> mLists;
    private Context mContext;
    private LayoutInflater mFlater;
    /**
     * Each started download is appended here and none is removed, so the list grows with every
     * getView of a row that has a logo.
     */
    private List<Thread> mListThreads;

    public BBSAdapter(Context context, List<BbsInfo> list) {
        mLists = list;
        mContext = context;
        mFlater = LayoutInflater.from(mContext);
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
        // Position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BbsInfo ci = mLists.get(position);
        final View view;

        // 装入某一列
        if (convertView == null) {
            view = mFlater.inflate(R.layout.bbs_list_item, null);
        } else {
            view = convertView;
        }
        // A null name is shown as empty text, so a recycled row never keeps the previous forum's
        // text.
        if (ci.getNME() != null)
            ((TextView) view.findViewById(R.id.bbs_list_item_nme)).setText(ci.getNME());
        else
            ((TextView) view.findViewById(R.id.bbs_list_item_nme)).setText("");
        if (ci.getDSC() != null)
            ((TextView) view.findViewById(R.id.bbs_list_item_dsc)).setText(ci.getDSC());
        else
            ((TextView) view.findViewById(R.id.bbs_list_item_dsc)).setText("");
        // The tag holds the BbsInfo the row now shows and is compared by identity, not equals.
        final ImageView logo = (ImageView) view.findViewById(R.id.bbs_list_item_icon);
        // A recycled row drops the logo of the forum it showed before.
        if (logo.getTag() != ci) {
            logo.setBackgroundDrawable(null);
            logo.setTag(ci);
        }
        // 定义Handler对象
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Only what == 0 carries a Drawable; other codes are ignored. The icon is
                        // set as the view background, not as its image, while the row still shows
                        // this forum.
                        if (logo.getTag() == ci)
                            logo.setBackgroundDrawable((Drawable) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
        // A new download starts on every getView, including when a row is rebound while scrolling;
        // nothing is cached.
        if (ci.getmLOG() != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // On a failed download getIconFromURL returns the default icon, so the row
                        // shows that icon.
                        Bitmap bmp = getIconFromURL(ci.getmLOG());
                        Drawable draw = new BitmapDrawable(bmp);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = draw;
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        // Any failure is dropped and no message is sent, so the row keeps its
                        // cleared background.
                        e.toString();
                    }
                }
            });
            thread.setName("Download");
            thread.start();
            mListThreads.add(thread);
        }

        return view;
    }

    /**
     * Only threads in the RUNNABLE state are interrupted, and waiting or finished ones are
     * skipped. The list is not cleared afterwards.
     */
    public void cancelAllThread() {

        for (Thread thread : mListThreads) {
            if (thread != null) {
                if (thread.getState() == Thread.State.RUNNABLE)
                    thread.interrupt();
            }
        }
    }

    /**
     * 从网络上下载图片，失败时返回默认图标
     */
    private Bitmap getIconFromURL(String url) {
        // 获取返回的数据
        InputStream in = null;
        // Stays null unless decoding succeeds, which selects the default icon below.
        Bitmap bmp = null;
        try {
            URL iUrl = new URL(url);
            HttpURLConnection http = (HttpURLConnection) iUrl.openConnection();
            http.setRequestMethod("GET");
            http.connect();
            in = http.getInputStream();
        } catch (Exception e) {
            e.toString();
        }
        // in is null when the URL, connection or response failed, and decoding is skipped.
        if (in != null) {
            // decodeStream returns null for data that is not an image, which also leads to the
            // default icon.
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
            return BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.ic_contact_default);
        }
    }
}
