// Stand-in for AMap 3D SDK's BitmapDescriptor: a drawable resource id.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
