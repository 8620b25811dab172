package weldavex.phoneblocker.places.models.autocomplete;

import com.google.gson.annotations.SerializedName;

/**
 * One autocomplete suggestion; its description is the text shown and searched for.
 */
public class Prediction {

    @SerializedName("description")
    private String description;

    public String getDescription() {
        return description;
    }
}
