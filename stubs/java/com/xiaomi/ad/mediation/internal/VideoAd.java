/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): the user actions of an ad
 * that plays a video (full-screen interstitials and reward videos).
 */
package com.xiaomi.ad.mediation.internal;

public interface VideoAd {

    /** The video plays to its end. */
    void completeVideo();

    /** The user skips the video. */
    void skipVideo();
}
