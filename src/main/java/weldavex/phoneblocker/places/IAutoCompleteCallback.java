/*
 * Receives either the autocomplete predictions or an error message from AutoCompleteHelper.
 */
package weldavex.phoneblocker.places;

import weldavex.phoneblocker.places.models.autocomplete.Prediction;

import java.util.List;

public interface IAutoCompleteCallback {
     void success(List<Prediction> predictions);
     void error(String errorMessage);
}
