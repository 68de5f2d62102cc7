/*
 * Stand-in for Google Analytics v3, which no package registry serves: a tracker that sends
 * nothing.
 */
package com.google.analytics.tracking.android;

public class Tracker {
}
