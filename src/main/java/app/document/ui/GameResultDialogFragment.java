/*
 * Shows a non-cancellable dialog that renders HTML passed in through newInstance, or an error
 * string from resources when none was given. onCreateDialog reads the arguments, builds the
 * AlertDialog in createResultDialog and shows it before filling in the HTML view; the layout's
 * back button dismisses it.
 */
package app.document.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import de.lordafen.app.lordafen.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class GameResultDialogFragment extends DialogFragment {

    private Activity activity = null;
    private HtmlTextView htmlView = null;

    public GameResultDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        activity = getActivity();

        String content = "";
        Bundle args = getArguments();
        if(args != null && args.getString("HTML_CONTENT") != null) {
            content = args.getString("HTML_CONTENT");
        }
        androidx.appcompat.app.AlertDialog gameResultDialog =
                createResultDialog();
        // The dialog is shown first so that its content view exists for the lookup below.
        gameResultDialog.show();
        htmlView = gameResultDialog.findViewById(R.id.gameresult_view);
        // A missing argument and an empty one both fall back to the error text.
        if(!content.equals("")) {
            htmlView.setHtml(content);
        } else {
            htmlView.setHtml(getResources().getString(R.string.gameresult_error));
        }

        // The fragment is also made non-cancellable, so back presses and outside touches do not
        // dismiss it.
        setCancelable(false);

        return gameResultDialog;
    }

    private androidx.appcompat.app.AlertDialog createResultDialog()
    {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        final View resultView = activity.getLayoutInflater().inflate(R.layout.dialog_gameresult, null);
        builder.setView(resultView);
        final androidx.appcompat.app.AlertDialog resultDialog = builder.create();
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        resultDialog.setCancelable(false);
        View cancelResultDialogBtn = resultView.findViewById(R.id.btn_back);
        cancelResultDialogBtn.setOnClickListener(view -> dismissResultDialog(resultDialog, view));

        return resultDialog;
    }

    private static void dismissResultDialog(androidx.appcompat.app.AlertDialog gameResultDialog, View v)
    {
        gameResultDialog.dismiss();
    }

    /**
     * The HTML is kept in the arguments bundle, so it survives when the system recreates the
     * fragment.
     */
    public static GameResultDialogFragment newInstance(String htmlContent) {
        Bundle args = new Bundle();
        args.putString("HTML_CONTENT", htmlContent);

        GameResultDialogFragment fragment = new GameResultDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
