/*
 * Holds an article category or subject as a Parcelable, so it can be passed to a screen that lists
 * its articles. The Parcel constructor and writeToParcel must handle code, title, keywords and
 * type in the same order and types. The setters let a caller build an entry locally, for example a
 * type-2 entry for one subject.
 */
package com.fenlatro.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An article category (type 0) or subject (type 1, or 2 for one subject's own list), as
 * getArticleType lists them; keywords is what the server is asked for its articles.
 */
public class SuggClass implements Parcelable {

    private int code;
    private String title;
    private String keywords;
    private int type;

    public SuggClass() {
    }

    /**
     * Reads the values in the order writeToParcel writes them: an int, two strings, then an int.
     */
    protected SuggClass(Parcel in) {
        code = in.readInt();
        title = in.readString();
        keywords = in.readString();
        type = in.readInt();
    }

    public static final Creator<SuggClass> CREATOR = new Creator<SuggClass>() {
        @Override
        public SuggClass createFromParcel(Parcel in) {
            return new SuggClass(in);
        }

        @Override
        public SuggClass[] newArray(int size) {
            return new SuggClass[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field that is added must be written here and read in DataEntity-style order in
        // SuggClass(Parcel), at the same position in both.
        dest.writeInt(code);
        dest.writeString(title);
        dest.writeString(keywords);
        dest.writeInt(type);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
