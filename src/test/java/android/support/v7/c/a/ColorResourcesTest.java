/*
 * Checks the AppCompat color path against the framework under Robolectric: the public entry
 * resolves a stateful list and a drawable, the inflater with no theme picks the same colors as the
 * framework for a pressed and an empty state, and a resource whose root is not "selector" is
 * rejected.
 */
package android.support.v7.c.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.appcompat.R;

import com.drarotor.backkeyendscall.R.layout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class ColorResourcesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources resources = app.getResources();

    @Test
    public void resolvesColorStateListAndDrawable() {
        // On API 23 and above this goes straight to the context; below it, through the cache and
        // the inflater.
        ColorStateList list = AppCompatResources.getColorStateList(app, R.color.abc_hint_foreground_material_dark);
        assertTrue(list.isStateful());
        assertNotNull(AppCompatResources.getDrawable(app, R.drawable.abc_ic_ab_back_material));
    }

    @Test
    public void inflatesSelectorWithItemAlphaScalingItsColor() throws Exception {
        int id = R.color.abc_hint_foreground_material_dark;
        // A null theme makes the inflater read item attributes through Resources.obtainAttributes.
        ColorStateList list = AppCompatColorStateListInflater.createFromXml(resources, resources.getXml(id), null);
        ColorStateList framework = resources.getColorStateList(id, null);

        int[] pressed = {android.R.attr.state_enabled, android.R.attr.state_pressed};
        int[] plain = {};
        assertEquals(framework.getColorForState(pressed, 0), list.getColorForState(pressed, 0));
        assertEquals(framework.getColorForState(plain, 0), list.getColorForState(plain, 0));
        // foreground_material_dark is white; the item's alpha scales it.
        int hintAlpha = Math.round(255 * resources.getFloat(R.dimen.hint_alpha_material_dark));
        assertEquals(Color.argb(hintAlpha, 255, 255, 255), list.getColorForState(plain, 0));
    }

    @Test(expected = XmlPullParserException.class)
    public void refusesRootOtherThanSelector() throws Exception {
        // A layout resource parses as XML, but its root tag is not "selector".
        AppCompatColorStateListInflater.createFromXml(resources, resources.getXml(layout.permissions_activity), null);
    }
}
