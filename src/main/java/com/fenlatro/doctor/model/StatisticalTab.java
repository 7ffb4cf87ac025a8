package com.fenlatro.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One statistics tab the doctor may see (workLoadAuth): its title, the query type code of its list
 * and its filters (a date filter when filter contains "date").
 */
public class StatisticalTab implements Parcelable {

    /**
     * code is the query type sent when the tab's list is loaded.
     */
    private int code;
    private String title;
    /**
     * filter may be null, so check it before testing whether it contains "date".
     */
    private String filter;

    public StatisticalTab() {
    }

    /**
     * Reads code, title and filter in the order writeToParcel writes them.
     */
    protected StatisticalTab(Parcel in) {
        code = in.readInt();
        title = in.readString();
        filter = in.readString();
    }

    public static final Creator<StatisticalTab> CREATOR = new Creator<StatisticalTab>() {
        @Override
        public StatisticalTab createFromParcel(Parcel in) {
            return new StatisticalTab(in);
        }

        @Override
        public StatisticalTab[] newArray(int size) {
            return new StatisticalTab[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(title);
        dest.writeString(filter);
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getFilter() {
        return filter;
    }
}
