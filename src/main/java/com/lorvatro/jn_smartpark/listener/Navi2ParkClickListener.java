/*
 * A callback that receives the longitude and latitude of a place to navigate to.
 */
package com.lorvatro.jn_smartpark.listener;

public interface Navi2ParkClickListener {
    void navi2Here(double lon, double lat);
}
