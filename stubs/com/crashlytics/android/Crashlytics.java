package com.crashlytics.android;

/**
 * Stand-in for the crash-report kit. No report server exists; the kit only marks that crash
 * reports were asked for.
 */
public class Crashlytics {
}
