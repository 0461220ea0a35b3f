/*
 * Reads an XML file from the app's private storage and upserts one sys_forum row per TEN_ITEM
 * element through PI.DB. Each item's FID, LOG, NME and DSC children fill a BlockInfo, whose values
 * are written together with PI.aid and the current time. The row is keyed on the pair (PI.aid,
 * FID). A failing database write for one item is printed and the loop moves on. A failure to open
 * or parse the file is rethrown as a RuntimeException, so parse returns true whenever it returns
 * at all.
 */
package info.milara.business.mobile.system;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import info.milara.business.mobile.bean.BlockInfo;
import info.milara.business.mobile.global.PI;
import info.milara.core.util.DateUtil;

import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BlocksParser {

	/**
	 * The item tag is found with getElementsByTagName, which matches case-sensitively at any
	 * depth, while the child tags below are compared ignoring case.
	 */
	private static final String TAG_ITEM = "TEN_ITEM";

	private static final String TAG_FID = "FID";
	private static final String TAG_LOG = "LOG";
	private static final String TAG_NME = "NME";
	private static final String TAG_DSC = "DSC";

	private String apps = null;
	private ContentValues values;
	private Context mContext;

	protected BlocksParser(Context context, String appFile) {

		apps = appFile;
		mContext = context;

	}

	/**
	 * 解析应用私有目录中的版块文件并写入数据库
	 */
	public boolean parse() {

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		try {
			DocumentBuilder builder = factory.newDocumentBuilder();

			// openFileInput reads from the app's private files directory. A missing file throws,
			// and the outer catch turns that into a RuntimeException.
			Document dom = builder.parse(mContext.openFileInput(apps));
			Element root = dom.getDocumentElement();
			NodeList items = root.getElementsByTagName(TAG_ITEM);

			for (int i = 0; i < items.getLength(); i++) {

				BlockInfo message = new BlockInfo();

				Node item = items.item(i);
				// Child nodes include whitespace text nodes, named "#text", which match no tag and
				// are skipped.
				NodeList properties = item.getChildNodes();

				for (int j = 0; j < properties.getLength(); j++) {

					Node property = properties.item(j);

					String name = property.getNodeName();
					if (name.equalsIgnoreCase(TAG_FID)) {
						if (property.getFirstChild()!=null) {
							// Non-numeric FID text throws NumberFormatException outside the inner
							// try, so it aborts the whole parse; rows written for earlier items
							// stay.
							message.setFID(Integer.parseInt(property.getFirstChild().getNodeValue()));
						}
					} else if (name.equalsIgnoreCase(TAG_LOG)) {
						if (property.getFirstChild()!=null) {
							message.setlogoURL(property.getFirstChild().getNodeValue());
						}
					} else if (name.equalsIgnoreCase(TAG_NME)) {
						if (property.getFirstChild()!=null) {
							message.setName(property.getFirstChild().getNodeValue());
						}
					} else if (name.equalsIgnoreCase(TAG_DSC)) {
						if (property.getFirstChild()!=null) {
							message.setDescription(property.getFirstChild().getNodeValue());
						}
					}
				}
				try {

					values = new ContentValues();
					values.put("aid", PI.aid);// 填充值数据
					values.put("fid", message.getFID());
					values.put("nme", message.getName());
					values.put("dsc", message.getDescription());
					values.put("log", message.getLogoURL());
					values.put("dat", DateUtil.formatHms(new Date()));

					// The same where clause serves both the lookup and the update, so an existing
					// (aid, fid) row is overwritten and not duplicated.
					String raw = " (aid =" + PI.aid + " and fid = "
							+ message.getFID() + ")";
					Cursor mCursor = PI.DB.getObjByColumn(
							"sys_forum", new String[] { "_id" }, raw);
					if (mCursor != null && mCursor.moveToFirst()) {
						PI.DB.updateObjByColumn("sys_forum", values,
								raw);
					} else {
						PI.DB.insertObj(values, "sys_forum");
					}
					// The cursor is closed on both the update and the insert path. An exception
					// before this point skips the close.
					if (mCursor != null) {
						mCursor.close();
					}
				} catch (Exception e) {
					// 插入数据库失败
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}

}
