/*
 * Holds one ad slot's index, type, spacing between slots, and the FrameLayout parameters used to
 * place it. All values are set once in the constructor and only read afterwards.
 */
package com.android.sns.sdk;

import android.widget.FrameLayout;

public class AdSlotLayout {
    private int index;  //第几个广告位
    private int type;
    private int spacing;  //广告位间隔

    private FrameLayout.LayoutParams layoutParams;

    public AdSlotLayout(int index, int type, int spacing, FrameLayout.LayoutParams layoutParams) {
        this.index = index;
        this.type = type;
        this.spacing = spacing;
        this.layoutParams = layoutParams;
    }

    public int getType() {
        return type;
    }

    public FrameLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getIndex() {
        return index;
    }
}
