/*
 * Wraps one upload reply in a single FileBean that carries either the stored file's details or an
 * error code and message.
 */
package com.ralsanex.esf.mine.bean;

/**
 * An uploaded picture (user/uploadpic): its md5 and extension, or a code and message.
 */
public class UploadPicResult {
    /**
     * Null until set, so check it before reading any of its fields.
     */
    private FileBean file;

    public FileBean getFile() {
        return file;
    }

    public void setFile(FileBean file) {
        this.file = file;
    }

    public static class FileBean {
        /**
         * All four fields are strings and nothing fills the other pair on failure, so a caller
         * must check which pair is non-null.
         */
        private String md5;
        private String ext;
        private String code;
        private String message;

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
