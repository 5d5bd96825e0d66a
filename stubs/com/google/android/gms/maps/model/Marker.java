// Stand-in for Google Play services' Marker: a live marker on the stand-in GoogleMap; changes redraw the map.
package com.google.android.gms.maps.model;

public final class Marker {

    private final Runnable onChange;
    private LatLng position;
    private BitmapDescriptor icon;
    private final String title;
    private Object tag;
    private float zIndex;
    private boolean removed;

    /**
     * Made by the stand-in GoogleMap.addMarker; onChange is run after every change and after remove().
     */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.onChange = onChange;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * The stand-in shows no info windows, so there is nothing to hide.
     */
    public void hideInfoWindow() {
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        onChange.run();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        onChange.run();
    }

    /**
     * Safe to repeat, and after GoogleMap.clear().
     */
    public void remove() {
        if (!removed) {
            removed = true;
            onChange.run();
        }
    }

    public boolean isRemoved() {
        return removed;
    }
}
