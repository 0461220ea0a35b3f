package info.milara.business.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import info.milara.business.mobile.global.PI;
import info.milara.business.mobile.ltxf.R;
import info.milara.business.mobile.ltxf.ZsltMain;
import info.milara.business.mobile.system.AutoMain;
import info.milara.stubs.StubMediaProvider;
import info.milara.stubs.StubServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Runs each job against the stand-in server, with the app's global state as a fresh start leaves
 * it and its storage paths under target/.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		server.reset();
		Robolectric.setupContentProvider(StubMediaProvider.class, MediaStore.AUTHORITY);
		String dir = new File("target/test-files").getAbsolutePath();
		PI.DST_PATH = dir + "/snop";
		PI.DST_TEMP = dir + "/temp";
		PI.DST_PHTO = dir + "/phto/";
		PI.DB = null;
		PI.aid = 0;
		PI.bbsinfo = null;
		PI.islogin = false;
		PI.cookies = null;
		PI.filename = null;
		PI.CHARSET = "UTF-8";
	}

	/** Runs the main looper while the worker threads work, until done holds. */
	protected static void waitFor(String what, BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Builds the activity that a started one asked for. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		return start(from, type).get();
	}

	protected static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup();
	}

	/**
	 * Binds a row to the adapter's first item and at once to its second, which has no picture to
	 * download, then lets the first item's download end.
	 */
	protected static View recycled(BaseAdapter adapter) {
		View row = adapter.getView(0, null, null);
		adapter.getView(1, row, null);
		long quiet = System.currentTimeMillis() + 700;
		waitFor("the first item's download", () -> System.currentTimeMillis() > quiet);
		return row;
	}

	/** Waits until the list has at least count rows. */
	protected static ListView rows(ListView list, int count) {
		waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
		return list;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Presses the latest dialog's positive button. */
	protected static void clickOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String latestMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Starts the main screen and waits for the gallery of latest forums. */
	protected static ZsltMain startMain() {
		ZsltMain main = Robolectric.buildActivity(ZsltMain.class).setup().get();
		Gallery gallery = (Gallery) main.findViewById(R.id.main_grid);
		waitFor("the latest forums", () -> gallery.getAdapter() != null);
		return main;
	}

	/** Taps a main-screen entry: 0 browse, 1 search, 2 favourites, 3 recommended. */
	protected static void entry(ZsltMain main, int position) {
		((ListView) main.findViewById(R.id.main_list_item)).performItemClick(null, position, position);
	}

	/** Opens a forum from the main screen's gallery and waits for its boards panel. */
	protected static AutoMain openLatestForum(int position) {
		return openLatestForumController(position).get();
	}

	protected static ActivityController<AutoMain> openLatestForumController(int position) {
		ZsltMain main = startMain();
		((Gallery) main.findViewById(R.id.main_grid)).performItemClick(null, position, position);
		ActivityController<AutoMain> controller = start(main, AutoMain.class);
		boardsShown(controller.get());
		return controller;
	}

	/**
	 * Waits for the boards panel, then for the topic loads that opening starts (board -1) to end:
	 * they are first pages too, and the load that ends last sets the topics and the page count that
	 * paging reads, so a board chosen sooner can show them or lose its footer.
	 */
	protected static AutoMain boardsShown(AutoMain forum) {
		waitFor("the boards panel", () -> panel(forum) != null);
		long quiet = System.currentTimeMillis() + 700;
		waitFor("the opening loads", () -> System.currentTimeMillis() > quiet);
		return forum;
	}

	/** The boards panel's list, or null while the panel is not shown. */
	protected static ListView panel(Activity activity) {
		ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
		for (View view : wm.getViews()) {
			View list = view.findViewById(R.id.menu_view);
			if (list != null && list.getContext() == activity) {
				return (ListView) list;
			}
		}
		return null;
	}

	/** Chooses a board in the panel and waits for its first page of topics. */
	protected ListView chooseBoard(AutoMain forum, int position) {
		int before = requests("ac=forumlist");
		panel(forum).performItemClick(null, position, position);
		loaded("ac=forumlist", before);
		return (ListView) forum.findViewById(R.id.tiezi_list);
	}

	/** Logs in through the forum's menu and waits for the topics that reload after it. */
	protected void login(AutoMain forum, String user, String password) {
		int before = requests("ac=forumlist");
		shadowOf(forum).clickMenuItem(AutoMain.OPTIONS_MENU_LOGIN);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.login_edit_username)).setText(user);
		((EditText) dialog.findViewById(R.id.login_edit_password)).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		loaded("ac=forumlist", before);
	}

	/** Waits until the server has had a request containing part, and the loading dialog is gone. */
	protected void loaded(String part, int before) {
		waitFor(part, () -> requests(part) > before && !ShadowAlertDialog.getLatestDialog().isShowing());
	}

	/**
	 * With the main looper still, waits for a request containing part and the parse after it: the
	 * list must keep the rows it shows until the load's handler runs.
	 */
	protected void rowsKeptWhileLoading(ListView list, String part, int before) {
		int shown = list.getAdapter().getCount();
		long deadline = System.currentTimeMillis() + 10000;
		try {
			while (requests(part) <= before && System.currentTimeMillis() < deadline) {
				Thread.sleep(10);
			}
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		assertEquals("rows shown while the page downloads", shown, list.getAdapter().getCount());
	}

	protected int requests(String part) {
		int n = 0;
		synchronized (server.requests) {
			for (String r : server.requests) {
				if (r.contains(part)) {
					n++;
				}
			}
		}
		return n;
	}
}
