/*
 * Shows the contact page: it inflates the layout, then asks the config service for the server's
 * config and fills three HTML views with its contact form, imprint and privacy texts. The request
 * is queued as soon as the view exists. A reply without a body or config goes down the same path
 * as a failed request, which puts a not-responding message in the contact view.
 */
package contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import app.provider.ServiceLocator;

import base.BaseFragment;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.dataservices.webservice.responses.ConfigResponse;
import de.lordafen.app.lordafen.model.config.ConfigObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Contact tab of the shop window: the contact, imprint and privacy texts of the server's config.
 */
public class ContactFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment manager attaches the returned view itself, so it is not added to the
        // container here.
        return inflater.inflate(R.layout.fragment_shop_window_contact, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HtmlTextView contact = view.findViewById(R.id.label_contact_form);
        HtmlTextView impressum = view.findViewById(R.id.label_impressum);
        HtmlTextView dataPrivacy = view.findViewById(R.id.label_data_privacy);

        // Answers arrive on the client's worker thread; the texts are set on the view's thread.
        ServiceLocator.getInstance().getConfigService().fetchConfig().enqueue(new Callback<ConfigResponse>() {
            @Override
            public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
                // A missing body or config counts as a failure, passed on with a null throwable.
                if (response.body() == null || response.body().getConfig() == null) {
                    onFailure(call, null);
                    return;
                }
                ConfigObject config = response.body().getConfig().getConfigObject();
                view.post(() -> {
                    contact.setHtml(config.getContactForm());
                    impressum.setHtml(config.getImpressum());
                    dataPrivacy.setHtml(config.getDataPrivacy());
                });
            }

            @Override
            public void onFailure(Call<ConfigResponse> call, Throwable t) {
                // Only the contact view shows the message; the imprint and privacy views keep what
                // the layout gave them.
                view.post(() -> contact.setText(R.string.server_not_responding));
            }
        });
    }
}
