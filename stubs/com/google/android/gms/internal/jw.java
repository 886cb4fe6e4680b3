// Stand-in for a Google Play services internal class that ImageManager names (the services are
// not rebuilt); nothing is called on it.
package com.google.android.gms.internal;

public final class jw {
}
