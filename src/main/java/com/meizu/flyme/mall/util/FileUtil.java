/*
 * Static helpers for file-system work: deleting files and directories with optional cleanup of an
 * emptied parent, renaming, copying streams, reading and writing text, extracting zip archives,
 * MD5 hashing of files and URLs, and resolving names and paths from URIs. Several path-taking
 * methods first call ensureParentDir, so even reads and deletes may create missing parent
 * directories. Each of the four zip extractors passes every entry's destination through
 * checkInsideDir, which compares canonical paths against a base directory. The readers catch
 * failures, log them and return an empty string or null instead of throwing.
 */
package com.meizu.flyme.mall.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.flyme.mall.MallApplication;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;

public class FileUtil {
    private static final String TAG = "FileUtil";
    /**
     * Evaluated during class initialization, so MallApplication.getAppContext() must already
     * return a context the first time FileUtil is used.
     */
    public static final String filesDir = MallApplication.getAppContext().getFilesDir().getAbsolutePath();
    private static final int CODE_101 = 101;
    private static final int CODE_102 = 102;
    /**
     * Created lazily by fileMd5 and then shared by all its calls; digest() resets it after each
     * hash.
     */
    private static MessageDigest messageDigest = null;

    /**
     * Returns false for a directory without touching it, and File.delete returns false for a
     * missing file. The ensureParentDir call can create a missing parent directory as a side
     * effect.
     */
    public static final boolean deleteFile(String filename) {
        ensureParentDir(filename);
        File f = new File(filename);
        if (f.isDirectory()) {
            return false;
        } else {
            return f.delete();
        }
    }

    /**
     * The parent is removed only when the file itself was deleted and the parent is now empty; the
     * result reports only the file's deletion.
     */
    public static final boolean deleteFileAndEmptyParent(String filename) {
        ensureParentDir(filename);
        boolean deleted = false;
        File f = new File(filename);
        if (!f.isDirectory()) {
            deleted = f.delete();
            if (deleted) {
                deleteEmptyParent(f);
            }
        }
        return deleted;
    }

    /**
     * Only the immediate parent is considered, never further ancestors. It is deleted when it
     * lists no entries, or when list() returns null because it cannot be listed.
     */
    public static final void deleteEmptyParent(File f) {
        File p = f.getParentFile();
        if (p != null) {
            String[] files = p.list();
            if (files == null || files.length == 0) {
                p.delete();
            }
        }
    }

    public static final boolean renameFile(String oldname, String newname) {
        ensureParentDir(oldname);

        // Remove any existing destination before renaming
        deleteFile(newname);

        File oldfile = new File(oldname);
        File newfile = new File(newname);
        return oldfile.renameTo(newfile);
    }

