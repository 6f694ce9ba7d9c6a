/*
 * Shows the results of one Twitter search in a RecyclerView. The constructor stores the name to
 * search for in the arguments. onViewCreated builds the list and starts TwitterSearchTask at most
 * once per fragment, guarded by searched. The task chooses credentials from the default
 * SharedPreferences, runs the search and turns each status into a Tweet. onPostExecute then
 * refills mItems, the list object the adapter also holds, and tells the adapter it changed.
 */
package com.branonex.fiesta.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branonex.fiesta.R;
import com.branonex.fiesta.model.Tweet;
import com.branonex.fiesta.model.UserTwitter;
import com.branonex.fiesta.twitter.ConstantValues;
import com.branonex.fiesta.twitter.TwitterUtil;
import com.branonex.fiesta.ui.adapters.TwitterAdapter;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import twitter4j.MediaEntity;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;
import twitter4j.auth.AccessToken;

/**
 * Lists the tweets a search for the venue's name finds. The search runs as the logged-in user
 * when there is one, and with application-only authentication otherwise.
 */
public class TwitterFragment extends Fragment {

    /**
     * This is the argument key under which the constructor stores the name and onViewCreated reads
     * it back.
     */
    private static final String NOMBRE = "NOMBRE";

    private RecyclerView recyclerView;
    private CircularProgressBar progressBar;
    private TwitterAdapter mAdapter;
    /**
     * Shared with the adapter and changed only in place.
     */
    private ArrayList<Tweet> mItems = new ArrayList<>();
    /**
     * fm is handed to the adapter. Only the two-argument constructor sets it, so after the system
     * recreates the fragment it is null until onViewCreated fills it in.
     */
    private FragmentManager fm;
    /**
     * searched is set before the task starts, not when it ends. A view recreated while the search
     * is still running therefore starts no second search and hides its progress bar at once.
     */
    private boolean searched = false;

    public TwitterFragment() {

    }

    /**
     * nombre is kept in the arguments, so a fragment the system recreates still searches for it.
     */
    public TwitterFragment(String nombre, FragmentManager fm) {
        this.fm = fm;
        Bundle args = new Bundle();
        args.putString(NOMBRE, nombre);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.youtube_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the fragment was recreated through the no-argument constructor, the fragment's own
        // manager is used instead.
        if (fm == null)
            fm = getFragmentManager();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        progressBar = (CircularProgressBar) view.findViewById(R.id.progressbar_circular);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the same list object the task later fills. That is why mItems is
        // only cleared and refilled, never replaced.
        mAdapter = new TwitterAdapter(getActivity(), mItems, fm);
        recyclerView.setAdapter(mAdapter);

        // The tweets outlive the view, so a recreated view shows them without searching again.
        if (!searched) {
            searched = true;
            String nombre = getArguments() != null ? getArguments().getString(NOMBRE) : null;
            // The task reads preferences through the application context, which stays usable even
            // if the activity is gone by the time the background work runs.
            new TwitterSearchTask(getContext().getApplicationContext()).execute(nombre);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Searches off the main thread. Any failure leaves the list empty.
     */
    private class TwitterSearchTask extends AsyncTask<String, Void, ArrayList<Tweet>> {

        private Context context;

        TwitterSearchTask(Context context) {
            this.context = context;
        }

        @Override
        protected ArrayList<Tweet> doInBackground(String... params) {
            ArrayList<Tweet> tweets = new ArrayList<>();
            String nombre = params[0];
            // A missing or blank name returns an empty list without contacting Twitter. Examples
            // are null arguments or a name of only spaces.
            if (nombre == null || nombre.trim().isEmpty())
                return tweets;

            try {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                String token = sharedPreferences.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
                String tokenSecret = sharedPreferences.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "");
                Twitter twitter;
                // User credentials are used only when the logged-in flag is set and both token and
                // secret are non-empty. For example, a flag of true with an empty secret falls
                // back to the app-only client.
                if (sharedPreferences.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false)
                        && !token.isEmpty() && !tokenSecret.isEmpty()) {
                    twitter = TwitterUtil.getInstance().getTwitterFactory().getInstance(new AccessToken(token, tokenSecret));
                } else {
                    twitter = TwitterUtil.getInstance().getAppOnlyTwitter();
                }

                QueryResult result = twitter.search(new Query(nombre));
                // SimpleDateFormat is not thread-safe, so one is made per run and used only on
                // this background thread. It formats in the device's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy HH:mm");
                // Qualified, because inside an AsyncTask the simple name Status is AsyncTask.Status.
                for (twitter4j.Status status : result.getTweets()) {
                    User user = status.getUser();
                    // Each media entity contributes its URL, so a tweet without media gets an
                    // empty list, not null.
                    ArrayList<String> images = new ArrayList<>();
                    for (MediaEntity mediaEntity : status.getMediaEntities()) {
                        images.add(mediaEntity.getMediaURL());
                    }
                    tweets.add(new Tweet(new UserTwitter(user.getName(), user.getProfileImageURL()),
                            status.getText(),
                            format.format(status.getCreatedAt()),
                            images,
                            status.getId()));
                }
            } catch (TwitterException e) {
                Log.e("TwitterFragment", "Search failed: " + e.getMessage());
                // Clearing on either failure gives the caller an empty list rather than part of
                // the results.
                tweets.clear();
            } catch (IllegalStateException e) {
                // twitter4j throws this when the client has no usable credentials.
                Log.e("TwitterFragment", "Search not possible: " + e.getMessage());
                tweets.clear();
            }
            return tweets;
        }

        @Override
        protected void onPostExecute(ArrayList<Tweet> tweets) {
            // This runs on the main thread. It uses progressBar and mAdapter as onViewCreated last
            // assigned them, so the results reach the most recently created view.
            progressBar.setVisibility(View.GONE);
            // The contents are replaced in place, so the adapter sees the new tweets once
            // notifyDataSetChanged is called.
            mItems.clear();
            mItems.addAll(tweets);
            mAdapter.notifyDataSetChanged();
        }
    }
}
