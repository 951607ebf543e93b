/*
 * Feeds a RecyclerView with the rows of one chapter: one row per Text in the model's list, plus a
 * final code row when the next chapter has a non-empty code. getItemViewType turns each Text's
 * picture-only flag and type string into an ETextType value, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder binds it, giving interactive rows the chapter
 * model and recording that they were shown. The code row reads the next chapter's lock state from
 * the CodeViewModel. A locked chapter gets an unlock button that opens a CodeDialogFragment;
 * accepting the code there reports the unlock to the callback and rebinds the whole list.
 */
package app.chapter.text;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.ETextType;
import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.EntityType;
import de.lordafen.app.lordafen.model.Text;

import base.BaseFragment;
import app.document.ui.CodeDialogFragment;
import app.forms.CancelButtonViewHolder;
import app.forms.ChapterClickListener;
import app.forms.ClickableHtmlViewHolder;
import app.forms.CodeInputViewHolder;
import app.forms.HtmlTextViewHolder;
import app.forms.SpinnerViewHolder;
import app.forms.SubmitButtonViewHolder;
import app.forms.SurveyButtonsViewHolder;
import app.forms.TextInputViewHolder;
import app.forms.TextItemHolder;
import app.forms.TwoButtonItemHolder;
import app.viewmodel.ChapterModel;
import app.viewmodel.CodeViewModel;

/**
 * Also acts as the ChapterClickListener handed to text and picture-only holders, so their clicks
 * come back through onChapterClick.
 */
public class ChapterTextAdapter extends RecyclerView.Adapter implements ChapterClickListener {

    /**
     * The chapter whose texts become the rows; its id is also passed to the code dialog and the
     * model itself to the interactive holders.
     */
    private ChapterModel model;
    /**
     * The chapter that the code row unlocks; its code decides whether that row exists at all.
     */
    private ChapterModel nextChapter;
     /**
      * Used for inflating layouts, looking up strings and colours, and reaching the input method
      * service.
      */
     private final Context context;
    /**
     * Receives item clicks forwarded from holders and the id of any chapter unlocked through the
     * dialog.
     */
    private TextItemCallback callback;
    /**
     * Used only to reach a child fragment manager for showing the code dialog.
     */
    private LifecycleOwner lifecycleOwner;
    /**
     * Supplies the next chapter's lock state, the current chapter id and the unlocked and
     * code-visible flags read at bind time.
     */
    private CodeViewModel gameState;

