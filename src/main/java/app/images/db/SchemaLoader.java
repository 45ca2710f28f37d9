/*
 * Reads an SQL script from the app's assets into one UTF-8 string and drops the lines whose
 * trimmed text starts with "--". It then splits the rest on ';' and runs each non-blank piece with
 * execSQL, in file order. A read failure is thrown as an IllegalStateException carrying the path.
 */
package app.images.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs an SQL script from the app's assets, one statement per ';'. Lines starting with "--" are
 * comments.
 */
public final class SchemaLoader {

    private SchemaLoader() {
    }

    public static void executeSchema(Context context, SQLiteDatabase db, String path) {
        String script;
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoded only after every byte is read, so a multi-byte character split across two
            // 4096-byte reads stays whole.
            script = out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the schema " + path, e);
        }
        StringBuilder text = new StringBuilder();
        for (String line : script.split("\n")) {
            if (!line.trim().startsWith("--")) {
                text.append(line).append('\n');
            }
        }
        // Blank pieces, such as the text after the last ';', are skipped rather than sent to
        // execSQL.
        for (String statement : text.toString().split(";")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }
}
