/*
 * Receives either the found places or an error message from SearchPlacesHelper.
 */
package weldavex.phoneblocker.places;

import weldavex.phoneblocker.places.models.place.Place;

import java.util.List;

public interface ISearchPlacesCallback {
     void success(List<Place> places);
     void error(String errorMessage);
}
