/*
 * Checks under Robolectric that the generated R class matches the packaged resources. The first
 * test walks every nested class of R by reflection, compares each id's package, type and entry
 * name with the class and field it came from, then passes it to load, which reads the resource as
 * its type needs. The second test checks the manifest's application label, icon and theme against
 * R ids.
 */
package com.velsalia.chefiq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  @Test
  public void everyIdOfRResolvesToAResourceOfItsTypeAndName() throws Exception {
    Resources res = RuntimeEnvironment.getApplication().getResources();
    int count = 0;
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        // Fields are static, so the receiver is null; a non-int field makes getInt throw.
        int id = field.getInt(null);
        String name = type.getSimpleName() + "." + field.getName();
        assertEquals(name, "com.velsalia.chefiq", res.getResourcePackageName(id));
        assertEquals(name, type.getSimpleName(), res.getResourceTypeName(id));
        // R field names use underscores where resource names have dots, so a style named A.B
        // compares as A_B.
        assertEquals(name, field.getName(), res.getResourceEntryName(id).replace('.', '_'));
        load(res, type.getSimpleName(), id);
        count++;
      }
    }
    // Pins the field total across all R classes, so adding or removing a resource means changing
    // this number.
    assertEquals(442, count);
  }

  private static void load(Resources res, String type, int id) throws Exception {
    switch (type) {
      case "color":
        res.getColor(id, null);
        break;
      case "drawable":
      case "mipmap":
        assertNotNull(res.getDrawable(id, null));
        break;
      case "integer":
        res.getInteger(id);
        break;
      case "raw":
        try (InputStream in = res.openRawResource(id)) {
          in.readAllBytes();
        }
        break;
      case "string":
        assertNotNull(res.getString(id));
        break;
      case "style":
        Resources.Theme theme = res.newTheme();
        // Every style must resolve the platform colorPrimary attribute to the same value as
        // R.color.colorPrimary.
        theme.applyStyle(id, true);
        TypedValue value = new TypedValue();
        assertTrue(theme.resolveAttribute(android.R.attr.colorPrimary, value, true));
        assertEquals(res.getColor(R.color.colorPrimary, null), value.data);
        break;
      case "xml":
        XmlResourceParser parser = res.getXml(id);
        // Reading every event to the end parses the whole file, so malformed XML throws here.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
        }
        parser.close();
        break;
      default:
        // A new resource type in R fails here until it gets a case.
        fail("no such resource type: " + type);
    }
  }

  @Test
  public void applicationFromTheManifestHasRsLabelIconAndTheme() {
    Application app = RuntimeEnvironment.getApplication();
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("com.velsalia.chefiq", app.getPackageName());
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals("chefiq", info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
  }
}
