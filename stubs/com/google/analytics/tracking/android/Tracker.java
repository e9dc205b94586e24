// Stand-in for Google Analytics' Tracker, as returned by EasyTracker.getTracker(); it sends nothing.
package com.google.analytics.tracking.android;

public class Tracker {
    public void sendView(String screenName) { }
}
