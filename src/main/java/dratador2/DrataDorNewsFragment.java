/*
 * Shows the news contents of DrataDorViewModel in a ListView and opens a tapped item as a
 * DrataDorDetailsFragment on the child back stack. A jump request only stores an id in the view
 * model, and jumpToSelected opens that item whenever both the id and the loaded item are present.
 * It runs after each contents emission and after each NewsJumpEvent, so a jump asked for before
 * loading completes waits for the data. The fragment is registered on the EventBus for as long as
 * its view exists.
 */
package dratador2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.BaseFragment;
import base.ViewModelFactory;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.dratador.DrataDorContent;

import dratador.DrataDorType;
import dratador.viewmodel.DrataDorViewModel;

import messages.NewsJumpEvent;

import ui.DrataDorDetailsFragment;

/**
 * News tab of the shop window: the news list, each item opening its details. A push names one
 * news item, through the NEWS_JUMP_ID argument or a NewsJumpEvent; it opens once it is loaded.
 */
public class DrataDorNewsFragment extends BaseFragment {

    /**
     * Scoped to the fragment, so the selected id survives a rebuilt view.
     */
    private DrataDorViewModel viewModel;

    private void showNews(DrataDorContent news) {
        // Placed on the back stack, so back returns to the list.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container_news, DrataDorDetailsFragment.newInstance(DrataDorType.UNSPECIFIED, news), "DrataDorDetailsFragment")
                .addToBackStack("DrataDorDetailsFragment")
                .commit();
    }

    /**
     * Opens the selected news item if it is loaded, and only once.
     */
    private void jumpToSelected() {
        DrataDorContent news = viewModel.getSelectedContent();
        if (news != null) {
            // The id is reset to -1 before the item is shown, so later list updates or events do
            // not open it a second time.
            viewModel.setSelectedId(-1);
            showNews(news);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_window_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(DrataDorViewModel.class);
        if (getArguments() != null) {
            // -1 means no item is selected, both as the default here and after a jump.
            viewModel.setSelectedId(getArguments().getInt("NEWS_JUMP_ID", -1));
        }

        ArrayAdapter<DrataDorContent> adapter = new ArrayAdapter<DrataDorContent>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView puts the item's toString into text1; both lines are then
                // overwritten with the title and the short content.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getShortContent());
                return row;
            }
        };
        ListView list = view.findViewById(R.id.list_news);
        list.setAdapter(adapter);
        // Opens details directly and leaves the selected id unchanged.
        list.setOnItemClickListener((parent, row, position, id) -> showNews(adapter.getItem(position)));

        ProgressBar progressBar = view.findViewById(R.id.progress_news);
        viewModel.observeNewsLoading().observe(getViewLifecycleOwner(), loading ->
                progressBar.setVisibility(loading ? View.VISIBLE : View.GONE));
        viewModel.getNewsContents().observe(getViewLifecycleOwner(), contents -> {
            // Every emission replaces the whole list, and null leaves it empty.
            adapter.clear();
            if (contents != null) {
                adapter.addAll(contents);
            }
            // Runs on every emission, so a pending id opens as soon as its item is in the loaded
            // data.
            jumpToSelected();
        });

        // Registered in onViewCreated and unregistered in onDestroyView, so each view gets exactly
        // one registration.
        EventBus.getDefault().register(this);
        viewModel.syncNews();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread, so the fragment transaction in showNews runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsJump(NewsJumpEvent event) {
        viewModel.setSelectedId(event.getNewsId());
        // If the item is not loaded yet, the id stays set and the next contents emission opens it.
        jumpToSelected();
    }
}
