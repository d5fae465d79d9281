package android.support.v7.a;

import android.support.v7.appcompat.R;

/**
 * appcompat's alpha attribute, as aapt makes it.
 */
public final class b {
   public static final int p = R.attr.alpha;
}
