/*
 * Holds one BindCar reference that the constructor sets and getBindCar returns; with no setter it
 * stays fixed.
 */
package com.lorvatro.jn_smartpark.eventbus;

import com.lorvatro.jn_smartpark.bean.BindCar;

public class SetCarRemarkEvent {
    private BindCar bindCar;

    public SetCarRemarkEvent(BindCar bindCar) {
        this.bindCar = bindCar;
    }

    public BindCar getBindCar() {
        return bindCar;
    }
}
