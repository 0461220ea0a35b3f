/*
 * Holds a channel's code, name, description, logo and sale value as strings. Only the logo setter
 * changes its input, by putting the server address in front.
 */
package info.milara.business.mobile.bean;

import info.milara.business.mobile.global.PI;

public class ClassInfo {
	private String mCode = null;
	private String mName = null;
	private String mDescription = null;
	private String mLogo = null;
	private String mSale = null;

	public ClassInfo() {

	}

	/**
	 * Package-private; unlike setmLOG it stores nLogo as given, with no host prefix.
	 */
	ClassInfo(String nCode, String nName, String nDescription, String nLogo,
			String nSale) {
		mCode = nCode;
		mName = nName;
		mDescription = nDescription;
		mLogo = nLogo;
		mSale = nSale;
	}

	public String getmSAL() {
		return mSale;
	}

	public void setmSAL(String nSale) {
		this.mSale = nSale;
	}

	public String getmLOG() {
		return mLogo;
	}

	public void setmLOG(String nLogo) {
		// Joins PI.hosts, as it is at this call, with the argument: hosts H/ and a.png give
		// H/a.png, and null gives H/null. Passing back a value from getmLOG adds the prefix a
		// second time.
		this.mLogo = PI.hosts + nLogo;
	}

	/**
	 * 获取频道CODE
	 * 
	 * @return String 返回频道CODE
	 */
	public String getCDE() {
		return mCode;
	}

	/**
	 * 获取频道的名称
	 * 
	 * @return String 返回频道名称
	 */
	public String getNME() {
		return mName;
	}

	/**
	 * 获取频道的描述
	 * 
	 * @return String 返回频道描述
	 */
	public String getDSC() {
		return mDescription;
	}

	public void setCDE(String nCode) {
		mCode = nCode;
	}

	public void setNME(String nName) {
		mName = nName;
	}

	public void setDSC(String nDescription) {
		mDescription = nDescription;
	}
}
