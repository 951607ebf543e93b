package app.chapter.text;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.EntityType;

import org.greenrobot.eventbus.EventBus;

import app.document.ui.SectionRootView;
import app.event.DocumentJumpEvent;
import app.viewmodel.ChapterModel;
import app.viewmodel.CodeViewModel;
import base.ViewModelFactory;

import java.util.ArrayList;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;

/**
 * The chapter pages of one section. A page lists its chapter's texts, ending with the code row of
 * the next chapter; a locked chapter's page stays empty until its code is entered. Each page works
 * with its own chapter's CodeViewModel, so form answers are kept per chapter.
 */
public class SectionPagerAdapter extends PagerAdapter implements TextItemCallback {

    private final Context context;
    private final LifecycleOwner owner;
    private final int sectionId;
    private final SectionRootView sectionView;
    private CodeViewModel model;
    private final List<Page> pages = new ArrayList<>();

    /**
     * A page with its chapter.
     */
    public static class Page {
        private final ChapterModel chapter;
        private final View view;

        Page(ChapterModel chapter, View view) {
            this.chapter = chapter;
            this.view = view;
        }

        public int getChapterId() {
            return chapter.getId();
        }
    }

    public SectionPagerAdapter(Context context, LifecycleOwner owner, int sectionId, CodeViewModel model, SectionRootView sectionView) {
        this.context = context;
        this.owner = owner;
        this.sectionId = sectionId;
        this.sectionView = sectionView;
        setModel(model);
    }

    /**
     * Builds the pages again from the document's current chapters and states.
     */
    public void setModel(CodeViewModel model) {
        this.model = model;
        pages.clear();
        List<ChapterModel> chapters = model.getChapters(sectionId);
        for (int i = 0; i < chapters.size(); i++) {
            int id = chapters.get(i).getId();
            CodeViewModel chapterState = new ViewModelProvider((ViewModelStoreOwner) owner, new ViewModelFactory(id))
                    .get("chapter_" + id, CodeViewModel.class);
            chapterState.setEntityType(EntityType.CHAPTER);
            // The rows fill in the chapter model of the chapter's own view model.
            ChapterModel chapter = null;
            for (ChapterModel own : chapterState.getChapters(sectionId)) {
                if (own.getId() == id) {
                    chapter = own;
                }
            }
            RecyclerView view = new RecyclerView(context);
            view.setLayoutManager(new LinearLayoutManager(context));
            if (model.getGameState(id, EntityType.CHAPTER) != EntityGameState.LOCKED) {
                ChapterModel next = i + 1 < chapters.size() ? chapters.get(i + 1) : null;
                view.setAdapter(new ChapterTextAdapter(context, owner, chapter, next, chapterState, this));
            }
            pages.add(new Page(chapter, view));
        }
        notifyDataSetChanged();
    }

    /**
     * Remembers the chapter shown, so a solo game can reopen it.
     */
    public void setCurrentPage(int position) {
        context.getSharedPreferences("de.lordafen.app.lordafen_soloAdventures", MODE_PRIVATE).edit()
                .putInt(model.getLastChapterKey(), pages.get(position).getChapterId()).apply();
    }

    public Page getPage(int i) {
        return pages.get(i);
    }

    /**
     * A locked chapter is entered on the page before it, which ends with its code row.
     */
    public void showLockedChapter(int i) {
        if (i > 0) {
            sectionView.onChapterSelected(model.getDocumentId(), sectionId, pages.get(i - 1).getChapterId());
        }
    }

    @Override
    public void onChapterUnlocked(int chapterId) {
        setModel(model);
        sectionView.onChapterSelected(model.getDocumentId(), sectionId, chapterId);
    }

    @Override
    public void onItemClick(int chapterId, int documentId) {
        EventBus.getDefault().post(new DocumentJumpEvent(documentId, chapterId));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).chapter.getTitle();
    }

    /**
     * Pages are made anew on every setModel.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(pages.get(position).view);
        return pages.get(position).view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
