/*
 * Collects request parameters in two ordered maps, plain text values and files to upload, which
 * callers fill with put and hand to HttpRequestUtil. Numbers become text before storage, and a
 * file is checked for existence when added. toString joins both maps into one key=value string.
 */
package com.ralsanex.esf.utils.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数: 普通参数放在 urlParams, 上传文件放在 fileParams
 */
public class RequestParams {

    /**
     * LinkedHashMap keeps insertion order. Putting an existing key again replaces its value but
     * keeps its first position.
     */
    public final Map<String, String> urlParams = new LinkedHashMap<>();
    public final Map<String, FileWrapper> fileParams = new LinkedHashMap<>();

    public RequestParams() {
    }

    public void put(String key, String value) {
        // A null key or value is dropped without any error rather than stored.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    /**
     * @throws FileNotFoundException 文件不存在时, 调用处捕获
     */
    public void put(String key, File file) throws FileNotFoundException {
        // The existence check runs before the key check, so a missing file throws even when the
        // key is null.
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        if (key != null) {
            fileParams.put(key, new FileWrapper(file));
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Values are appended as they are, with no URL encoding. For example, a=1, b=2 and a
            // file under f give "a=1&b=2&f=FILE".
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        for (Map.Entry<String, FileWrapper> entry : fileParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=FILE");
        }
        return sb.toString();
    }

    public static class FileWrapper {
        public File file;

        public FileWrapper(File file) {
            this.file = file;
        }
    }
}
