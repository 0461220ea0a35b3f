/*
 * Holds a success value and a topic ID, both as strings, so callers compare text rather than a
 * boolean or a number.
 */
package info.milara.business.mobile.bean;

public class newRetInfo {

	private String Success = null;
	private String mTopicId = null;

	public String getSuccess() {
		return Success;
	}

	public void setSuccess(String nSuccess) {
		Success = nSuccess;
	}

	public String getTID() {
		return mTopicId;
	}

	public void setTID(String nTopicId) {
		mTopicId = nTopicId;
	}

}
