/*
 * Read-only holder for one circle file entry: location, name, size, type, creation time and
 * uploader nickname.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 圈子文件
 */
public class FileInfo {
    /**
     * file holds the reference to the file itself, and filename holds its display name.
     */
    private String file;
    private String filename;
    private String filesize;
    private String filetype;
    private String created;
    private String unickname;

    public String getFile() {
        return file;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getFiletype() {
        return filetype;
    }

    public String getCreated() {
        return created;
    }

    public String getUnickname() {
        return unickname;
    }
}
