/*
 * Content provider over the two SQLite tables that MySQLieOpenHeler creates, reached through the
 * two content URIs mapped in the static UriMatcher. Each call maps its URI to a table name,
 * creates the open helper on first use, and passes the caller's projection, selection and values
 * straight to SQLiteDatabase. query, insert and update are synchronized, so on one provider
 * instance they run one at a time while sharing the lazily built helper. delete only logs and
 * returns 0, without touching any table.
 */
package com.solrinix.toolbox.activity.lockmachine.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FirstProvider extends ContentProvider {

    private String Tag = "ContentProvider";

    /**
     * Must match the authority in the GlobalConstant URIs, or uriMatcher finds no match for them.
     */
    public static final String AUTHORITY = "com.solrinix.toolbox.firstprovider";

    // 锁屏时间表的 URI 编号
    public static final int LOCK_URI_CODE = 0;

    // 专注模式 统计查询的SQL URi编号
    public static final int STAYUP_URI_CODE = 1;

    private static final UriMatcher uriMatcher;

    static{
        // Any URI not added below matches as NO_MATCH.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "table_time", LOCK_URI_CODE);
        uriMatcher.addURI(AUTHORITY, "table_stayup", STAYUP_URI_CODE);
    }

    private MySQLieOpenHeler dbOpenHelper;

    /**
     * Returns null for an unmatched URI, and that null is then passed to the database call as the
     * table name.
     */
    private  String getTableName(Uri uri){
        String tableName=null;
        switch(uriMatcher.match(uri)){
            case LOCK_URI_CODE:
                tableName = MySQLieOpenHeler.TABLE_NAME_LOCKSCREEN;
                break;
            case STAYUP_URI_CODE:
                tableName = MySQLieOpenHeler.TABLE_NAME_STAYUP;
                break;
            default:
                break;
        }
        return tableName;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public synchronized Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Log.w(Tag, "query: 调用");
        Log.w(Tag, "selection: 参数是" + selection);
        // 得到查询的表名
        String tableName = getTableName(uri);
        // The helper is created on first use; because the method is synchronized, two calls cannot
        // each create one.
        if (dbOpenHelper == null) {
            dbOpenHelper = new MySQLieOpenHeler(getContext());
        }
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // No group-by or having clause is applied; the caller's selection, arguments and sort
        // order pass through unchanged.
        return db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // ContentResolver还是不了解MINE Type。值是由provider通过方法getType读取的
        // 返回MINE Type格式是，
        // 1 是vnd.android.cursor.item的话是返回某一特定文件
        // 2 是vnd.android.cursor.dir的话是返回全部（所似乎符合性质的文件）的文件列表
        // uri 为 tablename时是后者形式，tablename/23时是前者
        return null;
    }

    @Nullable
    @Override
    public synchronized Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Log.w(Tag, "insert: 调用");
        // 提供给外部程序向其中更新数据
        // uri仅仅表示是哪个uri search
        String tableName = getTableName(uri);
        if (dbOpenHelper == null) {
            dbOpenHelper = new MySQLieOpenHeler(getContext());
        }
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id leads to a result
        // URI.
        long iRowId = db.insert(tableName, "", values);
        if (iRowId > 0) {
            Uri rUri = Uri.parse(uri + "/" + iRowId);
            getContext().getContentResolver().notifyChange(rUri, null);
            return rUri;
        }
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // 提供删除数据的接口
        // uri用来标识访问者
        // selection是删除的参数，selectinArgs是删除的条件

        // TODO: Implement this to handle requests to delete one or more rows.
        Log.w(Tag, "delete: 调用");
        return 0;
    }

    @Override
    public synchronized int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // 提供更新数据的接口
        // uri用来标识访问者
        // selection是更新的参数，selectinArgs是更新的条件
        Log.w(Tag, "update: 不调用");
        String tableName = getTableName(uri);
        if (dbOpenHelper == null) {
            dbOpenHelper = new MySQLieOpenHeler(getContext());
        }
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Log.w(Tag, tableName + ":" + values.toString() + ":" + selection + ":" + selectionArgs);
        // Returns the number of rows changed; FloatingWindow calls this with the selection _id=0
        // to reset the single lock row.
        return db.update(tableName, values, selection, selectionArgs);
    }
}
