/*
 * Mutable, Serializable description of one album picture, so an instance can travel as a
 * Serializable extra in an Intent or Bundle. It has only the implicit no-arg constructor, so
 * fields stay 0, false or null until their setters run.
 */
package com.ralnoto.v380.entities;

import java.io.Serializable;

/**
 * A picture of the album, as the image viewer shows it.
 */
public class AlbumImageInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so the serialized form is tied to this field set: adding,
     * removing or retyping a field changes the computed id.
     */
    private int id;
    private long date;
    /**
     * width and height are plain ints with no range check; 0 is also their value before the
     * setters run.
     */
    private int width;
    private int height;
    private String displayName;
    private String thumbPath;
    private String filePath;
    /**
     * select and showCheckBox are screen state stored beside the file data and serialized along
     * with it.
     */
    private boolean select;
    private boolean showCheckBox;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }
}
