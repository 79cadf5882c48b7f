/*
 * Response type whose payload is one PayOnBehalfRecords. That record holds car type, in and out
 * times, plate, account number and cost, together with a payment account id and name, a total fee
 * and a count. Every value is a string. The record can be built from a Parcel, which reads ten
 * strings in field order.
 */
package com.lorvatro.jn_smartpark.bean;

import android.os.Parcel;

public class PayOnBehalfRecordsResponse extends Response<PayOnBehalfRecordsResponse.PayOnBehalfRecords> {


    public PayOnBehalfRecordsResponse(PayOnBehalfRecords obj) {
        super(obj);
    }


    /**
     * A static nested type, so it exists without an outer response. Its fields are
     * package-private, so other bean classes in this package can read them without the getters.
     */
    public static class PayOnBehalfRecords {



        String cartype;

        String intime;

        String outtime;

        String plateno;

        String account_no;

        String cost;

        String totalFee;

        /**
         * totalFee and count are kept as received strings, and nothing here checks them against
         * cost.
         */
        String count;

        String paymentAccountId;

        String paymentAccountName;

        /**
         * Reads ten strings in the fixed order cartype, intime, outtime, plateno, account_no,
         * cost, totalFee, count, paymentAccountId, paymentAccountName. A Parcel written in any
         * other order puts values into the wrong fields.
         */
        protected PayOnBehalfRecords(Parcel in) {
            cartype = in.readString();
            intime = in.readString();
            outtime = in.readString();
            plateno = in.readString();
            account_no = in.readString();
            cost = in.readString();
            totalFee = in.readString();
            count = in.readString();
            paymentAccountId = in.readString();
            paymentAccountName = in.readString();
        }
        public String getCartype() {
            return cartype;
        }

        public void setCartype(String cartype) {
            this.cartype = cartype;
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

        public String getPlateno() {
            return plateno;
        }

        public void setPlateno(String plateno) {
            this.plateno = plateno;
        }

        public String getAccount_no() {
            return account_no;
        }

        public void setAccount_no(String account_no) {
            this.account_no = account_no;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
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


    }
}
