package com.branonex.fiesta.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branonex.fiesta.R;
import com.branonex.fiesta.model.YoutubeVideo;
import com.branonex.fiesta.ui.activities.BaseActivity;
import com.branonex.fiesta.ui.adapters.YoutubeAdapter;
import com.branonex.fiesta.ui.helper.YouTubeConnector;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos of a venue's YouTube playlists, newest first within each page. Further pages
 * are loaded when the list is scrolled to its end, until a page brings nothing.
 */
public class YouTubeListFragment extends Fragment {

    private static final String MUSIC = "MUSIC";

    private RecyclerView recyclerView;
    private CircularProgressBar progressBar;
    private LinearLayoutManager layoutManager;
    private YoutubeAdapter mAdapter;
    /**
     * Shared with the adapter and changed only in place. A null entry at the end is the loading
     * row shown while the next page is fetched.
     */
    private List<YoutubeVideo> mItems = new ArrayList<>();
    private BaseActivity activity;
    /**
     * Kept for the fragment's life, because it remembers each playlist's next page token.
     */
    private YouTubeConnector connector;
    private boolean loading = false;
    private boolean exhausted = false;

    public YouTubeListFragment() {

    }

    /**
     * music is the venue's "Music" field: playlist ids separated by ';'. It is kept in the
     * arguments, so a fragment the system recreates still knows its playlists.
     */
    public YouTubeListFragment(String music, BaseActivity activity) {
        this.activity = activity;
        Bundle args = new Bundle();
        args.putString(MUSIC, music);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.youtube_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (activity == null && getActivity() instanceof BaseActivity)
            activity = (BaseActivity) getActivity();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        progressBar = (CircularProgressBar) view.findViewById(R.id.progressbar_circular);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new YoutubeAdapter(activity, mItems);
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!loading && !exhausted && !mItems.isEmpty()
                        && layoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    loading = true;
                    // The adapter may not be changed inside a scroll callback, so the loading row
                    // is added on the next frame.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mItems.add(null);
                            mAdapter.notifyItemInserted(mItems.size() - 1);
                            new YoutubeSearchTask().execute();
                        }
                    });
                }
            }
        });

        // The connector and the loaded videos outlive the view, so a recreated view shows them
        // again without fetching the first page twice.
        if (connector == null) {
            connector = new YouTubeConnector(getContext(), getPlayListsIds());
            loading = true;
            new YoutubeSearchTask().execute();
        }
        progressBar.setVisibility(loading && mItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Splits like ParseMapData: spaces around each ';' are dropped. A missing or blank field means
     * no playlists.
     */
    private String[] getPlayListsIds() {
        String music = getArguments() != null ? getArguments().getString(MUSIC) : null;
        if (music == null || music.trim().isEmpty())
            return null;
        return music.trim().split("\\s*;\\s*");
    }

    /**
     * Fetches the next page of every playlist. YouTubeConnector.search blocks, so it runs here.
     */
    private class YoutubeSearchTask extends AsyncTask<Void, Void, List<YoutubeVideo>> {

        @Override
        protected List<YoutubeVideo> doInBackground(Void... params) {
            return connector.search();
        }

        @Override
        protected void onPostExecute(List<YoutubeVideo> videos) {
            if (!mItems.isEmpty() && mItems.get(mItems.size() - 1) == null) {
                mItems.remove(mItems.size() - 1);
                mAdapter.notifyItemRemoved(mItems.size());
            }
            progressBar.setVisibility(View.GONE);

            if (videos == null || videos.isEmpty()) {
                exhausted = true;
            } else {
                int start = mItems.size();
                mItems.addAll(videos);
                mAdapter.notifyItemRangeInserted(start, videos.size());
            }
            loading = false;
        }
    }
}
