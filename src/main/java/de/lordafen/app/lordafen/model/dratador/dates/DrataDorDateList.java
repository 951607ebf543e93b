package de.lordafen.app.lordafen.model.dratador.dates;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import l4.c_2;

@Keep
public class DrataDorDateList {

    @c_2("dates")
    private List<DrataDorDate> _dates;

    public List<DrataDorDate> getDates() {
        if(_dates == null){
            _dates = new ArrayList<DrataDorDate>();
        }
        return _dates;
    }

}
