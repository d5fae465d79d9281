/*
 * Supplies ColorStateLists and drawables for a Context. On API 23 and above, color state lists
 * come straight from the framework. Below that, a per-Context cache keyed by resource id is
 * checked first, and an entry is dropped once the Context's configuration no longer equals the one
 * stored with it. On a miss the XML is inflated with AppCompatColorStateListInflater and the
 * result is cached. When inflation gives null, ContextCompat supplies the list and nothing is
 * cached. All reads and writes of the cache hold sColorStateCacheLock.
 */
package android.support.v7.c.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class AppCompatResources {
   /**
    * One TypedValue per thread is reused for every lookup, because getValue fills it in place.
    */
   private static final ThreadLocal<TypedValue> TL_TYPED_VALUE = new ThreadLocal<>();
   /**
    * Contexts are weak keys, so a Context's cached lists go away once nothing else holds that
    * Context.
    */
   private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> sColorStateCaches = new WeakHashMap<>(0);
   private static final Object sColorStateCacheLock = new Object();

   public static ColorStateList getColorStateList(Context context, int resId) {
      ColorStateList colorStateList;
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         colorStateList = context.getColorStateList(resId);
      } else {
         colorStateList = getCachedColorStateList(context, resId);
         if(colorStateList == null) {
            colorStateList = inflateColorStateList(context, resId);
            if(colorStateList != null) {
               // The lock is held only for the cache write, so inflation runs outside it.
               synchronized(sColorStateCacheLock) {
                  SparseArray<ColorStateListCacheEntry> entries = sColorStateCaches.get(context);
                  if(entries == null) {
                     entries = new SparseArray<>();
                     sColorStateCaches.put(context, entries);
                  }

                  ColorStateListCacheEntry entry = new ColorStateListCacheEntry(colorStateList, context.getResources().getConfiguration());
                  entries.append(resId, entry);
               }
            } else {
               // This fallback result is not cached, so the next call tries inflation again.
               colorStateList = ContextCompat.getColorStateList(context, resId);
            }
         }
      }

      return colorStateList;
   }

   /**
    * Drawables go straight to the AppCompatDrawableManager singleton with no caching here.
    */
   public static Drawable getDrawable(Context context, int resId) {
      return AppCompatDrawableManager.get().getDrawable(context, resId);
   }

   private static ColorStateList inflateColorStateList(Context context, int resId) {
      Resources resources = context.getResources();
      TypedValue value = TL_TYPED_VALUE.get();
      if(value == null) {
         value = new TypedValue();
         TL_TYPED_VALUE.set(value);
      }

      // Passing true follows resource references to the final value before its type is checked.
      resources.getValue(resId, value, true);
      ColorStateList list;
      // Plain color values are not inflated here
      if(value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
         // A null result makes getColorStateList fall back to ContextCompat.
         list = null;
      } else {
         Resources xmlResources = context.getResources();
         XmlResourceParser parser = xmlResources.getXml(resId);

         try {
            Resources.Theme theme = context.getTheme();
            list = AppCompatColorStateListInflater.createFromXml(xmlResources, parser, theme);
         } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            list = null;
         }
      }

      return list;
   }

   private static ColorStateList getCachedColorStateList(Context context, int resId) {
      synchronized(sColorStateCacheLock) {
         SparseArray<ColorStateListCacheEntry> entries = sColorStateCaches.get(context);
         ColorStateList result = null;
         if(entries != null) {
            if(entries.size() > 0) {
               ColorStateListCacheEntry entry = entries.get(resId);
               if(entry != null) {
                  // If the configuration differs, for example after a locale change, the entry is
                  // removed and null is returned, so the caller inflates the list again.
                  if(entry.configuration.equals(context.getResources().getConfiguration())) {
                     result = entry.value;
                  } else {
                     entries.remove(resId);
                  }
               }
            }
         }

         return result;
      }
   }
}
