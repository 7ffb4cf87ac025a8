package com.fenlatro.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The groups a patient is in (getPatGroupStat): data holds the group names. pname and puid are
 * set by the caller so that the group screen knows whose groups it edits.
 */
public class PatGroupStat implements Parcelable {

    /**
     * pname and puid are not in the server's answer. If the caller does not set them before
     * parceling, they travel as null.
     */
    private String pname;
    private String puid;
    private List<String> data;

    public PatGroupStat() {
    }

    /**
     * Reads in the order writeToParcel writes: pname, puid, then the name list.
     */
    protected PatGroupStat(Parcel in) {
        pname = in.readString();
        puid = in.readString();
        // createStringArrayList returns null when a null list was written, so data may be null
        // after unparceling.
        data = in.createStringArrayList();
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pname);
        dest.writeString(puid);
        dest.writeStringList(data);
    }

    public static final Creator<PatGroupStat> CREATOR = new Creator<PatGroupStat>() {
        @Override
        public PatGroupStat createFromParcel(Parcel in) {
            return new PatGroupStat(in);
        }

        @Override
        public PatGroupStat[] newArray(int size) {
            return new PatGroupStat[size];
        }
    };
}
