/*
 * Receiving side of a binder callback interface. Incoming transactions arrive in zaa with a call
 * code, and code 8 decodes a SignInResponse and passes it to onSignInComplete. Subclasses supply
 * onSignInComplete, as SignInCallbacksDefault does with an empty body.
 */
package app.signin;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;

public abstract class SignInCallbacksStub extends zab implements SignInCallbacks {
  public SignInCallbacksStub() {
    // The descriptor passed to the base names this interface on the binder; the sending side must
    // use the same string.
    super("com.google.android.gms.signin.internal.ISignInCallbacks");
  }
  
  @Override
  protected final boolean zaa(int call, Parcel parcel, Parcel reply, int flags) throws RemoteException {
    // Only call 8 is dispatched; the other known calls just consume their arguments
    switch (call) {
      default:
        // Returning false tells the binder that this code was not handled.
        return false;
      case 3:
        ConnectionResult connectionResult = zac.<ConnectionResult>zaa(parcel, ConnectionResult.CREATOR);
        // The decoded values go unused; reading them moves the parcel past this call's data.
        SignInResult signInResult = zac.<SignInResult>zaa(parcel, SignInResult.CREATOR);
        break;
      case 4:
        Status status = zac.<Status>zaa(parcel, Status.CREATOR);
        break;
      case 6:
        Status sta = zac.<Status>zaa(parcel, Status.CREATOR);
        break;
      case 7:
        sta = zac.<Status>zaa(parcel, Status.CREATOR);
        GoogleSignInAccount googleSignInAccount = zac.<GoogleSignInAccount>zaa(parcel, GoogleSignInAccount.CREATOR);
        break;
      case 8:
        onSignInComplete(zac.<SignInResponse>zaa(parcel, SignInResponse.CREATOR));
        break;
      case 9:
        CandidateListResult candidateListResult = zac.<CandidateListResult>zaa(parcel, CandidateListResult.CREATOR);
        break;
    } 
    // Every handled code, including those whose data is dropped, writes a no-exception reply and
    // returns true.
    reply.writeNoException();
    return true;
  }
}
