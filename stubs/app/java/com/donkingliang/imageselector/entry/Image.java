/*
 * Small stand-in for the imageselector library, written for this project from the app's callers.
 * Only the members the app uses are provided.
 */
package com.donkingliang.imageselector.entry;

import android.os.Parcel;
import android.os.Parcelable;

/** One picture to preview: {@code type} 0 = local file path, 1 = http(s) URL. */
public class Image implements Parcelable {

    private String path;
    private int type;

    public Image() {
    }

    protected Image(Parcel in) {
        path = in.readString();
        type = in.readInt();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
