package com.fenlatro.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A hospital's lab test items (getCheckItemList); an entry goes back to the caller of the picker
 * as a Parcelable.
 */
public class TestItemList {

    /**
     * Null until filled; check it before listing.
     */
    private List<ClasslistEntity> classlist;

    public List<ClasslistEntity> getClasslist() {
        return classlist;
    }

    /**
     * One test item: its code, name, sample (e.g. 血清) and the pinyin initials of its name.
     */
    public static class ClasslistEntity implements Parcelable {
        private int code;
        private String name;
        private String sample;
        private String spell;

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getSample() {
            return sample;
        }

        public String getSpell() {
            return spell;
        }

        /**
         * The only constructor, and it reads a parcel. The order code, name, sample, spell must
         * match writeToParcel.
         */
        protected ClasslistEntity(Parcel in) {
            code = in.readInt();
            name = in.readString();
            sample = in.readString();
            spell = in.readString();
        }

        /**
         * Written in the order the parcel constructor reads. Inserting a field on one side only
         * shifts the fields after it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(code);
            dest.writeString(name);
            dest.writeString(sample);
            dest.writeString(spell);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ClasslistEntity> CREATOR = new Creator<ClasslistEntity>() {
            @Override
            public ClasslistEntity createFromParcel(Parcel in) {
                return new ClasslistEntity(in);
            }

            @Override
            public ClasslistEntity[] newArray(int size) {
                return new ClasslistEntity[size];
            }
        };
    }
}
