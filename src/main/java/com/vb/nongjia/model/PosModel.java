package com.vb.nongjia.model;

import android.os.Parcel;
import android.os.Parcelable;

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
     * Reads the fields in the order writeToParcel writes them: lat, lng, address, title. Change
     * both together.
     */
    protected PosModel(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
        address = in.readString() ;
        title = in.readString() ;
    }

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
       // Doubles are compared with ==. This object's title and address must be non-null, and obj
       // must be a PosModel.
       return lat == ((PosModel)obj).lat
                && lng == ((PosModel)obj).lng
                && title.equals(((PosModel)obj).title)
                && address.equals(((PosModel)obj).address);
    }
}
