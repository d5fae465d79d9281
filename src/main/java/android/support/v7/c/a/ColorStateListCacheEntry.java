package android.support.v7.c.a;

import android.content.res.ColorStateList;
import android.content.res.Configuration;

/**
 * Cache entry: a color state list and the configuration it was inflated under.
 */
final class ColorStateListCacheEntry {
   final ColorStateList value;
   final Configuration configuration;

   ColorStateListCacheEntry(ColorStateList value, Configuration configuration) {
      this.value = value;
      this.configuration = configuration;
   }
}
