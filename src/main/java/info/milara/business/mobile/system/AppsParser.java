/*
 * Reads an XML file from the app's private storage and turns each TEN_ITEM element into an
 * AppInfo. Each child element whose tag matches one of ten names has its first child's text copied
 * into AppInfo. The caller builds the parser with a context and a file name, then calls parse,
 * which reads the file again on every call. Any failure, from a missing file to bad XML or an
 * empty field element, is rethrown as a RuntimeException, so a partial list is never returned.
 */
package info.milara.business.mobile.system;

import android.content.Context;

import info.milara.business.mobile.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * App解析
 */
public class AppsParser {

    // names of the XML tags
    private static final String TAG_ITEM = "TEN_ITEM";
    /**
     * Child tags are matched with equalsIgnoreCase, so "aid" and "Aid" also match.
     */
    private static final String TAG_AID = "AID";
    private static final String TAG_CDE = "CDE";
    private static final String TAG_NME = "NME";
    private static final String TAG_TYP = "TYP";
    private static final String TAG_LOG = "LOG";
    private static final String TAG_DSC = "DSC";
    private static final String TAG_CHR = "CHR";
    private static final String TAG_REG = "REG";
    private static final String TAG_ULG = "ULG";
    private static final String TAG_DAT = "DAT";

    private Context mContext;
    private String apps = null;

    /**
     * Protected, so only classes in this package or subclasses can create one.
     */
    protected AppsParser(Context context, String appFile)
    {
        apps = appFile;
        mContext = context;
    }

    public List<AppInfo> parse()
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        List<AppInfo> appsList = new ArrayList<AppInfo>();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // openFileInput looks the name up in the app's private files directory; a missing file
            // ends up as the wrapped FileNotFoundException.
            Document dom = builder.parse(mContext.openFileInput(apps));
            // getElementsByTagName searches the whole tree in document order and matches
            // case-sensitively, unlike the child tags. A TEN_ITEM nested inside another is also
            // returned as its own item.
            NodeList items = dom.getDocumentElement().getElementsByTagName(TAG_ITEM);
            for (int i = 0; i < items.getLength(); i++)
            {
                AppInfo message = new AppInfo();
                Node item = items.item(i);
                // Child nodes include whitespace text nodes named "#text". These match no tag and
                // fall through.
                NodeList properties = item.getChildNodes();
                for (int j = 0; j < properties.getLength(); j++)
                {
                    Node property = properties.item(j);
                    String name = property.getNodeName();
                    // Each matched element must have content: on an empty one such as <AID/>,
                    // getFirstChild() is null and the call throws, failing the whole parse. Only
                    // the first child node is read, and if a tag repeats, the later value wins.
                    if (name.equalsIgnoreCase(TAG_AID))
                        message.setAID(property.getFirstChild().getNodeValue());
                    else if (name.equalsIgnoreCase(TAG_CDE))
                        message.setCDE(property.getFirstChild().getNodeValue());
                    else if (name.equalsIgnoreCase(TAG_NME))
                        message.setNME(property.getFirstChild().getNodeValue());
                    else if (name.equalsIgnoreCase(TAG_TYP))
                        message.setTYP(property.getFirstChild().getNodeValue());
                    else if (name.equalsIgnoreCase(TAG_LOG))
                        message.setLOG(property.getFirstChild().getNodeValue());
                    else if (name.equalsIgnoreCase(TAG_DSC))
                        message.setDSC(property.getFirstChild().getNodeValue());
                    else if (name.equalsIgnoreCase(TAG_CHR))
                        message.setCHR(property.getFirstChild().getNodeValue());
                    else if (name.equalsIgnoreCase(TAG_REG))
                        message.setREG(property.getFirstChild().getNodeValue());
                    else if (name.equalsIgnoreCase(TAG_ULG))
                        message.setULG(property.getFirstChild().getNodeValue());
                    else if (name.equalsIgnoreCase(TAG_DAT))
                        message.setDAT(property.getFirstChild().getNodeValue());
                }
                // Items are added even when no tag matched, so the list length always equals the
                // TEN_ITEM count.
                appsList.add(message);

            }
            return appsList;
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
