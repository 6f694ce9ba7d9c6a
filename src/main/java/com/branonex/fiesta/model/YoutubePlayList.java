/*
 * Wraps one playlistItems.list request for a playlist so callers can page through it: the
 * constructor builds the request, and setNextPageToken moves it to the next page.
 */
package com.branonex.fiesta.model;

import com.google.api.services.youtube.YouTube;

import java.io.IOException;

public class YoutubePlayList {
    private YouTube.PlaylistItems.List playListQuery = null;
    private String playListId;
    private YouTube youtube;

    public YoutubePlayList(String playListId, YouTube youtube){
        this.playListId = playListId;
        this.youtube = youtube;
        setQuery();

    }

    public void setNextPageToken(String nextPageToken){
        playListQuery.setPageToken(nextPageToken);
    }


    public YouTube.PlaylistItems.List  getPlayListQuery(){
        return playListQuery;
    }

    /**
     * Asks for up to 50 items per page with only the listed fields plus nextPageToken; the empty
     * token starts at the first page. If an IOException occurs, it is printed and playListQuery
     * keeps its previous value, which is null on the first call.
     */
    public void setQuery(){

            try {
                playListQuery = youtube.playlistItems().list("id,contentDetails,snippet,status");
                playListQuery.setKey("YOUR_YOUTUBE_API_KEY");
                playListQuery.setPlaylistId(playListId);
                // Fields requested in the JSON response
                playListQuery.setFields("items(status/privacyStatus,contentDetails/videoId,snippet(title,description,thumbnails/high/url,publishedAt)), nextPageToken");
                playListQuery.setMaxResults(50L);
                playListQuery.setPageToken("");

            } catch (IOException e) {
                e.printStackTrace();
            }

    }


    public String getPlayListId() {
        return playListId;
    }

    /**
     * Changing the id does not alter an existing request; call setQuery afterward to use the new
     * id.
     */
    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

}
