package com.bytedance.sdk.openadsdk.multipro;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.MatrixCursor;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.multipro.dbclient.MultiProcessDb;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MultiProcessDb in the app's own process, on DbManager's key_value table. */
@RunWith(RobolectricTestRunner.class)
public class MultiProcessDbTest {
    static final String T = "key_value";

    static ContentValues cv(String name, String value) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("value", value);
        return v;
    }

    static String values(Context c, String sel, String... args) {
        return String.valueOf(MultiProcessDb.query(c, T, new String[]{"value"}, sel, args.length == 0 ? null : args, null, null, "name"));
    }

    /** Insert, query, update and delete, each step checked; the binder test runs it too. */
    static void crud(Context c) {
        MultiProcessDb.insert(c, T, cv("b", "2"));
        MultiProcessDb.insert(c, T, cv("a", "1"));
        assertEquals("{value=[1, 2]}", values(c, null));
        assertEquals(1, MultiProcessDb.update(c, T, cv("a", "3"), "name=?", new String[]{"a"}));
        assertEquals("{value=[3]}", values(c, "name=?", "a"));
        assertEquals(2, MultiProcessDb.delete(c, T, null, null));
        assertEquals("{}", values(c, null));
    }

    @Test
    public void tableJobsInTheAppProcess() {
        Context c = RuntimeEnvironment.getApplication();
        AppContext.setContext(c);
        assertFalse(MultiProcessConfig.isMultiProcess());
        crud(c);
        assertNull(MultiProcessDb.binder);
    }

    @Test
    public void cursorToMapListsColumnsInRowOrderAndClosesTheCursor() {
        MatrixCursor m = new MatrixCursor(new String[]{"id", "v"});
        m.addRow(new Object[]{1, "x"});
        m.addRow(new Object[]{2, null});
        Map<String, List<String>> map = MultiProcessDb.cursorToMap(m);
        assertEquals("[1, 2][x, null]", "" + map.get("id") + map.get("v"));
        assertTrue(m.isClosed());
        assertTrue(MultiProcessDb.cursorToMap(null).isEmpty());
    }
}
