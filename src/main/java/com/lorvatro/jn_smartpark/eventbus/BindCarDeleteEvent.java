/*
 * Holds one BindCar reference, set once by the constructor and returned unchanged by the only
 * getter.
 */
package com.lorvatro.jn_smartpark.eventbus;

import com.lorvatro.jn_smartpark.bean.BindCar;

public class BindCarDeleteEvent {
    private BindCar bindCar;

    public BindCarDeleteEvent(BindCar bindCar) {
        this.bindCar = bindCar;
    }

    public BindCar getBindCar() {
        return bindCar;
    }
}
