package converter;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dto.FormEntry;

import java.util.List;

/**
 * Stores a game state's form entries as one JSON text; null stays null both ways.
 */
@Keep
public class WorkloadConverter {

    private static final Gson gson = new Gson();

    public static String serialize(List<FormEntry> entries) {
        return entries == null ? null : gson.toJson(entries);
    }

    public static List<FormEntry> deserialize(String json) {
        return gson.fromJson(json, new TypeToken<List<FormEntry>>() {}.getType());
    }
}
