/*
 * Holds four integer resource identifiers as compile-time constants.
 */
package android.support.v7.b;

public final class b {
   public static final int a = 2131492885;
   public static final int b = 2131492886;
   public static final int c = 2131492887;
   public static final int d = 2131492888;
}
