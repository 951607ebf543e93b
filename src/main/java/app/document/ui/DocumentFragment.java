/*
 * Shows one document either as a cover screen or as a tabbed pager of its sections, choosing from
 * the document type and from the unlock state held in a CodeViewModel. onViewCreated reads the
 * type and id from the arguments that newInstance writes, builds the view model for that id, and
 * then calls setUpViews, which fills the pager and names one tab per section. The cover's button
 * and its background share one click listener. That listener leads through the team-name and code
 * dialogs, whose callbacks come back into this fragment, until showPagerHideCover swaps the cover
 * for the pager. Table-of-contents callbacks jump straight to a section's tab or to a chapter
 * inside it.
 */
package app.document.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.common.ui.BaseViewPager;
import de.lordafen.app.lordafen.model.DocumentType;
import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.EntityType;
import de.lordafen.app.lordafen.model.Section;
import de.lordafen.app.lordafen.model.database.Asset;

import base.BaseFragment;
import base.ViewModelFactory;
import app.chapter.text.DocumentItem;
import app.chapter.text.DocumentSelectionListener;
import app.viewmodel.CodeViewModel;
import app.embedded.EmbeddedOnlineDocumentFragment;
import app.toc.TocListener;

import java.io.File;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;

public class DocumentFragment extends BaseFragment implements TocListener, TeamNameDialog.TeamNameDialogListener{

    private RelativeLayout coverContainer;
    private BaseViewPager viewPager;
    /**
     * Stays UNSPECIFIED when the arguments carry no type, and setUpViews then shows the cover.
     */
    private DocumentType documentType = DocumentType.UNSPECIFIED;
    private CodeViewModel viewModel;
    /**
     * Holds -1 until onViewCreated reads the arguments; the selection callbacks act only when
     * their document id equals this value.
     */
    private int documentId;
    /**
     * Set true by showCover and set false by the runnable that showPagerHideCover posts.
     */
    private boolean coverShown = false;
    /**
     * Handed on to the DocumentItem adapter; it is null when the no-argument constructor was used.
     */
    private DocumentSelectionListener sectionCallbacks;

    public DocumentFragment() {
        // Required empty public constructor
    }

