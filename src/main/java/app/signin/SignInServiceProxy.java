package app.signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends g2.a_2 {
  SignInServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.signin.internal.ISignInService");
  }
  
  /**
   * Writes the response first, then the callbacks, and sends both under call 12.
   */
  public final void signIn(SignInAccountResponse signInAccountResponse, SignInCallbacks signInCallbacks) throws RemoteException {
    Parcel parcel = n();
    g2.c_2.b(parcel, signInAccountResponse);
    g2.c_2.c(parcel, signInCallbacks);
    o(12, parcel);
  }
}
