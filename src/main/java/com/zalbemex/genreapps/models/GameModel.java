package com.zalbemex.genreapps.models;

/**
 * One game; link is its APK, or empty when the game is only in the store.
 */
public class GameModel {

    private String title;
    private String description;
    private String application_package;
    private String link;
    private String icon_image;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getApplication_package() {
        return application_package;
    }

    public String getLink() {
        return link;
    }

    public String getIcon_image() {
        return icon_image;
    }

}
