/*
 * Two-level adapter for the table of contents: each group is a document of the
 * GameNavigationObject and each child is one of its sections. A child row is a nested
 * SecondLevelExpandableListView whose own adapter has a single group, the section, with that
 * section's chapters as children. Taps in the nested list first check whether the document, then
 * the section, is locked and send locked taps to the LockedItemListener; otherwise a section tap
 * calls onSectionSelected and a chapter tap calls onChapterSelected on the TocListener. Locked
 * documents, sections and chapters are drawn with grey titles.
 */
package app.toc;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.features.game.play.toc.SecondLevelExpandableListView;
import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.navigation.ChapterNavigationItem;
import de.lordafen.app.lordafen.model.navigation.DocumentNavigationItem;
import de.lordafen.app.lordafen.model.navigation.GameNavigationObject;
import de.lordafen.app.lordafen.model.navigation.SectionNavigationItem;

/**
 * Adapter listing the documents of a game, each with a nested list of its sections and chapters.
 */
public class TocExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate every row and to build each nested list view.
     */
    private Context context;
    /**
     * Supplies documents by position; every group and child lookup goes through it.
     */
    private GameNavigationObject navigationObject;
    /**
     * May be null; each call checks it through getListener first.
     */
    private TocListener listener;
    /**
     * Receives taps on locked sections and chapters; also null-checked before each call.
     */
    private LockedItemListener lockListener;

    /**
     * Implemented by TocDialogFragment, which closes itself on a locked tap.
     */
    public interface LockedItemListener {
        void onLockedItemSelected();
    }

    public TocExpandableAdapter(Context context, GameNavigationObject navigationObject, TocListener listener, LockedItemListener lockListener) {
        this.context = context;
        this.navigationObject = navigationObject;
        this.listener = listener;
        this.lockListener = lockListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each child is a SectionNavigationItem, picked by position inside its document.
        DocumentNavigationItem documentNavigationItem = navigationObject.getDocumentNavigationItemForPosition(groupPosition);
        return documentNavigationItem.getSectionNavigationItemForPosition(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, unique only within one group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DocumentNavigationItem documentNavigationItem = navigationObject.getDocumentNavigationItemForPosition(groupPosition);
        final SectionNavigationItem item = documentNavigationItem.getSectionNavigationItemForPosition(childPosition);
        final EntityGameState documentState = navigationObject.getDocumentNavigationItemForPosition(groupPosition).getEntityGameState();
        // A new nested list is built on every call; convertView is not reused.
        ExpandableListView expandableListViewSections = new SecondLevelExpandableListView(context);

        expandableListViewSections.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // The document lock is checked first, since a locked document makes its sections
                // and chapters unreachable no matter their own state.
                if (documentState == EntityGameState.LOCKED) {
                    // First check is done on documentState. If document is locked, section and chapter are locked also.
                    if (getLockListener() != null)
                        getLockListener().onLockedItemSelected();
                    // Returning true consumes the tap, so the nested section group does not
                    // collapse.
                    return true;
                }

                // The section's own lock is checked only after the document passed as unlocked.
                if (item.getEntityGameState() == EntityGameState.LOCKED) {
                    if (getLockListener() != null)
                        getLockListener().onLockedItemSelected();
                    return true;
                }


                // For an unlocked section the ids come from the item itself, not from the list
                // positions.
                if (getListener() != null) {
                    getListener().onSectionSelected(item.getDocumentId(), item.getId());
                }
                // Always consumed, so tapping a section never collapses its chapter list.
                return true;
            }
        });

        expandableListViewSections.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Chapter taps run the same document-then-section lock checks as section taps; the
                // chapter's own state only greys its title in getChildView.
                if (documentState == EntityGameState.LOCKED) {
                    // First check is done on documentState. If document is locked, section and chapter are locked also.
                    if (getLockListener() != null)
                        getLockListener().onLockedItemSelected();
                    return true;
                }

                if (item.getEntityGameState() == EntityGameState.LOCKED) {
                    if (getLockListener() != null)
                        getLockListener().onLockedItemSelected();
                    return true;
                }


                // Guards the adapter lookup below to nested lists of this type.
                if (parent instanceof SecondLevelExpandableListView) {
                    // The inner adapter's getChild returns the chapter at that position in the
                    // section captured as item.
                    Object mainItem = parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                    if (mainItem instanceof ChapterNavigationItem) {
                        ChapterNavigationItem chapterNavigationItem = (ChapterNavigationItem) mainItem;

                        if (getListener() != null) {
                            // Sends the document, section and chapter ids taken from the chapter
                            // item.
                            getListener().onChapterSelected(chapterNavigationItem.getDocumentId(), chapterNavigationItem.getSectionId(), chapterNavigationItem.getId());
                        }
                    }
                }
                return true;
            }
        });

        expandableListViewSections.setGroupIndicator(null);
        // Inner adapter that closes over item, so each nested list shows exactly one section with
        // its chapters.
        expandableListViewSections.setAdapter(new BaseExpandableListAdapter() {
            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return item.getChapterNavigationItemForPosition(childPosition);
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                return item.getChaptersCount();
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                // Inflates a fresh chapter row with no parent on each call.
                View view = LayoutInflater.from(context).inflate(R.layout.navigation_item_chapter, null);
                TextView chapterTitleLabelView = view.findViewById(R.id.label_navigation_item_chapter_title);

                // Only the colour marks a locked chapter; the text is set the same way either way.
                if (item.getChapterNavigationItemForPosition(childPosition).getEntityGameState() == EntityGameState.LOCKED) {
                    chapterTitleLabelView.setTextColor(Color.GRAY);
                }

                chapterTitleLabelView.setText(item.getChapterNavigationItemForPosition(childPosition).getChapterDisplayName());
                return view;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return childPosition;
            }

            @Override
            public Object getGroup(int groupPosition) {
                // Every group position maps to the one section this nested list shows.
                return item;
            }

            @Override
            public int getGroupCount() {
                // Always one group: the section heading, with its chapters as children.
                return 1;
            }

            @Override
            public long getGroupId(int groupPosition) {
                return groupPosition;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                View view = LayoutInflater.from(context).inflate(R.layout.navigation_item_section, null);
                TextView sectionTitleLabelView = view.findViewById(R.id.label_navigation_item_section_title);

                // The section title is greyed from the section's own state, not the document's.
                if (item.getEntityGameState() == EntityGameState.LOCKED) {
                    sectionTitleLabelView.setTextColor(Color.GRAY);
                }

                sectionTitleLabelView.setText(item.getDisplayText());
                return view;
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }
        });

        // Expands the single section group so its chapters show without a tap; sections with no
        // chapters are left collapsed.
        if (item.getChaptersCount() > 0) {
            expandableListViewSections.expandGroup(0);
        }

        return expandableListViewSections;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A document's child count is its number of sections.
        return navigationObject.getDocumentNavigationItemForPosition(groupPosition).getSectionsCount();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions; together with hasStableIds this assumes the document order does
        // not change while shown.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getGroupCount() {
        // One group per document in the navigation object.
        return navigationObject.getDocumentsCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the DocumentNavigationItem that TocDialogFragment's group click casts to.
        return navigationObject.getDocumentNavigationItemForPosition(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Builds a new document row on each call rather than reusing convertView.
        View view = LayoutInflater.from(context).inflate(R.layout.navigation_item_document, null);
        TextView documentTitleLabelView = view.findViewById(R.id.label_navigation_item_document_title);

        // A locked document keeps its title but is drawn in grey.
        if (navigationObject.getDocumentNavigationItemForPosition(groupPosition).getEntityGameState() == EntityGameState.LOCKED) {
            documentTitleLabelView.setTextColor(Color.GRAY);
        }

        documentTitleLabelView.setText(navigationObject.getDocumentNavigationItemForPosition(groupPosition).getDisplayText());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable so the nested section lists can take taps.
        return true;
    }

    /**
     * Read by the nested click listeners so they see whatever listener this adapter holds.
     */
    protected TocListener getListener() {
        return this.listener;
    }

    /**
     * Read by the nested listeners; may return null, which those callers check.
     */
    protected LockedItemListener getLockListener() {
        return lockListener;
    }
}
