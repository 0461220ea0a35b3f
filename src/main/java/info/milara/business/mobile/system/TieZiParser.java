/*
 * Reads an XML file from the app's private files directory and turns each TEN_ITEM element into a
 * TieZiInfo. For every item it walks the child nodes and maps each one by tag name, ignoring case,
 * to a setter. Integer.parseInt converts PID, FID, TID, ATT, RPL and VEW, and DateUtil reformats
 * DAT. Any failure, such as a missing file, malformed XML or a non-numeric value, is rethrown as a
 * RuntimeException, so the caller gets either the whole list or nothing.
 */
package info.milara.business.mobile.system;

import android.content.Context;

import info.milara.business.mobile.bean.TieZiInfo;
import info.milara.core.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TieZiParser {
	private Context mContext;       
	/**
	 * File name passed to openFileInput, so it refers to a file in this app's private storage; it
	 * is reopened on every parse call.
	 */
	private String apps=null;	
	/**
	 * getElementsByTagName matches these elements at any depth under the root and returns them in
	 * document order.
	 */
	private static final String TAG_ITEM = "TEN_ITEM";
	private static final String TAG_PID = "PID";//ParaentID
	private static final String TAG_FID = "FID";//ForumID
	private static final String TAG_LOG = "LOG"; //head URL
	private static final String TAG_NME = "NME"; //Name	
	private static final String TAG_DSC = "DSC"; //Description or detail content
	private static final String TAG_TID = "TID"; //TopicID
	private static final String TAG_DAT = "DAT"; //Date	
	private static final String TAG_ATT = "ATT"; //Attachments
	private static final String TAG_MSG = "MSG";//GetMessage
	private static final String TAG_RPL = "RPL"; //Reply
	private static final String TAG_VEW = "VEW"; //Views
	private static final String TAG_SMP = "SMP"; //summary
	
	protected TieZiParser(Context context, String appFile){
		this.apps=appFile;
        this.mContext=context;
	}

	public List<TieZiInfo> parse() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();        
		List<TieZiInfo> tieZiList = new ArrayList<TieZiInfo>();   
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();	
			Document dom = builder.parse(mContext.openFileInput(apps));
			Element root = dom.getDocumentElement();
			// A document with no TEN_ITEM elements yields an empty list rather than an error.
			NodeList items = root.getElementsByTagName(TAG_ITEM);
			for (int i = 0; i < items.getLength(); i++) {
				TieZiInfo message = new TieZiInfo();
				Node item = items.item(i);
				// Child nodes include whitespace text nodes; their name is "#text", which matches
				// no tag, so they fall through every branch.
				NodeList properties = item.getChildNodes();
				for (int j = 0; j < properties.getLength(); j++) {
					Node property = properties.item(j);
					String name = property.getNodeName();
					if (name.equalsIgnoreCase(TAG_PID)) {
						// An empty element such as <PID/> has no first child and leaves the field
						// at its default; only the first child's text is read.
						if(property.getFirstChild()!=null)
							message.setPID(Integer.parseInt(property.getFirstChild().getNodeValue()));
					} else if (name.equalsIgnoreCase(TAG_FID)) {
						if(property.getFirstChild()!=null)
							message.setFID(Integer.parseInt(property.getFirstChild().getNodeValue()));
					} else if (name.equalsIgnoreCase(TAG_LOG)) {
						if(property.getFirstChild()!=null)
							message.setHeaderURL(property.getFirstChild().getNodeValue());
					} else if (name.equalsIgnoreCase(TAG_NME)) {
						if(property.getFirstChild()!=null)
							message.setName(property.getFirstChild().getNodeValue());
					} else if (name.equalsIgnoreCase(TAG_DSC)) {
						// The DSC text is stored as the topic title, which the adapter shows in
						// the title view.
						if(property.getFirstChild()!=null)
							message.setTitle(property.getFirstChild().getNodeValue());
					} else if (name.equalsIgnoreCase(TAG_TID)) {
						if(property.getFirstChild()!=null)
							message.setTID(Integer.parseInt(property.getFirstChild().getNodeValue()));
					} else if (name.equalsIgnoreCase(TAG_DAT)) {
						// The raw date text is reformatted by DateUtil before it is stored, so the
						// getter returns the formatted form.
						if(property.getFirstChild()!=null)
							message.setDate(DateUtil.getYYMMddHHmm(property.getFirstChild().getNodeValue()));
					} else if (name.equalsIgnoreCase(TAG_ATT)) {
						if(property.getFirstChild()!=null)
							message.setAttacmentsCount(Integer.parseInt(property.getFirstChild().getNodeValue()));
					}else if (name.equalsIgnoreCase(TAG_MSG)) {
						if(property.getFirstChild()!=null)
							message.setMSG(property.getFirstChild().getNodeValue());
					}else if (name.equalsIgnoreCase(TAG_RPL)) {
						if(property.getFirstChild()!=null)
							message.setmReply(Integer.parseInt(property.getFirstChild().getNodeValue()));
					}else if (name.equalsIgnoreCase(TAG_VEW)) {
						if(property.getFirstChild()!=null)
							message.setmViews(Integer.parseInt(property.getFirstChild().getNodeValue()));
					}else if (name.equalsIgnoreCase(TAG_SMP)) {
						if(property.getFirstChild()!=null)
							message.setmSMP(property.getFirstChild().getNodeValue());
					}
				}					
				// If a tag repeats inside one item, the later value overwrites the earlier one
				// before the item is added.
				tieZiList.add(message);
			}
			return tieZiList;
		}catch (Exception ex) {
			// Wrapping turns checked parser and I/O exceptions into an unchecked one, so parse
			// declares no exceptions.
			throw new RuntimeException(ex);
		}
	}
	
}
