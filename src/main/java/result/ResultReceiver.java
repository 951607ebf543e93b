/*
 * Lets a result code and Bundle be sent back across processes through a binder. Writing the object
 * to a parcel creates a ReceiverStub on first use and stores its binder. The copy restored from
 * that parcel wraps the binder through IResultReceiver.Stub.asInterface. Calls arriving at the
 * stub end in onReceiveResult.
 */
package result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable receiver for a result code and result data; results are posted to the
 * handler when one is set, otherwise delivered directly.
 */
@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {
    /**
     * Creator used to restore instances from a parcel
     */
    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel parcel) {
            return new ResultReceiver(parcel);
        }

        @Override
        public ResultReceiver[] newArray(int i) {
            return new ResultReceiver[i];
        }
    };

    final boolean oneWay;
    final Handler handler;
    IResultReceiver receiver;

    /**
     * The restored copy keeps only the binder. It has no handler, so it never posts anything
     * itself.
     */
    ResultReceiver(Parcel in) {
        receiver = IResultReceiver.Stub.asInterface(in.readStrongBinder());
        oneWay = false;
        handler = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Synchronised so concurrent writes create only one stub. Every later parcel then carries
        // the same binder, and results from any copy reach this object.
        synchronized (this) {
            if (receiver == null) {
                receiver = new ReceiverStub();
            }
            out.writeStrongBinder(receiver.asBinder());
        }
    }

    /**
     * Does nothing here; a subclass can override it to handle incoming results.
     */
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    class ReceiverStub extends IResultReceiver.Stub {
        @Override
        public void send(int resultCode, Bundle resultData) {
            if (handler != null) {
                handler.post(new ReceiveRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
        }
    }

    /**
     * Carries the code and data from the binder thread to the handler's thread, where run delivers
     * them.
     */
    class ReceiveRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ReceiveRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            onReceiveResult(resultCode, resultData);
        }
    }
}
