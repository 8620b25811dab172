package weldavex.phoneblocker.places.models.place;

import com.google.gson.annotations.SerializedName;

/**
 * A place found by text: the fields SearchPlacesHelper asks for (formatted_address, name, geometry).
 */
public class Place {

    @SerializedName("formatted_address")
    private String formattedAddress;

    @SerializedName("name")
    private String name;

    @SerializedName("geometry")
    private Geometry geometry;

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getName() {
        return name;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public static class Geometry {
        @SerializedName("location")
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    public static class Location {
        @SerializedName("lat")
        private double lat;

        @SerializedName("lng")
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
