/*
 * Checks that RuntimeLog logs under the tag "TRuntime." plus the given name and formats messages
 * from a pattern and arguments. It also checks that a call below the loggable level set for that
 * tag is dropped.
 */
package logging;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RuntimeLogTest {

    @Test
    public void logsFormattedMessagesUnderThePrefixedTagWhenTheLevelIsOn() {
        ShadowLog.setLoggable("TRuntime.Upload", Log.WARN);
        // At WARN this info call is dropped, so only three of the four calls are logged: "slow
        // net", "sent 4" and the error with its throwable.
        RuntimeLog.info("Upload", "sent %d", 3);
        RuntimeLog.warn("Upload", "slow %s", "net");
        ShadowLog.setLoggable("TRuntime.Upload", Log.INFO);
        RuntimeLog.info("Upload", "sent %d", 4);
        IllegalStateException failure = new IllegalStateException();
        RuntimeLog.error("Upload", "failed", failure);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TRuntime.Upload");
        assertEquals(3, logs.size());
        assertEquals("slow net", logs.get(0).msg);
        assertEquals(Log.INFO, logs.get(1).type);
        assertEquals("sent 4", logs.get(1).msg);
        assertEquals(failure, logs.get(2).throwable);
    }
}
