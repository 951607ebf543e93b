package permission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import de.lordafen.app.lordafen.R;

/**
 * Sheet that explains why a GPS game needs the location before the system asks for it. Its
 * button closes the sheet and, while the permission is still missing, runs the accept listener.
 */
public class PermissionRationaleDialogFragment extends DialogFragment {

    private final boolean permissionGranted;
    private Runnable acceptListener;

    public PermissionRationaleDialogFragment(boolean permissionGranted) {
        this.permissionGranted = permissionGranted;
    }

    public void setOnAcceptListener(Runnable acceptListener) {
        this.acceptListener = acceptListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_permission_rationale, container, false);
        view.findViewById(R.id.btn_accept).setOnClickListener(v -> {
            dismiss();
            if (!permissionGranted && acceptListener != null) {
                acceptListener.run();
            }
        });
        return view;
    }
}
