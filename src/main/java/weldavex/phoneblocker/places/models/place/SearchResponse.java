package weldavex.phoneblocker.places.models.place;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the Places find-place-from-text request (SearchPlacesHelper): its candidates are the places found.
 */
public class SearchResponse {

    @SerializedName("candidates")
    private List<Place> places;

    @SerializedName("status")
    private String status;

    public List<Place> getPlaces() {
        return places;
    }

    public String getStatus() {
        return status;
    }
}
