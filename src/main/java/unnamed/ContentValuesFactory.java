/*
 * Builds a ContentValues from two string pairs; if key2 equals key1, the second put replaces the
 * first value.
 */
package unnamed;

import android.content.ContentValues;

public final class ContentValuesFactory {

    public static ContentValues create(String key1, String value1, String key2, String value2) {
        ContentValues values = new ContentValues();
        values.put(key1, value1);
        values.put(key2, value2);
        return values;
    }
}
