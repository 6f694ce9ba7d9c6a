/*
 * Stand-in for the Facebook SDK (a sign-in service, not served here): a tracker is tracking from
 * the moment it is created until stopTracking, and is told of each change of the current Profile,
 * on the thread that made the change. Trackers are held weakly, so one dies with the screen that
 * made it once nothing else holds that screen.
 */
package com.facebook;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ProfileTracker {

    private static final List<WeakReference<ProfileTracker>> TRACKERS = new ArrayList<>();

    public ProfileTracker() {
        synchronized (TRACKERS) {
            TRACKERS.add(new WeakReference<>(this));
        }
    }

    public void stopTracking() {
        synchronized (TRACKERS) {
            Iterator<WeakReference<ProfileTracker>> it = TRACKERS.iterator();
            while (it.hasNext()) {
                if (it.next().get() == this) {
                    it.remove();
                }
            }
        }
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    static void notifyTrackers(Profile oldProfile, Profile currentProfile) {
        List<ProfileTracker> live = new ArrayList<>();
        synchronized (TRACKERS) {
            Iterator<WeakReference<ProfileTracker>> it = TRACKERS.iterator();
            while (it.hasNext()) {
                ProfileTracker tracker = it.next().get();
                if (tracker == null) {
                    it.remove();
                } else {
                    live.add(tracker);
                }
            }
        }
        for (ProfileTracker tracker : live) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
