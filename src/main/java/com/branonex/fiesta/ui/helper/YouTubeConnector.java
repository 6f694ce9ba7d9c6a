/*
 * Fetches videos from a set of YouTube playlists, one page per playlist per call, and merges them
 * into one sorted list. The constructor builds the API client from string resources and wraps each
 * playlist id. search starts one thread per playlist, each calling getChannelVideos, waits for all
 * of them, and sorts the combined result. After each fetch, getChannelVideos stores the response's
 * next-page token on the playlist object. It returns nothing for a playlist whose query has no
 * page token.
 */
package com.branonex.fiesta.ui.helper;

import android.content.Context;
import android.util.Log;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.Thumbnail;
import com.branonex.fiesta.R;
import com.branonex.fiesta.model.YoutubePlayList;
import com.branonex.fiesta.model.YoutubeVideo;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class YouTubeConnector {

    /**
     * Replaced by a new synchronized list on each search call, and the list search returns is this
     * same object.
     */
    private List<YoutubeVideo> youtubeVideos;
    private List<YoutubePlayList> youtubePlayLists = new ArrayList<>();
    public static final String KEY = "YOUR_API_KEY";
    private YouTube youtube;

    public YouTubeConnector(Context context, String[] playListsIds) {
        // The request initializer adds nothing to requests.
        youtube = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest request) throws IOException {

            }
        }).setRootUrl(context.getString(R.string.youtube_root_url))
                .setApplicationName(context.getString(R.string.app_name)).build();

        // A null id array leaves no playlists, so search starts no threads and returns an empty
        // list.
        if (playListsIds != null)
            for (int i = 0; i < playListsIds.length; i++) {
                youtubePlayLists.add(new YoutubePlayList(playListsIds[i], youtube));
            }
    }

    public List<YoutubeVideo> search() {

        // Blocks the calling thread until every playlist thread has finished.
        youtubeVideos = Collections.synchronizedList(new ArrayList<YoutubeVideo>());
        Thread threads[] = new Thread[youtubePlayLists.size()];


        for (int i = 0; i < threads.length; i++) {
            final int index = i;
            threads[i] = new Thread(new Runnable() {
                @Override
                public void run() {


                    List<YoutubeVideo> aux = getChannelVideos(index);
                    // Null means the playlist had no page left to fetch or the fetch failed, and
                    // nothing is added.
                    if (aux != null)
                        synchronized (youtubeVideos) {
                            youtubeVideos.addAll(aux);
                        }
                }
            });
            threads[i].start();


        }

        // If a join is interrupted, the stack trace is printed and waiting moves on to the next
        // thread.
        for (int i = 0; i < threads.length; i++) {
            try {
                threads[i].join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Orders the videos by YoutubeVideo's own compareTo.
        Collections.sort(youtubeVideos);
        return youtubeVideos;
    }

    public List<YoutubeVideo> getChannelVideos(int index) {

        // A null page token marks a playlist with nothing more to fetch.
        if (youtubePlayLists.get(index).getPlayListQuery().getPageToken() == null)
            return null;
        else {
            List<YoutubeVideo> aux = null;
            try {
                // If execute throws, the catch returns null before this method changes the token.
                PlaylistItemListResponse channelVideosResponse = youtubePlayLists.get(index).getPlayListQuery().execute();

                // With no next page the token becomes null, so this page's items are returned and
                // the playlist is exhausted for later calls.
                youtubePlayLists.get(index).setNextPageToken(channelVideosResponse.getNextPageToken());

                aux = extractYoutubeVideos(channelVideosResponse.getItems());


                // A page with fewer than 50 items also clears the token, which ends the playlist
                // even when the response held a next token.
                if (aux.size() < 50)
                    youtubePlayLists.get(index).setNextPageToken(null);


            } catch (Exception e) {
                // Any failure yields null for this playlist. A failure during extraction comes
                // after the token was already replaced.
                Log.d("xxx", "Could not search: " + e.getMessage());
                aux = null;
            }
            return aux;
        }
    }

    private List<YoutubeVideo> extractYoutubeVideos(List<PlaylistItem> results) {
        // Keeps the items in response order.
        List<YoutubeVideo> items = new ArrayList<>();
        for (PlaylistItem result : results) {
            YoutubeVideo item = new YoutubeVideo();
            // An item without contentDetails or snippet throws here, which reaches the catch in
            // getChannelVideos and drops the whole page.
            item.setId(result.getContentDetails().getVideoId());
            item.setTitle(result.getSnippet().getTitle());
            item.setDescription(result.getSnippet().getDescription());
            // A deleted or private video has no thumbnails, and so no thumbnail URL.
            Thumbnail high = result.getSnippet().getThumbnails().getHigh();
            item.setThumbnailURL(high == null ? null : high.getUrl());
            Date date = null;
            try {
                // Parses the publish time, which is in UTC, up to seconds and shows it in the
                // device's time zone, 17:05 as 5:05PM. Items whose time fails to parse are left out.
                SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                utc.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = utc.parse(String.valueOf(result.getSnippet().getPublishedAt()));
                item.setPublishedAt(new SimpleDateFormat("dd/MM/yy h:mma").format(date));
                item.setPublishedAtDate(date);
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            items.add(item);

        }
        return items;
    }

}
