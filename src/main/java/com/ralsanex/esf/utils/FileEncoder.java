/*
 * Turns a local file into a Base64 string for upload, with getFile as the shared existence check.
 * Every failure, including a read error, reaches the caller as FileNotFoundException.
 */
package com.ralsanex.esf.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传用: 文件内容转 Base64, 或取文件对象; 文件不存在时抛 FileNotFoundException
 */
public class FileEncoder {

    /**
     * @return 文件内容的 Base64
     */
    public static String encode(String path) throws FileNotFoundException {
        // The whole file is buffered in one array sized from its length.
        File file = getFile(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            int read;
            // read may return fewer bytes than asked, so the loop keeps filling from offset until
            // the array is full or read signals end of stream.
            while (offset < data.length && (read = in.read(data, offset, data.length - offset)) > 0) {
                offset += read;
            }
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            // Other I/O errors are rewrapped so callers handle a single checked type.
            throw new FileNotFoundException(e.getMessage());
        }
        // NO_WRAP keeps the output on one line with no newline characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static File getFile(String path) throws FileNotFoundException {
        File file = new File(path);
        // isFile is false both for a missing path and for a directory, so either case throws.
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        return file;
    }
}
