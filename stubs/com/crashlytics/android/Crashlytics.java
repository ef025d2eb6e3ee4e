// Stands in for the Crashlytics crash-report kit that the app hands to Fabric.with.
package com.crashlytics.android;

public class Crashlytics {
}
