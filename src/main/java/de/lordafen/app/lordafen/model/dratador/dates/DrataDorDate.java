package de.lordafen.app.lordafen.model.dratador.dates;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.dratador.DrataDorContent;

import l4.c_2;

@Keep
public class DrataDorDate extends DrataDorContent {

    @c_2("show_id")
    private int _showId;

    @c_2("hotel_id")
    private int _hotelId;

    @c_2("hotel")
    private String _hotelName;

    @c_2("date")
    private String _date;

    @c_2("start")
    private String _start;

    @c_2("day")
    private String _day;

    @c_2("month")
    private String _month;

    @c_2("year")
    private String _year;

    @c_2("month_txt")
    private String _monthTxt;

    @c_2("weekday")
    private String _weekday;

    @c_2("hinweis")
    private String _hint;

    @c_2("einlass")
    private String _entryInfo;

    @c_2("price_text")
    private String _priceText;

    @c_2("status")
    private String _statusText;

    @c_2("status_id")
    private DrataDorDateState _status;

    @c_2("titel")
    private String _title;

    @c_2("booking_url")
    private String _bookingUrl;

    @c_2("termin_text")
    private String _terminText;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (DrataDorDate)super.clone();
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

    public String getStatusDisplayText() {
        return _statusText;
    }

    public DrataDorDateState getStatus() {
        return _status;
    }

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

    public String getDisplayTextMonthAndYear() {
        return _monthTxt + " " + _year;
    }
}
