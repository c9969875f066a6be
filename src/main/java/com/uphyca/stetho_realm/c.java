/*
 * Lists the readable regular files in one directory whose names fully match a pattern, so Stetho's
 * database inspector can offer them. Names are filtered inside File.list with matches(), so a
 * pattern "app\.db" rejects "app.db-journal".
 */
package com.uphyca.stetho_realm;

import com.facebook.stetho.inspector.database.DatabaseFilesProvider;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 列出目录中文件名匹配给定正则的可读文件
 */
public class c  implements DatabaseFilesProvider {

    private final File directory;
    private final Pattern filePattern;

    public c(File directory, Pattern filePattern) {
        this.directory = directory;
        this.filePattern = filePattern;
    }

    @Override
    public List<File> getDatabaseFiles() {
        File directory = this.directory;
        String[] fileList = directory.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filePattern.matcher(filename).matches();
            }
        });

        List<File> databaseFiles = new ArrayList<>();
        // File.list returns null when the directory is missing or cannot be read; an empty,
        // mutable list is returned instead.
        if (fileList == null) {
            return databaseFiles;
        }
        for (String fileName : fileList) {
            File file = new File(directory, fileName);
            if (file.isFile() && file.canRead()) {
                databaseFiles.add(file);
            }
        }
        return databaseFiles;
    }
}
