package app.embedded;

import app.document.ui.DocumentFragment;

/**
 * A document of the online map type. It shows the document's cover and sections like any other
 * document; it gets no selection listener, so it does not count towards all documents loaded.
 */
public class EmbeddedOnlineDocumentFragment extends DocumentFragment {
}
