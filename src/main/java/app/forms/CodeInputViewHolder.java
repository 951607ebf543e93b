/*
 * Holds the views of a code entry row: the text field, its card and the unlock button, looked up
 * once so binding code can reach them through public fields.
 */
package app.forms;

import android.view.View;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import de.lordafen.app.lordafen.R;

public class CodeInputViewHolder extends RecyclerView.ViewHolder {

    public TextInputEditText codeInputField;
    public CardView codeInputCard;
    public Button unlockButton;

    public CodeInputViewHolder(View itemView) {
        super(itemView);

        codeInputField = itemView.findViewById(R.id.text_input_field_code);
        codeInputCard = itemView.findViewById(R.id.code_input_root_card);
        unlockButton = itemView.findViewById(R.id.action_unlock);
    }
}
