/*
 * Holds one application record in twelve string fields: the eleven AppInfo has, plus mSale.
 * Accessor names are mixed: ID, code, name and description use plain codes such as getCDE, while
 * the rest carry an m prefix such as getmTYP, so code moving between this class and AppInfo must
 * switch names.
 */
package info.milara.business.mobile.bean;

public class BbsInfo {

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
	private String mDate = null;
	private String mSale = null;

	/**
	 * Leaves every field null.
	 */
	public BbsInfo() {

	}

	/**
	 * Assigns the eleven arguments to the fields in the order listed; mSale is not a parameter and
	 * stays null until setmSAL is called.
	 */
	public BbsInfo(String app_id, String app_code, String app_name,
			String app_type, String app_logo, String app_url, String app_dsc,
			String app_charset, String app_region, String app_upload,
			String app_date) {
		mAppId = app_id;
		mCode = app_code;
		mName = app_name;
		mType = app_type;
		mLogo = app_logo;
		mUrl = app_url;
		mDescription = app_dsc;
		mCharset = app_charset;
		mRegion = app_region;
		mUpload = app_upload;
		mDate = app_date;
	}

	public String getmSAL() {
		return mSale;
	}

	public void setmSAL(String nSale) {
		this.mSale = nSale;
	}

	public String getAID() {
		return mAppId;
	}

	public void setAID(String nAppId) {
		this.mAppId = nAppId;
	}

	/**
	 * Returns mType; this class has no unprefixed getTYP.
	 */
	public String getmTYP() {
		return mType;
	}

	public void setmTYP(String nType) {
		this.mType = nType;
	}

	public String getmLOG() {
		return mLogo;
	}

	public void setmLOG(String nLogo) {
		this.mLogo = nLogo;
	}

	public String getmURL() {
		return mUrl;
	}

	public void setmURL(String nUrl) {
		this.mUrl = nUrl;
	}

	public String getmCHR() {
		return mCharset;
	}

	public void setmCHR(String nCharset) {
		this.mCharset = nCharset;
	}

	public String getmREG() {
		return mRegion;
	}

	public void setmREG(String nRegion) {
		this.mRegion = nRegion;
	}

	public String getmULG() {
		return mUpload;
	}

	public void setmULG(String nUpload) {
		this.mUpload = nUpload;
	}

	public String getmDAT() {
		return mDate;
	}

	public void setmDAT(String nDate) {
		this.mDate = nDate;
	}

	public String getCDE() {
		return mCode;
	}

	public String getNME() {
		return mName;
	}

	public String getDSC() {
		return mDescription;
	}

	public void setCDE(String nCode) {
		this.mCode = nCode;
	}

	public void setNME(String nName) {
		this.mName = nName;
	}

	public void setDSC(String nDsc) {
		this.mDescription = nDsc;
	}
}
