// Stand-in for Google Play services' Result, which cannot run here: what a PendingResult delivers.
package com.google.android.gms.common.api;

public interface Result {
}
