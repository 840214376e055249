/*
 * Carries the option configuration for house entry forms: an OptionDic of selectable choice lists,
 * a TreeMap of tags keyed by integer, and string flags for check-code display, requirement and
 * maximum settings. getCheckCountMax is the one member that computes anything; it turns the
 * check-code flags and maximums into a single int limit. The static nested types supply the list
 * entries. OptionDic groups twenty lists of OptionEntity (name, code, selected flag), and
 * TempletData holds an id, name, content and checked flag. Every type here implements
 * Serializable, so a filled instance can be written with Java serialization as long as its
 * collections hold these types and strings.
 */
package com.ralsanex.esf.house.bean;

import com.ralsanex.esf.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;

public class HouseOptionBean implements Serializable {

    /**
     * dic is null until setDic runs, so code that chains getDic() into one of its list getters
     * must check it first or it throws NullPointerException.
     */
    private OptionDic dic;

    /**
     * A TreeMap keeps entries sorted by ascending integer key, so iterating taginfo yields tags in
     * key order regardless of insertion order. The getter returns this same map, not a copy.
     */
    private TreeMap<Integer, String> taginfo;

    /**
     * These flags are strings rather than booleans. getCheckCountMax treats a show flag as on only
     * when it equals exactly "1", so null, "0", "true" or " 1" all count as off.
     */
    private String istag;
    private String ishome;
    private String house_check_code_mustfill;
    private String house_check_code_qr_mustfill;
    /**
     * The max fields themselves start null; the fallback of 10 lives in getCheckCountMax, not in
     * the field.
     */
    private String house_check_code_max;   //  默认为10
    private String house_check_code_qr_max;   //  默认为10
    private String house_check_code_show;
    private String house_check_code_qr_show;

    public String getIstag() {
        return istag;
    }

    public void setIstag(String istag) {
        this.istag = istag;
    }

    public String getIshome() {
        return ishome;
    }

    public void setIshome(String ishome) {
        this.ishome = ishome;
    }

    public String getHouse_check_code_mustfill() {
        return house_check_code_mustfill;
    }

    public void setHouse_check_code_mustfill(String house_check_code_mustfill) {
        this.house_check_code_mustfill = house_check_code_mustfill;
    }

    public String getHouse_check_code_qr_mustfill() {
        return house_check_code_qr_mustfill;
    }

    public void setHouse_check_code_qr_mustfill(String house_check_code_qr_mustfill) {
        this.house_check_code_qr_mustfill = house_check_code_qr_mustfill;
    }

    public String getHouse_check_code_show() {
        return house_check_code_show;
    }

    public void setHouse_check_code_show(String house_check_code_show) {
        this.house_check_code_show = house_check_code_show;
    }

    public String getHouse_check_code_qr_show() {
        return house_check_code_qr_show;
    }

    public void setHouse_check_code_qr_show(String house_check_code_qr_show) {
        this.house_check_code_qr_show = house_check_code_qr_show;
    }

    public String getHouse_check_code_max() {
        return house_check_code_max;
    }

    public void setHouse_check_code_max(String house_check_code_max) {
        this.house_check_code_max = house_check_code_max;
    }

    public String getHouse_check_code_qr_max() {
        return house_check_code_qr_max;
    }

    public void setHouse_check_code_qr_max(String house_check_code_qr_max) {
        this.house_check_code_qr_max = house_check_code_qr_max;
    }

    /**
     * Picks the check-code limit by precedence: the plain check-code settings win over the QR
     * ones, and 10 applies when neither show flag is "1". Both checks call equals on the literal,
     * so null flags fall through without an exception. Example: show "0", qr_show "1" and qr_max
     * "15" take the second branch and pass "15" and 10 to Utils.tryParseInt. If show is also "1",
     * house_check_code_max is parsed instead and the QR maximum is ignored.
     */
    public int getCheckCountMax() {
        // This starting value is returned unchanged when neither branch runs, for example when
        // both show flags are null.
        int count = 10;

        if ("1".equals(house_check_code_show)) {
            count = Utils.tryParseInt(house_check_code_max, 10);
        } else if ("1".equals(house_check_code_qr_show))  {
            // Reached only when house_check_code_show is not "1". An unset house_check_code_qr_max
            // is handed over as null along with 10.
            count = Utils.tryParseInt(house_check_code_qr_max, 10);
        }
        return count;
    }

