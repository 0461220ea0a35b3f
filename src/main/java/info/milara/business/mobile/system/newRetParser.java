/*
 * Reads a reply XML file from the app's private storage and extracts STS and TID as strings from a
 * single TEN_ITEM into one newRetInfo. File or XML errors are rethrown as a RuntimeException.
 */
package info.milara.business.mobile.system;

import android.content.Context;

import info.milara.business.mobile.bean.newRetInfo;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class newRetParser {
	private Context mContext;       
	private String apps=null;	
	private static final String TAG_ITEM = "TEN_ITEM";
	private static final String TAG_TID = "TID";
	private static final String TAG_STS = "STS";//isSuccess
	
	
	protected newRetParser(Context context, String appFile){
		this.apps=appFile;
        this.mContext=context;
	}

	public newRetInfo parse() {
		newRetInfo message;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();        
		 
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();	
			Document dom = builder.parse(mContext.openFileInput(apps));
			Element root = dom.getDocumentElement();
			NodeList items = root.getElementsByTagName(TAG_ITEM);
			// The result is created before the count check, so a non-null object is returned even
			// when no fields are filled.
			message = new newRetInfo();
			// Fields are read only when exactly one TEN_ITEM exists; with none or several, an
			// empty newRetInfo comes back instead of an error.
			if(items.getLength()==1){
				Node item = items.item(0);
				NodeList properties = item.getChildNodes();
				for (int j = 0; j < properties.getLength(); j++) {
					Node property = properties.item(j);
					String name = property.getNodeName();
					// STS is passed to setSuccess as raw text, without converting it to a boolean
					// here.
					if (name.equalsIgnoreCase(TAG_STS)) {
						if(property.getFirstChild()!=null)
							message.setSuccess(property.getFirstChild().getNodeValue());
					} else if (name.equalsIgnoreCase(TAG_TID)) {
						if(property.getFirstChild()!=null)
							message.setTID(property.getFirstChild().getNodeValue());
					} 
				}					
			}			
			return message;
		}catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
}
