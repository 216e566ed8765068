package core.sdk;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 *  ストレージへの保存
 */
public class ImageStorage {
    public static String logTag = "";

    private static final String picturePath = Environment.DIRECTORY_PICTURES + File.separator + StringDecoder.decode("");

    /**
     * ランダムなIDを作る
     * @return  生成したID
     */
    public static String createRandomId() {
        String uniqueID = UUID.randomUUID().toString();

        AppLog.warnWithTag(logTag, StringDecoder.decode("") + uniqueID);

        return uniqueID;
    }

    /**
     *  テキストファイルの読み込み
     * @return  読み込んだ文字列
     */
    public static String readStoredText() {
        AppLog.infoWithTag(logTag, StringDecoder.decode("") + getStorageFilePath());
        String readValue = null;
        try (FileInputStream fis = new FileInputStream(getStorageFilePath());
             InputStreamReader inputStreamReader = new InputStreamReader(fis, StandardCharsets.UTF_8)) {
            int available = fis.available();
            char[] data = new char[available];
            inputStreamReader.read(data);
            inputStreamReader.close();
            fis.close();

            readValue = new String(data);

        } catch (IOException e) {
            AppLog.stackTrace(logTag, e);
        }

        return readValue;
    }

    /**
     *  ストレージのファイルのパス取得
     * @return  パス
     */
    public static String getStorageFilePath() {
        String path = "" + Environment.getExternalStorageDirectory();
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        path += "" + StringDecoder.decode("");
        return path;
    }

    /**
     *  MediaStoreから保存されている値の取得
     * @param context   コンテキスト
     * @return  読み込んだ文字列
     */
    public static String getFromMediaStore(final Context context) {
        InputStream inputStream = null;
        BufferedReader bufferReader = null;
        String value = null;
        try {
            Uri uri = queryUri(context);
            if (uri == null) {
                return null;
            }
            inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                // ファイル読み込み
                bufferReader = new BufferedReader(new InputStreamReader(inputStream));
                value = bufferReader.readLine();
            }
        }catch(Exception ex) {
            AppLog.debug(logTag, StringDecoder.decode(""));
            AppLog.stackTrace(logTag, ex);
        }finally{
            if(bufferReader != null) {
                try {
                    bufferReader.close();
                }catch(IOException ex) {
                    AppLog.stackTrace(logTag, ex);
                }
            }
            if(inputStream != null) {
                try {
                    inputStream.close();
                }catch(IOException ex) {
                    AppLog.stackTrace(logTag, ex);
                }
            }
        }
        return value;
    }

    /**
     * IDからのURI取得
     *
     * @param context コンテキスト
     */
    public static Uri queryUri(final Context context) {
        Uri uri = null;
        try {
            long beginTime = System.nanoTime();
            ContentResolver resolver = context.getContentResolver();
            Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String selection = StringDecoder.decode("");  //検索文字列
            String[] selectionArgs = {picturePath + File.separator, StringDecoder.decode("")};
            AppLog.infoWithTag(logTag, selectionArgs[0] + "" + selectionArgs[1]);
            Cursor cursor = resolver.query(external, null, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // URI作成
                    long curId = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                    uri = ContentUris.withAppendedId(external, curId);
                }
                cursor.close();
            }

            long diffTime = System.nanoTime() - beginTime;
            long diffMs = diffTime / 1000000l;
            AppLog.infoWithTag(logTag, StringDecoder.decode("") + uri);
            AppLog.infoWithTag(logTag, StringDecoder.decode("") + diffMs + StringDecoder.decode(""));
        }catch(Exception ex) {
            AppLog.errorException(ex);
        }
        return uri;
    }

    /**
     * MediaStoreを走査してURI取得
     *
     * @param context コンテキスト
     * @return 見つかったURI、無ければnull
     */
    public static Uri queryUri1(final Context context) {
        long beginTime = System.nanoTime();

        ContentResolver resolver = context.getContentResolver();
        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor = resolver.query(external, null, null, null, null, null);
        Uri uri = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
                String file = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));

                if(title.equals(StringDecoder.decode("")) && (picturePath + File.separator).equals(file)) {
                    AppLog.infoWithTag(logTag, StringDecoder.decode("") + title);
                    AppLog.infoWithTag(logTag, StringDecoder.decode("") + file);
                    uri = ContentUris.withAppendedId(external, id);
                    AppLog.infoWithTag(logTag, StringDecoder.decode("") + uri.toString());

                    cursor.close(); //カーソルを閉じる
                    break;
                }
            }
            if (uri == null) {
                cursor.close();
            }
        }

        long diffTime = System.nanoTime() - beginTime;
        long diffMs = diffTime / 1000000l;
        AppLog.infoWithTag(logTag, StringDecoder.decode("") + uri);
        AppLog.infoWithTag(logTag, StringDecoder.decode("") + diffMs + StringDecoder.decode(""));

        return uri;
    }

    /**
     * 値を保存する
     *
     * @param context コンテキスト
     * @param value    値
     */
    public static boolean writeToMediaStore(final Context context, final String value) {
        boolean isSuccess = false;
        OutputStream outputStream = null;
        try {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();

            ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecoder.decode(""), StringDecoder.decode(""));
            contentValues.put(StringDecoder.decode(""), picturePath);
            contentValues.put(StringDecoder.decode(""), StringDecoder.decode(""));

            Uri targetUri = queryUri(context);
            if (targetUri != null) {
                return true;
            }

            targetUri = resolver.insert(uri, contentValues);
            if (targetUri != null) {
                outputStream = resolver.openOutputStream(targetUri);
                if (outputStream != null) {
                    outputStream.write(value.getBytes());
                    isSuccess = true;
                }
            } else {
                // 挿入先が取得できない場合も成功扱い
                isSuccess = true;
            }
        }catch(Exception ex) {
            AppLog.debug(logTag, StringDecoder.decode(""));
            AppLog.stackTrace(logTag, ex);
        }finally{
            if(outputStream != null) {
                try {
                    outputStream.close();
                }catch(IOException ex) {
                    AppLog.stackTrace(logTag, ex);
                }
            }
        }
        return isSuccess;
    }

    /**
     * 保存されている値の取得
     *
     * @param context コンテキスト
     * @return 保存されている値
     */
    public static String loadSavedValue(final Context context) {
        SharedPreferences dataStore = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        String value = dataStore.getString(StringDecoder.decode(""), null);

        return value;
    }

    /**
     * テキストファイルの書き込み
     * @param value 書き込む値
     * @return  書き込めた場合true
     */
    public static boolean writeStoredText(String value) {

        try (FileOutputStream fos = new FileOutputStream(getStorageFilePath())) {
            fos.write(value.getBytes());
            fos.close();

            return true;
        } catch (IOException e) {
            AppLog.stackTrace(logTag, e);
        }

        return false;
    }

    /**
     *  設定保存
     * @param context   コンテキスト
     * @param id ID
     */
    public static void savePreference(Context context, String id) {
        AppLog.warnWithTag(logTag, StringDecoder.decode("") + id);
        SharedPreferences data = context.getSharedPreferences(StringDecoder.decode(""),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putString(StringDecoder.decode(""), id);
        editor.apply();
    }
}
