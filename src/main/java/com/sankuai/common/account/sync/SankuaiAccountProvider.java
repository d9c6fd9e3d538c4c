/*
 * Abstract ContentProvider that each participating app subclasses to expose its stored user string
 * under the authority "<package>.account.sync". query on ".../query" returns a one-row cursor
 * whose "user" column holds the file content. update on ".../update" writes the "user" value to
 * the file and then calls onSyncLogin. delete on ".../delete" removes the file and then calls
 * onSyncLogout. getUri is the client side, building the same URIs from a package name and a TYPE_
 * constant.
 */
package com.sankuai.common.account.sync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public abstract class SankuaiAccountProvider extends ContentProvider {

    public static final int TYPE_ADD = 1; 
    public static final int TYPE_DELETE = 2; 
    public static final int TYPE_QUERY = 3; 
    public static final int TYPE_UPDATE = 4; 

    public static final String SCHEME = "content://";
    public static final String AUTHORITY_SUFFIX = ".account.sync"; 
    public static final String AUTHORITY_SEPERATOR = "/"; 

    public static final String PATH_ADD = "add"; 
    public static final String PATH_DELETE = "delete"; 
    public static final String PATH_QUERY = "query"; 
    public static final String PATH_UPDATE = "update"; 
    
    public static final String KEY_USER = "user";


    /**
     * Static and shared by all instances in the process. onCreate registers this package's
     * authority into it, so match only succeeds after onCreate has run.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        final String AUTHORITY = getContext().getPackageName() + AUTHORITY_SUFFIX;
        sUriMatcher.addURI(AUTHORITY, PATH_ADD, TYPE_ADD);
        sUriMatcher.addURI(AUTHORITY, PATH_DELETE, TYPE_DELETE);
        sUriMatcher.addURI(AUTHORITY, PATH_QUERY, TYPE_QUERY);
        sUriMatcher.addURI(AUTHORITY, PATH_UPDATE, TYPE_UPDATE);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // Any URI other than the query path returns null, which getAppUserFile treats as an empty
        // user.
        switch (sUriMatcher.match(uri)) {
            case TYPE_QUERY:
                final String[] columns = new String[]{KEY_USER};
                cursor = new MatrixCursor(columns);
                final String userFile = SankuaiAccountUtils.getUserFile(getContext());
                ((MatrixCursor)cursor).addRow(new Object[]{userFile});                
                break;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        boolean ret = false;
        switch (sUriMatcher.match(uri)) {
            case TYPE_DELETE:
                ret = SankuaiAccountUtils.deleteUserFile(getContext());
                onSyncLogout();
                break;
        }
        // Returns 1 only when a file existed and was removed; onSyncLogout runs in either case.
        return ret ? 1 : 0;
    }

    public abstract void onSyncLogout();

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        switch (sUriMatcher.match(uri)) {
            case TYPE_UPDATE:
                String userFile = values.getAsString(KEY_USER);
                // setUserFile ignores an empty value, yet onSyncLogin still receives it.
                SankuaiAccountUtils.setUserFile(getContext(), userFile);
                onSyncLogin(userFile);
                break;
        }
        return 1;
    }

    public abstract void onSyncLogin(String userFile);

    public static Uri getUri(String packageName, int type) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(SCHEME);
        buffer.append(packageName);
        buffer.append(AUTHORITY_SUFFIX);
        buffer.append(AUTHORITY_SEPERATOR);

        switch (type) {
            case TYPE_ADD:
                buffer.append(PATH_ADD);
                break;
            case TYPE_DELETE:
                buffer.append(PATH_DELETE);
                break;
            case TYPE_QUERY:
                buffer.append(PATH_QUERY);
                break;
            case TYPE_UPDATE:
                buffer.append(PATH_UPDATE);
                break;
            default:
                break;
        }
        return Uri.parse(buffer.toString());
    }

}
