/*
 * Parcelable order record. The protected constructor reads fields back in the order writeToParcel
 * wrote them, and CREATOR lets Android rebuild instances from a Parcel. Fields are read only
 * through getters, and the public no-arg constructor leaves each of them 0 or null.
 */
package com.ralnoto.v380.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cloud-storage order of the account, as the refund screen shows it. status: 20 paid (a refund
 * may be asked for), 50 refund under review, 60 refund refused, 70 refunded.
 */
public class CloudOrderInfo implements Parcelable {
    private int id;
    private int status;
    private String product_name;
    private int pay_type;
    private String date;
    private String price;
    private String currency_type;

    public CloudOrderInfo() {
    }

    /**
     * The read order must match writeToParcel: id, status, product_name, pay_type, date, price,
     * currency_type. Reordering or adding a field on one side only shifts every later value.
     */
    protected CloudOrderInfo(Parcel in) {
        id = in.readInt();
        status = in.readInt();
        product_name = in.readString();
        pay_type = in.readInt();
        date = in.readString();
        price = in.readString();
        currency_type = in.readString();
    }

    public static final Creator<CloudOrderInfo> CREATOR = new Creator<CloudOrderInfo>() {
        @Override
        public CloudOrderInfo createFromParcel(Parcel in) {
            return new CloudOrderInfo(in);
        }

        @Override
        public CloudOrderInfo[] newArray(int size) {
            return new CloudOrderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(status);
        dest.writeString(product_name);
        dest.writeInt(pay_type);
        dest.writeString(date);
        dest.writeString(price);
        dest.writeString(currency_type);
    }

    public int getID() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getProductName() {
        return product_name;
    }

    public int getPayType() {
        return pay_type;
    }

    public String getDate() {
        return date;
    }

    /** The price with its currency, e.g. "9.90 USD". */
    public String getPriceText() {
        // A null or empty currency_type returns price alone, e.g. "9.90". Otherwise a space joins
        // the two, so a null price with "USD" gives "null USD".
        return currency_type == null || currency_type.isEmpty() ? price : price + " " + currency_type;
    }
}
