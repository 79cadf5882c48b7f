/*
 * Entity that xUtils maps to the bindcar table, one row per bound vehicle with plate, type and
 * remark columns.
 */
package com.lorvatro.jn_smartpark.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 绑定的车辆, 本地数据库 bindcar 表; id 由服务端给出
 */
@Table(name = "bindcar")
public class BindCar {

    /**
     * With autoGen false the database does not assign this key, so the row is stored under
     * whatever id the object already holds when saved.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    @Column(name = "plateno")
    private String plateno;//车牌号
    @Column(name = "cartype")
    private String cartype;//车辆类型
    @Column(name = "remark")
    private String remark;//备注

    public int getId() {
        return id;
    }

    public String getPlateno() {
        return plateno;
    }

    public void setPlateno(String plateno) {
        this.plateno = plateno;
    }

    public String getCartype() {
        return cartype;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
