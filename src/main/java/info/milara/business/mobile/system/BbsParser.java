/*
 * Reads a forum list from an XML file in private storage, making one BbsInfo per TEN_ITEM element.
 * Twelve child tags are matched case-insensitively, and each one's first child text goes to its
 * setter. The LOG value is joined to PI.hosts, giving the address BBSAdapter downloads the logo
 * from. Empty elements are skipped and leave their field unset. Any parser or I/O failure is
 * rethrown as RuntimeException, so no partial list is returned.
 */
package info.milara.business.mobile.system;

import android.content.Context;

import info.milara.business.mobile.bean.BbsInfo;
import info.milara.business.mobile.global.PI;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * BBS解析
 */
public class BbsParser {

    // names of the XML tags
    private static final String TAG_ITEM = "TEN_ITEM";
    /**
     * Compared with equalsIgnoreCase against each child element's name.
     */
    private static final String TAG_AID = "AID";
    private static final String TAG_CDE = "CDE";
    private static final String TAG_LOG = "LOG";
    private static final String TAG_NME = "NME";
    private static final String TAG_DSC = "DSC";
    private static final String TAG_TYP = "TYP";
    private static final String TAG_DAT = "DAT";
    private static final String TAG_URL = "URL";
    private static final String TAG_CHR = "CHR";
    private static final String TAG_REG = "REG";
    private static final String TAG_ULG = "ULG";
    private static final String TAG_SAL = "SAL";

    private Context mContext;
    private String apps = null;

    /**
     * Public, unlike the other parsers here, so any package can build one.
     */
    public BbsParser(Context context, String appFile)
    {
        apps = appFile;
        mContext = context;
    }

    public List<BbsInfo> parse()
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        List<BbsInfo> bbsList = new ArrayList<BbsInfo>();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();	//创建文件解析实例
            Document dom = builder.parse(mContext.openFileInput(apps)); // 获取文档
            // This searches the whole tree in document order, so a nested TEN_ITEM is returned as
            // its own entry.
            NodeList items = dom.getDocumentElement().getElementsByTagName(TAG_ITEM);
            for (int i = 0; i < items.getLength(); i++)
            {
                BbsInfo message = new BbsInfo();
                Node item = items.item(i);
                NodeList properties = item.getChildNodes();
                // Whitespace "#text" children match no tag and are ignored.
                for (int j = 0; j < properties.getLength(); j++)
                {
                    Node property = properties.item(j);
                    String name = property.getNodeName();
                    if (name.equalsIgnoreCase(TAG_AID)) {
                        if (property.getFirstChild() != null)
                            message.setAID(property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_CDE)) {
                        if (property.getFirstChild() != null)
                            message.setCDE(property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_LOG)) {
                        // The LOG text is appended to PI.hosts with no separator; for example,
                        // hosts "H/" and "img/1.png" give "H/img/1.png". Only LOG gets this
                        // prefix, and URL is stored as read.
                        if (property.getFirstChild() != null)
                            message.setmLOG(PI.hosts + property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_NME)) {
                        if (property.getFirstChild() != null)
                            message.setNME(property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_DSC)) {
                        if (property.getFirstChild() != null)
                            message.setDSC(property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_TYP)) {
                        if (property.getFirstChild() != null)
                            message.setmTYP(property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_DAT)) {
                        if (property.getFirstChild() != null)
                            message.setmDAT(property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_URL)) {
                        if (property.getFirstChild() != null)
                            message.setmURL(property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_CHR)) {
                        if (property.getFirstChild() != null)
                            message.setmCHR(property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_REG)) {
                        if (property.getFirstChild() != null)
                            message.setmREG(property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_ULG)) {
                        if (property.getFirstChild() != null)
                            message.setmULG(property.getFirstChild().getNodeValue());
                    } else if (name.equalsIgnoreCase(TAG_SAL)) {
                        if (property.getFirstChild() != null)
                            message.setmSAL(property.getFirstChild().getNodeValue());
                    }
                }
                // Added even when no field matched, so the list length always equals the TEN_ITEM
                // count.
                bbsList.add(message);

            }
            return bbsList;
        }catch (Exception e) {
            // Wraps checked errors so callers handle one unchecked type; the list built so far is
            // discarded.
            throw new RuntimeException(e);
        }
    }
}
