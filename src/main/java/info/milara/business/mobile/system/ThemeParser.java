/*
 * Parses an XML file in the app's private storage into a list of TieZiInfo. Each TEN_ITEM element
 * becomes one entry, and its child elements are matched by name, ignoring case, to the setter for
 * that field. The constructor only stores the context and file name; parse opens the file through
 * openFileInput. Any failure, including a number that will not parse, ends the whole parse with a
 * RuntimeException.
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ThemeParser {
	private Context mContext;
	private String apps = null;
	/**
	 * Matched case-sensitively by getElementsByTagName, unlike the child tags, which are compared
	 * ignoring case.
	 */
	private static final String TAG_ITEM = "TEN_ITEM";
	private static final String TAG_NME = "NME";
	private static final String TAG_LOG = "LOG";
	private static final String TAG_DSC = "DSC";
	private static final String TAG_FID = "FID";
	private static final String TAG_TID = "TID";
	private static final String TAG_DAT = "DAT";
	private static final String TAG_ATT = "ATT";
	private static final String TAG_RPL = "RPL";
	private static final String TAG_VEW = "VEW";
	private static final String TAG_SMP = "SMP";

	/**
	 * Protected, so only same-package code or subclasses can build one.
	 */
	protected ThemeParser(Context context, String appFile) {
		apps = appFile;
		mContext = context;
	}

	public List<TieZiInfo> parse() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// keep external entities out where the parser supports it
		try {
			// A parser without this feature throws, and the empty catch lets parsing go ahead
			// without it.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (Exception e) {
		}
		try {
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
		List<TieZiInfo> tieZiList = new ArrayList<TieZiInfo>();

		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(mContext.openFileInput(apps));
			// Returns matching elements at any depth, in document order.
			NodeList items = dom.getDocumentElement().getElementsByTagName(
					TAG_ITEM);
			for (int i = 0; i < items.getLength(); i++) {
				TieZiInfo message = new TieZiInfo();
				Node item = items.item(i);
				// Child nodes include whitespace text nodes; their names match no tag, so they are
				// skipped.
				NodeList properties = item.getChildNodes();
				for (int j = 0; j < properties.getLength(); j++) {
					Node property = properties.item(j);
					String name = property.getNodeName();

					/** fill in content */

					if (name.equalsIgnoreCase(TAG_FID)) {
						// An empty element has no first child, so that field keeps its default.
						if (property.getFirstChild() != null) {
							// Non-numeric text, such as " 12" with spaces, throws here and aborts
							// the whole parse.
							message.setFID(Integer.parseInt(property
									.getFirstChild().getNodeValue()));
						}
					} else if (name.equalsIgnoreCase(TAG_LOG)) {
						if (property.getFirstChild() != null) {
							message.setHeaderURL(property.getFirstChild()
									.getNodeValue());
						}
					} else if (name.equalsIgnoreCase(TAG_NME)) {
						if (property.getFirstChild() != null) {
							message.setName(property.getFirstChild()
									.getNodeValue());
						}
					} else if (name.equalsIgnoreCase(TAG_DSC)) {
						if (property.getFirstChild() != null) {
							message.setTitle(property.getFirstChild()
									.getNodeValue());
						}
					} else if (name.equalsIgnoreCase(TAG_TID)) {
						if (property.getFirstChild() != null) {
							message.setTID(Integer.parseInt(property
									.getFirstChild().getNodeValue()));
						}
					} else if (name.equalsIgnoreCase(TAG_DAT)) {
						if (property.getFirstChild() != null) {
							message.setDate(DateUtil.getYYMMddHHmm(property
									.getFirstChild().getNodeValue()));
						}
					} else if (name.equalsIgnoreCase(TAG_ATT)) {
						if (property.getFirstChild() != null) {
							message.setAttacmentsCount(Integer
									.parseInt(property.getFirstChild()
											.getNodeValue()));
						}
					} else if (name.equalsIgnoreCase(TAG_RPL)) {
						if (property.getFirstChild() != null) {
							message.setmReply(Integer.parseInt(property
									.getFirstChild().getNodeValue()));
						}
					} else if (name.equalsIgnoreCase(TAG_VEW)) {
						if (property.getFirstChild() != null) {
							message.setmViews(Integer.parseInt(property
									.getFirstChild().getNodeValue()));
						}
					} else if (name.equalsIgnoreCase(TAG_SMP)) {
						if (property.getFirstChild() != null) {
							message.setmSMP(property.getFirstChild()
									.getNodeValue());
						}
					}
				}
				// Each item is added even when none of its children matched.
				tieZiList.add(message);
			}
		} catch (Exception e) {
			// Wrapped unchecked, so callers must catch RuntimeException to recover.
			throw new RuntimeException(e);
		}
		return tieZiList;
	}

}
