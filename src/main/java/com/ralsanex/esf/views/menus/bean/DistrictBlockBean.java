/*
 * A menu entry whose nested data holds a code, a name and a list of block entries, each a plain
 * BaseMenuBean. The nested name and code are separate fields from the inherited ones and nothing
 * keeps them in step.
 */
package com.ralsanex.esf.views.menus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 区域(左列)及其板块(右列)
 */
public class DistrictBlockBean extends BaseMenuBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static and Serializable, so it is serialized along with the outer bean; its block list holds
     * BaseMenuBean items, which are serializable too.
     */
    public static class DataBean implements Serializable {
        private String code;
        private String name;
        private List<BaseMenuBean> block;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<BaseMenuBean> getBlock() {
            return block;
        }

        public void setBlock(List<BaseMenuBean> block) {
            this.block = block;
        }
    }
}
