package com.ralnoto.v380.entities.network;

/** The course page's request: the app's id, the version of the list it holds and its language. */
public class VideoSquareDataRequest {
    private int app_id;
    private int ver_id;
    private String language;

    public VideoSquareDataRequest(int appId, int verId, String language) {
        this.app_id = appId;
        this.ver_id = verId;
        this.language = language;
    }
}
