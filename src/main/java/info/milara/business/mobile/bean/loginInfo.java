/*
 * Holds a status, a user ID and a session ID as three strings, each null until its setter runs and
 * stored without checks.
 */
package info.milara.business.mobile.bean;

public class loginInfo {

	private String mStatus = null;
	private String mUserId = null;
	private String mSessionId = null;

	public String getSTS() {
		return mStatus;
	}

	public void setSTS(String nStatus) {
		mStatus = nStatus;
	}

	public String getUID() {
		return mUserId;
	}

	public void setUID(String nUserId) {
		mUserId = nUserId;
	}

	public String getSSN() {
		return mSessionId;
	}

	public void setSSN(String nSessionId) {
		mSessionId = nSessionId;
	}
}
