/*
 * Gson wrapper for the "dates" array of a JSON response, exposed as a list of DrataDorDate items.
 */
package de.lordafen.app.lordafen.model.dratador.dates;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class DrataDorDateList {

    @SerializedName("dates")
    private List<DrataDorDate> _dates;

    /**
     * Stores and returns an empty list when "dates" was missing, so callers never get null.
     */
    public List<DrataDorDate> getDates() {
        if(_dates == null){
            _dates = new ArrayList<DrataDorDate>();
        }
        return _dates;
    }

}
