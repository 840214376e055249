package com.ralsanex.esf.circle.baseData.bean;

import java.util.List;

/**
 * A feed item with pictures (type 1); TextImageDataProviders binds it.
 */
public class TextImageDataBean extends BaseDataBean {

    private List<String> pic;

    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }
}
