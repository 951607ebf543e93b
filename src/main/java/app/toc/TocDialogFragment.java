/*
 * Dialog fragment that shows the table of contents for one game document. newInstance stores the
 * document id in the arguments; onAttach keeps the host as the TocListener when it implements that
 * interface; onViewCreated reads the id back, asks GameViewModel for the document code and
 * navigation tree, and hands the tree to a TocExpandableAdapter with every document group
 * expanded. A tap on an unlocked document notifies the listener, and any document tap or
 * locked-item tap closes the dialog.
 */
package app.toc;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.navigation.DocumentNavigationItem;
import de.lordafen.app.lordafen.model.navigation.GameNavigationObject;
import base.ViewModelFactory;
import app.viewmodel.GameViewModel;

/**
 * Dialog showing the table of contents of a game.
 */
public class TocDialogFragment extends DialogFragment implements TocExpandableAdapter.LockedItemListener {

    /**
     * Stays null when the host does not implement TocListener; every use goes through a null
     * check, here or in the adapter.
     */
    private TocListener listener;
    private GameViewModel viewModel;

    /**
     * Use this factory instead of the constructor, so the id is kept in the arguments Bundle and
     * read back in onViewCreated.
     */
    public static TocDialogFragment newInstance(int documentId) {
        Bundle args = new Bundle();
        args.putInt("DOCUMENT_ID", documentId);

        TocDialogFragment fragment = new TocDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that are not a TocListener are accepted, but the dialog then reports no
        // selections.
        if (context instanceof TocListener) {
            this.listener = (TocListener) context;
        }
    }

    protected TocListener getListener() {
        return listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_toc_dialog, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hides the dialog's title bar so only the inflated layout is shown.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // View
        ImageButton exitButton = view.findViewById(R.id.action_exit);
        // The exit button only closes the dialog and reports nothing to the listener.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TocDialogFragment.this.dismiss();
            }
        });

        // Argumente
        int documentId;
        Bundle extras = getArguments();
        // Without arguments or the DOCUMENT_ID key, -1 is used as the id and passed on to the view
        // model as is.
        if (extras != null && extras.containsKey("DOCUMENT_ID")) {
            documentId = extras.getInt("DOCUMENT_ID");
        } else {
            documentId = -1;
        }

        // Spiel
        viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(GameViewModel.class);

        // The code label is shown only when the view model allows it and the code is non-empty;
        // otherwise the label keeps its layout visibility.
        if (viewModel.isDocumentCodeVisible()) {
            String documentCode = viewModel.getDocumentCode(documentId);
            if (documentCode != null && !documentCode.isEmpty()) {
                TextView documentCodeTextView = view.findViewById(R.id.label_toc_document_code);
                documentCodeTextView.setVisibility(View.VISIBLE);
                documentCodeTextView.setText(String.format(getString(R.string.label_input_code_display), documentCode));
            }
        }

        // TOC
        ExpandableListView expandableListViewNavigationItems = view.findViewById(R.id.expandable_list_view_toc);
        // Fetched before the activity check, so the view model lookup runs even when the list is
        // not set up.
        GameNavigationObject navigationObject = viewModel.getNavigationObject(documentId);

        // With no activity attached, the list is left empty and no groups are expanded.
        if (getActivity() != null) {
            // Passes the application context for inflating rows, plus this fragment as the
            // locked-item listener so locked taps in nested lists close the dialog.
            TocExpandableAdapter mainExpandableListAdapter = new TocExpandableAdapter(getActivity().getApplicationContext(), navigationObject, this.listener, this);

            // A null indicator removes the default expand and collapse arrow from the document
            // rows.
            expandableListViewNavigationItems.setGroupIndicator(null);
            expandableListViewNavigationItems.setAdapter(mainExpandableListAdapter);
            expandableListViewNavigationItems.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    ExpandableListAdapter mainAdapter = parent.getExpandableListAdapter();
                    if (mainAdapter instanceof TocExpandableAdapter) {
                        TocExpandableAdapter mainExpandableListAdapter = (TocExpandableAdapter) mainAdapter;
                        // The adapter's groups are documents, so the cast matches what
                        // TocExpandableAdapter.getGroup returns.
                        final DocumentNavigationItem documentNavigationItem = (DocumentNavigationItem) mainExpandableListAdapter.getGroup(groupPosition);
                        int documentId = documentNavigationItem.getId();

                        // Zuerst prüfen, ob der Entitätsstatus unlocked ist
                        if (EntityGameState.isUnlocked(documentNavigationItem.getEntityGameState())) {
                            // Anfragen, ob Listener gesetzt
                            if (getListener() != null) {
                                getListener().onDocumentSelected(documentId);
                            }
                        }
                    }
                    // Dismisses on every document tap, whether or not a selection was reported.
                    TocDialogFragment.this.dismiss();
                    // Returning true consumes the tap, so the group never collapses and the
                    // sections stay visible.
                    return true;
                }
            });

            // Expands every document so its sections show without an extra tap; each group's
            // sections come from getChildrenCount in the adapter.
            for (int documentIndex = 0; documentIndex < navigationObject.getDocumentsCount(); documentIndex++) {
                expandableListViewNavigationItems.expandGroup(documentIndex);
            }
        }
    }

    @Override
    public void onLockedItemSelected() {
        dismiss();
    }
}
