// Stand-in for play-services-basement (plain): com.google.android.gms.common.GooglePlayServicesRepairableException
// (caught by callers, never thrown here).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
