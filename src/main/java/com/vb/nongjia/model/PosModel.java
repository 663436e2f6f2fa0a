/*
 * A Parcelable position made of latitude, longitude, address and title, passed between Android
 * components. writeToParcel and the Parcel constructor must handle the fields in the same order:
 * lat, lng, address, title. equals and hashCode let two separately built instances with the same
 * values act as one key.
 */
package com.vb.nongjia.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;

public class PosModel implements Parcelable {
    public double lat;
    public double lng;
    public String address;
    public String title ;

    public PosModel(double lat, double lng ,String address, String title) {
        this.lat = lat;
        this.lng = lng;
        this.address = address ;
        this.title=title ;
    }

    /**
     * Reads must mirror the write order exactly, or each field would take another field's bytes.
     */
    protected PosModel(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
        address = in.readString() ;
        title = in.readString() ;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances; newArray returns an
     * array of nulls.
     */
    public static final Creator<PosModel> CREATOR = new Creator<PosModel>() {
        @Override
        public PosModel createFromParcel(Parcel in) {
            return new PosModel(in);
        }

        @Override
        public PosModel[] newArray(int size) {
            return new PosModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(address);
        dest.writeString(title);
    }

    @Override
    public boolean equals(Object obj) {
       // Doubles are compared with ==; a null title or address equals only a null one.
       return obj instanceof PosModel
                && lat == ((PosModel)obj).lat
                && lng == ((PosModel)obj).lng
                && TextUtils.equals(title, ((PosModel)obj).title)
                && TextUtils.equals(address, ((PosModel)obj).address);
    }

    @Override
    public int hashCode() {
        // The hash uses only title and address, both of which equals also compares. So equal
        // objects share a hash, and positions that differ only in coordinates collide.
        return Arrays.hashCode(new Object[]{title, address});
    }
}
