/*
 * Reads the reply to an attachment request from an XML file in private storage into one
 * AttRetInfo, taking the STS and AID text of its only TEN_ITEM. When the file has zero or several
 * TEN_ITEM elements, the result comes back with neither field set. Empty fields are skipped, and
 * other failures are rethrown as RuntimeException.
 */
package info.milara.business.mobile.system;

import android.content.Context;

import info.milara.business.mobile.bean.AttRetInfo;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 附件返回结果解析
 */
public class AttRetParser {

    // names of the XML tags
    private static final String TAG_ITEM = "TEN_ITEM";
    private static final String TAG_AID = "AID";
    private static final String TAG_STS = "STS";

    private Context mContext;
    private String apps = null;

    /**
     * Protected, so instances come from this package or subclasses.
     */
    protected AttRetParser(Context context, String appFile)
    {
        apps = appFile;
        mContext = context;
    }

    public AttRetInfo parse()
    {
        // Created before parsing, so it is returned untouched when the item count is not exactly
        // one.
        AttRetInfo message = new AttRetInfo(); // 解析结果容器
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();	// 创建解析工厂实例

        try {
            DocumentBuilder builder = factory.newDocumentBuilder();	   // 创建文件解析实例
            Document dom = builder.parse(mContext.openFileInput(apps));	// 获取文档
            NodeList items = dom.getDocumentElement().getElementsByTagName(TAG_ITEM);
            // With two or more items, none of them is read, not even the first.
            if (items.getLength() == 1) {
                Node item = items.item(0);
                NodeList properties = item.getChildNodes();
                for (int j = 0; j < properties.getLength(); j++)
                {
                    Node property = properties.item(j);
                    String name = property.getNodeName();
                    if (name.equalsIgnoreCase(TAG_STS)) {
                        // An empty element is skipped, and the field keeps its earlier value.
                        if (property.getFirstChild() != null)
                            message.setSTS(property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_AID)) {
                        if (property.getFirstChild() != null)
                            message.setAID(property.getFirstChild().getNodeValue());
                    }
                }
            }
            return message;
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
