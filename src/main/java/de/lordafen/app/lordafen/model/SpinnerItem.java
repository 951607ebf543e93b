package de.lordafen.app.lordafen.model;

/**
 * One option of a dropdown form: the value stored as the answer and the label shown.
 */
public class SpinnerItem {

    private final String value;
    private final String label;

    public SpinnerItem(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
