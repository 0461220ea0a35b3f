/*
 * Holder for the seven text fields of one attachment record, as filled by AttachmentParser; each
 * field starts null and stays null if its tag is absent or empty.
 */
package info.milara.business.mobile.system;

/**
 * AttachmentInfo
 */
public class AttachmentInfo {

    /**
     * Raw XML text, stored with no conversion or checking.
     */
    private String mSID = null;
    private String mTID = null;
    private String mPID = null;
    private String mWDT = null;
    private String mDAT = null;
    private String mURL = null;
    private String mIMG = null;

    /**
     * AttachmentParser uses this constructor and then fills the fields through the setters.
     */
    public AttachmentInfo(){

    }

    /**
     * Arguments are positional and all Strings, so a swapped order still compiles; keep to SID,
     * TID, PID, WDT, DAT, URL, IMG.
     */
    public AttachmentInfo(String mSID, String mTID, String mPID, String mWDT, String mDAT, String mURL, String mIMG) {
        this.mSID = mSID;
        this.mTID = mTID;
        this.mPID = mPID;
        this.mWDT = mWDT;
        this.mDAT = mDAT;
        this.mURL = mURL;
        this.mIMG = mIMG;
    }

    public String getmSID() {
        return mSID;
    }

    public void setmSID(String mSID) {
        this.mSID = mSID;
    }

    public String getmTID() {
        return mTID;
    }

    public void setmTID(String mTID) {
        this.mTID = mTID;
    }

    public String getmPID() {
        return mPID;
    }

    public void setmPID(String mPID) {
        this.mPID = mPID;
    }

    public String getmWDT() {
        return mWDT;
    }

    public void setmWDT(String mWDT) {
        this.mWDT = mWDT;
    }

    public String getmDAT() {
        return mDAT;
    }

    public void setmDAT(String mDAT) {
        this.mDAT = mDAT;
    }

    public String getmURL() {
        return mURL;
    }

    public void setmURL(String mURL) {
        this.mURL = mURL;
    }

    public String getmIMG() {
        return mIMG;
    }

    public void setmIMG(String mIMG) {
        this.mIMG = mIMG;
    }
}
