package com.calvetec.shareme.model;

public class AlbumModel {
    public int id;
    public String title;
    public String albumArt;

    public AlbumModel(int id, String title, String albumArt) {
        this.id = id;
        this.title = title;
        this.albumArt = albumArt;
    }
}
