/*
 * Parses a login response XML file from the app's private storage into loginInfo objects, one per
 * TEN_ITEM element. STS, UID and SSN are copied as plain strings, with tag names matched ignoring
 * case. Nothing is converted to a number, so only file or XML errors raise the RuntimeException.
 */
package info.milara.business.mobile.system;

import android.content.Context;

import info.milara.business.mobile.bean.loginInfo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class loginParser {
	private Context mContext;       
	private String apps=null;	
	private static final String TAG_ITEM = "TEN_ITEM";
	private static final String TAG_SSN = "SSN";
	private static final String TAG_STS = "STS";
	private static final String TAG_UID = "UID";
	
	protected loginParser(Context context, String appFile){
		this.apps=appFile;
        this.mContext=context;
	}

	public List<loginInfo> parse() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();        
		List<loginInfo> loginList = new ArrayList<loginInfo>();   
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();	
			Document dom = builder.parse(mContext.openFileInput(apps));
			Element root = dom.getDocumentElement();
			// Every TEN_ITEM in the document becomes an entry, in document order, and none yields
			// an empty list.
			NodeList items = root.getElementsByTagName(TAG_ITEM);
			for (int i = 0; i < items.getLength(); i++) {
				loginInfo message = new loginInfo();
				Node item = items.item(i);
				NodeList properties = item.getChildNodes();
				for (int j = 0; j < properties.getLength(); j++) {
					Node property = properties.item(j);
					String name = property.getNodeName();
					if (name.equalsIgnoreCase(TAG_STS)) {
						// Empty elements have no first child and leave the field unset, and
						// whitespace text nodes match no tag.
						if(property.getFirstChild()!=null)
							message.setSTS(property.getFirstChild().getNodeValue());
					} else if (name.equalsIgnoreCase(TAG_UID)) {
						if(property.getFirstChild()!=null)
							message.setUID(property.getFirstChild().getNodeValue());
					} else if (name.equalsIgnoreCase(TAG_SSN)) {
						if(property.getFirstChild()!=null)
							message.setSSN(property.getFirstChild().getNodeValue());
					}
				}					
				loginList.add(message);
			}
			return loginList;
		}catch (Exception ex) {
			// Checked parse and I/O failures surface as an unchecked exception, and no partial
			// list is returned.
			throw new RuntimeException(ex);
		}
	}
	
}
