/*
 * Mutable holder for one file or folder entry: name, path, size, suffix and whether it is a
 * directory. It has no logic; each field has a getter and a setter, and the fields stay at their
 * Java defaults until set.
 */
package com.ralsanex.imkit.model;

/**
 * A file or folder offered to the file plugin.
 */
public class ImFileInfo {
    private String fileName;
    private String filePath;
    private long fileSize;
    private String suffix;
    /**
     * False unless set, so an entry counts as a file by default.
     */
    private boolean directory;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }
}
