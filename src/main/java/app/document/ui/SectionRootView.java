/*
 * Builds the chapter pager and its tab strip for one section of a document, labelling each tab
 * with a chapter's id and title. It also keeps the pager in step with the document state. The
 * observer set up in the constructor turns paging off while loading. When loading ends, it rebinds
 * the adapter, restores the last page position and, if a chapter was unlocked, moves to the page
 * after it. That observer uses the pager and adapter that inflateView creates, so inflateView has
 * to run before the first state change arrives.
 */
package app.document.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.common.ui.BaseViewPager;
import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.EntityType;

import app.chapter.text.SectionPagerAdapter;
import app.logging.Logger;
import app.toc.TocListener;
import app.viewmodel.ChapterModel;
import app.viewmodel.CodeViewModel;
import app.viewmodel.DocumentState;

import java.util.List;

/**
 * Builds the chapter pager and chapter tab strip for one section through inflateView.
 */
public class SectionRootView extends View implements TocListener {

    private CodeViewModel model;
    private int sectionId;
    private Context context;
    private BaseViewPager pager;
    private SectionPagerAdapter adapter;
    private TabLayout tabLayout;
    /**
     * Last page position from the pager listener. It is restored when the adapter is set again
     * after loading.
     */
    private int currentPosition;
    private LifecycleOwner lifecycleOwner;

    public SectionRootView(Context context, LifecycleOwner lifecycleOwner, int sectionId, final CodeViewModel model) {
        super(context);
        this.lifecycleOwner = lifecycleOwner;
        currentPosition = 0;
        this.model = model;
        this.sectionId = sectionId;
        this.context = context;

        // Bound to the given lifecycle owner, so updates stop once that owner is destroyed.
        model.getDocumentState().observe(this.lifecycleOwner, new Observer<DocumentState>() {
            @Override
            public void onChanged(DocumentState state) {
                // Swiping is blocked while the pages are rebuilt.
                if(state.isLoading()) {
                    pager.setPagingEnabled(false);
                } else {
                    adapter.setModel(model);
                    // Setting the adapter again after loading rebuilds the pages from the updated
                    // model; the reader stays on the page shown.
                    pager.setAdapter(adapter);
                    pager.setCurrentItem(currentPosition, false);
                    pager.setPagingEnabled(true);
                    List<ChapterModel> chapters = model.getChapters(sectionId);
                    // The page after the chapter the state names is shown: the chapter its code
                    // row or its form made available.
                    for(ChapterModel chapter : chapters) {
                        if(state.getUnlocked() != null) {
                            if(chapter.getId() == state.getUnlocked().getChapterId()) {
                                // For example, an unlocked chapter at index 2 moves the pager to
                                // page 3.
                                pager.setCurrentItem(chapters.indexOf(chapter) + 1);
                            }
                        }
                    }
                }
            }
        });
    }

    public View inflateView(Context context, ViewGroup parent) {
        Logger.log("SectionRootView", "InflateView");
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup section = (ViewGroup) inflater.inflate(R.layout.layout_document_section, parent, false);

        pager = section.findViewById(R.id.viewpager_sections);
        adapter = new SectionPagerAdapter(context, lifecycleOwner, sectionId, model, this);
        // Paging is only switched on here, never off. When the model's flag is false, the pager
        // keeps whatever state BaseViewPager starts with.
        if(model.isPagingEnabled()) {
            pager.setPagingEnabled(true);
        }
        pager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive.
        pager.setOffscreenPageLimit(1);

        tabLayout = section.findViewById(R.id.tab_layout_chapters);
        // One tab is created per adapter page. The loop below labels them by index, which assumes
        // the adapter's pages follow the chapter list in order.
        tabLayout.setupWithViewPager(pager);

        // currentPosition follows both scrolling and page selection.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // The adapter is told the current page so it can track which page is visible.
                adapter.setCurrentPage(position);
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        List<ChapterModel> chapterModels = model.getChapters(sectionId);

        for(int i = 0; i < chapterModels.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab != null) {
                tab.setTag(chapterModels.get(i).getId());
                tab.setText(chapterModels.get(i).getTitle());
            }
        }
        return section;
    }

    public void rememberChapter() {
        // Stores the chapter id of the page currently shown through setLastChapterId.
        CrimeApplication.getInstance().setLastChapterId(adapter.getPage(pager.getCurrentItem()).getChapterId());
    }

    @Override
    public void onChapterSelected(int documentId, int sectionId, int chapterId) {
        // Chapters are looked up in this view's own section; the documentId and sectionId
        // arguments are not used.
        if(tabLayout !=  null) {
            List<ChapterModel> chapterModels = model.getChapters(this.sectionId);
            for(int i = 0; i < chapterModels.size(); i++) {
                ChapterModel chapterModel = chapterModels.get(i);
                if(chapterModel != null) {
                    if(chapterModel.getId() == chapterId) {
                        if(tabLayout.getTabAt(i) != null) {
                            tabLayout.getTabAt(i).select();
                        }
                        if(adapter != null) {
                            if(model.getGameState(chapterModel.getId(), EntityType.CHAPTER) == EntityGameState.LOCKED) {
                                // A tab's position equals its index i, so the locked view goes to
                                // the page that this tab selects.
                                adapter.showLockedChapter(tabLayout.getTabAt(i).getPosition());
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Does nothing here; this view handles only chapter selections.
     */
    @Override
    public void onSectionSelected(int documentId, int sectionId) {

    }

    @Override
    public void onDocumentSelected(int documentId) {

    }
}
