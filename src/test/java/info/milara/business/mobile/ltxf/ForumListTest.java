/*
 * Exercises the forum lists reached from the main screen against StubServer: browsing categories
 * and their forums, the recommended list and favourites. Each test opens a list through
 * JobTestBase's helpers and waits for its rows. It then taps an item and checks which forum the
 * started AutoMain points at through its data Uri, or checks the dialog that a failed load shows.
 */
package info.milara.business.mobile.ltxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import info.milara.business.mobile.JobTestBase;
import info.milara.business.mobile.bean.BbsInfo;
import info.milara.business.mobile.bean.BlockInfo;
import info.milara.business.mobile.bean.ClassInfo;
import info.milara.business.mobile.global.PI;
import info.milara.business.mobile.system.AutoMain;
import info.milara.business.mobile.system.BBSAdapter;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ForumListTest extends JobTestBase {

	/**
	 * Taps main-screen entry number entry and returns the ForumList it started; next fails the
	 * test if another activity started.
	 */
	private ForumList open(ZsltMain main, int entry) {
		entry(main, entry);
		return next(main, ForumList.class);
	}

	private static ListView list(ForumList forumList, int rows) {
		return rows((ListView) forumList.findViewById(R.id.forumlist_item), rows);
	}

	/**
	 * Category lists hold ClassInfo items and forum lists hold BbsInfo items, so the getter is
	 * picked by the item's type.
	 */
	private static String name(ListView list, int position) {
		Object item = list.getAdapter().getItem(position);
		return item instanceof ClassInfo ? ((ClassInfo) item).getNME() : ((BbsInfo) item).getNME();
	}

	@Test
	public void browseListsCategoriesAndTheirForums() {
		ZsltMain main = startMain();
		ForumList browse = open(main, 0);
		ListView categories = list(browse, 2);
		assertEquals("科技数码", name(categories, 0));
		assertEquals("体育运动", name(categories, 1));

		categories.performItemClick(null, 0, 0);
		BbsListActivity tech = next(browse, BbsListActivity.class);
		ListView forums = rows(tech.getListView(), 4);
		assertEquals("Linux 爱好者", ((BbsInfo) forums.getAdapter().getItem(1)).getNME());
		forums.performItemClick(null, 1, 1);
		assertTrue(next(tech, AutoMain.class).getIntent().getDataString().endsWith("/forum/2"));

		// The second category has no forums, so a no-data dialog appears, and pressing OK finishes
		// that list.
		categories.performItemClick(null, 1, 1);
		BbsListActivity sport = next(browse, BbsListActivity.class);
		waitFor("the no-data dialog", () -> sport.getString(R.string.dialog_null_data_bbs).equals(latestMessage()));
		clickOk();
		assertTrue(sport.isFinishing());

		// Opening browse a second time must show both categories without another item.action
		// request, since they were kept in sys_item.
		int downloads = requests("item.action");
		assertEquals("kept in sys_item", 2, list(open(main, 0), 2).getAdapter().getCount());
		assertEquals(downloads, requests("item.action"));
	}

	@Test
	public void aCategoryWhoseForumsCannotLoadSaysSo() throws Exception {
		// Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
		// so the forum list's download fails to connect.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		Intent intent = new Intent().setData(Uri.parse("http://127.0.0.1:" + closed.getLocalPort() + "/"));
		BbsListActivity forums = Robolectric.buildActivity(BbsListActivity.class, intent).setup().get();
		waitFor("the network notice", () -> forums.getString(R.string.string_network_unconnected).equals(latestMessage()));
	}

	@Test
	public void aRecycledForumRowDropsTheLogoOfTheForumBefore() {
		// Only the first item has a logo. recycled binds the row to it, then at once to the
		// second, and waits out the first download, which must not set the background of a row now
		// showing the second.
		BbsInfo withLogo = new BbsInfo();
		withLogo.setmLOG(PI.hosts + "logo/f-1.png");
		View row = recycled(new BBSAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(withLogo, new BbsInfo())));
		assertNull(row.findViewById(R.id.bbs_list_item_icon).getBackground());
	}

	@Test
	public void categoryLogosLoadFromTheDirectoryServer() {
		ListView categories = list(open(startMain(), 0), 2);
		View row = categories.getAdapter().getView(0, null, categories);
		View logo = row.findViewById(R.id.logo);
		waitFor("the logo", () -> logo.getBackground() != null);
		// A width of 40 tells the downloaded logo from the fallback icon.
		assertEquals("not the fallback icon", 40, ((BitmapDrawable) logo.getBackground()).getBitmap().getWidth());
	}

	@Test
	public void recommendedListsTheRecommendedForums() {
		ForumList recommended = open(startMain(), 3);
		ListView forums = list(recommended, 2);
		assertEquals(2, forums.getAdapter().getCount());
		assertEquals("Linux 爱好者", name(forums, 0));
		assertEquals("Java 编程", name(forums, 1));
		forums.performItemClick(null, 1, 1);
		assertTrue(next(recommended, AutoMain.class).getIntent().getDataString().endsWith("/forum/4"));
	}

	@Test
	public void favouritesOpenAndRemove() {
		// Adding the first latest forum to favourites through its menu gives the favourites list
		// its one row.
		AutoMain forum = openLatestForum(0);
		shadowOf(forum).clickMenuItem(AutoMain.OPTIONS_MENU_FAVORITE);
		ZsltMain main = startMain();
		ForumList favourites = open(main, 2);
		ListView list = list(favourites, 1);
		assertEquals("Android 安卓论坛", name(list, 0));
		list.performItemClick(null, 0, 0);
		assertTrue(next(favourites, AutoMain.class).getIntent().getDataString().endsWith("/forum/1"));

		// The list gets a size so that it lays out a child view, which getChildAt(0) needs for the
		// context menu.
		list.layout(0, 0, 320, 480);
		list.showContextMenuForChild(list.getChildAt(0));
		ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals(favourites.getString(R.string.fav_context_menu_remove), menu.getAdapter().getItem(0).toString());
		// Choosing the first menu entry, the remove item, empties the list at once.
		menu.performItemClick(null, 0, 0);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aForumOpenedFromAnotherListShowsItsOwnBoards() {
		// Opening the first latest forum loads its boards first, so the next forum opened must
		// replace them with its own single board.
		openLatestForum(0);
		ForumList recommended = open(startMain(), 3);
		list(recommended, 2).performItemClick(null, 0, 0);
		AutoMain linux = boardsShown(next(recommended, AutoMain.class));
		ListView boards = panel(linux);
		assertEquals(1, boards.getAdapter().getCount());
		assertEquals("桌面环境", ((BlockInfo) boards.getAdapter().getItem(0)).getName());
	}
}
