/*
 * Holds the table helpers shared with MultiProcessBinderTest and runs them in the app's own
 * process, where MultiProcessDb works without a binder. checkTableJobs inserts two rows and then
 * reads, updates and deletes, checking each step. values renders a query of the value column as
 * text such as {value=[1, 2]}. A second test covers cursorToMap, which turns a cursor into a map
 * from each column name to that column's values in row order.
 */
package com.bytedance.sdk.openadsdk.multipro;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.MatrixCursor;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.multipro.dbclient.MultiProcessDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * MultiProcessDb in the app's own process, on DbManager's key_value table.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiProcessDbTest {
    static final String TABLE = "key_value";

    static ContentValues contentValues(String name, String value) {
        ContentValues result = new ContentValues();
        result.put("name", name);
        result.put("value", value);
        return result;
    }

    /**
     * No selection arguments become null. Ordering by name puts a's value before b's, whatever the
     * insertion order.
     */
    static String values(Context context, String selection, String... selectionArguments) {
        return String.valueOf(MultiProcessDb.query(context, TABLE, new String[]{"value"}, selection,
                selectionArguments.length == 0 ? null : selectionArguments, null, null, "name"));
    }

    /**
     * Insert, query, update and delete, each step checked; the binder test runs it too.
     */
    static void checkTableJobs(Context context) {
        // b is inserted before a, so only the ORDER BY name in values yields [1, 2].
        MultiProcessDb.insert(context, TABLE, contentValues("b", "2"));
        MultiProcessDb.insert(context, TABLE, contentValues("a", "1"));
        assertEquals("{value=[1, 2]}", values(context, null));
        assertEquals(1, MultiProcessDb.update(context, TABLE, contentValues("a", "3"), "name=?",
                new String[]{"a"}));
        assertEquals("{value=[3]}", values(context, "name=?", "a"));
        // A null selection deletes every row, so both inserted rows count: 2.
        assertEquals(2, MultiProcessDb.delete(context, TABLE, null, null));
        assertEquals("{}", values(context, null));
    }

    @Test
    public void tableJobsInTheAppProcess() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.setContext(context);
        assertFalse(MultiProcessConfig.isMultiProcess());
        checkTableJobs(context);
        // In the app's own process no binder is ever set.
        assertNull(MultiProcessDb.binder);
    }

    @Test
    public void cursorToMapListsColumnsInRowOrderAndClosesTheCursor() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"id", "v"});
        cursor.addRow(new Object[]{1, "x"});
        // A null cell appears as null in its column's list.
        cursor.addRow(new Object[]{2, null});
        Map<String, List<String>> columns = MultiProcessDb.cursorToMap(cursor);
        assertEquals("[1, 2][x, null]", "" + columns.get("id") + columns.get("v"));
        assertTrue(cursor.isClosed());
        // A null cursor yields an empty map.
        assertTrue(MultiProcessDb.cursorToMap(null).isEmpty());
    }
}
