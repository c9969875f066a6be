/*
 * File-system helpers for deleting, creating parent folders, extracting zip archives, copying an
 * asset and writing a string to a file. Both unzip methods walk the entries with ZipInputStream
 * and check each resolved target with ensureInsideFolder before creating anything, so an entry
 * name that climbs out of the destination stops extraction with an IOException. unzipFile reads
 * entry data through a separate ZipFile on the same archive and deletes the archive after a full
 * pass. unzipStream reads data straight from the stream and closes the caller's stream in its
 * finally block.
 */
package com.meizu.open.pay.sdk.util2;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class FileUtils {
    /** Delete the file, if exists and is not a directory. */
    public static final boolean deleteFile(String path) {

        // Returns false for a directory; for a missing file, File.delete also returns false.
        File file = new File(path);
        if (file.isDirectory()) {
            return false;
        } else {
            return file.delete();
        }
    }

    /**
     * Remove a path, and all its children and subchildren, recursively. This
     * method never throws exceptions.
     */
    public static final void deleteRecursively(String path) {
        File root = new File(path);
        // A first delete that succeeds, on a file or an empty folder, ends the method; otherwise
        // the children are removed, non-empty subfolders by recursion, and the final delete result
        // is ignored, so a folder holding a file that cannot be deleted stays.
        if (root.exists() && !root.delete()) { // it exists but cannot be
            // deleted directly, so empty it first
			File[] children = root.listFiles();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					if (children[i].isDirectory()) {
						// recurse into a directory that is not empty
						if (!children[i].delete()) {
							// An empty subfolder is already gone after the delete call above, so
							// recursion runs only for subfolders that still hold contents.
							deleteRecursively(children[i].getAbsolutePath());
						}
					} else {
						// delete file
						children[i].delete();
					}
				}
			}

            root.delete();
        }
    }

    /** Create all parent directories in the requested file's path. */
    public static final void createParentDirs(String currentPath) {
        // A bare name such as "a.txt" has no parent, so nothing is created, and the mkdirs result
        // is not checked.
        final File parent = new File(currentPath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * 解压文件，解压完成后删除Zip文件
     *
     * @param zipPath
     *            解压的Zip文件路径
     * @param destnationFloder
     *            解压的目录
     */
    public static boolean unzipFile(String zipPath, String destnationFloder) throws IOException {
        File file = null;
        FileOutputStream outSteam = null;
        InputStream ins = null;

        // A null or empty zipPath leaves file null, and the method then returns true without
        // extracting anything.
        if (!TextUtils.isEmpty(zipPath)) {
            file = new File(zipPath);
        }

        if (file != null) {
            // This stream is opened before the try, so the finally below closes it even when
            // ZipFile cannot open the archive; entries are listed from this stream, while their
            // bytes come from zipFile.
            ZipInputStream inputStream = new ZipInputStream(new FileInputStream(file));

            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(file);
                ZipEntry zipEntry = null;
                File baseFolder;
                // baseFolder is the folder every entry must stay inside. With a trailing separator
                // it is the given folder. Without one, destnationFloder acts as a name prefix:
                // "/data/out" gives the base "/data", and an entry "a.txt" lands at
                // "/data/outa.txt".
                if (TextUtils.isEmpty(destnationFloder)) {
                    baseFolder = new File(".");
                } else if (destnationFloder.endsWith(File.separator)) {
                    baseFolder = new File(destnationFloder);
                } else {
                    baseFolder = new File(destnationFloder).getAbsoluteFile().getParentFile();
                }

                while ((zipEntry = inputStream.getNextEntry()) != null) {
                    String entryName = zipEntry.getName();

                    // The path is built by string concatenation, not with new File(parent, child),
                    // which is why a trailing separator in destnationFloder matters.
                    File temp = new File(destnationFloder + entryName);
                    ensureInsideFolder(baseFolder, temp, entryName);

                    if (zipEntry.isDirectory()) {
                        // 如果是文件夹，就创建一个文件夹
                        temp.mkdirs();
                    } else {
                        if (!temp.exists()) {
                            temp.createNewFile();
                        }

                        // Reads the entry's bytes through the ZipFile by entry rather than from
                        // inputStream; both are opened on the same archive, so the entry the
                        // stream found has matching data there.
                        ins = zipFile.getInputStream(zipEntry);

                        outSteam = new FileOutputStream(temp);
                        byte[] buffer = new byte[1024];

                        int count = -1;
                        while ((count = ins.read(buffer)) != -1) {
                            outSteam.write(buffer, 0, count);
                        }
                        // Closing and nulling after each entry keeps one handle open at a time and
                        // stops the finally block from closing a stream twice.
                        outSteam.close();
                        outSteam = null;
                        ins.close();
                        ins = null;
                    }
                }

                // This delete runs only after every entry is written, so an IOException keeps the
                // zip file; its result is ignored, and the method returns true either way.
                file.delete();
            } finally {
                if (outSteam != null) {
                    outSteam.close();
                }
                if (ins != null) {
                    ins.close();
                }
                if (zipFile != null) {
                    zipFile.close();
                }
                inputStream.closeEntry();
                inputStream.close();
            }
        }

        return true;
    }

    public static boolean unzipStream(InputStream inputStream, String destinationPath)
            throws IOException {
        FileOutputStream fileoutputstream = null;
        File destination = new File(destinationPath);
        // The mkdirs result is not checked here; the isDirectory test below catches both a failed
        // create and a path that is an existing file.
        if (destination.exists() == false) {
            destination.mkdirs();
        }

        if (destination.isDirectory() == false) {
            throw new IOException("Invalid Unzip destination " + destination);
        }

        if (inputStream == null) {
            throw new IOException("InputStream is null");
        }

        ZipInputStream zipinputstream = null;
        try {
            zipinputstream = new ZipInputStream(inputStream);

			ZipEntry zipEntry = null;
			while ((zipEntry = zipinputstream.getNextEntry()) != null) {
				// The path is joined under the absolute destination with an explicit separator, so
				// unlike unzipFile, the destination needs no trailing separator here.
				String entryPath = destination.getAbsolutePath() + File.separator
						+ zipEntry.getName();
				String entryName = zipEntry.getName();
				ensureInsideFolder(destination, new File(entryPath), entryName);
				// An entry whose name ends with the platform separator is a folder; on an empty
				// name, charAt throws StringIndexOutOfBoundsException.
				if (entryName.charAt(entryName.length() - 1) == File.separatorChar) {
					File folder = new File(entryPath);
					if (folder.exists() == false) {
						if (folder.mkdirs() == false) {
							throw new IOException("Unable to create folder "
									+ folder);
						}
					}
					continue;
				}
				// extract normal entry
				fileoutputstream = new FileOutputStream(entryPath);
				byte buffer[] = new byte[1024];
				int count;
				while ((count = zipinputstream.read(buffer)) != -1) {
					fileoutputstream.write(buffer, 0, count);
				}
				fileoutputstream.close();
				fileoutputstream = null;
			}
		} finally {
			if (fileoutputstream != null) {
				fileoutputstream.close();
			}
			if (zipinputstream != null) {
				zipinputstream.closeEntry();
				zipinputstream.close();
			}
		}

		return true;
    }

    private static void ensureInsideFolder(File folder, File target, String entryName) throws IOException {
        // Both paths are canonical, so ".." segments and symbolic links are resolved before
        // comparing; a null folder means the file-system root.
        String folderPath = folder == null ? File.separator : folder.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator stops a sibling that shares a prefix: with the folder
        // "/data/out", "/data/outer/x" fails because it does not start with "/data/out/".
        String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        if (!targetPath.equals(folderPath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Invalid zip entry " + entryName);
        }
    }

    public static boolean copyAssetToFile(Context ctx, String assetName, String targetFilePath)
            throws IOException {
        OutputStream outSteam = null;
        InputStream inputStream = null;

        try {
            // Opening the target first creates or empties it, even if the asset then fails to
            // open.
            outSteam = new FileOutputStream(targetFilePath);
            inputStream = ctx.getAssets().open(assetName);
            // Copy the asset into the target file.
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = inputStream.read(buf)) > 0) {
				outSteam.write(buf, 0, len);

            }
            outSteam.flush();


            return true;
        } finally {
            if (outSteam != null) {
                outSteam.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     *
     * 往指定文件中写入字符串内容
     *
     * @param content
     *            要写入的内容
     * @param fileName
     *            文件名 需要带路径
     */
    public static void writeStringToFile(String content, String fileName) {
        OutputStreamWriter mWriter = null;
        try {
            File file = new File(fileName);
            File parent = file.getParentFile();

            // The old file is deleted first, so the append-mode stream below writes the content
            // into an empty new file rather than after old content.
            if (file.exists()) {
                file.delete();
            }
            if (parent != null) {
                parent.mkdirs();
            }
            // If createNewFile fails or throws, nothing is written; errors are only printed and
            // never reach the caller.
            if (file.exists() || file.createNewFile()) {
                mWriter = new OutputStreamWriter(new FileOutputStream(file,
                        true));

                mWriter.write(content);
                mWriter.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != mWriter) {
                    mWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
