/*
 * Groups one feed row's id, title and type with seven typed item lists. A row fills only the list
 * that its type calls for. The lists are plain references: whoever builds the section replaces or
 * fills them, and views read them back.
 */
package app.models;

import java.util.ArrayList;

/**
 * One row of the home feed. The type tells which of the lists holds its items.
 */
public class HomeSection {

    String id, title, type;
    /**
     * Every list starts empty, so a getter returns an empty list rather than null unless a setter
     * was given null.
     */
    ArrayList<SliderItem> sliders = new ArrayList<>();
    ArrayList<AdItem> ads = new ArrayList<>();
    ArrayList<Song> songs = new ArrayList<>();
    ArrayList<ArtistItem> artists = new ArrayList<>();
    ArrayList<AlbumItem> albums = new ArrayList<>();
    ArrayList<CategoryItem> categories = new ArrayList<>();
    ArrayList<PlaylistItem> playlists = new ArrayList<>();

    public HomeSection(String id, String title, String type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public ArrayList<SliderItem> getSliders() {
        return sliders;
    }

    /**
     * Setters store the caller's list itself and getters return the live list, so a later change
     * on either side shows in the section.
     */
    public void setSliders(ArrayList<SliderItem> sliders) {
        this.sliders = sliders;
    }

    public ArrayList<AdItem> getAds() {
        return ads;
    }

    public void setAds(ArrayList<AdItem> ads) {
        this.ads = ads;
    }

    public ArrayList<Song> getSongs() {
        return songs;
    }

    public void setSongs(ArrayList<Song> songs) {
        this.songs = songs;
    }

    public ArrayList<ArtistItem> getArtists() {
        return artists;
    }

    public void setArtists(ArrayList<ArtistItem> artists) {
        this.artists = artists;
    }

    public ArrayList<AlbumItem> getAlbums() {
        return albums;
    }

    public void setAlbums(ArrayList<AlbumItem> albums) {
        this.albums = albums;
    }

    public ArrayList<CategoryItem> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryItem> categories) {
        this.categories = categories;
    }

    public ArrayList<PlaylistItem> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(ArrayList<PlaylistItem> playlists) {
        this.playlists = playlists;
    }
}
