package app.chapter.text;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import de.lordafen.app.lordafen.model.DocumentType;
import de.lordafen.app.lordafen.model.Section;

import app.document.ui.DocumentFragment;
import app.document.ui.SectionRootView;
import app.document.ui.SingleDocumentView;
import app.viewmodel.CodeViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of one document: one per section, or a single image page for a game map. All pages
 * are built at once, so each section view exists before its page is first shown. They are built
 * with the fragment's activity rather than the given context, so the dialogs and activities their
 * rows open have a window and a task.
 */
public class DocumentItem extends PagerAdapter {

    private final List<View> pages = new ArrayList<>();
    private final List<SectionRootView> sectionViews = new ArrayList<>();
    private final List<Section> sections;

    public DocumentItem(Context context, DocumentFragment fragment, CodeViewModel model, DocumentSelectionListener listener) {
        Context activity = fragment.requireActivity();
        sections = model.getSections();
        if (model.getType() == DocumentType.GAMEMAP) {
            pages.add(new SingleDocumentView(activity, fragment).inflateView(null, model));
        } else {
            for (Section section : sections) {
                SectionRootView sectionView = new SectionRootView(activity, fragment, section.getId(), model);
                sectionViews.add(sectionView);
                pages.add(sectionView.inflateView(activity, null));
            }
        }
        // A document made again by the system has no listener. The listener hears of it once the
        // game's tabs, whose setup builds this, are all there.
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onDocumentLoaded(this, pages.size(), pages.size()));
        }
    }

    /**
     * The view of section i, or null when the document has no such section.
     */
    public SectionRootView getSectionView(int i) {
        return i < sectionViews.size() ? sectionViews.get(i) : null;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < sections.size() ? sections.get(position).getSectionTitle() : null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
