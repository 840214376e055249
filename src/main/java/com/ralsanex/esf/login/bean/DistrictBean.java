package com.ralsanex.esf.login.bean;

import java.util.List;

/**
 * A district of reg/districtlist and the names of its blocks.
 */
public class DistrictBean {
    private String name;
    private List<String> block;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getBlock() {
        return block;
    }

    public void setBlock(List<String> block) {
        this.block = block;
    }

}
