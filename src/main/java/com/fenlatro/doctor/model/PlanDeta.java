/*
 * Carries a follow-up plan as a plan message holds it: the plan's intro and an ordered list of
 * steps. Each step has a day number, a reminder text and an ItemsEntity that holds its test and
 * examination items. Only TestItem is Parcelable, so single items can be passed between components
 * while the plan and its steps cannot.
 */
package com.fenlatro.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A follow-up plan as its message carries it: intro (the plan's name) and detail, the plan's
 * steps in order.
 */
public class PlanDeta {

    private PlanList.PlanBaseEntity intro;
    private List<PlanDetaEntity> detail;

    /**
     * Stores the given references without copying them, so later changes to the caller's detail
     * list show up in this plan too.
     */
    public PlanDeta(PlanList.PlanBaseEntity intro, List<PlanDetaEntity> detail) {
        this.intro = intro;
        this.detail = detail;
    }

    /**
     * One step: on day days of the plan the patient is reminded of content and of the
     * examinations and tests in items.
     */
    public static class PlanDetaEntity {
        private int days;
        private String content;
        /**
         * Created non-null so a new step can take items at once through
         * getItems().getTestitems().add(...) without a null check.
         */
        private ItemsEntity items = new ItemsEntity();

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ItemsEntity getItems() {
            return items;
        }

        public static class ItemsEntity {
            /**
             * Also created empty, so each step starts with zero test items rather than null.
             */
            private ArrayList<TestItem> testitems = new ArrayList<>();

            public ArrayList<TestItem> getTestitems() {
                return testitems;
            }

            /**
             * A laboratory test (pcode 3) or examination (pcode 4) of the step.
             */
            public static class TestItem implements Parcelable {
                private int code;
                private int pcode;
                private String name;

                /**
                 * The field order here (code, pcode, name) is the order CREATOR reads from the
                 * parcel.
                 */
                public TestItem(int code, int pcode, String name) {
                    this.code = code;
                    this.pcode = pcode;
                    this.name = name;
                }

                public int getCode() {
                    return code;
                }

                public int getPcode() {
                    return pcode;
                }

                public String getName() {
                    return name;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The order written is int code, int pcode, then string name; createFromParcel
                    // depends on that order.
                    dest.writeInt(code);
                    dest.writeInt(pcode);
                    dest.writeString(name);
                }

                public static final Creator<TestItem> CREATOR = new Creator<TestItem>() {
                    @Override
                    public TestItem createFromParcel(Parcel in) {
                        // Java evaluates arguments from left to right, so the first readInt gives
                        // code and the second gives pcode, matching writeToParcel. Splitting this
                        // call or reordering its arguments must keep that order.
                        return new TestItem(in.readInt(), in.readInt(), in.readString());
                    }

                    @Override
                    public TestItem[] newArray(int size) {
                        return new TestItem[size];
                    }
                };
            }
        }
    }
}
