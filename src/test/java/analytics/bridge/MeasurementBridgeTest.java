/*
 * Checks that MeasurementBridge passes logEvent, setUserProperty and setMeasurementEnabled to its
 * MeasurementClient with the arguments unchanged. Each client call is recorded in order as a
 * string or a flag.
 */
package analytics.bridge;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.MeasurementClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasurementBridgeTest {

    @Test
    public void forwardsEveryCallUnchanged() {
        List<Object> calls = new ArrayList<>();
        MeasurementBridge bridge = new MeasurementBridge(new MeasurementClient() {
            @Override
            public void logEvent(String origin, String name, Bundle params) {
                calls.add(origin + " " + name + " " + params.getInt("level"));
            }

            @Override
            public void setUserProperty(String origin, String name, Object value, boolean explicit) {
                calls.add(origin + " " + name + "=" + value + " " + explicit);
            }

            @Override
            public void setMeasurementEnabled(boolean enabled) {
                calls.add(enabled);
            }
        });
        Bundle params = new Bundle();
        params.putInt("level", 4);
        bridge.logEvent("app", "level_up", params);
        // The bridge method takes three arguments. The expected "true" in the record shows that it
        // calls the client with explicit set to true.
        bridge.setUserProperty("app", "team", "blue");
        bridge.setMeasurementEnabled(false);
        // The list's toString joins the three records in call order, so the assertion checks both
        // the values and their order.
        assertEquals("[app level_up 4, app team=blue true, false]", calls.toString());
    }
}
