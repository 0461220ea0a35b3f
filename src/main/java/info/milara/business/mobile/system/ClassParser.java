/*
 * Reads an XML file from the app's private storage and upserts one sys_item row per TEN_ITEM
 * element through PI.DB. Each item's CDE, NME, DSC, LOG and SAL children fill a ClassInfo, and the
 * row is keyed on annexa, which holds the CDE text. Every row gets itemid PI.S1691. A failing
 * database write for one item is printed and skipped. Failure to build the parser, open the file
 * or parse the XML is swallowed and reported only by returning false.
 */
package info.milara.business.mobile.system;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import info.milara.business.mobile.bean.ClassInfo;
import info.milara.business.mobile.global.PI;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClassParser {
    /**
     * Child tags are compared ignoring case. The item tag is matched exactly by
     * getElementsByTagName, at any depth.
     */
    private static final String TAG_ITEM = "TEN_ITEM";
 
    private static final String TAG_CDE = "CDE";
    private static final String TAG_NME = "NME";
    private static final String TAG_DSC = "DSC";
    private static final String TAG_LOG = "LOG";
    private static final String TAG_SAL = "SAL";
    

	private ContentValues values;

    private String apps = null;

    private Context mContext;

    public ClassParser(Context context, String appFile) {
        apps = appFile;
        mContext = context;
    }
    /**
     * 解析应用私有目录中的分类文件并写入数据库
     *
     * @return 解析成功返回 true，否则返回 false
     */
    public boolean parse() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
        	
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document dom = builder.parse(mContext.openFileInput(apps));
            Element root = dom.getDocumentElement();
            NodeList items = root.getElementsByTagName(TAG_ITEM);
            for (int i = 0; i < items.getLength(); i++) {
                ClassInfo message = new ClassInfo();
                // The logo path as sent; setmLOG puts PI.hosts before it, and so does the reader.
                String log = null;
                Node item = items.item(i);
                NodeList properties = item.getChildNodes();
                for (int j = 0; j < properties.getLength(); j++) {
                    Node property = properties.item(j);
                    String name = property.getNodeName();
                    if(name.equalsIgnoreCase(TAG_CDE)) {
                    	if (property.getFirstChild() != null) {
							message.setCDE(property.getFirstChild().getNodeValue());
						}
                    } else if (name.equalsIgnoreCase(TAG_NME)) {
						if (property.getFirstChild() != null) {
							message.setNME(property.getFirstChild().getNodeValue());
						}
                    } else if (name.equalsIgnoreCase(TAG_DSC)) {
						if (property.getFirstChild() != null) {
							message.setDSC(property.getFirstChild().getNodeValue());
						}
                    } else if (name.equalsIgnoreCase(TAG_LOG)) {
						if (property.getFirstChild() != null) {
							log = property.getFirstChild().getNodeValue();
							message.setmLOG(log);
						}
                    }else if (name.equalsIgnoreCase(TAG_SAL)) {
						if (property.getFirstChild() != null) {
							// A SAL element whose first child has no node value, such as a nested
							// element, is stored as an empty string rather than null.
							message.setmSAL(
									property.getFirstChild().getNodeValue() != null ?
											property.getFirstChild().getNodeValue() : "");
						}
                    }
                }
                try {
                	values = new ContentValues();
					values.put("itemid", PI.S1691);// 填充值数据
					values.put("annexa", message.getCDE());
					values.put("annexb", message.getNME());
					values.put("annexe", message.getDSC());
					// remark receives the LOG text exactly as read, and stays null when the item
					// had no LOG child.
					values.put("remark", log);
					values.put("_serial", message.getmSAL());
					String cde = message.getCDE();
					// 转义编码，防止 SQL 注入
					Cursor mCursor =PI.DB.getObjByColumn("sys_item",new String[] { "_id" }, "annexa="+(cde != null ? DatabaseUtils.sqlEscapeString(cde) : cde));

					if (mCursor != null && mCursor.moveToFirst()) {
						// The update uses the column/value form keyed on the same CDE that the
						// lookup matched.
						PI.DB.updateObjByColumn("sys_item", "annexa", message.getCDE(), values);
					} else{
						PI.DB.insertObj(values, "sys_item");	
					}
					if (mCursor != null) {
						mCursor.close();
					}
				} catch (Exception e) {
					// 插入数据库失败
                    e.printStackTrace();
				}
            }
            // True once every item has been visited, even if some database writes failed and were
            // only printed.
            return true;
        } catch (Exception e) {
        }
		return false;
    }
}
