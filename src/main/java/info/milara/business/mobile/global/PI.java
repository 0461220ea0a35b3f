/*
 * Keeps process-wide settings and shared state as public static fields: the server address and
 * request URLs built from it, login flags and cookies, image sizes, local storage paths, a
 * database helper and HTTP header values. Any code can read or overwrite the non-final fields at
 * any time, and nothing here synchronizes access. The final URL constants are fixed once, when the
 * class is first loaded.
 */
package info.milara.business.mobile.global;

import info.milara.business.mobile.bean.BbsInfo;
import info.milara.core.sqlite.DatabaseHelper;

import java.io.Serializable;
import java.util.List;

public class PI implements Serializable {
	
	public static String S1691 = "S1691";
	
	/**
	 * The system property ltxf.hosts points it at another directory server (a stand-in, say).
	 * Read at call time by ClassInfo.setmLOG, so a later change here affects logos set afterwards.
	 */
	public static String hosts = System.getProperty("ltxf.hosts", "http://backend.example/");

	/**
	 * Unlike the constants below, this path is not joined to hosts and ends with pid=, so the
	 * caller supplies both the server part and the trailing value.
	 */
	public static final String Attachments_List = "/plugins/getxml/index.php?ac=att&pid=";

	/**
	 * Computed once during class initialization from hosts as it was then; assigning hosts later
	 * changes none of these URLs. BBS_List and Query_List end with a key and an equals sign, so
	 * callers append the type or search name.
	 */
	public static final String Class_List = PI.hosts
			+ "/sys/sysMobileApps!item.action";// 得到频道列表
	public static final String BBS_List = PI.hosts
			+ "/sys/sysMobileApps!apps.action?objtyp=";// 按类型得到应用列表

	public static final String Recommand_List = PI.hosts
			+ "/sys/sysMobileApps!apps.action?serial=999";// 得到推荐列表

	public static final String Latest_List = PI.hosts
			+ "/sys/sysMobileApps!apps.action?serial=888";// 得到最新应用列表
	public static final String Query_List = PI.hosts
			+ "/sys/sysMobileApps!apps.action?appnme=";// 搜索某个应用列表

	public static boolean objtyp = true;

	/**
	 * Null until some other code assigns it.
	 */
	public static BbsInfo bbsinfo;

	public static boolean islogin = false;
	public static String IMEI = "";
	public static String cookies;

	public static String cease = "\r\n  论坛先锋   手机发表.";
	
	/**调整图像的大小*/
	public static int COMPRESS_W 	= 640;
	public static int COMPRESS_H	= 480;
	public static int DEFALUT_WIDTH	= 320;
	public static long overtm 	= 15000; 
	
	/** 数据库 */
	public static DatabaseHelper DB = null;
	/** 缓存的临时回复帖子文件地址 */
	public static String DST_PATH 		 = "/sdcard/kuke/zslt/snop";
	/** 图片临时回复缓存文件地址 */
	public static String DST_TEMP 		 = "/sdcard/kuke/zslt/temp";
	/** 缓存图片头像文件地址*/
	public static String DST_PHTO		 = "/sdcard/kuke/zslt/phto/";
	/**
	 * Null until some other code assigns a list.
	 */
	public static List<String> filename;
	
    
	public static long THREAD_SLEEP 	 = 1000;
	public static long THREAD_SLEEP_PHOTO= 1000;
	
	public static String UserAgent 	= "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1) ; .NET CLR 2.0.50727; .NET CLR 3.0.4506.2152)";
	public static String Connection = "Keep-Alive";
	public static String Accept 	= "*/*";
	public static String CHARSET	= "UTF-8";

	public static int aid = 0;	
}
