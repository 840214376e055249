package com.ralsanex.esf.mine.bean;

/**
 * A picture of the legacy verification screens (the screens only hold it).
 */
public class MinePictureBean {
}
