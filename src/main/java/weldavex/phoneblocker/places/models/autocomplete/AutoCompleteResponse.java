package weldavex.phoneblocker.places.models.autocomplete;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the Places query-autocomplete request (AutoCompleteHelper).
 */
public class AutoCompleteResponse {

    @SerializedName("predictions")
    private List<Prediction> predictions;

    @SerializedName("status")
    private String status;

    public List<Prediction> getPredictions() {
        return predictions;
    }

    public String getStatus() {
        return status;
    }
}
