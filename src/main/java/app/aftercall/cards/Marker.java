package app.aftercall.cards;

public interface Marker {
}
