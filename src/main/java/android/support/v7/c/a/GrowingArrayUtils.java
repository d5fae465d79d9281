package android.support.v7.c.a;

import java.lang.reflect.Array;

/**
 * Appends to arrays that are only partly filled. When the array is full a larger copy is made, so
 * callers must keep the returned array.
 */
final class GrowingArrayUtils {
   public static int[] append(int[] array, int size, int element) {
      if(size + 1 > array.length) {
         int[] grown = new int[growSize(size)];
         System.arraycopy(array, 0, grown, 0, size);
         array = grown;
      }

      array[size] = element;
      return array;
   }

   @SuppressWarnings("unchecked")
   public static <T> T[] append(T[] array, int size, T element) {
      if(size + 1 > array.length) {
         T[] grown = (T[])Array.newInstance(array.getClass().getComponentType(), growSize(size));
         System.arraycopy(array, 0, grown, 0, size);
         array = grown;
      }

      array[size] = element;
      return array;
   }

   private static int growSize(int size) {
      return size <= 4 ? 8 : size * 2;
   }
}
