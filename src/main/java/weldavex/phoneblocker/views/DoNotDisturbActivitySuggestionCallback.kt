package weldavex.phoneblocker.views

import weldavex.phoneblocker.places.IAutoCompleteCallback
import weldavex.phoneblocker.places.models.autocomplete.Prediction

/**
 * A callback implementation to handle the success and failure events of the `IAutoCompleteCallback`
 * for suggestions in the `DoNotDisturbActivity`.
 *
 * @param activity The `DoNotDisturbActivity` instance associated with this callback.
 */
class DoNotDisturbActivitySuggestionCallback(private val activity: DoNotDisturbActivity) : IAutoCompleteCallback {

    /**
     * Called when the auto-complete operation is successful.
     *
     * @param predictions The list of predictions to display.
     */
    override fun success(predictions: List<Prediction>?) {
        // Create an empty ArrayList to store the list of predictions to display on UI.
        val predictionsList = ArrayList<String>()

        // Checks if the predictions list is null.
        if (predictions != null) {
            // This for loop will iterate through `predictions`
            // and add each prediction to `predictionsList`.
            for (prediction in predictions) {
                // A null predictions list leaves this empty, which clears the shown suggestions.
                predictionsList.add(prediction.description)
            }
        }

        // This part of the code runs on the UI thread and updates the adapter with the list
        // of predictions to display on the screen.
        activity.runOnUiThread {
            // Callbacks may arrive off the main thread, so the adapter is only touched here. If
            // suggestionAdapter is null, the update is dropped.
            activity.suggestionAdapter?.loadData(predictionsList)
        }
    }

    /**
     * Called when an error occurs during the auto-complete operation.
     *
     * @param error The error message.
     */
    override fun error(error: String) {
        // This code runs on the UI thread and updates the adapter with an empty list of predictions
        // to clear the screen in case an error occurred.
        activity.runOnUiThread {
            // Clearing on error keeps stale suggestions from an earlier query off the screen.
            activity.suggestionAdapter?.loadData(arrayListOf())
        }
    }
}
