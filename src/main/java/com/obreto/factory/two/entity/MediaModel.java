/*
 * Immutable holder of a media item's path, display name and duration. It is Parcelable so it can
 * travel in an Intent, as MainActivity sends it under the key "MediaModel".
 */
package com.obreto.factory.two.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media store item: its file, its name and, for video and audio, its length.
 */
public class MediaModel implements Parcelable {
    private final String path;
    private final String name;
    private final long duration;

    public MediaModel(String path, String name, long duration) {
        this.path = path;
        this.name = name;
        this.duration = duration;
    }

    /**
     * Reads path, name and duration in the exact order writeToParcel writes them. Change both
     * together, or fields land in the wrong slots.
     */
    protected MediaModel(Parcel in) {
        this(in.readString(), in.readString(), in.readLong());
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    /** Length in milliseconds, 0 for images. */
    public long getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
