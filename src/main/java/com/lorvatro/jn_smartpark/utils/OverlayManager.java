/*
 * Adds a list of Baidu map overlays to the map given at construction. Subclasses supply the
 * options and handle marker and polyline clicks.
 */
package com.lorvatro.jn_smartpark.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.List;

/**
 * 在百度地图上添加一组覆盖物, 子类给出覆盖物并处理点击
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
    protected BaiduMap mBaiduMap;

    public OverlayManager(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * Asks getOverlayOptions afresh on each call and adds every option, so calling it twice puts
     * duplicate overlays on the map.
     */
    public void addToMap() {
        for (OverlayOptions option : getOverlayOptions()) {
            mBaiduMap.addOverlay(option);
        }
    }
}
