package app.images.util.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Null-aware reads from a cursor and binds to a statement.
 */
public final class CursorHelper {

    private CursorHelper() {
    }

    /** @return the column's text, or null when the column is NULL */
    public static String readString(Cursor cursor, int column) {
        // The isNull check keeps a NULL column apart from any text the column holds.
        return cursor.isNull(column) ? null : cursor.getString(column);
    }

    /** Binds the text, or NULL when it is null. */
    public static void bindString(SQLiteStatement statement, int index, String value) {
        // SQLiteStatement.bindString rejects null, so null goes through bindNull.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
