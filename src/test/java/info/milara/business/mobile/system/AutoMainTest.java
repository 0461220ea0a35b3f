/*
 * Checks the forum screen AutoMain against StubServer: its boards panel, a board's topics and
 * paging, row icons, and the title bar and back key. It also covers favourites, login and logout
 * with stored cookies, help and about, and the notice shown without network. Most tests open a
 * forum from the main screen's gallery first. They count server requests by substring to tell what
 * was downloaded from what came from the database.
 */
package info.milara.business.mobile.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import info.milara.business.mobile.JobTestBase;
import info.milara.business.mobile.bean.BlockInfo;
import info.milara.business.mobile.bean.TieZiInfo;
import info.milara.business.mobile.global.PI;
import info.milara.business.mobile.ltxf.ForumList;
import info.milara.business.mobile.ltxf.R;
import info.milara.business.mobile.ltxf.ZsltMain;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AutoMainTest extends JobTestBase {

	/**
	 * The title bar's text ends in "<T>" while logged in and "<F>" while logged out, as the login
	 * tests check.
	 */
	private static String title(AutoMain forum) {
		return text(forum, R.id.iv_choose_more);
	}

	/**
	 * Counts every row of a table through PI.DB, closing the cursor afterwards.
	 */
	private static int tableRows(String table) {
		Cursor c = PI.DB.getAllObj(table, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void boardsThenTopicsPageByPage() {
		AutoMain forum = openLatestForum(0);
		ListView boards = panel(forum);
		assertEquals("刷机教程", ((BlockInfo) boards.getAdapter().getItem(0)).getName());
		assertEquals("综合讨论", ((BlockInfo) boards.getAdapter().getItem(1)).getName());

		ListView topics = chooseBoard(forum, 1);
		assertNull("the panel closes", panel(forum));
		// Ten topics of the first page plus the footer row that marks more to load.
		assertEquals("10 topics and the loading footer", 11, topics.getAdapter().getCount());
		View row = topics.getAdapter().getView(0, null, topics);
		assertEquals("多图测试帖", ((TextView) row.findViewById(R.id.tiezi_title)).getText().toString());
		assertEquals("alice", ((TextView) row.findViewById(R.id.tiezi_name)).getText().toString());
		assertEquals("12 01,09:00", ((TextView) row.findViewById(R.id.tiezi_date)).getText().toString());
		assertEquals("0/12", ((TextView) row.findViewById(R.id.rpl)).getText().toString());

		int before = requests("ac=forumlist");
		// First visible 5 plus 6 visible reaches the total of 11, the end of the list, and state 0
		// is idle; together they ask for the next page.
		shadowOf(topics).getOnScrollListener().onScroll(topics, 5, 6, 11);
		shadowOf(topics).getOnScrollListener().onScrollStateChanged(topics, 0);
		rowsKeptWhileLoading(topics, "ac=forumlist", before);
		// The count goes from 11 to 13: two more topics, the first at index 10, right after the
		// first page's ten.
		waitFor("the second page", () -> requests("ac=forumlist") > before && topics.getAdapter().getCount() == 13);
		assertEquals("每日签到 3", ((TieZiInfo) topics.getAdapter().getItem(10)).getTitle());

		// A login reloads from page 1, and paging starts again from there.
		login(forum, "alice", "secret");
		assertEquals(11, topics.getAdapter().getCount());
		// After login the list is back to the first page's 11 rows, so the same scroll must send
		// another request containing "pageSize=2&".
		int again = requests("pageSize=2&");
		shadowOf(topics).getOnScrollListener().onScroll(topics, 5, 6, 11);
		shadowOf(topics).getOnScrollListener().onScrollStateChanged(topics, 0);
		waitFor("page 2 again", () -> requests("pageSize=2&") > again && topics.getAdapter().getCount() == 13);
	}

	private static int iconWidth(View row) {
		return ((BitmapDrawable) row.findViewById(R.id.tiezi_header_icon).getBackground()).getBitmap().getWidth();
	}

	@Test
	public void aRecycledTopicRowKeepsItsOwnIcon() {
		TieZiInfo withIcon = new TieZiInfo();
		withIcon.setHeaderURL(PI.hosts + "logo/u-alice.png");
		TieZiAdapter topics = new TieZiAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(withIcon, new TieZiInfo()));
		// Item 1 has no icon URL, so own is the width of the icon a fresh row shows for it. The
		// recycled row must show that same width, not item 0's downloaded icon.
		int own = iconWidth(topics.getView(1, null, null));
		assertEquals(own, iconWidth(recycled(topics)));
	}

	@Test
	public void titleBarAndBackShowThePanelAndBoardsAreKept() {
		AutoMain forum = openLatestForum(0);
		chooseBoard(forum, 1);
		View titleBar = forum.findViewById(R.id.iv_choose_more);
		long now = SystemClock.uptimeMillis();
		// A tap on the title bar, down then up, opens the boards panel and hides the title bar.
		titleBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		titleBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(panel(forum) != null);
		assertEquals(View.INVISIBLE, titleBar.getVisibility());

		chooseBoard(forum, 0);
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// The first back press shows a toast and reopens the panel instead of finishing; the
		// second press finishes.
		forum.onKeyDown(KeyEvent.KEYCODE_BACK, down);
		forum.onKeyUp(KeyEvent.KEYCODE_BACK, up);
		assertEquals("再按一次返回分类列表界面.", ShadowToast.getTextOfLatestToast());
		assertTrue(panel(forum) != null);
		assertFalse(forum.isFinishing());
		forum.onKeyDown(KeyEvent.KEYCODE_BACK, down);
		assertTrue(forum.isFinishing());

		// "ac=forum" also matches every "ac=forumlist" request, so the difference counts board
		// downloads alone. Reopening the forum must not add one, because the boards come from
		// sys_forum.
		int downloads = requests("ac=forum") - requests("ac=forumlist");
		AutoMain again = openLatestForum(0);
		assertEquals(2, panel(again).getAdapter().getCount());
		assertEquals("kept in sys_forum", downloads, requests("ac=forum") - requests("ac=forumlist"));
	}

	@Test
	public void favouritesAddOrUpdateEachForum() {
		AutoMain android = openLatestForum(0);
		shadowOf(android).clickMenuItem(AutoMain.OPTIONS_MENU_FAVORITE);
		assertEquals("已成功将Android 安卓论坛论坛添加到我的收藏夹", ShadowToast.getTextOfLatestToast());
		// Adding the same forum a second time updates its row, so the table still holds one.
		shadowOf(android).clickMenuItem(AutoMain.OPTIONS_MENU_FAVORITE);
		assertEquals("updated, not added again", 1, tableRows("favorite"));

		AutoMain camera = openLatestForum(1);
		shadowOf(camera).clickMenuItem(AutoMain.OPTIONS_MENU_FAVORITE);
		assertEquals("the second forum is added too", 2, tableRows("favorite"));
	}

	@Test
	public void loginKeepsCookiesPerForumUntilLogout() {
		AutoMain forum = openLatestForum(0);
		assertTrue(title(forum).endsWith("<F>"));
		login(forum, "alice", "secret");
		assertTrue(title(forum).endsWith("<T>"));
		assertTrue(PI.cookies.startsWith("sid="));
		assertEquals(1, tableRows("sys_cookie"));

		// Reopening the forum restores the login from the stored cookie, which the test polls for.
		AutoMain again = openLatestForum(0);
		waitFor("the restored login", () -> title(again).endsWith("<T>"));
		assertTrue(PI.islogin);

		// While logged in, the login menu item asks to confirm a logout; OK logs out and deletes
		// the stored cookie row.
		shadowOf(again).clickMenuItem(AutoMain.OPTIONS_MENU_LOGIN);
		assertEquals("确认是否注销此次登陆！", latestMessage());
		clickOk();
		waitFor("the logout", () -> title(again).endsWith("<F>"));
		assertFalse(PI.islogin);
		assertEquals(0, tableRows("sys_cookie"));
	}

	@Test
	public void aPasswordWithASpaceAndAnAmpersandLogsIn() {
		AutoMain forum = openLatestForum(0);
		// The password's space and ampersand must reach the server intact for this login to
		// succeed.
		login(forum, "carol", "pa 55&x");
		assertTrue(title(forum).endsWith("<T>"));
	}

	@Test
	public void wrongOrEmptyPasswordDoesNotLogIn() {
		AutoMain forum = openLatestForum(0);
		login(forum, "alice", "wrong");
		assertTrue(title(forum).endsWith("<F>"));
		assertFalse(PI.islogin);

		int logins = requests("login.php");
		// OK on the empty login dialog must show the dialog_user_pass_null message and send
		// nothing to login.php.
		shadowOf(forum).clickMenuItem(AutoMain.OPTIONS_MENU_LOGIN);
		clickOk();
		assertEquals(forum.getString(R.string.dialog_user_pass_null), latestMessage());
		assertEquals("nothing sent", logins, requests("login.php"));
	}

	@Test
	public void helpAndAboutShowTheirDialogs() {
		AutoMain forum = openLatestForum(0);
		shadowOf(forum).clickMenuItem(AutoMain.OPTIONS_MENU_HELP);
		assertEquals("可以点击顶部的提示条，调出论坛列表，进行快速选择!", latestMessage());
		shadowOf(forum).clickMenuItem(AutoMain.OPTIONS_MENU_ABOUT);
		assertTrue(latestMessage().contains("下一版本正在紧张开发中"));
	}

	@Test
	public void openedWithoutNetworkShowsTheNetworkDialog() {
		// A favourite is added first so the favourites list has a row, and the network is removed
		// only after that list has loaded.
		shadowOf(openLatestForum(0)).clickMenuItem(AutoMain.OPTIONS_MENU_FAVORITE);
		ZsltMain main = startMain();
		entry(main, 2);
		ForumList favourites = next(main, ForumList.class);
		ListView list = rows((ListView) favourites.findViewById(R.id.forumlist_item), 1);
		ConnectivityManager cm = (ConnectivityManager) favourites.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		list.performItemClick(null, 0, 0);
		AutoMain forum = next(favourites, AutoMain.class);
		assertEquals(forum.getString(R.string.string_network_unconnected), latestMessage());
		clickOk();
		assertTrue(forum.isFinishing());
	}
}