    public OptionDic getDic() {
        return dic;
    }

    public void setDic(OptionDic dic) {
        this.dic = dic;
    }

    public TreeMap<Integer, String> getTaginfo() {
        return taginfo;
    }

    /**
     * Stores the caller's map as is, so a map built with a custom comparator keeps that
     * comparator's ordering instead of natural integer order.
     */
    public void setTaginfo(TreeMap<Integer, String> taginfo) {
        this.taginfo = taginfo;
    }

    /**
     * Because the class is static nested, instances carry no reference to an enclosing
     * HouseOptionBean and serialize on their own. checked is a mutable flag that starts false.
     */
    public static class TempletData implements Serializable {

        /**
         * All TempletData fields stay null or false until set, and no setter rejects empty or
         * duplicate ids.
         */
        private String id;

        private String name;

        private String content;

        private boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * A single choice in an OptionDic list. name and code are stored strings, and isSelected
     * starts false and is toggled in place through setSelected.
     */
    public static class OptionEntity implements Serializable {

        /**
         * OptionEntity does not override equals or hashCode, so two entries with the same code are
         * still distinct objects in lists and sets.
         */
        private String name;
        private String code;
        /**
         * The field is named isSelected, but its accessors are isSelected() and setSelected(), so
         * bean-style introspection sees the property as selected.
         */
        private boolean isSelected;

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

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * Groups the choice lists a form draws from, and every list is null until its setter runs.
     * Because getters return the stored ArrayList, calling setSelected on a returned OptionEntity
     * changes the state held here.
     */
    public static class OptionDic implements Serializable {

        private ArrayList<OptionEntity> house_rent_type;// 出租方式
        private ArrayList<OptionEntity> house_rent_ergender;// 出租对象
        private ArrayList<OptionEntity> house_use_access;// 使用途经
        private ArrayList<OptionEntity> house_enterprise;// 营业执照
        private ArrayList<OptionEntity> house_rent_furniture;// 出租家具
        private ArrayList<OptionEntity> house_furniture;// 商铺家具
        private ArrayList<OptionEntity> house_villa_attach;
        private ArrayList<OptionEntity> house_tag_name;
        private ArrayList<OptionEntity> house_depositreq;// 押金数组
        private ArrayList<OptionEntity> house_paymentreq;// 付款数组
        private ArrayList<OptionEntity> house_fitment;// 装修数组
        private ArrayList<OptionEntity> house_direction;// 朝向数组
        private ArrayList<OptionEntity> house_office_flag;
        private ArrayList<OptionEntity> house_office_level;// 等级
        private ArrayList<OptionEntity> house_office_type;// 物业类型
        private ArrayList<OptionEntity> house_shop_type;// 商铺类型
        private ArrayList<OptionEntity> house_villa_class;
        private ArrayList<OptionEntity> house_home_class;// 住宅三级分类
        private ArrayList<OptionEntity> house_unit_flag;// 楼栋单元
        private ArrayList<OptionEntity> house_building_flag;// 楼栋名称

        public ArrayList<OptionEntity> getHouse_building_flag() {
            return house_building_flag;
        }

        public void setHouse_building_flag(ArrayList<OptionEntity> house_building_flag) {
            this.house_building_flag = house_building_flag;
        }

        public ArrayList<OptionEntity> getHouse_unit_flag() {
            return house_unit_flag;
        }

        public void setHouse_unit_flag(ArrayList<OptionEntity> house_unit_flag) {
            this.house_unit_flag = house_unit_flag;
        }

        public ArrayList<OptionEntity> getHouse_home_class() {
            return house_home_class;
        }

        public void setHouse_home_class(ArrayList<OptionEntity> house_home_class) {
            this.house_home_class = house_home_class;
        }

