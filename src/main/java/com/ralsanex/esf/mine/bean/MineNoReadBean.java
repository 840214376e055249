/*
 * Carries two unread counters, one for port messages and one for system messages, each wrapped in
 * its own small object.
 */
package com.ralsanex.esf.mine.bean;

/**
 * Unread message counts (notice/noread), port and system messages.
 */
public class MineNoReadBean {
    private NoReadBean port;
    private NoReadBean sys;

    public NoReadBean getPort() {
        return port;
    }

    public void setPort(NoReadBean port) {
        this.port = port;
    }

    public NoReadBean getSys() {
        return sys;
    }

    public void setSys(NoReadBean sys) {
        this.sys = sys;
    }

    public static class NoReadBean {
        /**
         * Defaults to 0; port or sys itself stays null until set, so check it before reading.
         */
        private int no_read;

        public int getNo_read() {
            return no_read;
        }

        public void setNo_read(int no_read) {
            this.no_read = no_read;
        }
    }
}
