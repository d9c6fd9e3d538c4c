// Stand-in for the AMap SDK's Path: a route's length, parcelled whole.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Path implements Parcelable, Serializable {
    private final float distance;

    public Path(float distance) {
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<Path> CREATOR = new Creator<Path>() {
        @Override
        public Path createFromParcel(Parcel source) {
            return (Path) source.readSerializable();
        }

        @Override
        public Path[] newArray(int size) {
            return new Path[size];
        }
    };
}
