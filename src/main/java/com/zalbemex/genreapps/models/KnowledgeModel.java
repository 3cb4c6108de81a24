/*
 * Holds one knowledge file as Gson fills it from JSON by field name; it is read through getters
 * only.
 */
package com.zalbemex.genreapps.models;

/**
 * One downloadable knowledge file; filesize is in bytes.
 */
public class KnowledgeModel {

    private String title;
    private String description;
    private String filetype;
    /**
     * As an int, it can hold at most 2,147,483,647 bytes.
     */
    private int filesize;
    private int downloaded;
    private String link;
    private String icon_image;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFiletype() {
        return filetype;
    }

    public int getFilesize() {
        return filesize;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public String getLink() {
        return link;
    }

    public String getIcon_image() {
        return icon_image;
    }

}
