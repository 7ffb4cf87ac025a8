/*
 * Holds one page of a doctor's patients; a patient entry is a Parcelable that is flattened field
 * by field so it can be passed to other screens. The Parcel constructor and writeToParcel must
 * handle the same eight fields in the same order, because a parcel stores no field names.
 */
package com.fenlatro.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of a doctor's patients (getPatientList); total counts all of them.
 */
public class PatientList {

    private int total;
    private List<DataEntity> data;

    public int getTotal() {
        return total;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * A registered patient of the doctor duid; travels to the profile screens as a Parcelable.
     */
    public static class DataEntity implements Parcelable {
        private String puid;
        private String uid;
        private String duid;
        private String name;
        private int sex;
        private String phone;
        private String card;
        private String address;

        public DataEntity() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; sex is the only int,
         * and every other field is a string.
         */
        protected DataEntity(Parcel in) {
            puid = in.readString();
            uid = in.readString();
            duid = in.readString();
            name = in.readString();
            // Read with readInt because it was written with writeInt; mixing up a string read and
            // an int read here would shift every field after it.
            sex = in.readInt();
            phone = in.readString();
            card = in.readString();
            address = in.readString();
        }

        public String getPuid() {
            return puid;
        }

        public String getUid() {
            return uid;
        }

        public String getDuid() {
            return duid;
        }

        public String getName() {
            return name;
        }

        /**
         * 0 female, 1 male.
         */
        public int getSex() {
            return sex;
        }

        public String getPhone() {
            return phone;
        }

        public String getCard() {
            return card;
        }

        public String getAddress() {
            return address;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any change to the fields has to be mirrored in the same position in
            // DataEntity(Parcel).
            dest.writeString(puid);
            dest.writeString(uid);
            dest.writeString(duid);
            dest.writeString(name);
            dest.writeInt(sex);
            dest.writeString(phone);
            dest.writeString(card);
            dest.writeString(address);
        }

        /**
         * Parcelable requires this public static field named CREATOR, and the framework finds it
         * through that name when it unpacks an entry.
         */
        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel in) {
                return new DataEntity(in);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };
    }
}
