/*
 * Pairs a status string with an application ID; both start null and are stored as given.
 */
package info.milara.business.mobile.bean;

public class AttRetInfo {

	private String mStatus = null;
	private String mAppId = null;

	public String getSTS() {
		return mStatus;
	}

	public void setSTS(String nStatus) {
		mStatus = nStatus;
	}

	public String getAID() {
		return mAppId;
	}

	public void setAID(String nAppId) {
		mAppId = nAppId;
	}

}
