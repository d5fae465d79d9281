/*
 * Parses a color state list from XML. It skips to the first start tag, requires it to be a
 * selector, and then reads each item directly inside it into a color (with its alpha scaled) and a
 * state spec. Colors and state specs are kept in parallel arrays that share one index, listSize.
 * When the selector closes or the document ends, those arrays are cut to size and turned into a
 * ColorStateList.
 */
package android.support.v7.c.a;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class AppCompatColorStateListInflater {
   /**
    * Tokens before the first start tag are skipped. A document that ends before any start tag
    * throws "No start tag found", and a root tag other than selector throws with the parser's
    * position.
    */
   public static ColorStateList createFromXml(Resources resources, XmlPullParser parser, Resources.Theme theme) throws IOException, XmlPullParserException {
      AttributeSet attrs = Xml.asAttributeSet(parser);

      int type;
      do {
         type = parser.next();
      } while(type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);

      if(type != XmlPullParser.START_TAG) {
         throw new XmlPullParserException("No start tag found");
      } else {
         String name = parser.getName();
         if(!name.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
         } else {
            return createFromXmlInner(resources, parser, attrs, theme);
         }
      }
   }

   private static ColorStateList createFromXmlInner(Resources resources, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
      // Items must be direct children of the selector. With the selector at depth 1, items sit at
      // depth 2, and any item tags nested deeper are ignored by the depth check below.
      int innerDepth = parser.getDepth() + 1;
      // The starting capacity is 20. Whatever GrowingArrayUtils.append returns replaces these
      // arrays, and listSize counts how many slots are filled.
      int[][] stateSpecList = new int[20][];
      int[] colorList = new int[stateSpecList.length];
      int listSize = 0;

      while(true) {
         while(true) {
            int type = parser.next();
            if(type == XmlPullParser.END_DOCUMENT) {
               // Only the first listSize entries are copied, so a selector with no items yields an
               // empty ColorStateList.
               int[] colors = new int[listSize];
               int[][] stateSpecs = new int[listSize][];
               System.arraycopy(colorList, 0, colors, 0, listSize);
               System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
               return new ColorStateList(stateSpecs, colors);
            }

            int depth = parser.getDepth();
            // An end tag shallower than the items is the selector's own closing tag, so the list
            // is complete.
            if(depth < innerDepth && type == XmlPullParser.END_TAG) {
               int[] colors = new int[listSize];
               int[][] stateSpecs = new int[listSize][];
               System.arraycopy(colorList, 0, colors, 0, listSize);
               System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
               return new ColorStateList(stateSpecs, colors);
            }

            if(type == XmlPullParser.START_TAG && depth <= innerDepth && parser.getName().equals("item")) {
               int[] attrIds = R.styleable.ColorStateListItem;
               TypedArray array;
               // Without a theme, attributes are read from resources alone. With a theme, theme
               // attributes are resolved through it.
               if(theme == null) {
                  array = resources.obtainAttributes(attrs, attrIds);
               } else {
                  array = theme.obtainStyledAttributes(attrs, attrIds, 0, 0);
               }

               // An item without a color becomes magenta.
               int baseColor = array.getColor(R.styleable.ColorStateListItem_android_color, Color.MAGENTA);
               float alphaMod = 1.0F;
               // android:alpha wins over alpha. When neither is present the color keeps its own
               // alpha, because the factor is 1.
               if(array.hasValue(R.styleable.ColorStateListItem_android_alpha)) {
                  alphaMod = array.getFloat(R.styleable.ColorStateListItem_android_alpha, 1.0F);
               } else if(array.hasValue(R.styleable.ColorStateListItem_alpha)) {
                  alphaMod = array.getFloat(R.styleable.ColorStateListItem_alpha, 1.0F);
               }

               array.recycle();
               int attributeCount = attrs.getAttributeCount();
               int[] stateSpec = new int[attributeCount];
               int stateSpecCount = 0;

               for(int i = 0; i < attributeCount; ++i) {
                  int stateResId = attrs.getAttributeNameResource(i);
                  // Skip the color and alpha attributes, everything else is a state
                  if(stateResId != android.R.attr.color && stateResId != android.R.attr.alpha && stateResId != R.attr.alpha) {
                     // A state written as false is stored as its negated id, meaning the state
                     // must be absent. For example, state_pressed="false" becomes -state_pressed.
                     if(!attrs.getAttributeBooleanValue(i, false)) {
                        stateResId = -stateResId;
                     }

                     stateSpec[stateSpecCount++] = stateResId;
                  }
               }

               // Drops the unused tail, keeping only stateSpecCount entries.
               int[] trimmedSpec = StateSet.trimStateSet(stateSpec, stateSpecCount);
               int baseAlpha = Color.alpha(baseColor);
               // Worked example: color 0x80FF0000 has alpha 128. An alphaMod of 0.5 gives
               // round(64.0) = 64, so the stored color is 0x40FF0000.
               int alpha = Math.round(baseAlpha * alphaMod);
               colorList = GrowingArrayUtils.append(colorList, listSize, ColorUtils.setAlphaComponent(baseColor, alpha));
               stateSpecList = GrowingArrayUtils.append(stateSpecList, listSize, trimmedSpec);
               ++listSize;
            }
         }
      }
   }
}
