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
        ShadowLog.setLoggable("TRuntime.Upload", Log.INFO);
        RuntimeLog.info("Upload", "sent %d", 3);
        RuntimeLog.debug("Upload", "skipped %s", "x");
        ShadowLog.setLoggable("TRuntime.Upload", Log.DEBUG);
        RuntimeLog.debug("Upload", "kept %s", "y");
        RuntimeLog.debugArgs("Upload", "%s of %s", 1, 2);
        RuntimeLog.warn("Upload", "slow %s", "net");
        IllegalStateException failure = new IllegalStateException();
        RuntimeLog.error("Upload", "failed", failure);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TRuntime.Upload");
        assertEquals(5, logs.size());
        assertEquals("sent 3", logs.get(0).msg);
        assertEquals(Log.DEBUG, logs.get(1).type);
        assertEquals("kept y", logs.get(1).msg);
        assertEquals("1 of 2", logs.get(2).msg);
        assertEquals("slow net", logs.get(3).msg);
        assertEquals(failure, logs.get(4).throwable);
    }
}
