/*
 * Reads an attachment list from an XML file in private storage, making one AttachmentInfo per
 * TEN_ITEM element. Seven child tags are matched case-insensitively, and each one's first child
 * text goes to the matching setter. Empty elements are skipped, so their fields stay null.
 * Construct with a context and file name, then call parse. Any parser or I/O failure is rethrown
 * as RuntimeException and no partial list escapes.
 */
package info.milara.business.mobile.system;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 附件解析
 */
public class AttachmentParser {

    // names of the XML tags
    private static final String TAG_ITEM = "TEN_ITEM";
    /**
     * Matched with equalsIgnoreCase against child element names.
     */
    private static final String TAG_SID = "SID";
    private static final String TAG_TID = "TID";
    private static final String TAG_PID = "PID";
    private static final String TAG_WDT = "WDT";
    private static final String TAG_DAT = "DAT";
    private static final String TAG_URL = "URL";
    private static final String TAG_IMG = "IMG";

    private Context mContext;
    private String apps = null;

    /**
     * Protected, limiting creation to this package and subclasses.
     */
    protected AttachmentParser(Context context, String appFile)
    {
        apps = appFile;
        mContext = context;
    }

    public List<AttachmentInfo> parse()
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        List<AttachmentInfo> attachmentsList = new ArrayList<AttachmentInfo>();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();	//创建文件解析实例
            Document dom = builder.parse(mContext.openFileInput(apps)); // 获取文档
            // This searches the whole tree, so a nested TEN_ITEM also yields its own entry.
            NodeList items = dom.getDocumentElement().getElementsByTagName(TAG_ITEM);
            for (int i = 0; i < items.getLength(); i++)
            {
                AttachmentInfo message = new AttachmentInfo();
                Node item = items.item(i);
                NodeList properties = item.getChildNodes();
                // Whitespace "#text" nodes between elements match no tag and are skipped.
                for (int j = 0; j < properties.getLength(); j++)
                {
                    Node property = properties.item(j);
                    String name = property.getNodeName();
                    // The tag names are distinct, so the order of these checks does not matter.
                    // Only the first child node is read: content split into several nodes, such as
                    // text followed by a CDATA section, keeps just the first piece.
                    if (name.equalsIgnoreCase(TAG_PID)) {
                        if (property.getFirstChild() != null)
                            message.setmPID(property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_URL)) {
                        if (property.getFirstChild() != null)
                            message.setmURL(property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_SID)) {
                        if (property.getFirstChild() != null)
                            message.setmSID(property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_WDT)) {
                        if (property.getFirstChild() != null)
                            message.setmWDT(property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_IMG)) {
                        if (property.getFirstChild() != null)
                            message.setmIMG(property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_TID)) {
                        if (property.getFirstChild() != null)
                            message.setmTID(property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_DAT)) {
                        if (property.getFirstChild() != null)
                            message.setmDAT(property.getFirstChild().getNodeValue());
                    }
                }
                // Added even with every field null, so the list length equals the number of
                // TEN_ITEM elements.
                attachmentsList.add(message);

            }
            return attachmentsList;
        }catch (Exception e) {
            // This wraps checked parser and I/O errors, so callers see one unchecked failure type.
            throw new RuntimeException(e);
        }
    }
}
