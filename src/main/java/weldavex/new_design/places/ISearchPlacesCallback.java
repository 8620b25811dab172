/*
 * Reports a place search result: parsed places, or a failure message.
 */
package weldavex.new_design.places;

import weldavex.new_design.places.models.place.Place;

import java.util.List;

public interface ISearchPlacesCallback {
    void success(List<Place> place);

    void error(String err);
}
