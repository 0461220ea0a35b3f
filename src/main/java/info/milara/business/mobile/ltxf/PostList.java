/*
 * Declares an activity that adds nothing to Activity's own behaviour.
 */
package info.milara.business.mobile.ltxf;

import android.app.Activity;

public class PostList extends Activity {
}
