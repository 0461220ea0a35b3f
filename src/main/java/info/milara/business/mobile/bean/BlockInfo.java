/*
 * Holds a section's numeric ID with its name, description and logo URL. The fields have package
 * access, so code in the same package can read them directly without the accessors.
 */
package info.milara.business.mobile.bean;

public class BlockInfo {	
	String mName=null;
	String mDescription=null;
	String mLogoURL=null;
	String mTieziUrl=null;
	int mTID;//TOPICID
	int mFID;//FORUM ID
	
	public BlockInfo(){}
	
	/**
	 * Leaves mTID at 0 and mTieziUrl null; no accessor here ever sets mTieziUrl.
	 */
	public BlockInfo(int nFID,String nName,String nDescription,String nLogoURL){
		mFID=nFID;
		mName=nName;
		mDescription=nDescription;
		mLogoURL=nLogoURL;
	}
	
	
	/**
	 * 获取分区的ID
	 * @return int 返回分区的ID
	 */
	public int getFID(){
		return mFID;
	}
	
	
	/**
	 * 获取分区名称
	 * @return String 返回分区名称
	 */
	public String getName(){
		return mName;
	}
	
	
	/**
	 * 获取分区描述
	 * @return String 返回分区描述
	 */
	public String getDescription(){
		return mDescription;
	}
	
	
	/**
	 * 获取分区logo地址
	 * @return String 返回分区logo
	 */
	public String getLogoURL(){
		return mLogoURL;
	}
	
	
	public void setFID(int nFID){
		mFID=nFID;
	}
	
	public void setName(String nName){
		mName=nName;
	}
	
	public void setDescription(String nDescription){
		mDescription=nDescription;
	}
	
	public void setlogoURL(String nlogoURL){
		mLogoURL=nlogoURL;
	}
	
	/**
	 * mTID has a setter but no getter, so its value is reachable only through the field itself.
	 */
	public void setTID(int tid)
	{
		this.mTID=tid;
	}
}
