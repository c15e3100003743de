package com.calvetec.shareme.listeners;

import com.calvetec.shareme.model.Shareable;

import java.util.ArrayList;

/** Receives the results of SharableFiles.getFileTypes: the file lists and the media counts. */
public interface GetFileTypesListener {
    void getDocuments(ArrayList<Shareable> documents);

    void getArchives(ArrayList<Shareable> archives);

    void getEbooks(ArrayList<Shareable> ebooks);

    void getImageCount(int count);

    void getVideosCount(int count);

    void getMusicCount(int count);
}
