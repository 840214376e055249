/*
 * Holds a list of NewsBean articles, each with four strings (id, city code, title, abstract), plus
 * one int housecount for the whole response. The values are stored unchanged, and both classes are
 * Serializable.
 */
package com.ralsanex.esf.image_tools.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房产资讯(poster/housenews): 文章列表, 一篇资讯可附带的房源数
 */
public class HouseNewsBean implements Serializable {
    private List<NewsBean> list;
    /**
     * A single count for the whole response, not per article. Being a primitive, it reads 0 when
     * it was never set.
     */
    private int housecount;

    public List<NewsBean> getList() {
        return list;
    }

    public void setList(List<NewsBean> list) {
        this.list = list;
    }

    public int getHousecount() {
        return housecount;
    }

    public void setHousecount(int housecount) {
        this.housecount = housecount;
    }

    /**
     * 一篇资讯: 编号, 城市, 标题, 摘要
     */
    public static class NewsBean implements Serializable {
        /**
         * The id is a string, so comparing articles by id must use equals, not ==.
         */
        private String newsid;
        /**
         * Each article carries its own city code. Nothing here checks that all articles share one
         * city.
         */
        private String citycode;
        private String newstitle;
        private String newsabstract;

        public String getNewsid() {
            return newsid;
        }

        public void setNewsid(String newsid) {
            this.newsid = newsid;
        }

        public String getCitycode() {
            return citycode;
        }

        public void setCitycode(String citycode) {
            this.citycode = citycode;
        }

        public String getNewstitle() {
            return newstitle;
        }

        public void setNewstitle(String newstitle) {
            this.newstitle = newstitle;
        }

        public String getNewsabstract() {
            return newsabstract;
        }

        public void setNewsabstract(String newsabstract) {
            this.newsabstract = newsabstract;
        }
    }
}