    /**
     * nextChapter may be null; then no code row is added and the code helpers are never reached.
     */
    public ChapterTextAdapter(Context context, LifecycleOwner lifecycleOwner, ChapterModel model, ChapterModel nextChapter, CodeViewModel gameState, TextItemCallback callback) {
        this.model = model;
        this.nextChapter = nextChapter;
        this.gameState = gameState;
        this.context = context;
        this.callback = callback;
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Shapes the code row when the unlocked flag is off. A LOCKED next chapter swaps the input
     * field for the unlock button and wires the dialog. A state for which
     * EntityGameState.isUnlocked is true hides the whole card. Any other state leaves the row as
     * onBindViewHolder set it, with the card visible.
     */
    private void updateCodeVisibility(@NonNull CodeInputViewHolder holder) {
        if (gameState.getGameState(nextChapter.getId(), EntityType.CHAPTER) == EntityGameState.LOCKED) {
            holder.codeInputField.setVisibility(View.GONE);
            holder.unlockButton.setVisibility(View.VISIBLE);
            setCodeDialogClick(holder);
        } else if (EntityGameState.isUnlocked(gameState.getGameState(nextChapter.getId(), EntityType.CHAPTER))) {
            holder.codeInputCard.setVisibility(View.GONE);
        }
    }

    /**
     * Shapes the code row when the unlocked flag is on. A LOCKED next chapter still gets the
     * enabled unlock button. Any other state shows the next chapter's code, formatted with
     * label_input_code_display, in a disabled field on a transparent card with no button, so the
     * code can be read but not edited.
     */
    private void bindUnlockedCode(@NonNull CodeInputViewHolder holder) {
        if (gameState.getGameState(nextChapter.getId(), EntityType.CHAPTER) == EntityGameState.LOCKED) {
            holder.codeInputField.setVisibility(View.GONE);
            holder.unlockButton.setVisibility(View.VISIBLE);
            holder.unlockButton.setEnabled(true);
            setCodeDialogClick(holder);
        } else {
            holder.codeInputField.setVisibility(View.VISIBLE);
            holder.codeInputField.setText(String.format(context.getString(R.string.label_input_code_display), nextChapter.getCode()));
            holder.codeInputField.setEnabled(false);
            holder.codeInputCard.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            holder.unlockButton.setVisibility(View.GONE);
        }
    }

    /**
     * Derives the type from the position instead of storing it, so it always matches what
     * getItemViewType reported for that row.
     */
    private ETextType toTextType(int index) {
        return ETextType.fromInteger(getItemViewType(index));
    }

    private void setCodeDialogClick(CodeInputViewHolder holder) {
        holder.unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The dialog gets the next chapter's id and model, the current chapter's id and
                // the action_next and action_cancel strings.
                CodeDialogFragment codeDialog = CodeDialogFragment.newInstance(
                        nextChapter.getId(),
                        EntityType.CHAPTER,
                        context.getString(R.string.action_next),
                        context.getString(R.string.action_cancel),
                        nextChapter,
                        model.getId());
                codeDialog.setListener(new CodeDialogFragment.CodeListener() {
                    @Override
                    public void onCodeAccepted() {
                        // Hides the keyboard using the window token of the clicked unlock button;
                        // if no manager is returned, this step is skipped.
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        if(nextChapter != null) {
                            callback.onChapterUnlocked(nextChapter.getId());
                        }
                        // Rebinds every row, so the code row is shaped again from the new game
                        // state instead of keeping the unlock button.
                        ChapterTextAdapter.this.notifyDataSetChanged();
                    }
                });

                // Shows the dialog only when the lifecycle owner is a BaseFragment, through its
                // child fragment manager with the tag CodeDialogFragment. With any other owner the
                // click shows nothing.
                if (lifecycleOwner instanceof BaseFragment) {
                    codeDialog.show(
                            ((BaseFragment) lifecycleOwner).getChildFragmentManager(),
                            "CodeDialogFragment");
                }
            }
        });
    }

    @Override
    public void onChapterClick(int chapterId, int documentId) {
        // Forwarded to the callback's item handler, not its unlock handler.
        callback.onItemClick(chapterId, documentId);
    }

    @Override
    public int getItemCount() {
        // With four texts and a next chapter whose code is non-empty, the count is 5 and position
        // 4 is the code row. If the next chapter is null, or its code is null or empty, the count
        // stays 4.
        final int itemCount = model.getTexts().size();
        // One extra row for the code input when a code is pending
        if(nextChapter != null && nextChapter.getCode() != null && !nextChapter.getCode().isEmpty()) {
            return model.getTexts().size() + 1;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the texts is the code row; getItemCount adds only one such position,
        // after the last text.
        if(position >= model.getTexts().size()) {
            return ETextType.CODE_TYPE.getValue();
        }
        final Text text = model.getTexts().get(position);

        // The picture-only flag takes precedence over the type string, so a picture-only text
        // typed 2er still shows as a picture row.
        if(text.isPictureOnly()) {
            return ETextType.PICTURE_ONLY_TYPE.getValue();
        }

        if(text.getType() == null) {
            return ETextType.TEXT_TYPE.getValue();
        }
        // Type strings are matched exactly and case-sensitively. A missing type, the value text
        // and any unrecognised string all produce a plain text row.
        switch (text.getType()) {
            case "2er":
                return ETextType.TWO_BUTTON_TYPE.getValue();
            case "4er":
                return ETextType.FOUR_BUTTON_TYPE.getValue();
            case "dropdown":
                return ETextType.DROPDOWN_TYPE.getValue();
            case "textarea":
                return ETextType.INPUT_TYPE.getValue();
            case "submit":
                return ETextType.SUBMIT_TYPE.getValue();
            case "cancel":
                return ETextType.CANCEL_TYPE.getValue();
            case "text":
            default:
                return ETextType.TEXT_TYPE.getValue();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each case checks the holder's class before binding, so a holder of an unexpected class
        // is left unbound instead of being cast.
        switch (ETextType.fromInteger(getItemViewType(position))) {
            case TEXT_TYPE:
                if (holder instanceof TextItemHolder) {
                    Text text = model.getTexts().get(position);
                    ((TextItemHolder) holder).bind(text, gameState);
                }
                break;
            case PICTURE_ONLY_TYPE:
                if (holder instanceof HtmlTextViewHolder) {
                    Text text = model.getTexts().get(position);
                    ((HtmlTextViewHolder) holder).bind(text, gameState);
                }
                break;
            case FOUR_BUTTON_TYPE:
                if (holder instanceof SurveyButtonsViewHolder) {
                    Text text = model.getTexts().get(position);
                    ((SurveyButtonsViewHolder) holder).bind(text, model);
                    // Interactive rows report that they were shown to the model, passing the game
                    // state's chapter id, the text id and the row type. This runs on every bind,
                    // so a row scrolled back into view or refreshed by notifyDataSetChanged
                    // reports again.
                    model.recordTextView(gameState.getChapterId(), text.getId(), toTextType(position));
                }
                break;
            case TWO_BUTTON_TYPE:
                if (holder instanceof TwoButtonItemHolder) {
                    Text text = model.getTexts().get(position);
                    ((TwoButtonItemHolder) holder).bind(text, model);
                    model.recordTextView(gameState.getChapterId(), text.getId(), toTextType(position));
                }
                break;
            case DROPDOWN_TYPE:
                if (holder instanceof SpinnerViewHolder) {
                    Text text = model.getTexts().get(position);
                    ((SpinnerViewHolder) holder).bind(text, model);
                    model.recordTextView(gameState.getChapterId(), text.getId(), toTextType(position));
                }
                break;
            case INPUT_TYPE:
                if (holder instanceof TextInputViewHolder) {
                    Text text = model.getTexts().get(position);
                    ((TextInputViewHolder) holder).bind(text, model);
                    model.recordTextView(gameState.getChapterId(), text.getId(), toTextType(position));
                }
                break;
            case SUBMIT_TYPE:
                if (holder instanceof SubmitButtonViewHolder) {
                    // Submit and cancel rows get both the game state and the chapter model, and
                    // unlike the button, dropdown and input rows they are not recorded.
                    Text text = model.getTexts().get(position);
                    ((SubmitButtonViewHolder) holder).bind(text, gameState, model);
                }
                break;
            case CANCEL_TYPE:
                if (holder instanceof CancelButtonViewHolder) {
                    Text text = model.getTexts().get(position);
                    ((CancelButtonViewHolder) holder).bind(text, gameState, model);
                }
                break;
            case CODE_TYPE:
                if (holder instanceof CodeInputViewHolder) {
                    // A row hidden at an earlier bind is shown again before the helpers decide.
                    ((CodeInputViewHolder) holder).codeInputCard.setVisibility(View.VISIBLE);
                    // The unlocked flag picks which helper shapes the row. Both depend on
                    // nextChapter being set, which the code row guarantees.
                    if (gameState.isUnlocked()) {
                        bindUnlockedCode((CodeInputViewHolder) holder);
                    } else {
                        updateCodeVisibility((CodeInputViewHolder) holder);
                    }
                    // The code-visible flag is applied last, so when it is off it hides the card
                    // whatever the helpers decided.
                    if (!gameState.isCodeVisible()) {
                        ((CodeInputViewHolder) holder).codeInputCard.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type maps to its own layout and holder; only the text and picture-only holders
        // receive this adapter as their click listener.
        if (viewType == ETextType.TEXT_TYPE.getValue()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_text_item, parent, false);
            return new TextItemHolder(context, view, this);
        } else if (viewType == ETextType.PICTURE_ONLY_TYPE.getValue()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_picture_only_text_item, parent, false);
            return new ClickableHtmlViewHolder(context, view, this);
        } else if (viewType == ETextType.TWO_BUTTON_TYPE.getValue()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_text_item_2_buttons, parent, false);
            return new TwoButtonItemHolder(context, view);
        } else if (viewType == ETextType.INPUT_TYPE.getValue()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_text_item_input_field, parent, false);
            return new TextInputViewHolder(context, view);
        } else if (viewType == ETextType.FOUR_BUTTON_TYPE.getValue()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_text_item_4_buttons, parent, false);
            return new SurveyButtonsViewHolder(context, view);
        } else if (viewType == ETextType.DROPDOWN_TYPE.getValue()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_text_item_dropdown_spinner, parent, false);
            return new SpinnerViewHolder(context, view);
        }  else if (viewType == ETextType.SUBMIT_TYPE.getValue()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_text_item_submit_native, parent, false);
            return new SubmitButtonViewHolder(context, view);
        }  else if (viewType == ETextType.CANCEL_TYPE.getValue()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_text_item_cancel_native, parent, false);
            return new CancelButtonViewHolder(context, view);
        } else if (viewType == ETextType.CODE_TYPE.getValue()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_code_input_item, parent, false);
            // The code row holder takes only the view; its unlock button is wired at bind time
            // through setCodeDialogClick.
            return new CodeInputViewHolder(view);
        }
        // Any view type not matched above falls back to a plain text row, the same default
        // getItemViewType uses for unknown type strings.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_text_item, parent, false);
        return new TextItemHolder(context, view, this);
    }
}
