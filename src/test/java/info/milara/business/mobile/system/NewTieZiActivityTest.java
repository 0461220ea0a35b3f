package info.milara.business.mobile.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import info.milara.business.mobile.JobTestBase;
import info.milara.business.mobile.bean.TieZiInfo;
import info.milara.business.mobile.ltxf.R;
import info.milara.business.mobile.system.camera.Camera;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class NewTieZiActivityTest extends JobTestBase {

	@Test
	public void newTopicWithAPhotoShowsInTheForumOnReturn() {
		ActivityController<AutoMain> controller = openLatestForumController(0);
		AutoMain forum = controller.get();
		login(forum, "alice", "secret");
		ListView topics = chooseBoard(forum, 1);

		shadowOf(forum).clickMenuItem(AutoMain.OPTIONS_MENU_NEW);
		Intent request = shadowOf(forum).peekNextStartedActivityForResult().intent;
		NewTieZiActivity post = next(forum, NewTieZiActivity.class);
		controller.pause();
		post.findViewById(R.id.btn_new).performClick();
		assertEquals("主题或者内容为空！", latestMessage());

		((EditText) post.findViewById(R.id.et_new_title)).setText("新人报到");
		((EditText) post.findViewById(R.id.et_new_body)).setText("大家好");
		post.findViewById(R.id.btn_new_attach).performClick();
		next(post, Camera.class).findViewById(R.id.shutter_button).performClick();
		post.findViewById(R.id.btn_new).performClick();
		waitFor("the success dialog", () -> "成功发表!".equals(latestMessage()));
		clickOk();
		assertTrue(post.isFinishing());
		assertEquals(1, requests("ac=upload"));

		int before = requests("ac=forumlist");
		shadowOf(forum).receiveResult(request, shadowOf(post).getResultCode(), null);
		controller.resume();
		loaded("ac=forumlist", before);
		TieZiInfo first = (TieZiInfo) topics.getAdapter().getItem(0);
		assertEquals("新人报到", first.getTitle());
		assertEquals("alice", first.getName());
		assertEquals("the photo went with it", 1, first.getAttacmentsCount());
	}

	@Test
	public void loggedOutGetsANotice() {
		AutoMain forum = openLatestForum(0);
		shadowOf(forum).clickMenuItem(AutoMain.OPTIONS_MENU_NEW);
		assertEquals("未登陆的情况下,不能发表新贴及回复等操作!", latestMessage());
		assertNull(shadowOf(forum).getNextStartedActivity());
	}
}
