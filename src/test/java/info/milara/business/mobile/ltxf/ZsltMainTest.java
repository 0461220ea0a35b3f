/*
 * Checks the main screen: its four entries, the gallery of latest forums and what selecting or
 * tapping one does, and the about menu item. It also covers exit by pressing back twice, search
 * intents, and the notice shown without network. Searches arrive as new intents to the screen that
 * is already running, and each result list opens a ForumList.
 */
package info.milara.business.mobile.ltxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import info.milara.business.mobile.JobTestBase;
import info.milara.business.mobile.bean.BbsInfo;
import info.milara.business.mobile.system.AutoMain;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ZsltMainTest extends JobTestBase {

	@Test
	public void startShowsTheEntriesAndTheLatestForums() {
		ZsltMain main = startMain();
		ListView list = (ListView) main.findViewById(R.id.main_list_item);
		// Each entry is a map, and its "BigText" value is the label the test compares in order.
		String[] entries = new String[list.getAdapter().getCount()];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = (String) ((Map<?, ?>) list.getAdapter().getItem(i)).get("BigText");
		}
		assertEquals("[分类浏览, 点我搜索, 我的收藏, 掌柜推荐]", Arrays.toString(entries));

		Gallery gallery = (Gallery) main.findViewById(R.id.main_grid);
		assertEquals(2, gallery.getAdapter().getCount());
		// Item 1's view is an ImageView whose bitmap is 40 pixels wide once its logo has
		// downloaded.
		ImageView icon = (ImageView) gallery.getAdapter().getView(1, null, gallery);
		assertEquals("the downloaded logo", 40, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		gallery.setSelection(1);
		// The description is set only once the selection is handled, so the test runs the looper
		// until it reads the second forum's name.
		waitFor("the name of the selected forum", () -> text(main, R.id.main_remm_desc).equals("Camera 摄影天地"));

		gallery.performItemClick(null, 1, 1);
		Intent forum = shadowOf(main).getNextStartedActivity();
		assertEquals(AutoMain.class.getName(), forum.getComponent().getClassName());
		assertTrue(forum.getDataString().endsWith("/forum/3"));

		shadowOf(main).clickMenuItem(0);
		assertTrue(latestMessage().contains("下一版本正在紧张开发中"));

		// The first back press only shows a toast; a second press right after finishes the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序.", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void searchListsTheMatchingForums() {
		ActivityController<ZsltMain> controller = Robolectric.buildActivity(ZsltMain.class).setup();
		ZsltMain main = controller.get();
		// A search with an empty query must start nothing.
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, ""));
		assertNull("an empty query opens nothing", shadowOf(main).getNextStartedActivity());

		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "linux"));
		ForumList found = next(main, ForumList.class);
		ListView list = rows((ListView) found.findViewById(R.id.forumlist_item), 1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Linux 爱好者", ((BbsInfo) list.getAdapter().getItem(0)).getNME());
		list.performItemClick(null, 0, 0);
		assertTrue(next(found, AutoMain.class).getIntent().getDataString().endsWith("/forum/2"));

		// A lower-case query containing a space must still find the forum named "Java 编程".
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "java 编程"));
		ListView spaced = rows((ListView) next(main, ForumList.class).findViewById(R.id.forumlist_item), 1);
		assertEquals("Java 编程", ((BbsInfo) spaced.getAdapter().getItem(0)).getNME());
	}

	@Test
	public void withoutNetworkAnEntryShowsTheNetworkDialog() {
		ZsltMain main = Robolectric.buildActivity(ZsltMain.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is removed after setup, so only the check made when an entry is tapped sees
		// no connection. No list starts, and OK on the notice finishes the main screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		entry(main, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.string_network_unconnected), latestMessage());
		clickOk();
		assertTrue(main.isFinishing());
	}
}
