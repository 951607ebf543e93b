/*
 * Client-side binder proxy for a sign-in service. signIn packs the request payload and the
 * callbacks into one parcel and sends it as transaction code 12.
 */
package app.signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;

public final class SignInServiceProxy extends zaa {
  SignInServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.signin.internal.ISignInService");
  }
  
  /**
   * The payload is written before the callbacks, and the receiving side must read them in that
   * order.
   */
  public final void signIn(SignInAccountResponse signInAccountResponse, SignInCallbacks signInCallbacks) throws RemoteException {
    Parcel parcel = zaa();
    zac.zac(parcel, signInAccountResponse);
    zac.zad(parcel, signInCallbacks);
    zac(12, parcel);
  }
}
