package android.support.v7.a;

import android.support.v7.appcompat.R;

/**
 * appcompat's ColorStateListItem styleable and its indices, as aapt makes them.
 */
public final class k {
   public static final int[] av = R.styleable.ColorStateListItem;
   public static final int aw = R.styleable.ColorStateListItem_alpha;
   public static final int ax = R.styleable.ColorStateListItem_android_alpha;
   public static final int ay = R.styleable.ColorStateListItem_android_color;
}
