package de.lordafen.app.lordafen.model.dratador;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.filter.Filter;

import java.io.Serializable;
import java.util.List;

import l4.c_2;

@Keep
public class DrataDorContent implements Serializable, Cloneable{

    @c_2("id")
    private long _id;

    @c_2("presentation_id")
    private long _presentationId;

    @c_2("pos")
    private long _pos;

    @c_2("img")
    private String _image;

    @c_2("title")
    private String _title;

    @c_2("subtitle")
    private String _subtitle;

    @c_2("content")
    private String _content;

    @c_2("short_content")
    private String _shortContent;

    @c_2("filters")
    private List<Filter> _filters;

    @c_2("reference_id")
    private long _referenceId;

    @c_2("price")
    private String _price;

    @c_2("currency")
    private String _currency;

    @c_2("link")
    private String _link;

    @c_2("link_text")
    private String _linkText;

    @c_2("info_link")
    private String _infoLink;

    @c_2("info_link_text")
    private String _infoLinkText;

    @c_2("version")
    private String _version;

    @c_2("timestamp")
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

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (DrataDorContent)super.clone();
    }
}
