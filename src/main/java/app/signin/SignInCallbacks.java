/*
 * Binder interface through which a sign-in response is delivered; its method may throw
 * RemoteException.
 */
package app.signin;

import android.os.IInterface;
import android.os.RemoteException;

public interface SignInCallbacks extends IInterface {
  void onSignInComplete(SignInResponse response) throws RemoteException;
}
