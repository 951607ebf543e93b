/*
 * Checks that a ResultReceiver built from a Parcel without a binder still receives results. The
 * binder written by writeToParcel delivers sends both through a forwarding remote binder and
 * directly. A receiver recreated from the same parcel reaches the first one's onReceiveResult.
 */
package result;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import ipc.BinderRoundTripTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {

    @Test
    public void resultsSentThroughTheParcelledBinderReachTheReceiver() throws Exception {
        List<String> results = new ArrayList<>();
        // a parcel without a binder gives a receiver that makes its own stub
        ResultReceiver receiver = new ResultReceiver(Parcel.obtain()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Each result is recorded as "code:value of k", with null when no bundle was sent,
                // so order and content are checked in one string.
                results.add(resultCode + ":" + (resultData == null ? null : resultData.getString("k")));
            }
        };
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        IBinder binder = parcel.readStrongBinder();

        Bundle data = new Bundle();
        data.putString("k", "v");
        // Through remote() the call crosses Parcels, while asInterface on the raw binder returns
        // the local stub, so both paths are covered.
        IResultReceiver.Stub.asInterface(BinderRoundTripTest.remote(binder)).send(7, data);
        IResultReceiver.Stub.asInterface(binder).send(3, null);
        assertEquals("[7:v, 3:null]", results.toString());

        parcel.setDataPosition(0);
        // Reading the parcel again from 0 gives a receiver whose receiver field reaches the same
        // binder, so send(5) arrives at the original callback.
        ResultReceiver restored = ResultReceiver.CREATOR.createFromParcel(parcel);
        restored.receiver.send(5, null);
        assertEquals("[7:v, 3:null, 5:null]", results.toString());
    }
}
