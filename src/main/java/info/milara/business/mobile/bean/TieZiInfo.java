package info.milara.business.mobile.bean;

import android.graphics.drawable.Drawable;

/**
 * One post entry. Every field is package-private and starts at Java defaults: 0, false or null.
 */
public class TieZiInfo {
	int mTID;// 统一ID
	int mPID;
	String mName;// 用户名
	String mHeaderIconURL;// 头像URL地址
	String mDate;
	String mImage; // 图像
	boolean mHasAttachment; // 是否有附件
	String mBody; // 正文
	String[] mAttachmentsUrl;// 附件URL地址
	String mNext;// 下一页面的地址
	/**
	 * The avatar image is set separately from the URL. Nothing here keeps the two in step.
	 */
	Drawable mHeaderDrawable;
	int mFID;
	String mDSC;
	int mAttachments;
	int mReply;
	int mViews;
	String mSummary;

	public String getmSMP() {
		return mSummary;
	}

	public void setmSMP(String mSummary) {
		this.mSummary = mSummary;
	}

	public int getmViews() {
		return mViews;
	}

	public void setmViews(int mViews) {
		this.mViews = mViews;
	}

	public int getmReply() {
		return mReply;
	}

	public void setmReply(int mReply) {
		this.mReply = mReply;
	}

	public TieZiInfo() {
	}

	/**
	 * Sets only the next-page address, so every other field keeps its default.
	 */
	public TieZiInfo(String next) {
		mNext = next;
	}

	/**
	 * The title goes into mDSC and answer into mSummary. The attachment URLs and PID are left
	 * unset.
	 */
	public TieZiInfo(int id, String username, String title, String HeaderURL,
			String dateTime, String bodyText, boolean hasAttachment,
			int nAttchCount, int nreply, int nviews, String answer) {
		mTID = id;
		mName = username;
		mDSC = title;
		mHeaderIconURL = HeaderURL;
		mDate = dateTime;
		mBody = bodyText;
		mHasAttachment = hasAttachment;
		mAttachments = nAttchCount;
		mReply = nreply;
		mViews = nviews;
		mSummary = answer;

	}

	/**
	 * Same as the constructor above but with no body, so mBody stays null.
	 */
	public TieZiInfo(int id, String username, String title, String HeaderURL,
			String dateTime, boolean hasAttachment, int nAttchCount,
			int nreply, int nviews, String answer) {
		mTID = id;
		mName = username;
		mDSC = title;
		mHeaderIconURL = HeaderURL;
		mDate = dateTime;
		mHasAttachment = hasAttachment;
		mAttachments = nAttchCount;
		mReply = nreply;
		mViews = nviews;
		mSummary = answer;
	}

	/**
	 * 获取帖子的下一页面的地址
	 * 
	 * @return String 返回下一页面地址的字符串
	 */
	public String getNextString() {
		return mNext;
	}

	/**
	 * 获取帖子ID
	 * 
	 * @return int 返回帖子ID
	 */
	public int getTID() {
		return mTID;
	}

	/**
	 * 获取用户名字
	 * 
	 * @return String 返回 用户名字
	 */
	public String getName() {
		return mName;
	}

	/**
	 * 获取用户的logo
	 * 
	 * @return String 返回用户logo
	 */
	public String getHeaderURL() {
		return mHeaderIconURL;
	}

	/**
	 * 获取帖子的主题
	 * 
	 * @return String 返回 帖子主题
	 */
	public String getTitle() {
		return mDSC;
	}

	/**
	 * 获取帖子日期
	 * 
	 * @return String 返回帖子日期
	 */
	public String getDate() {
		return mDate;
	}

	/**
	 * 获取帖子正文内容
	 * 
	 * @return String 返回帖子正文
	 */
	public String getBody() {
		return mBody;
	}

	/**
	 * 查看当前的帖子是否有附属
	 * 
	 * @return boolean true 表示有附属，false 表示没有
	 */

	public boolean doHaveAttachment() {
		// Derived from the attachment count, not from mHasAttachment. The flag set by
		// setHaveAttachment has no effect on this result.
		return mAttachments > 0;
	}

	/**
	 * 返回帖子附件数量
	 * 
	 * @return int 附件数量
	 */
	public int getAttacmentsCount() {
		return mAttachments;
	}

	/**
	 * 返回所有附件
	 * 
	 * @return String[] 字符串数组 每一条表示表示一个URL 地址
	 */
	public String[] getAttachmentsUrl() {
		// Returns the stored array itself, so a caller's edits change this object. It is null
		// until setAttachmentsUrl runs.
		return mAttachmentsUrl;
	}

	/**
	 * 设置帖子PID
	 * 
	 * @param nPID
	 */
	public void setPID(int nPID) {
		mPID = nPID;
	}

	/**
	 * 获取帖子PID
	 * 
	 * @return int 返回该帖子的PID
	 */

	public int getPID() {
		return mPID;
	}

	/**
	 * 设置帖子ID
	 * */

	public void setTID(int nTID) {
		mTID = nTID;
	}

	/**
	 * 设置用户名
	 * 
	 * @param nName
	 */
	public void setName(String nName) {
		mName = nName;
	}

	/**
	 * 设置用户logo地址
	 * 
	 * @param nHeaderURL
	 */
	public void setHeaderURL(String nHeaderURL) {
		mHeaderIconURL = nHeaderURL;
	}

	/**
	 * 设置帖子主题
	 * 
	 * @param nTitle
	 */
	public void setTitle(String nTitle) {
		mDSC = nTitle;
	}

	/**
	 * 设置日期
	 * 
	 * @param nDate
	 */
	public void setDate(String nDate) {
		mDate = nDate;
	}

	/**
	 * 设置附件信息
	 * 
	 * @param has
	 */
	public void setHaveAttachment(boolean has) {
		// The flag is stored, but no method here reads it back.
		mHasAttachment = has;
	}

	/**
	 * 设置附件数量
	 * 
	 * @param cnt
	 */
	public void setAttacmentsCount(int cnt) {
		mAttachments = cnt;
	}

	/**
	 * 设置附件URL
	 * 
	 * @param attachmentslist
	 */
	public void setAttachmentsUrl(String[] attachmentslist) {
		// Keeps the caller's array reference without copying it.
		mAttachmentsUrl = attachmentslist;
	}

	/**
	 * 设置分区ID
	 * 
	 * @param nFID
	 */
	public void setFID(int nFID) {
		// The forum id has no getter in this class.
		mFID = nFID;
	}

	/**
	 * 设置帖子正文信息
	 * 
	 * @param msg
	 */
	public void setMSG(String msg) {
		// The body set here is the one getBody returns.
		mBody = msg;
	}

	public void setHeaderDrawable(Drawable drawable) {
		mHeaderDrawable = drawable;
	}

	public Drawable getHeaderDrawable() {
		return mHeaderDrawable;
	}
}
