/*
 * Holds one knowledge category as Gson fills it from the server's JSON by field name; there are no
 * setters, only getters.
 */
package com.zalbemex.genreapps.models;

/**
 * A knowledge category; jumlah is how many files it holds.
 */
public class KnowledgeCategoryModel {

    private int id_kategori;
    private String judul;
    private String deskripsi;
    private int jumlah;
    private String gambar;

    public int getId_kategori() {
        return id_kategori;
    }

    public String getJudul() {
        return judul;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public int getJumlah() {
        return jumlah;
    }

    public String getGambar() {
        return gambar;
    }

}
