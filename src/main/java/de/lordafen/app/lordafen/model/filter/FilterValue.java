/*
 * Gson-mapped selectable value of a filter option, with a checked flag that has no SerializedName
 * and is false by default.
 */
package de.lordafen.app.lordafen.model.filter;

import com.google.gson.annotations.SerializedName;

public class FilterValue implements Cloneable {

    @SerializedName("id")
    private String _id;

    @SerializedName("title")
    private String _title;

    @SerializedName("pos")
    private int _pos;

    private boolean _isChecked = false;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Shallow field copy. All fields are primitives or strings, so setChecked on the copy
        // leaves the original unchanged.
        return super.clone();
    }

    public String getId() {
        return _id;
    }

    public String getTitle() {
        return _title;
    }

    public int getPos() {
        return _pos;
    }

    public boolean isChecked() {
        return _isChecked;
    }

    public void setChecked(boolean isChecked) {
        this._isChecked = isChecked;
    }
}
