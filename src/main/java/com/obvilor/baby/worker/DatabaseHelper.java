package com.obvilor.baby.worker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.images.Logger;
import app.images.db.SchemaLoader;

/**
 * Extension of {@link SQLiteOpenHelper} to customize logging.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

    /** The contextual logger of this class */
    private static final Logger LOG = Logger.create(DatabaseHelper.class, false);

    /**
     * The {@link Context} to get schema files from the app resources.
     */
    protected final Context context;

    /**
     * The version number given to this helper
     */
    private int version = 1;

    /** Full constructor. */
    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context;
        this.version = version;

        LOG.logVerbose("Database opened, name="+name+", version="+version);
    }

    @Override
    public void close() {
        LOG.logVerbose("Database closed");
        // Opening a writable database here can create or upgrade it when it is not open yet.
        SQLiteDatabase db = getWritableDatabase();
        if(db.isOpen()) {
            // An open transaction is ended before closing; without a successful mark, SQLite rolls
            // back its pending changes.
            if(db.inTransaction()) {
                LOG.logVerbose("Transaction on going => closing");
                db.endTransaction();
            }
            // These lock checks only log and never block the close.
            if(db.isDbLockedByCurrentThread()) LOG.logVerbose("Current thread is locking DB");
            if(db.isDbLockedByOtherThreads()) LOG.logVerbose("Another thread is locking DB");
            db.close();
        }
        super.close();
    }

    @Override
    protected void finalize() throws Throwable {
        // Closing from the finalizer releases the database even when the owner never called close.
        super.close();
        super.finalize();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        LOG.logVerbose("Creating database with version "+version+" , SchemaFile="+getSchemaPath());
        // The schema file is executed only on first creation; there is no upgrade hook here.
        SchemaLoader.executeSchema(context, sqLiteDatabase, getSchemaPath());
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Nothing is configured when the database opens; it is only logged.
        LOG.logVerbose("onOpen called");
    }

    /** @return the path to a schema text-file */
    protected String getSchemaPath() { return "db/schema.sql"; }
}
