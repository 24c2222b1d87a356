/*
 * Chance draws and the channel inflate style chosen from the advert's style distribution.
 */
package com.android.sns.sdk.ab.limit;

import java.util.Random;

public class Frequency {

    private static final Random RANDOM = new Random();

    /**
     * True with the given percentage: 100 or more always, 0 or less never.
     */
    public static boolean getChance(int percent) {
        if (percent >= 100) {
            return true;
        }
        if (percent <= 0) {
            return false;
        }
        return RANDOM.nextInt(100) < percent;
    }

    /**
     * The advert's style distribution is "style:weight,style:weight" (or a single style); one
     * style is drawn by weight. Nothing given gives style 0.
     */
    public static int getChannelAdInflateStyle(Object distributed) {
        if (distributed == null) {
            return 0;
        }
        if (distributed instanceof Number) {
            return ((Number) distributed).intValue();
        }
        String text = distributed.toString().trim();
        if (text.length() == 0) {
            return 0;
        }
        String[] parts = text.split(",");
        int[] styles = new int[parts.length];
        int[] weights = new int[parts.length];
        int total = 0;
        for (int i = 0; i < parts.length; i++) {
            String[] pair = parts[i].trim().split(":");
            try {
                styles[i] = Integer.parseInt(pair[0].trim());
                weights[i] = pair.length > 1 ? Integer.parseInt(pair[1].trim()) : 1;
            } catch (NumberFormatException e) {
                weights[i] = 0;
            }
            total += weights[i];
        }
        if (total <= 0) {
            return styles[0];
        }
        int draw = RANDOM.nextInt(total);
        for (int i = 0; i < parts.length; i++) {
            draw -= weights[i];
            if (draw < 0) {
                return styles[i];
            }
        }
        return styles[0];
    }
}
