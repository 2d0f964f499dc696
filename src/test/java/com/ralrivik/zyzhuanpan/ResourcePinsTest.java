/*
 * Guards resource ids that the code holds as numeric literals. The first test parses the
 * checked-in R$id.java source with a regex. It checks each constant two ways: against the
 * generated R.id field of the same name, found by reflection, and against the entry name the
 * resources report for that value. The second test checks specific literal ids against their entry
 * name, type and string content.
 */
package com.ralrivik.zyzhuanpan;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numeric resource ids the code uses keep their values in aapt's R and in the resources apk. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinsTest {

    @Test
    public void everyIdOfRIdJavaKeepsItsValue() throws Exception {
        // The path is relative to the working directory, so the test has to run from the module
        // root.
        String table = new String(Files.readAllBytes(
                Paths.get("src/main/java/com/ralrivik/zyzhuanpan/R$id.java")), StandardCharsets.UTF_8);
        // Matches only public static final int declarations with hex values. Group 1 is the name
        // and group 2 the value; Integer.decode accepts the 0x prefix.
        Matcher m = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);").matcher(table);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int count = 0;
        while (m.find()) {
            int value = Integer.decode(m.group(2));
            // The literal must equal both the generated field and the id the resource table
            // assigns to that name.
            assertEquals(m.group(1), value, R.id.class.getField(m.group(1)).getInt(null));
            assertEquals(m.group(1), res.getResourceEntryName(value));
            count++;
        }
        // Pins how many declarations were parsed, so an edit that makes the regex skip entries
        // fails here instead of passing silently.
        assertEquals(870, count);
    }

    @Test
    public void pinnedLiteralsResolveToTheirNames() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals(2131427367, R.layout.activity_main);
        assertEquals("activity_main", res.getResourceEntryName(2131427367));
        assertEquals("layout", res.getResourceTypeName(2131427367));
        assertEquals("icon_default_head", res.getResourceEntryName(2131165341));
        assertEquals("取消", res.getString(2131755060));
    }
}
