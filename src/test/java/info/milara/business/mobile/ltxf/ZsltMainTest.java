package info.milara.business.mobile.ltxf;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import info.milara.business.mobile.JobTestBase;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ZsltMainTest extends JobTestBase {

	@Test
	public void startShowsTheFourEntries() {
		ZsltMain main = Robolectric.buildActivity(ZsltMain.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.main_list_item);
		String[] entries = new String[list.getAdapter().getCount()];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = (String) ((Map<?, ?>) list.getAdapter().getItem(i)).get("BigText");
		}
		assertEquals("[分类浏览, 点我搜索, 我的收藏, 掌柜推荐]", java.util.Arrays.toString(entries));
	}
}