    /**
     * A plain delete is tried first, which succeeds for files and empty directories. Only if it
     * fails are the children listed: files are deleted, non-empty subdirectories are recursed
     * into, and the directory is then deleted again. A missing path is logged and ignored.
     */
    public static final void deleteRecursively(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            Log.d(TAG, "file " + filePath + " not exists");
            return;
        }
        if (!file.delete()) {
            File[] files = file.listFiles();
            for (File f : files) {
                if (f.isDirectory()) {
                    if (!f.delete()) {
                        deleteRecursively(f.getAbsolutePath());
                    }
                } else {
                    f.delete();
                }
            }
            file.delete();
        }

    }

    /**
     * Removes the directory like deleteRecursively, then calls deleteEmptyParent. That call runs
     * even if removal was incomplete; the parent then still lists the directory and is kept.
     */
    public static final void deleteDirAndEmptyParent(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            Log.d(TAG, "file " + filePath + " not exists");
            return;
        }
        if (!file.delete()) {
            File[] files = file.listFiles();
            for (File f : files) {
                if (f.isDirectory()) {
                    if (!f.delete()) {
                        deleteRecursively(f.getAbsolutePath());
                    }
                } else {
                    f.delete();
                }
            }
            file.delete();
        }
        deleteEmptyParent(file);
    }

    /**
     * Creates every missing ancestor of pathName but not pathName itself. A bare name with no
     * parent part is left alone, and the mkdirs result is ignored.
     */
    public static final void ensureParentDir(String pathName) {
        File file = new File(pathName);
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
    }

    /**
     * Writes through openFileOutput in private mode, replacing existing content and encoding with
     * the platform default charset. Failures are logged, not thrown, despite the throws clause.
     */
    public static void writeInternalFile(String fileName, String content) throws IOException {
        ensureParentDir(fileName);
        try {
            FileOutputStream fout = MallApplication.getAppContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] bytes = content.getBytes();
            fout.write(bytes);
            fout.close();

        } catch (Exception e) {
            Log.d(TAG, "writeFileSdcardFile:" + e.toString());
        }
    }

    /**
     * Reads the file into a buffer sized by available() and decodes it as UTF-8. Any failure,
     * including a missing file, is logged and yields an empty string.
     */
    public static String readFile(String path) throws IOException {
        ensureParentDir(path);
        String res = "";
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(path);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();

        } catch (Exception e) {
            Log.d(TAG, "readFileSdcardFile:" + e.toString());
        } finally {
            closeQuietly(fin);
        }
        return res;
    }

    /**
     * Entry names are appended directly to zipDirPath by zipEntryFile, which throws before writing
     * if a name resolves outside the base. Parent directories of file entries are not created
     * here, so a directory entry must come before the files inside it or createNewFile fails.
     */
    public static void extractZip(InputStream in, String zipDirPath) throws IOException {
        ZipInputStream zipIn = new ZipInputStream(in);
        try {
            ZipEntry zipEntry = null;
            while ((zipEntry = zipIn.getNextEntry()) != null) {
                File file = zipEntryFile(zipDirPath, zipEntry.getName());
                if (!zipEntry.isDirectory()) {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        int index = 0;
                        byte[] buffer = new byte[1024];
                        // After getNextEntry, reading zipIn returns only the current entry's bytes
                        // and returns -1 at the end of that entry.
                        while ((index = zipIn.read(buffer)) != -1) {
                            fos.write(buffer, 0, index);
                        }
                    } finally {
                        fos.close();
                    }
                } else {
                    file.mkdirs();
                }
            }
        } finally {
            zipIn.closeEntry();
            // Closing zipIn also closes the caller's stream in.
            zipIn.close();
        }
    }

    /**
     * 解压Zip
     *
     * @param zipFilePath
     *            压缩包路径
     * @param zipDirPath
     *            解压的目录
     * @throws IOException
     */
    public static boolean unzipAndDelete(String zipFilePath, String zipDirPath) throws IOException {
        // Entries are listed with a ZipInputStream, but each entry's bytes are read through a
        // ZipFile opened on the same archive. The archive is deleted only after every entry has
        // been written; an exception skips the delete. An empty path skips all work, and true is
        // returned whenever no exception escapes.
        File zipFile = null;
        if (!TextUtils.isEmpty(zipFilePath)) {
            zipFile = new File(zipFilePath);
        }
        if (null != zipFile) {
            ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFile));
            ZipFile zip = null;
            try {
                zip = new ZipFile(zipFile);
                ZipEntry zipEntry = null;
                while ((zipEntry = zipIn.getNextEntry()) != null) {
                    File file = zipEntryFile(zipDirPath, zipEntry.getName());
                    if (!zipEntry.isDirectory()) {
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        InputStream in = zip.getInputStream(zipEntry);
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            try {
                                int index = 0;
                                byte[] buffer = new byte[1024];
                                while ((index = in.read(buffer)) != -1) {
                                    fos.write(buffer, 0, index);
                                }
                            } finally {
                                fos.close();
                            }
                        } finally {
                            in.close();
                        }
                    } else {
                        file.mkdirs();
                    }
                }
                zipFile.delete();
            } finally {
                try {
                    zipIn.closeEntry();
                    zipIn.close();
                } finally {
                    if (zip != null) {
                        zip.close();
                    }
                }
            }
        }
        return true;
    }

    public static boolean extractZipStream(InputStream in, String zipDirPath) throws IOException {
        // The destination is created if needed and checked to be a directory, and a null stream is
        // rejected, all before any entry is read.
        File unzipDirectory = new File(zipDirPath);
        if (!unzipDirectory.exists()) {
            unzipDirectory.mkdirs();
        }
        if (!unzipDirectory.isDirectory()) {
            throw new IOException("Invalid Unzip destination " + unzipDirectory);
        }
        if (null == in) {
            throw new IOException("InputStream is null");
        }
        ZipInputStream zipIn = null;
        FileOutputStream fos = null;
        try {
            zipIn = new ZipInputStream(in);
            ZipEntry zipEntry = null;
            while ((zipEntry = zipIn.getNextEntry()) != null) {
                String zipFilefullPath = unzipDirectory.getAbsolutePath() + File.separator + zipEntry.getName();
                checkInsideDir(unzipDirectory, new File(zipFilefullPath));
                String destPath = zipEntry.getName();
                // Directory entries are recognized by a trailing File.separatorChar, not by
                // ZipEntry.isDirectory. File entries need their parent folders to exist already.
                char lastChar = destPath.charAt(destPath.length() - 1);
                if (lastChar == File.separatorChar) {
                    File zipFolder = new File(zipFilefullPath);
                    if (!zipFolder.exists() && !zipFolder.mkdirs()) {
                        throw new IOException("Unable to create folder " + zipFolder);
                    }
                } else {
                    fos = new FileOutputStream(zipFilefullPath);
                    int index = 0;
                    byte[] buffer = new byte[1024];
                    while ((index = zipIn.read(buffer)) != -1) {
                        fos.write(buffer, 0, index);
                    }
                    fos.close();
                    // Clearing fos after closing it stops the finally block from closing it again;
                    // if a copy fails midway, fos is still set and finally closes it.
                    fos = null;
                }
            }
        } finally {
            if (fos != null) {
                fos.close();
            }
            if (null != zipIn) {
                zipIn.closeEntry();
                zipIn.close();
            }
        }
        return true;
    }

    /**
     * The target is built by string concatenation. Without a trailing separator, the last segment
     * of zipDirPath acts as a filename prefix, so the containment base becomes its parent:
     * "/data/out" plus "a.txt" gives "/data/outa.txt", checked against "/data".
     */
    private static File zipEntryFile(String zipDirPath, String entryName) throws IOException {
        File file = new File(zipDirPath + entryName);
        File base = new File(zipDirPath);
        if (zipDirPath.length() > 0 && !zipDirPath.endsWith(File.separator)) {
            base = base.getAbsoluteFile().getParentFile();
        }
        return checkInsideDir(base, file);
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links. Only the base itself or paths
     * under the base followed by a separator pass, so "/data/out2/x" is not accepted as inside
     * "/data/out". Otherwise an IOException is thrown; on success target is returned unchanged.
     */
    private static File checkInsideDir(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + target);
        }
        return target;
    }

    /**
     * Copies in 1024-byte chunks until read returns 0 or -1, then flushes. Neither stream is
     * closed here, and the result is true whenever no exception occurs.
     */
    private static boolean copyStream(InputStream inStream, OutputStream outStream) throws IOException {
        final int capacity = 1024;
        byte[] buffer = new byte[capacity];
        int size = 0;
        while ((size = inStream.read(buffer)) > 0) {
            outStream.write(buffer, 0, size);
        }
        outStream.flush();
        return true;
    }

    public static boolean copyFile(String srcPath, String dstPath) throws IOException {
        boolean result = false;
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            // The destination is opened before the source, so a missing source still creates or
            // truncates dstPath before the exception.
            outStream = new FileOutputStream(dstPath);
            inStream = new FileInputStream(srcPath);
            result = copyStream(inStream, outStream);
        } finally {
            if (null != outStream) {
                outStream.close();
            }
            if (null != inStream) {
                inStream.close();
            }
        }
        return result;
    }

    /**
     * Copy data from a stream of asset to the destination filepath and close the stream at
     * the end of scope.
     *
     * @param dstPath
     *            destination filepath
     * @throws IOException
     */
    public static boolean copyAssetToFile(Context context, String assetName, String dstPath) throws IOException {
        boolean result = false;
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            // The destination is opened before the asset, so a missing asset still leaves an empty
            // or truncated file at dstPath.
            outStream = new FileOutputStream(dstPath);
            inStream = context.getAssets().open(assetName);
            result = copyStream(inStream, outStream);
        } finally {
            if (null != outStream) {
                outStream.close();
            }
            if (null != inStream) {
                inStream.close();
            }
        }
        return result;
    }

    /**
     * Return true if the file or directory exists.
     */
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Write given data to file
     */
    public static void writeStringToFile(String data, String path) throws IOException {
        File file = new File(path);
        File parentFile = file.getParentFile();
        // Deleting first means the append-mode stream below starts on an empty file, so the net
        // effect is an overwrite. The text is encoded with the platform default charset.
        if (file.exists()) {
            file.delete();
        }
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        // exists() is normally false here after the delete. It stays true only if that delete
        // failed, and the data is then appended to the old content.
        if (file.exists() || file.createNewFile()) {
            FileOutputStream fo = new FileOutputStream(file, true);
            OutputStreamWriter ow = new OutputStreamWriter(fo);
            ow.write(data);
            ow.flush();
            fo.flush();
            ow.close();
            fo.close();
        }
    }

    /**
     * Decodes the asset as UTF-8 into a buffer sized by available(). Errors are logged and give an
     * empty string.
     */
    public static String readAssetAsString(Context context, String path) {
        String result = "";
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            result = EncodingUtils.getString(buffer, "UTF-8");
            in.close();
        } catch (Exception e) {
            Log.d(TAG, "readAssetFile:" + e.toString());
        }
        return result;
    }


    /**
     * Returns silently for a null or missing archive or a null destination. It creates each file
     * entry's parent directories itself, so entry order does not matter, and it checks that each
     * entry resolved under destDir stays inside it.
     */
    public static void unzipFileToDir(File file, File destDir) throws IOException {
        if (file == null || !file.exists() || destDir == null) {
            return;
        }
        ZipInputStream zipIn = null;
        try {
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            zipIn = new ZipInputStream(new FileInputStream(file));
            ZipEntry zipEntry;
            while ((zipEntry = zipIn.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Drops the trailing slash that directory entry names carry, e.g. "img/"
                    // becomes "img".
                    fileName = fileName.substring(0, fileName.length() - 1);
                    File childDir = checkInsideDir(destDir, new File(destDir, fileName));
                    childDir.mkdirs();
                } else {
                    File childFile = checkInsideDir(destDir, new File(destDir, fileName));
                    if (!childFile.getParentFile().exists()) {
                        childFile.getParentFile().mkdirs();
                    }
                    childFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(childFile);
                    int index;
                    byte[] buffer = new byte[1024];
                    while ((index = zipIn.read(buffer)) != -1) {
                        fos.write(buffer, 0, index);
                        fos.flush();
                    }
                    fos.close();
                }
            }
        } finally {
            if (zipIn != null) {
                try {
                    // A close failure is ignored so it cannot hide an exception thrown during
                    // extraction.
                    zipIn.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Memory-maps the whole file read-only, feeds it to the shared digest and returns the result
     * from ArrayFormatter.toHexString. A null file, a missing file or any error yields an empty
     * string.
     */
    public static String fileMd5(File file) {
        if (file == null) {
            Log.e(TAG, "failed: file is null!");
            return "";
        }
        if (file.exists()) {
            MappedByteBuffer byteBuffer;
            FileInputStream in = null;
            FileChannel ch = null;
            try {
                if (messageDigest == null) {
                    try {
                        MessageDigest md = MessageDigest.getInstance("MD5");
                        messageDigest = md;
                    } catch (NoSuchAlgorithmException e) {
                        Log.e(TAG, "failed: " + e.getMessage());
                        return "";
                    }
                }
                in = new FileInputStream(file);
                ch = in.getChannel();
                // The mapping runs from 0 to file.length(), so it covers the whole file. A
                // zero-length file maps an empty buffer and hashes empty input.
                byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
                messageDigest.update(byteBuffer);
                return ArrayFormatter.toHexString(messageDigest.digest());
            } catch (IOException e) {
                Log.w(TAG, "failed : " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "failed : " + e.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.w(TAG, "failed : " + e.getMessage());
                    }
                }
                if (ch != null) {
                    try {
                        ch.close();
                    } catch (IOException e) {
                        Log.w(TAG, "failed : " + e.getMessage());
                    }
                }
            }
        } else {
            Log.e(TAG, "failed: file not exist!");
        }
        return "";
    }

    /**
     * 根据给定的url地址返回文件名
     *
     * @param url
     *            the url of file
     * @return the file's name
     */
    public static String md5FileName(String url) {
        // Hashes the URL bytes (platform default charset) and appends the original extension only
        // when the last dot is within the final four characters. Example: in "a/b.jpg" (length 7)
        // the dot is at index 3, and 3 > 2, so ".jpg" is kept. In "x.jpeg" (length 6) the dot is
        // at index 1, which is not > 1, so no extension is added.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
            String name = ArrayFormatter.toHexString(digest);
            int extIndex = url.lastIndexOf('.');
            if (extIndex < url.length() && extIndex > url.length() - 5) {
                name = name + url.substring(extIndex);
            }
            return name;
        } catch (NoSuchAlgorithmException e) {
            Log.d(TAG, "getFileNameFromUrl:" + e.toString());
        }
        return null;
    }

    /**
     * Deletes every file in the tree but leaves all directories in place, including emptied
     * subdirectories and the top directory. A missing or unlistable directory is a no-op.
     */
    public static void clearDirectory(File directory) {
        File[] files = (!directory.exists()) ? null : directory.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    clearDirectory(file);
                }
            }
        }
    }

    /**
     * Lines are joined without their terminators, so "a\nb" becomes "ab". Returns null for null
     * input, and on an IOException returns whatever was read before it. Closing the reader also
     * closes in.
     */
    public static String readStreamToString(InputStream in) {
        if (in == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        String line;
        try {
            inputStreamReader = new InputStreamReader(in, "utf-8");
            reader = new BufferedReader(inputStreamReader);
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            Log.d(TAG, "readInputStream:" + e.toString());
        } finally {
            closeQuietly(reader);
            closeQuietly(inputStreamReader);
        }
        return sb.toString();
    }

    /**
     * Close failures are printed rather than thrown, so cleanup in finally blocks cannot replace
     * an earlier result or exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return String array: [fileName, ext]
     */
    public static String[] splitExtension(String fileName) {
        // Splits at the last dot, and the dot stays with the extension: "a.tar.gz" gives ["a.tar",
        // ".gz"], and a name without a dot gives [name, ""]. A dot in a directory part also
        // counts, so "d.v2/f" gives ["d", ".v2/f"].
        String ext = "";
        int point = fileName.lastIndexOf(".");
        if (point != -1) {
            ext = fileName.substring(point);
            fileName = fileName.substring(0, point);

        }
        return new String[] { fileName, ext };
    }

    /**
     *  通过Uri获取文件名，当 scheme == content时需要content provider，否则可以直接获取
     *
     * */
    public static String getFileNameFromUri(Context context, Uri uri){
        // For content URIs, the provider is asked for its display-name column. If that gives
        // nothing, or the scheme is not content, the last segment of the URI path is used.
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } catch(Exception e){
                e.printStackTrace();
            } finally{
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf(File.separator);
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }


    /*
    通过Uri获取路径，当 scheme == file时可以直接获取
    * */
    public static String getPathFromUri(Context context, Uri uri){
        // Every URI is queried through the content resolver, not only content URIs. With no
        // cursor, the raw URI path is returned; when the cursor is empty or lacks the media data
        // column, the result is null.
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if(cursor == null) {
            path = uri.getPath();
        } else{
            try {
                // 这是本机的图片路径
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (cursor.moveToFirst() && idx != -1) {
                    path = cursor.getString(idx);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }
}
