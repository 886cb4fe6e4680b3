// Stand-in for a Google Play services image class that ImageManager names (the services are not
// rebuilt); nothing is called on it.
package com.google.android.gms.common.images;

public final class b {
}
