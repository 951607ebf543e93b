/*
 * Shows one DrataDorDate in three sections. The date arrives through the fragment arguments set in
 * newInstance and is read back in onViewCreated. Its show and location are then looked up in the
 * view model by reference id and bound. bindShow and bindLocation hide their section when the
 * lookup returns null. Their buttons forward the content and its DrataDorType to a parent that
 * implements OnDateActionListener. bindDetails fills the booking texts and opens the booking URL
 * in a browser activity when it starts with "http".
 */
package dratador;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.squareup.picasso.Picasso;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.dratador.DrataDorContent;
import de.lordafen.app.lordafen.model.dratador.dates.DrataDorDate;

import base.ViewModelFactory;

import dratador.viewmodel.DrataDorViewModel;

import base.BaseFragment;

/**
 * Detail page for one DrataDorDate. It shows the linked show, the linked location and the date's
 * booking details, and is created through newInstance.
 */
public class DrataDorDateDetailFragment extends BaseFragment {

    /**
     * Scoped to this fragment and used only for the content lookups in onViewCreated.
     */
    private DrataDorViewModel viewModel;
    /**
     * Null until onViewCreated reads it from the arguments. bindDetails relies on it being set
     * first.
     */
    private DrataDorDate date;

    /**
     * Returns early without a view. A null location hides the whole location section instead of
     * showing empty fields.
     */
    private void bindLocation(final DrataDorContent location) {

        if (getView() == null) {
            return;
        }

        final LinearLayout layout = getView().findViewById(R.id.layout_container_date_detail_location);

        if (location == null) {
            layout.setVisibility(View.GONE);
            return;
        }

        ImageView imageView = getView().findViewById(R.id.image_date_detail_location);

        // The image URL is built by plain string joining of the assets base and the content's
        // image path. The placeholder shows until the image loads.
        Picasso.get()
                .load(CrimeApplication.getContentAssetsUrl() + location.getImage())
                .placeholder(R.drawable.placeholder_dratador)
                .into(imageView);

        TextView title = getView().findViewById(R.id.label_date_detail_location_title);
        title.setText(location.getTitle());

        TextView shortContent = getView().findViewById(R.id.label_date_detail_location_short_content);
        shortContent.setText(location.getShortContent());

        Button actionShowDetails = getView().findViewById(R.id.action_show_details_location);
        actionShowDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The instanceof test is false for a null parent, so a tap does nothing when no
                // parent listens.
                if (getParentFragment() instanceof OnDateActionListener) {
                    ((OnDateActionListener) getParentFragment()).onItemClicked(DrataDorType.LOCATION, location);
                }
            }
        });
    }

    /**
     * Works the same way as bindLocation but fills the show section and reports
     * DrataDorType.SHOWS.
     */
    private void bindShow(final DrataDorContent show) {

        if (getView() == null) {
            return;
        }

        final LinearLayout layout = getView().findViewById(R.id.layout_container_date_detail_show);

        if (show == null) {
            layout.setVisibility(View.GONE);
            return;
        }

        ImageView imageView = getView().findViewById(R.id.image_date_detail_show);
        Picasso.get()
                .load(CrimeApplication.getContentAssetsUrl() + show.getImage())
                .placeholder(R.drawable.placeholder_dratador)
                .into(imageView);

        TextView title = getView().findViewById(R.id.label_date_detail_show_title);
        title.setText(show.getTitle());

        TextView shortContent = getView().findViewById(R.id.label_date_detail_show_short_content);
        shortContent.setText(show.getShortContent());

        Button actionShowDetails = getView().findViewById(R.id.action_show_details_show);
        actionShowDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getParentFragment() instanceof OnDateActionListener) {
                    ((OnDateActionListener) getParentFragment()).onItemClicked(DrataDorType.SHOWS, show);
                }
            }
        });
    }

    /**
     * Only called after the date was found non-null in onViewCreated.
     */
    private void bindDetails() {

        if (getView() == null) {
            return;
        }

        TextView hotel = getView().findViewById(R.id.label_date_detail_additional_location_title);
        hotel.setText(date.getHotelName());

        final TextView label = getView().findViewById(R.id.label_date_detail_additional_date_date);
        label.setText(date.getDate());

        final TextView terminText = getView().findViewById(R.id.label_date_detail_additional_date_termin_text);
        terminText.setText(date.getTerminText());

        final TextView hint = getView().findViewById(R.id.label_date_detail_additional_date_hint);
        hint.setText(date.getHint());

        final TextView price = getView().findViewById(R.id.label_price);
        price.setText(date.getDisplayPrice());

        final TextView priceText = getView().findViewById(R.id.label_price_text);
        priceText.setText(date.getPriceText());

        final Button actionLink = getView().findViewById(R.id.action_link);
        actionLink.setText(getString(R.string.ordercards));
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no
        // booking URL.
        actionLink.setVisibility(date.getBookingUrl() == null || date.getBookingUrl().isEmpty() ? View.INVISIBLE : View.VISIBLE);

        actionLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(date.getBookingUrl().startsWith("http")){
                    final Intent showBooking = new Intent(android.content.Intent.ACTION_VIEW);
                    showBooking.setData(Uri.parse(date.getBookingUrl()));
                    startActivity(showBooking);
                } else {
                    Log.e("DrataDorDateDetailFragment", "provided link structure is wrong," +
                        date.getBookingUrl() + " --> has to start with http" );
                    Toast.makeText(getContext(), R.string.url_not_found, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The date is stored as a Serializable argument under "DrataDorDate". The arguments come back
     * when the system recreates the fragment, unlike a constructor parameter.
     */
    public static DrataDorDateDetailFragment newInstance(final DrataDorDate date) {

        final Bundle args = new Bundle();
        args.putSerializable("DrataDorDate", date);

        final DrataDorDateDetailFragment fragment = new DrataDorDateDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_shop_window_date_detail_page, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        this.viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(DrataDorViewModel.class);

        // Without arguments or without the key, nothing is bound and the layout stays as inflated.
        if (getArguments() != null && getArguments().containsKey("DrataDorDate")) {

            this.date = (DrataDorDate)getArguments().getSerializable("DrataDorDate");

            if (this.date != null) {

                // The show is looked up by the date's show id and the location by its hotel id. A
                // miss yields null, which hides that section.
                final DrataDorContent showContent = this.viewModel.findContentByReferenceId(DrataDorType.SHOWS, this.date.getShowId());
                final DrataDorContent locationContent = this.viewModel.findContentByReferenceId(DrataDorType.LOCATION, this.date.getHotelId());

                this.bindShow(showContent);
                this.bindLocation(locationContent);
                this.bindDetails();
            }
        }
    }

    /**
     * A parent fragment implements this to receive detail-button taps with the content type.
     */
    public interface OnDateActionListener {

        void onItemClicked(final DrataDorType type, final DrataDorContent item);
    }
}
