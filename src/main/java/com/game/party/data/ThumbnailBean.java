package com.game.party.data;

/**
 * One tile of the picture grid: a picked image or the add tile.
 */
public class ThumbnailBean {
    // 1 = the add tile
    private int type;
    // 0 local, 1 web
    private int imageType;
    private String localUrl;
    private String httpUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    /**
     * httpUrl has no setter, so code outside this class cannot assign it.
     */
    public String getHttpUrl() {
        return httpUrl;
    }
}
