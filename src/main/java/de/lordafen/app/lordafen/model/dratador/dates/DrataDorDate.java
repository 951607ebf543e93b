/*
 * Gson-mapped event date that adds show, hotel, calendar, booking and status fields to the
 * inherited DrataDorContent fields, all read from the same JSON object. Its own title comes from
 * the "titel" key and replaces the inherited getter. Two getters combine or expose display text,
 * and clone reuses the shallow copy of the base class.
 */
package de.lordafen.app.lordafen.model.dratador.dates;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.dratador.DrataDorContent;

import com.google.gson.annotations.SerializedName;

@Keep
public class DrataDorDate extends DrataDorContent {

    @SerializedName("show_id")
    private int _showId;

    @SerializedName("hotel_id")
    private int _hotelId;

    @SerializedName("hotel")
    private String _hotelName;

    @SerializedName("date")
    private String _date;

    @SerializedName("start")
    private String _start;

    @SerializedName("day")
    private String _day;

    @SerializedName("month")
    private String _month;

    @SerializedName("year")
    private String _year;

    @SerializedName("month_txt")
    private String _monthTxt;

    @SerializedName("weekday")
    private String _weekday;

    @SerializedName("hinweis")
    private String _hint;

    @SerializedName("einlass")
    private String _entryInfo;

    @SerializedName("price_text")
    private String _priceText;

    @SerializedName("status")
    private String _statusText;

    @SerializedName("status_id")
    private DrataDorDateState _status;

    /**
     * Mapped from "titel", a different key from the inherited "title", so both values are read and
     * kept in separate fields.
     */
    @SerializedName("titel")
    private String _title;

    @SerializedName("booking_url")
    private String _bookingUrl;

    @SerializedName("termin_text")
    private String _terminText;

    /**
     * All fields added here are primitives, strings or an enum, so the copy shares no mutable
     * object through them; only the inherited filters list is shared.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getShowId() {
        return _showId;
    }

    public int getHotelId() {
        return _hotelId;
    }

    public String getHotelName() {
        return _hotelName;
    }

    public String getDate() {
        return _date;
    }

    public String getStart() {
        return _start;
    }

    public String getDay() {
        return _day;
    }

    public String getMonth() {
        return _month;
    }

    public String getYear() {
        return _year;
    }

    public String getMonthTxt() {
        return _monthTxt;
    }

    public String getWeekday() {
        return _weekday;
    }

    public String getHint() {
        return _hint;
    }

    public String getEntryInfo() {
        return _entryInfo;
    }

    public String getPriceText() {
        return _priceText;
    }

    /**
     * Free text from "status", separate from the status_id enum returned by getStatus.
     */
    public String getStatusDisplayText() {
        return _statusText;
    }

    public DrataDorDateState getStatus() {
        return _status;
    }

    /**
     * Returns the "titel" value, so the inherited "title" value cannot be reached through getTitle
     * on a DrataDorDate.
     */
    @Override
    public String getTitle() {
        return _title;
    }

    public String getTerminText() {
        return _terminText;
    }

    public String getBookingUrl() {
        return _bookingUrl;
    }

    /**
     * Joins the month text and the year with one space, for example "M" and "Y" give "M Y"; a null
     * part shows as "null".
     */
    public String getDisplayTextMonthAndYear() {
        return _monthTxt + " " + _year;
    }
}
