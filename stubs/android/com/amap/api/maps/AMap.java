// Stand-in for AMap 3D SDK's AMap: keeps the camera target, markers and listeners of a MapView.
package com.amap.api.maps;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers here are kept in a list and never drawn, whereas AMap renders them on the map.
 */
public class AMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener onMapClickListener;
    private View infoWindow;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
    }

    /** Nothing is drawn, so the centre point changes nothing. */
    public void setPointToCenter(int x, int y) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void clear() {
        markers.clear();
        if (infoWindow != null) mapView.removeView(infoWindow);
        infoWindow = null;
    }

    /** Called by Marker.showInfoWindow(): puts the adapter's view for the marker in the map view. */
    public void showInfoWindow(Marker marker) {
        if (infoWindowAdapter == null) return;
        View view = infoWindowAdapter.getInfoWindow(marker);
        if (view == null) view = infoWindowAdapter.getInfoContents(marker);
        if (view == null) return;
        if (infoWindow != null) mapView.removeView(infoWindow);
        infoWindow = view;
        // The view is centred in the map view, whereas AMap anchors the info window above the
        // marker's position.
        mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * This reports the camera target, not the tapped point that AMap passes to onMapClick.
     */
    void click() {
        if (onMapClickListener != null) onMapClickListener.onMapClick(target);
    }
}
