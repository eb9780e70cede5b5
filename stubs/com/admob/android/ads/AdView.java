// Stand-in for the AdMob ad view: an ad service is not rebuilt here. MediaFrameworkTest only
// declares a field of this type and calls nothing on it.
package com.admob.android.ads;

/**
 * Not a View here, unlike AdMob's AdView.
 */
public class AdView {
}
