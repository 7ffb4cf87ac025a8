package com.fenlatro.doctor.ui.widget.tag;

/**
 * One tag of a TagView: the id handed back on a click, its text and whether it is ticked.
 */
public class Tag {
    private int id;
    private String text;
    private boolean checked;

    /**
     * The id is what the click listener receives as position. It need not equal the tag's index in
     * the list.
     */
    public Tag(int id, String text, boolean checked) {
        this.id = id;
        this.text = text;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }
}
