package com.calvetec.shareme.model;

import android.net.Uri;

/**
 * A song row of the music picker. type 0 is a song; 1 letter, 2 album, 3 artist and 4 folder are
 * headers whose count is the number of songs under them.
 */
public class MusicModel {
    public long id;
    public String fileName;
    public String artist;
    public String song;
    public String folder;
    public int albumId;
    public AlbumModel albumModel;
    public String mimeType;
    public long date;
    public long size;
    public Uri uri;
    public String alphabhet = "";
    public int type;
    public int count;

    public MusicModel(long id, String fileName, String artist, String song, String folder,
                      int albumId, AlbumModel albumModel, String mimeType, long date, long size,
                      Uri uri) {
        this.id = id;
        this.fileName = fileName;
        this.artist = artist;
        this.song = song;
        this.folder = folder;
        this.albumId = albumId;
        this.albumModel = albumModel;
        this.mimeType = mimeType;
        this.date = date;
        this.size = size;
        this.uri = uri;
    }
}
