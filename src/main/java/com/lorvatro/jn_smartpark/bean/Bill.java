/*
 * Carries one parking bill: identifiers, plate, place, in and out times, money amounts, duration,
 * discount, payment type and out type, all as strings, plus a selection flag. It implements
 * IRespose and Parcelable so it can be returned as a response and passed between Android
 * components. The Parcel constructor and writeToParcel handle the 16 strings and then the flag in
 * exactly the same order. Adding a field means inserting it at the same position in both, or every
 * later value would land in the wrong field after a round trip.
 */
package com.lorvatro.jn_smartpark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvatro.jn_smartpark.listener.IRespose;

/**
 * 账单信息类
 */

public class Bill implements IRespose, Parcelable {

    private String account_no;//账单号
    private String cartype;//车辆类型
    private String plateno;//车牌号
    private String placename;//停车场名称
    private String intime;//入场时间
    private String outtime;//出场时间
    private String cost;//总费用
    private String should_cost;//应缴费用
    /**
     * Amounts such as this one are stored and parcelled as plain strings. Nothing here parses,
     * checks or adds them up.
     */
    private String prepay;
    private String realpay;
    private String berthno;//泊位号
    private String duration; //停车时长
    private String discountnote; //优惠描述
    private String discountrate; //优惠金额
    private String paytype;//支付类型
    private String outtype;

    /**
     * The only field not tied to bill data. It is still parcelled as the last byte, so a selected
     * bill stays selected after being passed on.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getPlateno() {
        return plateno;
    }

    public void setPlateno(String plateno) {
        this.plateno = plateno;
    }

    public String getPlacename() {
        return placename;
    }

    public void setPlacename(String placename) {
        this.placename = placename;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getShould_cost() {
        return should_cost;
    }

    public void setShould_cost(String should_cost) {
        this.should_cost = should_cost;
    }

    public String getPrepay() {
        return prepay;
    }

    public void setPrepay(String prepay) {
        this.prepay = prepay;
    }

    public String getRealpay() {
        return realpay;
    }

    public void setRealpay(String realpay) {
        this.realpay = realpay;
    }

    public String getBerthno() {
        return berthno;
    }

    public void setBerthno(String berthno) {
        this.berthno = berthno;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDiscountnote() {
        return discountnote;
    }

    public void setDiscountnote(String discountnote) {
        this.discountnote = discountnote;
    }

    public String getDiscountrate() {
        return discountrate;
    }

    public void setDiscountrate(String discountrate) {
        this.discountrate = discountrate;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getOuttype() {
        return outtype;
    }

    public void setOuttype(String outtype) {
        this.outtype = outtype;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Reordering either side alone
     * shifts every later string into the wrong field.
     */
    protected Bill(Parcel in) {
        account_no = in.readString();
        cartype = in.readString();
        plateno = in.readString();
        placename = in.readString();
        intime = in.readString();
        outtime = in.readString();
        cost = in.readString();
        should_cost = in.readString();
        prepay = in.readString();
        realpay = in.readString();
        berthno = in.readString();
        duration = in.readString();
        discountnote = in.readString();
        discountrate = in.readString();
        paytype = in.readString();
        outtype = in.readString();
        // A Parcel has no boolean slot here, so one byte is used: any non-zero byte reads back as
        // true.
        isChecked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account_no);
        dest.writeString(cartype);
        dest.writeString(plateno);
        dest.writeString(placename);
        dest.writeString(intime);
        dest.writeString(outtime);
        dest.writeString(cost);
        dest.writeString(should_cost);
        dest.writeString(prepay);
        dest.writeString(realpay);
        dest.writeString(berthno);
        dest.writeString(duration);
        dest.writeString(discountnote);
        dest.writeString(discountrate);
        dest.writeString(paytype);
        dest.writeString(outtype);
        // Writes 1 or 0, which the constructor's non-zero check turns back into true or false.
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Required by Parcelable to rebuild bills. BindcarUnRecords uses it through
     * createTypedArrayList to restore its list of Bill entries.
     */
    public static final Creator<Bill> CREATOR = new Creator<Bill>() {
        @Override
        public Bill createFromParcel(Parcel in) {
            return new Bill(in);
        }

        @Override
        public Bill[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcel code then fills.
            return new Bill[size];
        }
    };


}
