/*
 * Holds a single integer resource identifier as a compile-time constant.
 */
package android.support.v7.b;

public final class c {
   public static final int a = 2131230806;
}
