/*
 * Holds one page of hospital patient visits; each visit carries the doctors who have received the
 * patient, and lookups pick one of them by role level or by duid. getDoctor and getDoctorId wrap
 * findDoctor so callers get "" instead of null, and isLeaveDoctor builds on isMyPatient.
 * HosPatientEntity and its two nested types are Parcelable so a visit can be passed between
 * Android components. For each of them, writeToParcel and the Parcel constructor or CREATOR must
 * handle the same fields in the same order and types, or every later field is read from the wrong
 * bytes.
 */
package com.fenlatro.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of hospital patients (in hospital, discharged or at the clinic) and their total.
 */
public class HosPaitentList {

    private int total;
    private List<HosPatientEntity> data;

    public int getTotal() {
        return total;
    }

    public List<HosPatientEntity> getData() {
        return data;
    }

    /**
     * One visit of a patient in the hospital's records. ptype: "0" in hospital, "1" discharged,
     * "2" clinic; pid is the patient's registered account, 0 when none; mydoctors are the doctors
     * who have received the patient, each with a role level (2 主管医生, 5 责任护士, ...).
     */
    public static class HosPatientEntity implements Parcelable {
        private String puid;
        private String puuid;
        private int pid;
        private String name;
        private int sex;
        private String py;
        private String card;
        private String phone;
        private String casecode;
        private String bed;
        private String diagname;
        private String visitid;
        private String visitdate;
        private String outdate;
        private String ptype;
        private int isplan;
        private String hospitalPatientId;
        private CisuuidEntity cisuuid;
        /**
         * Only a getter is shown; it goes through the parcel as one byte (see writeToParcel).
         */
        private boolean checkbox;
        /**
         * Starts as an empty list, so the lookups on a freshly built entity find nothing instead
         * of failing. It can still become null, for example when the Parcel constructor reads a
         * list that was written as null, which is why the lookups check for null first.
         */
        private List<Doctor> mydoctors = new ArrayList<>();

        public HosPatientEntity() {
        }

        public String getPuid() {
            return puid;
        }