    /**
     * Used by newInstance; the listener lives only in this field and is not written to the
     * arguments bundle.
     */
    public DocumentFragment(DocumentSelectionListener sectionCallbacks) {
       this.sectionCallbacks = sectionCallbacks;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_game_document, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle b = getArguments();
        // Reset on each view creation, so a bundle without a type leaves the id at -1 before the
        // view model is built.
        documentId = -1;
        if(b != null && b.containsKey("DOCUMENT_TYPE")) {
            documentType = (DocumentType) b.getSerializable("DOCUMENT_TYPE");
            documentId = b.getInt("DOCUMENT_ID");
        }
        // The factory receives the document id, so the view model is bound to that document; an id
        // of -1 is passed on as well.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory(documentId)).get(CodeViewModel.class);

        setUpViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            documentType.ordinal();
        }
    }

    /**
     * Must run after viewModel is set, because both the adapter and the tab titles read from it.
     */
    protected void setUpViews(View view) {
        coverContainer = getView().findViewById(R.id.layout_container_document_cover);
        viewPager = view.findViewById(R.id.viewpager_documents);
        viewPager.setPagingEnabled(true);
        // Only GAMEMAP documents open straight into the pager; every other type starts on the
        // cover.
        switch (documentType) {
            case GAMEMAP:
                showPagerHideCover(viewPager, coverContainer);
                break;
            default:
                showCover();
                break;
        }

        DocumentItem adapter = new DocumentItem(getActivity().getApplicationContext(), this, viewModel, this.sectionCallbacks);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = view.findViewById(R.id.tab_layout_sections);
        // setupWithViewPager creates one tab per adapter page, so tabs are matched to sections by
        // index; when a section has no tab at its index, the null tab is skipped.
        tabLayout.setupWithViewPager(viewPager);

        List<Section> sections = viewModel.getSections();
        for (int i=0;i<sections.size();i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab != null) {
                // The tag stores the section id, which onSectionSelected and onChapterSelected
                // compare against to find the right tab.
                tab.setTag(sections.get(i).getId());
                tab.setText(sections.get(i).getSectionTitle());
            }
        }
    }

    protected CodeViewModel getViewModel() {
        return viewModel;
    }

    /**
     * The change is posted to the main looper, so it runs on a later pass of the UI thread, and
     * coverShown turns false only at that point. Clearing the cover's click listener stops a tap
     * on the hidden cover from starting the open flow again.
     */
    private void showPagerHideCover(final ViewPager viewPager, final RelativeLayout containerCover) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (viewPager != null) {
                    viewPager.setVisibility(View.VISIBLE);
                }
                if (containerCover != null) {
                    containerCover.setOnClickListener(null);
                    containerCover.setVisibility(View.GONE);
                }
                coverShown = false;
            }
        });
    }

    /**
     * Returns without changes when the view is gone. The character image is sized inside a
     * pre-draw listener because the cover has a measured width and height only once layout has
     * run; the listener removes itself, so the sizing happens only once.
     */
    private void showCover() {
        if(getView() == null) {
            return;
        }
        Button openDocument = getView().findViewById(R.id.action_open_document);
        coverContainer.setVisibility(View.VISIBLE);
        coverContainer.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        coverContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                        int finalHeight = coverContainer.getHeight();
                        int finalWidth = coverContainer.getWidth();
                        ImageView coverCharacter = getView().findViewById(R.id.image_document_character);
                        // The target box is 80% of the cover height by 75% of its width; for
                        // example, a 1000x2000 cover gives a box of 750x1600.
                        int newImageHeight = (finalHeight * 80) / 100;
                        int newImageWidth = (finalWidth * 75) / 100;

                        Asset characterImage = viewModel.getCharacterImage();
                        Bitmap bitmap = null;
                        if(characterImage != null) {
                            // The bitmap is decoded here only to read its dimensions; Picasso
                            // loads the file again for display.
                            bitmap = BitmapFactory.decodeFile(characterImage.filepath);
                            if(bitmap != null) {
                                // scaledWidth is the bitmap width scaled to the target height
                                // with the aspect ratio kept, e.g. a 400x800 bitmap and a target
                                // height of 800 give scaledWidth = 400*800/800 = 400.
                                int bitMapHeight = bitmap.getHeight();
                                int bitMapWidth = bitmap.getWidth();
                                // Berechne das Seitenverhaeltnis
                                int scaledWidth = bitMapWidth * newImageHeight / bitMapHeight;
                                int scaledHeight;
                                // Since the sizes are never negative, scaledWidth < 0 can only
                                // come from int overflow in the multiplication. A target height
                                // of 0 means the cover has no height yet. Either way the screen
                                // size is used instead and the image is fitted by width. E.g. a
                                // 1080x1920 screen gives 810x1536, and a 400x800 bitmap then gets
                                // scaledHeight 800*810/400 = 1620.
                                if (getActivity() != null && (scaledWidth < 0 || newImageHeight <= 0)) {
                                    int screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
                                    newImageWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
                                    newImageHeight = (screenHeight * 80) / 100;
                                    newImageWidth = (newImageWidth * 75) / 100;
                                    scaledWidth = newImageWidth;
                                    scaledHeight = bitMapHeight * scaledWidth / bitMapWidth;
                                } else {
                                    scaledHeight = newImageHeight;
                                }

                                // An empty path skips loading, and the character view is left as
                                // it is.
                                if (!characterImage.filepath.isEmpty()) {
                                    try {
                                        // When the aspect-correct width is wider than the target
                                        // box, the whole box is passed. Otherwise the
                                        // aspect-correct scaledWidth by scaledHeight is passed.
                                        if (scaledWidth > newImageWidth) {
                                            Picasso.get().load(new File(characterImage.filepath))
                                                    .resize(newImageWidth, newImageHeight)
                                                    .centerCrop()
                                                    .into(coverCharacter);
                                        } else {
                                            Picasso.get().load(new File(characterImage.filepath))
                                                    .resize(scaledWidth, scaledHeight)
                                                    .into(coverCharacter);
                                        }
                                    } catch (IllegalArgumentException ile) {
                                        // A rejected load request is logged together with the
                                        // sizes it used, and the cover stays without the character
                                        // image.
                                        Log.e("DocumentFragment", "width/height: " + scaledWidth + "/" + scaledHeight, ile);
                                    }
                                }
                            }
                        }
                        // Returning false cancels this one drawing pass; the next pass runs
                        // without the listener, now with the image requested.
                        return false;
                    }
                });
        // Set at once, while the image sizing above waits for the next pre-draw.
        coverShown = true;
        // bindOpenButton attaches the same listener to the button and to the whole cover.
        bindOpenButton(openDocument, coverContainer, viewModel);
        final TextView documentTitle = getView().findViewById(R.id.label_document_title);
        documentTitle.setText(viewModel.getTitle());
        ImageView coverImage = getView().findViewById(R.id.image_document_cover);
        Asset coverAsset = viewModel.getCoverImage();
        if(coverAsset != null) {
            try {
                Picasso.get().load(new File(coverAsset.filepath)).into(coverImage);
            }
            catch(IllegalArgumentException illegalArgumentException){
                Log.e("DocumentFragment", "" + illegalArgumentException);
            }
        }
    }

    /**
     * EMBEDDEONLINEDMAP builds an EmbeddedOnlineDocumentFragment, which gets no sectionCallbacks
     * here; every other type gets a DocumentFragment with the listener. Both receive the same type
     * and id arguments.
     */
    public static DocumentFragment newInstance(DocumentType type, int docid, DocumentSelectionListener sectionCallbacks) {
        DocumentFragment fragment = null;
        switch(type)
        {
            case EMBEDDEONLINEDMAP:
                fragment = new EmbeddedOnlineDocumentFragment();
                break;
            default:
                fragment = new DocumentFragment(sectionCallbacks);
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("DOCUMENT_TYPE", type);
        bundle.putInt("DOCUMENT_ID", docid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDocumentSelected(int documentId) {
    }

    @Override
    public void onSectionSelected(int documentId, int sectionId) {
        // Locked sections are ignored before any other check, so selecting one never reveals the
        // pager.
        if(viewModel.getGameState(sectionId, EntityType.SECTION) == EntityGameState.LOCKED) { return; }
        if(getView() == null) { return; }
        // Selections for other documents are ignored. For this document the pager is shown and the
        // tab whose tag equals the section id is selected.
        if(documentId == this.documentId) {
            showPagerHideCover(viewPager, coverContainer);
            TabLayout tabLayout = getView().findViewById(R.id.tab_layout_sections);
            if(tabLayout != null) {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    if (tabLayout.getTabAt(i) != null && tabLayout.getTabAt(i).getTag().equals(sectionId)) {
                        (tabLayout.getTabAt(i)).select();
                    }
                }
            }
        }
    }

    @Override
    public void onChapterSelected(int documentId, int sectionId, int chapterId) {
        // Applies the same lock and document-id checks as onSectionSelected.
        if(viewModel.getGameState(sectionId, EntityType.SECTION) == EntityGameState.LOCKED) { return; }
        if(getView() == null) {
            return;
        }
        if(documentId == this.documentId) {
            showPagerHideCover(viewPager, coverContainer);
            TabLayout tabLayout = getView().findViewById(R.id.tab_layout_sections);
            if(tabLayout != null) {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    if (tabLayout.getTabAt(i) != null && tabLayout.getTabAt(i).getTag().equals(sectionId)) {
                        (tabLayout.getTabAt(i)).select();
                        // After the tab is selected, the chapter is passed to the section view at
                        // the same index, if the adapter has one there.
                        DocumentItem documentItem = (DocumentItem) viewPager.getAdapter();
                        if (documentItem != null) {
                            SectionRootView sectionView = documentItem.getSectionView(i);
                            if (sectionView != null) {
                                sectionView.onChapterSelected(documentId, sectionId, chapterId);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancelling the team-name dialog immediately shows a new one.
     */
    @Override
    public void onCancelled() {
        showTeamNameDialog();
    }

    /**
     * After a team name is confirmed, a document with a code asks for that code first; a document
     * without one goes straight to the pager.
     */
    @Override
    public void onConfirmed() {
        if(viewModel.hasCode()) {
            showOpenDocumentDialog(coverContainer);
        } else {
            showPagerHideCover(viewPager, coverContainer);
        }
    }

    private void showTeamNameDialog() {
        TeamNameDialog teamNameDialog = new TeamNameDialog();
        teamNameDialog.setListener(this);
        // Added through the child fragment manager, so the dialog is attached to this fragment.
        getChildFragmentManager().beginTransaction().add(teamNameDialog, null).commit();
    }

    /**
     * The pager is shown only from onCodeAccepted; the listener handles no other outcome, so the
     * cover stays in place otherwise.
     */
    private void showOpenDocumentDialog(final RelativeLayout containerCover) {
        CodeDialogFragment codeDialog = CodeDialogFragment.newInstance(
                documentId,
                EntityType.DOCUMENT,
                getString(R.string.action_open_document),
                getString(R.string.action_cancel),
                viewModel);
        codeDialog.setListener(new CodeDialogFragment.CodeListener() {
            @Override
            public void onCodeAccepted() {
                showPagerHideCover(viewPager, containerCover);
            }
        });
        codeDialog.show(getChildFragmentManager(), "CodeDialogFragment");
    }

    /**
     * Picks the button label and a single listener from three cases, checked in order: a code that
     * can be shown, a code that cannot be shown for a locked document, and every other state,
     * which opens the document directly.
     */
    private void bindOpenButton(final Button button, final RelativeLayout containerCover, final CodeViewModel viewModel) {
        View.OnClickListener listener = null;
        if(viewModel.canShowCode() && viewModel.hasCode()) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewModel.needsTeamName()) {
                        showTeamNameDialog();
                    } else {
                        showOpenDocumentDialog(containerCover);
                    }
                }
            };
            button.setText(getString(R.string.action_show_code));
        } else if (!viewModel.canShowCode() && viewModel.hasCode() && viewModel.getGameState(documentId, EntityType.DOCUMENT) == EntityGameState.LOCKED){
            button.setText(getString(R.string.action_enter_code));
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewModel.needsTeamName()) {
                        showTeamNameDialog();
                    } else {
                        showOpenDocumentDialog(containerCover);
                    }
                }
            };
        } else {
            // Covers a document with no code, and one whose code cannot be shown while the
            // document is not locked.
            button.setText(getString(R.string.action_open_document));
            listener = v -> {
              if(viewModel.needsTeamName()) {
                  showTeamNameDialog();
              } else {
                  showPagerHideCover(viewPager, containerCover);
                  // In a single-player game that is not finished, the last chapter saved under the
                  // view model's key is reopened in the first section; a stored 0 reopens nothing.
                  if(!viewModel.isMultiplayer()) {
                      if(viewModel.isFinished()) {
                          return;
                      }
                      // reopen the chapter stored in the solo adventure preferences
                      SharedPreferences prefs = getContext().getSharedPreferences("de.lordafen.app.lordafen_soloAdventures", MODE_PRIVATE);
                      if (prefs.contains(viewModel.getLastChapterKey())) {
                          int lastChapterId = prefs.getInt(viewModel.getLastChapterKey(), 0);
                          if (lastChapterId != 0) {
                              // Goes through onChapterSelected, so the section lock and the
                              // document-id check still apply; the first section must exist.
                              onChapterSelected(documentId, viewModel.getSections().get(0).getId(), lastChapterId);
                          }
                      }
                  }
              }
            };
        }
        button.setOnClickListener(listener);
        // The cover background uses the same listener, so a tap anywhere on the cover acts like
        // the button.
        containerCover.setOnClickListener(listener);
    }

    /**
     * Asks the first section's view to remember its chapter; does nothing when the pager, the
     * adapter or that view is missing.
     */
    public void refreshFirstPage() {
        if(viewPager != null) {
            DocumentItem documentItem = (DocumentItem)viewPager.getAdapter();
            if(documentItem != null) {
                SectionRootView sectionView = documentItem.getSectionView(0);
                if(sectionView != null) {
                    sectionView.rememberChapter();
                }
            }
        }
    }
}
