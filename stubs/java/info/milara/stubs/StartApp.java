package info.milara.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.TextView;

import info.milara.business.mobile.global.PI;
import info.milara.business.mobile.ltxf.R;
import info.milara.business.mobile.ltxf.ZsltMain;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program here, doing only the host's part: it runs the stand-in server, points
 * PI.hosts at it and PI's storage paths under target/, builds ZsltMain under Robolectric (the
 * host), waits for the gallery of latest forums, prints what the screen shows and saves a
 * screenshot to target/zsltmain.png. Run by the README's start command; mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.start();
		String dir = new File("target/app-files").getAbsolutePath();
		PI.DST_PATH = dir + "/snop";
		PI.DST_TEMP = dir + "/temp";
		PI.DST_PHTO = dir + "/phto/";
		ZsltMain main = Robolectric.buildActivity(ZsltMain.class).setup().get();
		Gallery gallery = (Gallery) main.findViewById(R.id.main_grid);
		long deadline = System.currentTimeMillis() + 20000;
		while (gallery.getAdapter() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("Directory server: " + PI.hosts);
		ListAdapter entries = ((android.widget.ListView) main.findViewById(R.id.main_list_item)).getAdapter();
		for (int i = 0; i < entries.getCount(); i++) {
			Map<?, ?> entry = (Map<?, ?>) entries.getItem(i);
			System.out.println("Entry: " + entry.get("BigText") + " - " + entry.get("LittleText"));
		}
		TextView desc = (TextView) main.findViewById(R.id.main_remm_desc);
		System.out.println(((TextView) main.findViewById(R.id.main_remm_title)).getText().toString().trim()
				+ ": " + desc.getText());
		int count = gallery.getAdapter() == null ? 0 : gallery.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			gallery.setSelection(i);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Latest forum " + (i + 1) + ": " + desc.getText());
		}
		gallery.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		View decor = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		File png = new File("target/zsltmain.png");
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
