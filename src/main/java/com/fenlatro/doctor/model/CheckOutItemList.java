package com.fenlatro.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The exam (检查) items (getCheckOutItemList); an entry goes back to the caller of the picker as a
 * Parcelable.
 */
public class CheckOutItemList {

    /**
     * Null when the answer has no "list".
     */
    private List<CKOEntity> list;

    public List<CKOEntity> getList() {
        return list;
    }

    /**
     * One exam item: its code and name.
     */
    public static class CKOEntity implements Parcelable {
        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        /**
         * Reads in the order writeToParcel writes, code then name; changing one side alone mixes
         * the fields.
         */
        protected CKOEntity(Parcel in) {
            code = in.readInt();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(code);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            // The parcel holds no file descriptors.
            return 0;
        }

        public static final Creator<CKOEntity> CREATOR = new Creator<CKOEntity>() {
            @Override
            public CKOEntity createFromParcel(Parcel in) {
                return new CKOEntity(in);
            }

            @Override
            public CKOEntity[] newArray(int size) {
                return new CKOEntity[size];
            }
        };
    }
}
