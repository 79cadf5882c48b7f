/*
 * Holds the list of bound cars from a response as an IRespose. The list is null until it is set,
 * and toString prints its contents.
 */
package com.lorvatro.jn_smartpark.bean;

import com.lorvatro.jn_smartpark.listener.IRespose;

import java.util.List;

/**
 * 显示绑定的所有车辆
 */

public class BindCars implements IRespose {

   private List<BindCar> cars;

    public List<BindCar> getCars() {
        return cars;
    }

    public void setCars(List<BindCar> cars) {
        this.cars = cars;
    }

    @Override
    public String toString() {
        return "BindCars{" +
                "cars=" + cars +
                '}';
    }
}
