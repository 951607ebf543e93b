/*
 * Kinds of text blocks, each with a fixed integer code, plus the reverse lookup from code to kind.
 */
package de.lordafen.app.lordafen.model;

public enum ETextType {
	TEXT_TYPE(100),
	CODE_TYPE(111),
	PICTURE_ONLY_TYPE(101),
	TWO_BUTTON_TYPE(102),
	INPUT_TYPE(103),
	FOUR_BUTTON_TYPE(104),
	DROPDOWN_TYPE(105),
	SUBMIT_TYPE(106),
	CANCEL_TYPE(107);

	private final int value;
	private ETextType(int value) {
		this.value = value;
	}
	public int getValue() { return value; }
	/**
	 * Codes 100 to 107 and 111 map to their kind. Any other value, such as 108 or 0, matches no
	 * case and returns TEXT_TYPE, exactly as 100 does.
	 */
	public static ETextType fromInteger(int value) {

		ETextType type = TEXT_TYPE;

		switch(value) {
			case 100:
				type = TEXT_TYPE;
				break;
			case 101:
				type = PICTURE_ONLY_TYPE;
				break;
			case 102:
				type = TWO_BUTTON_TYPE;
				break;
			case 103:
				type = INPUT_TYPE;
				break;
			case 104:
				type = FOUR_BUTTON_TYPE;
				break;
			case 105:
				type = DROPDOWN_TYPE;
				break;
			case 106:
				type = SUBMIT_TYPE;
				break;
			case 107:
				type = CANCEL_TYPE;
				break;
			case 111:
				type = CODE_TYPE;
				break;
		}

		return type;

	}
}
