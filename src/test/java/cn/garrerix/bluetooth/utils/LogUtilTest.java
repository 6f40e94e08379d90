/*
 * Checks, through Robolectric's ShadowLog, that each LogUtil level method fills in its format
 * arguments and logs the text under the given tag at the matching android.util.Log priority.
 */
package cn.garrerix.bluetooth.utils;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

	@Test
	public void eachLevelLogsItsFormattedMessage() {
		LogUtil.v("tag", "v %d", 1);
		LogUtil.d("tag", "d %s", "x");
		LogUtil.i("tag", "i");
		LogUtil.w("tag", "w %d", 4);
		LogUtil.e("tag", "e %d", 5);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("tag");
		// ShadowLog keeps the calls in order, so entry i pairs with levels[i] and messages[i].
		assertEquals(5, logs.size());
		int[] levels = { Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR };
		String[] messages = { "v 1", "d x", "i", "w 4", "e 5" };
		for (int i = 0; i < 5; i++) {
			assertEquals(levels[i], logs.get(i).type);
			assertEquals(messages[i], logs.get(i).msg);
		}
	}
}
