/*
 * Picture-share data: HousePicPojo groups a list of Pics under a title name and parent id. Each
 * Pics carries one title id, a title and a list of image addresses. All state is reached through
 * getters and setters, and no setter copies or checks its argument.
 */
package com.common.imsdk.chatroom.model;

import java.io.Serializable;
import java.util.List;

/**
 * 灵阅图片列表
 * Pics: "imagesArr" 图片地址列表, "titleId" 标题ID, "imagesTitle" 标题
 */
public class HousePicPojo implements Serializable {
    /**
     * The getter hands out this same list reference, so a caller's change to it changes this
     * object.
     */
    private List<Pics> list;
    private String titleName;
    private int imageParentId;

    public int getImageParentId() {
        return imageParentId;
    }

    public List<Pics> getList() {
        return list;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setImageParentId(int imageParentId) {
        this.imageParentId = imageParentId;
    }

    public void setList(List<Pics> list) {
        this.list = list;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    @Override
    public String toString() {
        return "HousePicPojo{" +
                "titleName='" + titleName + '\'' +
                ", imageParentId=" + imageParentId +
                ", list=" + list +
                '}';
    }

    /**
     * Its fields are package-private, so code outside this package, such as
     * SysMsgBodyTemplate.getExtPluginsPicTemplate, can fill them only through the setters.
     */
    public static class Pics {
        /**
         * Null until setImagesArr is called. The JSON reader always sets a list, which may be
         * empty.
         */
        List<String> imagesArr;
        int titleId;
        String imagesTitle;

        public List<String> getImagesArr() {
            return imagesArr;
        }

        public String getImagesTitle() {
            return imagesTitle;
        }

        public int getTitleId() {
            return titleId;
        }

        public void setImagesArr(List<String> imagesArr) {
            this.imagesArr = imagesArr;
        }

        public void setImagesTitle(String imagesTitle) {
            this.imagesTitle = imagesTitle;
        }

        public void setTitleId(int titleId) {
            this.titleId = titleId;
        }

        @Override
        public String toString() {
            return "Pics{" +
                    "imagesArr=" + imagesArr +
                    ", titleId=" + titleId +
                    ", imagesTitle='" + imagesTitle + '\'' +
                    '}';
        }
    }
}
