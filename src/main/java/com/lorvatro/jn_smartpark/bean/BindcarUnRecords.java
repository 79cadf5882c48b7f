/*
 * Groups a payment account's id, name, total fee and count with an ArrayList of Bill records, and
 * moves them through a Parcel. The Parcel constructor reads four strings and then a typed Bill
 * list in the same order writeToParcel writes them. The list is rebuilt through Bill.CREATOR, so
 * each entry goes through Bill's own parcel code and must keep that code in step as well.
 */
package com.lorvatro.jn_smartpark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BindcarUnRecords implements Parcelable {
    String paymentAccountId;

    String paymentAccountName;

    String totalFee;

    /**
     * Kept as a received string and not derived from the size of repayList, so the two can differ.
     */
    String count;

    ArrayList<Bill> repayList;

    protected BindcarUnRecords(Parcel in) {
        paymentAccountId = in.readString();
        paymentAccountName = in.readString();
        totalFee = in.readString();
        count = in.readString();
        // Must come after the four strings to match writeToParcel. A null list written there reads
        // back as null.
        repayList = in.createTypedArrayList(Bill.CREATOR);
    }

    public String getPaymentAccountId() {
        return paymentAccountId;
    }

    public void setPaymentAccountId(String paymentAccountId) {
        this.paymentAccountId = paymentAccountId;
    }

    public String getPaymentAccountName() {
        return paymentAccountName;
    }

    public void setPaymentAccountName(String paymentAccountName) {
        this.paymentAccountName = paymentAccountName;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<Bill> getRepayList() {
        return repayList;
    }

    public void setRepayList(ArrayList<Bill> repayList) {
        this.repayList = repayList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentAccountId);
        dest.writeString(paymentAccountName);
        dest.writeString(totalFee);
        dest.writeString(count);
        // Writes each Bill through its writeToParcel and pairs with createTypedArrayList in the
        // constructor.
        dest.writeTypedList(repayList);
    }

    public static final Parcelable.Creator<BindcarUnRecords> CREATOR = new Parcelable.Creator<BindcarUnRecords>() {
        @Override
        public BindcarUnRecords createFromParcel(Parcel in) {
            return new BindcarUnRecords(in);
        }

        @Override
        public BindcarUnRecords[] newArray(int size) {
            return new BindcarUnRecords[size];
        }
    };
}
