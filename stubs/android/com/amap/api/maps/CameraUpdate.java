// Stand-in for AMap 3D SDK's CameraUpdate: keeps only the target, as nothing is drawn.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
