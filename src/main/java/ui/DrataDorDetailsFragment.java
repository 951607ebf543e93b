/*
 * Fragment that gets one DrataDorContent through its arguments bundle and fills the details layout
 * with it. newInstance stores the content as a Serializable. onViewCreated reads it back, loads
 * the cover with Picasso, and sets the text views and the link button. The fragment must be
 * created through newInstance, because onViewCreated reads the arguments and the content without a
 * null check.
 */
package ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import base.BaseFragment;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.dratador.DrataDorContent;

import dratador.DrataDorType;

/**
 * Detail page of one shop window content (game, dinner, show, location or news): cover, title,
 * subtitle, the full HTML text and, where the content has one, its link.
 */
public class DrataDorDetailsFragment extends BaseFragment {

    public static DrataDorDetailsFragment newInstance(DrataDorType type, DrataDorContent content) {
        Bundle args = new Bundle();
        // This key must match the one read in onViewCreated. Keeping the content in the arguments
        // lets the system recreate the fragment together with its content.
        args.putSerializable("DrataDorContent", content);
        DrataDorDetailsFragment fragment = new DrataDorDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_window_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final DrataDorContent content = (DrataDorContent) getArguments().getSerializable("DrataDorContent");

        // The image field is a path appended to the content assets base URL. The placeholder shows
        // until Picasso has loaded the picture.
        Picasso.get().load(CrimeApplication.getContentAssetsUrl() + content.getImage())
                .placeholder(R.drawable.placeholder_dratador)
                .into((ImageView) view.findViewById(R.id.image_details_cover));
        ((TextView) view.findViewById(R.id.label_details_title)).setText(content.getTitle());
        ((TextView) view.findViewById(R.id.label_details_subtitle)).setText(content.getSubtitle());
        ((HtmlTextView) view.findViewById(R.id.label_details_content)).setHtml(content.getContent());

        Button link = view.findViewById(R.id.action_details_link);
        // The button is hidden when the link is null or empty; for example, an empty link gives
        // GONE. It still receives its text and listener, but a hidden button cannot be tapped.
        link.setVisibility(content.getLink() == null || content.getLink().isEmpty() ? View.GONE : View.VISIBLE);
        link.setText(content.getLinkText());
        // ACTION_VIEW with the parsed URI lets the system pick an app to open the link.
        link.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content.getLink()))));
    }
}
