/*
 * Reports an autocomplete result: parsed predictions on success, or a failure message.
 */
package weldavex.new_design.places;

import weldavex.new_design.places.models.autocomplete.Prediction;

import java.util.List;

public interface IAutoCompleteCallback {
    void success(List<Prediction> predictions);

    void error(String err);
}
