/*
 * Holds one application record as eleven string fields, each null until its setter is called. The
 * getters and setters, named by three-letter codes, store and return values exactly as given, with
 * no checking or conversion, so null or empty values pass through unchanged.
 */
package info.milara.business.mobile.bean;

public class AppInfo {

	private String mAppId = null;
	private String mCode = null;
	private String mName = null;
	private String mType = null;
	private String mLogo = null;
	private String mUrl = null;
	private String mDescription = null;
	private String mCharset = null;
	private String mRegion = null;
	private String mUpload = null;
	/**
	 * Kept as text and never parsed as a date.
	 */
	private String mDate = null;

	public String getAID() {
		return mAppId;
	}

	public String getCDE() {
		return mCode;
	}

	public String getNME() {
		return mName;
	}

	public String getTYP() {
		return mType;
	}

	public String getLOG() {
		return mLogo;
	}

	public String getURL() {
		return mUrl;
	}

	public String getDSC() {
		return mDescription;
	}

	public String getCHR() {
		return mCharset;
	}

	public String getREG() {
		return mRegion;
	}

	/**
	 * The ULG pair reads and writes mUpload; the logo is under LOG.
	 */
	public String getULG() {
		return mUpload;
	}

	public String getDAT() {
		return mDate;
	}

	public void setAID(String nId) {
		mAppId = nId;
	}

	public void setCDE(String nCode) {
		mCode = nCode;
	}

	public void setNME(String nName) {
		mName = nName;
	}

	public void setTYP(String nType) {
		mType = nType;
	}

	public void setLOG(String nLogo) {
		mLogo = nLogo;
	}

	public void setURL(String nUrl) {
		mUrl = nUrl;
	}

	public void setDSC(String nDescription) {
		mDescription = nDescription;
	}

	public void setCHR(String nCharset) {
		mCharset = nCharset;
	}

	public void setREG(String nRegion) {
		mRegion = nRegion;
	}

	public void setULG(String nUpload) {
		mUpload = nUpload;
	}

	public void setDAT(String nDate) {
		mDate = nDate;
	}
}
