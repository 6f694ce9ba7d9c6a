/*
 * Immutable holder for one tweet: its author, text, a date string, image URLs and a long id. The
 * images list is stored and returned by reference, so callers share the same list.
 */
package com.branonex.fiesta.model;

import java.util.ArrayList;

public class Tweet{
    private UserTwitter userTwitter;
    private String text;
    private long id;
    private String date;
    private ArrayList<String> images;

    public Tweet(UserTwitter userTwitter,String text, String date, ArrayList<String> images, long id){
        this.userTwitter = userTwitter;
        this.text = text;
        this.id = id;
        this.date = date;
        this.images = images;
    }

    public ArrayList<String> getImages() {
        return images;
    }


    public String getDate() {
        return date;
    }

    public UserTwitter getUserTwitter() {
        return userTwitter;
    }
    public String getText() {
        return text;
    }

    public long getId(){
        return id;
    }
}