        public ArrayList<OptionEntity> getHouse_villa_class() {
            return house_villa_class;
        }

        public void setHouse_villa_class(ArrayList<OptionEntity> house_villa_class) {
            this.house_villa_class = house_villa_class;
        }

        public ArrayList<OptionEntity> getHouse_shop_type() {
            return house_shop_type;
        }

        public void setHouse_shop_type(ArrayList<OptionEntity> house_shop_type) {
            this.house_shop_type = house_shop_type;
        }

        public ArrayList<OptionEntity> getHouse_office_type() {
            return house_office_type;
        }

        public void setHouse_office_type(ArrayList<OptionEntity> house_office_type) {
            this.house_office_type = house_office_type;
        }

        public ArrayList<OptionEntity> getHouse_office_level() {
            return house_office_level;
        }

        public void setHouse_office_level(ArrayList<OptionEntity> house_office_level) {
            this.house_office_level = house_office_level;
        }

        public ArrayList<OptionEntity> getHouse_office_flag() {
            return house_office_flag;
        }

        public void setHouse_office_flag(ArrayList<OptionEntity> house_office_flag) {
            this.house_office_flag = house_office_flag;
        }

        public ArrayList<OptionEntity> getHouse_direction() {
            return house_direction;
        }

        public void setHouse_direction(ArrayList<OptionEntity> house_direction) {
            this.house_direction = house_direction;
        }

        public ArrayList<OptionEntity> getHouse_fitment() {
            return house_fitment;
        }

        public void setHouse_fitment(ArrayList<OptionEntity> house_fitment) {
            this.house_fitment = house_fitment;
        }

        public ArrayList<OptionEntity> getHouse_paymentreq() {
            return house_paymentreq;
        }

        public void setHouse_paymentreq(ArrayList<OptionEntity> house_paymentreq) {
            this.house_paymentreq = house_paymentreq;
        }

        public ArrayList<OptionEntity> getHouse_depositreq() {
            return house_depositreq;
        }

        public void setHouse_depositreq(ArrayList<OptionEntity> house_depositreq) {
            this.house_depositreq = house_depositreq;
        }

        public ArrayList<OptionEntity> getHouse_tag_name() {
            return house_tag_name;
        }

        public void setHouse_tag_name(ArrayList<OptionEntity> house_tag_name) {
            this.house_tag_name = house_tag_name;
        }

        public ArrayList<OptionEntity> getHouse_villa_attach() {
            return house_villa_attach;
        }

        public void setHouse_villa_attach(ArrayList<OptionEntity> house_villa_attach) {
            this.house_villa_attach = house_villa_attach;
        }

        public ArrayList<OptionEntity> getHouse_furniture() {
            return house_furniture;
        }

        public void setHouse_furniture(ArrayList<OptionEntity> house_furniture) {
            this.house_furniture = house_furniture;
        }

        public ArrayList<OptionEntity> getHouse_rent_furniture() {
            return house_rent_furniture;
        }

        public void setHouse_rent_furniture(ArrayList<OptionEntity> house_rent_furniture) {
            this.house_rent_furniture = house_rent_furniture;
        }

        public ArrayList<OptionEntity> getHouse_enterprise() {
            return house_enterprise;
        }

        public void setHouse_enterprise(ArrayList<OptionEntity> house_enterprise) {
            this.house_enterprise = house_enterprise;
        }

        public ArrayList<OptionEntity> getHouse_use_access() {
            return house_use_access;
        }

        public void setHouse_use_access(ArrayList<OptionEntity> house_use_access) {
            this.house_use_access = house_use_access;
        }

        public ArrayList<OptionEntity> getHouse_rent_ergender() {
            return house_rent_ergender;
        }

        public void setHouse_rent_ergender(ArrayList<OptionEntity> house_rent_ergender) {
            this.house_rent_ergender = house_rent_ergender;
        }

        public ArrayList<OptionEntity> getHouse_rent_type() {
            return house_rent_type;
        }

        public void setHouse_rent_type(ArrayList<OptionEntity> house_rent_type) {
            this.house_rent_type = house_rent_type;
        }

    }
}
