/*
 * A plain holder for one row of a ListPopup. ListPopup builds the row label from the title, plus
 * the description on a second line, and reads and writes the selected flag as the user picks rows.
 */
package com.zenlavex.homemate.common.item;

/**
 * An entry of a ListPopup: its title, an optional description, the object it stands for and
 * whether it is selected.
 */
public class HMItem {
    private String id;
    private String title;
    private String describe;
    private Object object;
    /**
     * Set by the caller to check the row when the popup opens; ListPopup then rewrites it from the
     * list's checked state on every row click.
     */
    private boolean selected;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Leaves out the description and the attached object, so two items that differ only in
        // those print the same.
        return "HMItem{id=" + id + ", title=" + title + ", selected=" + selected + "}";
    }
}
