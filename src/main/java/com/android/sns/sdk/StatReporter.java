/*
 * The name under which MultiSourceAd reports ad exposure: it is ExposureStatHelper (its static
 * reportExposure and buildStatKey), so this class only gives that helper the second name.
 */
package com.android.sns.sdk;

public final class StatReporter extends ExposureStatHelper {

    private StatReporter() {
    }
}
