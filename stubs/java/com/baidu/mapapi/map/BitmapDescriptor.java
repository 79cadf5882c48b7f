// Stand-in for the Baidu map SDK (not served here): a marker icon, kept as its drawable resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
