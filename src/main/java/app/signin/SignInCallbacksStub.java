package app.signin;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends g2.b_2 implements SignInCallbacks {
  public SignInCallbacksStub() {
    // This descriptor must match the interface name the remote side uses.
    super("com.google.android.gms.signin.internal.ISignInCallbacks");
  }
  
  /**
   * Unknown call codes return false and write no reply. Every known code reads its arguments, but
   * only call 8 reaches onSignInComplete.
   */
  @Override
  protected final boolean F0(int call, Parcel parcel, Parcel parcelB, int flags) throws RemoteException {
    // Only call 8 is dispatched; the other known calls just consume their arguments
    switch (call) {
      default:
        return false;
      case 3:
        t1.b_2 connectionResult = g2.c_2.<t1.b_2>a(parcel, t1.b_2.CREATOR);
        SignInResult signInResult = g2.c_2.<SignInResult>a(parcel, SignInResult.CREATOR);
        break;
      case 4:
        Status status = g2.c_2.<Status>a(parcel, Status.CREATOR);
        break;
      case 6:
        Status sta = g2.c_2.<Status>a(parcel, Status.CREATOR);
        break;
      case 7:
        sta = g2.c_2.<Status>a(parcel, Status.CREATOR);
        GoogleSignInAccount googleSignInAccount = g2.c_2.<GoogleSignInAccount>a(parcel, GoogleSignInAccount.CREATOR);
        break;
      case 8:
        onSignInComplete(g2.c_2.<SignInResponse>a(parcel, SignInResponse.CREATOR));
        break;
      case 9:
        CandidateListResult candidateListResult = g2.c_2.<CandidateListResult>a(parcel, CandidateListResult.CREATOR);
        break;
    } 
    // Every handled code gets an empty success reply, even when its arguments are discarded.
    parcelB.writeNoException();
    return true;
  }
}