        public String getPuuid() {
            return puuid;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public String getPy() {
            return py;
        }

        public String getCard() {
            return card;
        }

        public String getPhone() {
            return phone;
        }

        public String getCasecode() {
            return casecode;
        }

        public String getBed() {
            return bed;
        }

        public String getDiagname() {
            return diagname;
        }

        public String getVisitid() {
            return visitid;
        }

        public String getVisitdate() {
            return visitdate;
        }

        public String getOutdate() {
            return outdate;
        }

        public String getPtype() {
            return ptype;
        }

        public int getIsplan() {
            return isplan;
        }

        public String getHospitalPatientId() {
            return hospitalPatientId;
        }

        public CisuuidEntity getCisuuid() {
            return cisuuid;
        }

        public boolean isCheckbox() {
            return checkbox;
        }

        public List<Doctor> getMydoctors() {
            return mydoctors;
        }

        /**
         * The patient's doctor of that role level, or null.
         */
        private Doctor findDoctor(int level) {
            // Guards against a null list, which can come back from the parcel; with no list every
            // level counts as "no doctor".
            if (mydoctors != null) {
                // A linear scan that returns the first match in list order, so if two doctors
                // share a level only the earlier one is ever found. For example, with [{duid 7,
                // level 2}, {duid 9, level 2}], level 2 gives duid 7.
                for (Doctor d : mydoctors) {
                    if (d.level == level) {
                        return d;
                    }
                }
            }
            return null;
        }

        /**
         * Name of the patient's doctor of that level, "" when there is none.
         */
        public String getDoctor(int level) {
            Doctor d = findDoctor(level);
            // Both a missing doctor and a doctor whose dname is null give "", so callers cannot
            // tell the two cases apart.
            return d == null || d.dname == null ? "" : d.dname;
        }

        /**
         * Id (duid) of the patient's doctor of that level, "" when there is none.
         */
        public String getDoctorId(int level) {
            Doctor d = findDoctor(level);
            // duid is an int, so a doctor with duid 1024 gives "1024". A doctor whose duid is 0
            // gives "0", not "", so only a missing doctor produces the empty string.
            return d == null ? "" : String.valueOf(d.duid);
        }

        /**
         * This doctor's entry among the patient's doctors, or null when he has not received the
         * patient.
         */
        public Doctor isMyPatient(int duid) {
            // Same null guard and first-match scan as findDoctor, but keyed on duid. The whole
            // Doctor is returned so that callers such as isLeaveDoctor can read its level.
            if (mydoctors != null) {
                for (Doctor d : mydoctors) {
                    if (d.duid == duid) {
                        return d;
                    }
                }
            }
            return null;
        }

        /**
         * Whether the doctor is the patient's 主管医生 (level 2) or 责任护士 (level 5), who alone may
         * let the patient leave.
         */
        public boolean isLeaveDoctor(int duid) {
            Doctor d = isMyPatient(duid);
            // For example, a doctor present with level 5 gives true, one present with level 3
            // gives false, and a duid not in the list gives false because d is null.
            return d != null && (d.level == 2 || d.level == 5);
        }

        /**
         * Where the record came from in the hospital's system; datatype "门诊" for the clinic.
         */
        public static class CisuuidEntity implements Parcelable {
            private String datatype;

            public String getDatatype() {
                return datatype;
            }

            @Override
            public int describeContents() {
                // 0 because neither class writes file descriptors into the parcel.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The only field; createFromParcel reads it back with the matching readString.
                dest.writeString(datatype);
            }

            public static final Creator<CisuuidEntity> CREATOR = new Creator<CisuuidEntity>() {
                @Override
                public CisuuidEntity createFromParcel(Parcel in) {
                    CisuuidEntity e = new CisuuidEntity();
                    e.datatype = in.readString();
                    return e;
                }

                @Override
                public CisuuidEntity[] newArray(int size) {
                    return new CisuuidEntity[size];
                }
            };
        }

        /**
         * A doctor who has received the patient, with his counts for the patient (stat, e.g.
         * "A-1": articles pushed, as numeric text).
         */
        public static class Doctor implements Parcelable {
            private int duid;
            private String dname;
            private int level;
            private String dtype;
            /**
             * Values are typed as Object. writeMap can only write value types that Parcel
             * supports, so the values put here must be of such types.
             */
            private Map<String, Object> stat;

            public Doctor() {
            }

            public void setDuid(int duid) {
                this.duid = duid;
            }

            public void setDname(String dname) {
                this.dname = dname;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setDtype(String dtype) {
                this.dtype = dtype;
            }

            public Map<String, Object> getStat() {
                return stat;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(duid);
                dest.writeString(dname);
                dest.writeInt(level);
                dest.writeString(dtype);
                // Paired with readHashMap in the Parcel constructor; it must stay the fifth value
                // written.
                dest.writeMap(stat);
            }

            /**
             * The unchecked warning is suppressed because readHashMap returns a raw HashMap that
             * is assigned to Map<String, Object>.
             */
            @SuppressWarnings("unchecked")
            protected Doctor(Parcel in) {
                duid = in.readInt();
                dname = in.readString();
                level = in.readInt();
                dtype = in.readString();
                // readHashMap always builds a HashMap, whatever Map type was written. The class
                // loader is used to rebuild any Parcelable or Serializable values.
                stat = in.readHashMap(Doctor.class.getClassLoader());
            }

            /**
             * Parcelable requires a public static field named CREATOR; readTypedList,
             * createTypedArrayList and readParcelable find it through that name.
             */
            public static final Creator<Doctor> CREATOR = new Creator<Doctor>() {
                @Override
                public Doctor createFromParcel(Parcel in) {
                    return new Doctor(in);
                }

                @Override
                public Doctor[] newArray(int size) {
                    return new Doctor[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in HosPatientEntity(Parcel) exactly;
            // adding a field means adding it at the same position in both places.
            dest.writeString(puid);
            dest.writeString(puuid);
            dest.writeInt(pid);
            dest.writeString(name);
            dest.writeInt(sex);
            dest.writeString(py);
            dest.writeString(card);
            dest.writeString(phone);
            dest.writeString(casecode);
            dest.writeString(bed);
            dest.writeString(diagname);
            dest.writeString(visitid);
            dest.writeString(visitdate);
            dest.writeString(outdate);
            dest.writeString(ptype);
            dest.writeInt(isplan);
            dest.writeString(hospitalPatientId);
            // writeParcelable writes the class name before the content, so a null cisuuid is
            // allowed and comes back as null.
            dest.writeParcelable(cisuuid, flags);
            // Parcel has no boolean writer here, so the flag is stored as the byte 1 or 0 and read
            // back as "non-zero means true".
            dest.writeByte((byte) (checkbox ? 1 : 0));
            // writeTypedList writes each Doctor through its own writeToParcel, with no class name
            // per element, so reading needs Doctor.CREATOR.
            dest.writeTypedList(mydoctors);
        }

        protected HosPatientEntity(Parcel in) {
            puid = in.readString();
            puuid = in.readString();
            pid = in.readInt();
            name = in.readString();
            sex = in.readInt();
            py = in.readString();
            card = in.readString();
            phone = in.readString();
            casecode = in.readString();
            bed = in.readString();
            diagname = in.readString();
            visitid = in.readString();
            visitdate = in.readString();
            outdate = in.readString();
            ptype = in.readString();
            isplan = in.readInt();
            hospitalPatientId = in.readString();
            // The class loader lets readParcelable find CisuuidEntity's CREATOR from the class
            // name that writeParcelable stored.
            cisuuid = in.readParcelable(CisuuidEntity.class.getClassLoader());
            checkbox = in.readByte() != 0;
            // This replaces the empty list from the field initializer. It is null if a null list
            // was written, and the lookups allow for that.
            mydoctors = in.createTypedArrayList(Doctor.CREATOR);
        }

        public static final Creator<HosPatientEntity> CREATOR = new Creator<HosPatientEntity>() {
            @Override
            public HosPatientEntity createFromParcel(Parcel in) {
                return new HosPatientEntity(in);
            }

            @Override
            public HosPatientEntity[] newArray(int size) {
                return new HosPatientEntity[size];
            }
        };
    }
}
