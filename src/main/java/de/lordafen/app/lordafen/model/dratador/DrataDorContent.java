/*
 * Gson-mapped model of one content item: each field is filled from the JSON key named in its
 * @SerializedName, and the getters hand those values back unchanged. @Keep stops code shrinking
 * from removing or renaming the class and its fields, which the reflective Gson mapping depends
 * on. getDisplayPrice is the one derived value, and clone gives a shallow copy through
 * Object.clone, which the Cloneable marker allows. DrataDorDate extends this class, so its JSON
 * objects fill these fields as well.
 */
package de.lordafen.app.lordafen.model.dratador;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.filter.Filter;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class DrataDorContent implements Serializable, Cloneable{

    /**
     * Numeric ids stay 0 when the JSON object has no such key.
     */
    @SerializedName("id")
    private long _id;

    @SerializedName("presentation_id")
    private long _presentationId;

    @SerializedName("pos")
    private long _pos;

    @SerializedName("img")
    private String _image;

    @SerializedName("title")
    private String _title;

    @SerializedName("subtitle")
    private String _subtitle;

    @SerializedName("content")
    private String _content;

    @SerializedName("short_content")
    private String _shortContent;

    /**
     * Stays null when the JSON has no "filters" key; getFilters returns it as is and does not
     * substitute an empty list.
     */
    @SerializedName("filters")
    private List<Filter> _filters;

    @SerializedName("reference_id")
    private long _referenceId;

    @SerializedName("price")
    private String _price;

    @SerializedName("currency")
    private String _currency;

    @SerializedName("link")
    private String _link;

    @SerializedName("link_text")
    private String _linkText;

    @SerializedName("info_link")
    private String _infoLink;

    @SerializedName("info_link_text")
    private String _infoLinkText;

    @SerializedName("version")
    private String _version;

    @SerializedName("timestamp")
    private String _timestamp;

    public long getId() {
        return _id;
    }

    public long getPresentationId() {
        return _presentationId;
    }

    public long getPos() {
        return _pos;
    }

    public String getImage() {
        return _image;
    }

    public String getTitle() {
        return _title;
    }

    public String getSubtitle() {
        return _subtitle;
    }

    public String getContent() {
        return _content;
    }

    public String getShortContent() {
        return _shortContent;
    }

    public List<Filter> getFilters() {
        return _filters;
    }

    public long getReferenceId() {
        return _referenceId;
    }

    public String getPrice() {
        return _price;
    }

    public String getCurrency() {
        return _currency;
    }

    /**
     * String concatenation turns a null field into the text "null": price "12,50" with currency
     * "EUR" gives "12,50 EUR", but with no currency it gives "12,50 null".
     */
    public String getDisplayPrice() {
        return _price + " " + _currency;
    }

    public String getLink() {
        return _link;
    }

    public String getLinkText() {
        return _linkText;
    }

    public String getInfoLink() {
        return _infoLink;
    }

    public String getInfoLinkText() {
        return _infoLinkText;
    }

    public String getVersion() {
        return _version;
    }

    public String getTimestamp() {
        return _timestamp;
    }

    /**
     * Object.clone copies each field as a reference, so the copy and the original share the same
     * _filters list instance.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
