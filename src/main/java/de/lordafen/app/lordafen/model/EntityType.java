/*
 * Entity kinds, with a lookup that turns a type name into a kind.
 */
package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

@Keep
public enum EntityType {

	GAME,
	DOCUMENT,
	SECTION,
	CHAPTER,
	TEXT,
	TEXT_IMG,
	FORM,
	UNSPECIFIED;


	/**
	 * Compares the argument with the simple class names, such as "Document" or "TextImage", and
	 * with the form constant "form_data". Matching is exact and case-sensitive. Any other string
	 * gives UNSPECIFIED, and a null argument throws NullPointerException.
	 */
	public static EntityType getEntityTypeForString( String typeAsString ) {

		if (typeAsString.equals(Game.class.getSimpleName())) {
			return GAME;
		}
		else if (typeAsString.equals(Document.class.getSimpleName())) {
			return DOCUMENT;
		}
		else if (typeAsString.equals(Section.class.getSimpleName())) {
			return SECTION;
		}
		else if (typeAsString.equals(Chapter.class.getSimpleName())) {
			return CHAPTER;
		}
		else if (typeAsString.equals(Text.class.getSimpleName())) {
			return TEXT;
		}
		else if (typeAsString.equals(TextImage.class.getSimpleName())) {
			return TEXT_IMG;
		}
		else if (typeAsString.equals(InteractiveFormEntry.FORM_ENTITY_ID)) {
			return FORM;
		}

		return UNSPECIFIED;

	}

}
