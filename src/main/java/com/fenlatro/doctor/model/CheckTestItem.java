package com.fenlatro.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An examination or laboratory test item to pick for a plan: pcode tells the kind (3 检验, 4 检查),
 * pycode is the name's pinyin for searching.
 */
public class CheckTestItem implements Parcelable {

    private int code;
    private int pcode;
    private String name;
    private String sample;
    /**
     * Starts as "" for items built by the no-arg constructor; a null written to the parcel comes
     * back null.
     */
    private String pycode = "";

    /**
     * Needed for building an item by its setters.
     */
    public CheckTestItem() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPcode(int pcode) {
        this.pcode = pcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public String getPycode() {
        return pycode;
    }

    public void setPycode(String pycode) {
        this.pycode = pycode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order code, pcode, name, sample, pycode must match the parcel constructor's reads.
        dest.writeInt(code);
        dest.writeInt(pcode);
        dest.writeString(name);
        dest.writeString(sample);
        dest.writeString(pycode);
    }

    protected CheckTestItem(Parcel in) {
        code = in.readInt();
        pcode = in.readInt();
        name = in.readString();
        sample = in.readString();
        pycode = in.readString();
    }

    public static final Creator<CheckTestItem> CREATOR = new Creator<CheckTestItem>() {
        @Override
        public CheckTestItem createFromParcel(Parcel in) {
            return new CheckTestItem(in);
        }

        @Override
        public CheckTestItem[] newArray(int size) {
            return new CheckTestItem[size];
        }
    };
}
