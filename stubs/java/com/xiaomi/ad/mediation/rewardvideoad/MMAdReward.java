/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): the reward a reward video
 * grants, of the count its load asked for.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {

    private final int count;

    MMAdReward(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "MMAdReward{count=" + count + "}";
    }
}
