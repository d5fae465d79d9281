package android.support.v7.c.a;

import android.content.res.ColorStateList;
import android.content.res.Configuration;

/**
 * Cache entry: a color state list and the configuration it was inflated under.
 */
final class c {
   final ColorStateList a;
   final Configuration b;

   c(ColorStateList list, Configuration configuration) {
      this.a = list;
      this.b = configuration;
   }
}
