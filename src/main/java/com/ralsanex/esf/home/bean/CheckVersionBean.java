/*
 * Maps the reply of other/checkversion by field name: two int flags and a data version for local
 * data, the app upgrade offer, a loan rate table and a list of page settings. RateData and
 * PageConfigEntity are also ORMLite table rows, each with a generated integer id, so the same
 * objects can be parsed from JSON and then stored. None of the nested types checks its values.
 */
package com.ralsanex.esf.home.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * Answer of other/checkversion: the app upgrade and, on a data update, the rate and page tables.
 */
public class CheckVersionBean {
    /**
     * isdataup and upsource are kept as the ints sent, and a missing value parses as 0; this bean
     * gives the values no meaning.
     */
    private int isdataup;
    private int upsource;
    /**
     * Kept as text, exactly as received.
     */
    private String data_version;
    private AppCheckRes app_version;
    /**
     * Null when the reply omits it, like every object field here.
     */
    private RateConfigEntity rate_config;
    private List<PageConfigEntity> page_config;

    public int getIsdataup() {
        return isdataup;
    }

    public void setIsdataup(int isdataup) {
        this.isdataup = isdataup;
    }

    public int getUpsource() {
        return upsource;
    }

    public void setUpsource(int upsource) {
        this.upsource = upsource;
    }

    public String getData_version() {
        return data_version;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public AppCheckRes getApp_version() {
        return app_version;
    }

    public void setApp_version(AppCheckRes app_version) {
        this.app_version = app_version;
    }

    public RateConfigEntity getRate_config() {
        return rate_config;
    }

    public void setRate_config(RateConfigEntity rate_config) {
        this.rate_config = rate_config;
    }

    public List<PageConfigEntity> getPage_config() {
        return page_config;
    }

    public void setPage_config(List<PageConfigEntity> page_config) {
        this.page_config = page_config;
    }

    /**
     * Groups a fund value with its list of rate rows.
     */
    public static class RateConfigEntity {
        private String fund;
        private List<RateData> data;

        public String getFund() {
            return fund;
        }

        public void setFund(String fund) {
            this.fund = fund;
        }

        public List<RateData> getData() {
            return data;
        }

        public void setData(List<RateData> data) {
            this.data = data;
        }

        /**
         * One loan rate row, kept in the table rebuilt on each data update.
         */
        @DatabaseTable(tableName = "rateData")
        public static class RateData {
            /**
             * Filled by ORMLite on insert, so rows parsed from JSON hold 0 until they are written.
             */
            @DatabaseField(generatedId = true)
            private int id;
            @DatabaseField
            private String title;
            /**
             * The rate stays a string, so any calculation with it must parse it first.
             */
            @DatabaseField
            private String rate;
            @DatabaseField
            private String comment;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

        }
    }
    /**
     * Page setting row of the "pageConfig" table.
     */
    @DatabaseTable(tableName = "pageConfig")
    public static class PageConfigEntity {
        /**
         * Generated on insert like RateData's id; params is a single text column holding whatever
         * the server sent.
         */
        @DatabaseField(generatedId = true)
        private int id;
        @DatabaseField
        private String params;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

    }
    /**
     * The app upgrade offered by other/checkversion; kept whole in AppContext.appCheckRes. The main
     * screen offers it when version is newer than the app's, and downloads url.
     */
    public static class AppCheckRes {
        /**
         * MainActivity splits version on dots and compares it part by part, shows content as the
         * dialog message and downloads url.
         */
        private String version;
        private String content;
        private String url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
