/*
 * Runs a form that publishes a new house listing or edits an existing one, for sale or for rent,
 * across the four property kinds picked by the position argument. onCreate reads the arguments,
 * and onCreateView inflates the layout once; initView then adapts it and starts the prehousedata
 * options request and, when editing, the editinfo request. Both requests end in initData, and only
 * the one that finishes second fills the form. Option fields open picker activities for result,
 * and onActivityResult stores the chosen ids and names. The save and publish buttons set pub;
 * uploadPic validates, postPic uploads local pictures one at a time, and postHouseInfo sends
 * everything, with addPicParams building the picture lists from snList, fxList, xqList,
 * default_pic and the delete builders.
 */
package com.ralsanex.esf.house.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.base.TitleActivity.OnTakePhotoListener;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.house.activity.CommonPicActivity;
import com.ralsanex.esf.house.activity.HouseDescriptionActivity;
import com.ralsanex.esf.house.activity.HouseManagerActivity;
import com.ralsanex.esf.house.activity.HouseOptionsActivity;
import com.ralsanex.esf.house.activity.HouseTagsActivity;
import com.ralsanex.esf.house.activity.PhotoShowActivity;
import com.ralsanex.esf.house.activity.ReleaseHouseActivity;
import com.ralsanex.esf.house.activity.SearchCommunityActivity;
import com.ralsanex.esf.house.adapter.HousePicAdapter;
import com.ralsanex.esf.house.bean.CommunityBean;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.house.bean.HouseBean.PicList;
import com.ralsanex.esf.house.bean.HouseOptionBean;
import com.ralsanex.esf.house.bean.HouseOptionBean.OptionEntity;
import com.ralsanex.esf.house.bean.HousePicBean;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.StringUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.HttpRequestUtil.RequestCallBack;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.imagebrowse.ImagesDirActivity;
import com.ralsanex.esf.views.MultiRowDialog;
import com.ralsanex.esf.views.NoSlideGridView;
import com.ralsanex.esf.views.WheelDialog;
import com.ralsanex.esf.views.WheelDialog.OnWheelSelectListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, wheel and grid-item listeners itself, so a single onClick, onWheelSelect
 * and onItemClick each serve every field and switch on the view id.
 */
public class ReleaseHouseFragment extends BaseFragment implements OnClickListener,
        OnWheelSelectListener, OnItemClickListener {

    /**
     * The hosting activity, taken in onCreate; it is used to build intents, dialogs and each
     * HttpRequestUtil.
     */
    private Context context;
    /**
     * Set once from the arguments. Layout, validation and request fields all branch on it, and
     * requests map it to propertype 1, 2, 5 and 4 for positions 0 to 3.
     */
    private int mPosition;// 0住宅 1别墅 2写字楼 3商铺
    /**
     * houseOptionBean is the option set in use. rentOptionBean and saleOptionBean cache the
     * prehousedata answer per trade type, so switching with changeReleaseType requests each type
     * at most once after it succeeds.
     */
    private HouseOptionBean houseOptionBean,rentOptionBean, saleOptionBean;
    private TextView tv_building_types, tv_house_types, tv_community, tv_fitment,
            tv_orientation, tv_description, tv_support, tv_indoor, tv_tags, tv_tags_rent, tv_pay,
            tv_pledge, tv_rent_unit, tv_release_left, tv_release_right, tv_rent_unit1,
            tv_house_types_text, tv_community_text, tv_check_code_text;
    private EditText et_total_price, et_rent_price, et_bedroom, et_hall, et_toilet, et_kitchen,
            et_area, et_floor_above, et_floor,et_floor_total, et_number, et_check_code, et_entrust_company,
            et_entrust_code, et_build_year, et_house_title, et_property_costs;
    private RadioButton rb_zhengzu, rb_hezu;
    private NoSlideGridView gv_sn, gv_fx, gv_xq;
    private HousePicAdapter snAdapter, fxAdapter, xqAdapter;
    /**
     * photoDialog adds a picture (camera or album) and operationDialog acts on an existing one
     * (cover, preview, delete); both are built in initBottomDialog and work on the group named by
     * pictype.
     */
    private MultiRowDialog operationDialog,photoDialog;
    /**
     * The edited house as parsed by requestHouseInfo, with its pic_list attached; it stays null
     * for a new listing, which addPicParams and the delete item check for.
     */
    private HouseBean houseBean;
    /**
     * wheelDialog serves both pay and deposit, with two wheels; wheelDialog1 serves the office
     * rent unit. Each is created on first use and reused afterwards.
     */
    private WheelDialog wheelDialog,wheelDialog1;
    private View root,line_indoor, line_tags, line_total_price, line_rent_price, line_rent_type, line_pay_type,
            layout_tags_rent, layout_total_price,
            layout_rent_price, layout_rent_type, layout_pay_type, layout_tags, layout_indoor,
            layout_property_costs, layout_room_type,layout_entrust,line_build_year,layout_build_year;
    /**
     * Codes that run parallel to the wheels' names, filled by names(); onWheelSelect looks up a
     * selected row's code by its position in these lists.
     */
    private List<String> pledgeKeyList, payKeyList,unitList;
    /**
     * The chosen community: preset from ReleaseHouseActivity.communityBean, replaced by a
     * SearchCommunityActivity result, or set to an empty CommunityBean by initData when editing.
     * isVerify and postHouseInfo read it without a null check.
     */
    private CommunityBean community;

    /**
     * Cover reference sent as pixcover: "index|group" such as "2|fx", or, in the bj/tj/sh cities,
     * a picture's pic_id, id or md5.
     */
    private String default_pic;// 默认封面
    /**
     * Compressed file for the picture being uploaded; postPic sets it and the request's requestEnd
     * clears it.
     */
    private File filedata;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private final int COMMUNITY = 81;
    private final int BUILDING_TYPES = 82;
    private final int FITMENT = 83;
    private final int ORIENTATION = 84;
    private final int HOUSE_TYPES = 85;
    private final int HOUSE_DESCRIPTION = 86;
    private final int SUPPORT = 87;
    private final int INDOOR = 88;
    private final int TAGS = 89;
    private final int TAGS_RENT = 90;
    private final int COMMON_PIC = 100;
    private final int PHOTO_ALBUM = 102;
    /**
     * Not request codes: these are HousePicBean tag values. LOCAL marks a camera or album picture
     * (and the bean returned after it is uploaded), COMMON a picture from the shared library; any
     * other tag is a picture loaded with the edited house.
     */
    private final int LOCAL = 110;
    private final int COMMON = 111;
    /**
     * Hidden at the start of every grid item click when it is non-null.
     */
    private View shade = null; // 需要隐藏的阴影
    /**
     * "1" publishes and lists the house, "2" saves it unlisted. It is set by the two buttons
     * before uploadPic, then sent to the server and returned in the result intent.
     */
    private String pub;

    /**
     * Codes picked in the option screens and wheels; these are sent to the server in place of the
     * names shown in the text views.
     */
    private String tagIds, houseTypeId, buildingTypeId, fitmentId, paymentreq,
            depositreq, orientationId;

    /**
     * When from is "home", a successful submit opens HouseManagerActivity instead of returning a
     * result to the caller.
     */
    private String from, houseid;
    /**
     * isEdit is true when a houseid was given. isJJH is true for the city codes bj, tj and sh, and
     * changes how covers and deletions are recorded. isEntrust comes from the is_entrust
     * preference.
     */
    private boolean isPub, isRenzheng, isEntrust, isEdit, isJJH;
    // 上架套数
    private int isUpNum = 1;
    /**
     * Office rent unit code; "1" until the unit wheel replaces it with the code of the chosen row.
     */
    private String office_rent = "1";// 写字楼出租方式

    /**
     * Starts from the arguments and can change later through changeReleaseType.
     */
    private int releaseType;// 1出售 2出租

    /**
     * Returns no view; this fragment builds its layout in onCreateView instead.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Puts every argument in a Bundle so onCreate can read it back, including after the system
     * recreates the fragment. A null or empty houseid means a new listing rather than an edit.
     */
    public static ReleaseHouseFragment newInstance(int position, int releaseType, String houseid,
            boolean isRenzheng, boolean isPub, int isUpNum, String from) {
        ReleaseHouseFragment fragment = new ReleaseHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("releaseType", releaseType);
        bundle.putString("houseid", houseid);
        bundle.putBoolean("isRenzheng", isRenzheng);
        bundle.putBoolean("isPub", isPub);
        bundle.putInt("isUpNum", isUpNum);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        mPosition = getArguments().getInt("position");
        releaseType = getArguments().getInt("releaseType");
        houseid = getArguments().getString("houseid");
        isRenzheng = getArguments().getBoolean("isRenzheng");
        isPub = getArguments().getBoolean("isPub");
        isUpNum = getArguments().getInt("isUpNum");
        from = getArguments().getString("from");
        // The three city codes whose cover and delete rules differ; see the cover and delete items
        // in initBottomDialog.
        isJJH = "bj".equals(AppContext.cityCode) ||
                "tj".equals(AppContext.cityCode) ||
                "sh".equals(AppContext.cityCode);
        // Any non-empty houseid puts the form in edit mode, which loads the house and changes the
        // buttons.
        isEdit = !TextUtils.isEmpty(houseid);
        isEntrust = "1".equals(SharedPreferenceUtil.getString(getActivity(), "is_entrust"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // root is kept, so inflating, wiring listeners and starting requests happen once per
        // instance. Later calls return the same view with its input intact. The layout is inflated
        // without a parent.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_release_house, null);
            initView();
            // initView lays the form out for sale. For rent the fields are then swapped with
            // isInit true, so no second options request starts, since initView has already started
            // one.
            if (releaseType == 2)
                changeReleaseType(2, true);
            // The dialogs are created after initView, so the grids' click handlers can only open
            // them once this has run.
            initBottomDialog();
        }
        return root;
    }

    private void initView() {
        layout_total_price = root.findViewById(R.id.layout_total_price);
        line_total_price = root.findViewById(R.id.line_total_price);
        layout_rent_type = root.findViewById(R.id.layout_rent_type);
        line_rent_type = root.findViewById(R.id.line_rent_type);
        layout_rent_price = root.findViewById(R.id.layout_rent_price);
        line_rent_price = root.findViewById(R.id.line_rent_price);
        layout_pay_type = root.findViewById(R.id.layout_pay_type);
        line_pay_type = root.findViewById(R.id.line_pay_type);
        layout_indoor = root.findViewById(R.id.layout_indoor);
        line_indoor = root.findViewById(R.id.line_indoor);
        layout_tags = root.findViewById(R.id.layout_tags);
        layout_tags_rent = root.findViewById(R.id.layout_tags_rent);
        line_tags = root.findViewById(R.id.line_tags);
        layout_entrust = root.findViewById(R.id.layout_entrust);
        layout_build_year = root.findViewById(R.id.layout_build_year);
        line_build_year = root.findViewById(R.id.line_build_year);

        tv_building_types = (TextView) root.findViewById(R.id.tv_building_types);
        tv_house_types = (TextView) root.findViewById(R.id.tv_house_types);
        tv_community = (TextView) root.findViewById(R.id.tv_community);
        tv_fitment = (TextView) root.findViewById(R.id.tv_fitment);
        tv_orientation = (TextView) root.findViewById(R.id.tv_orientation);
        tv_description = (TextView) root.findViewById(R.id.tv_description);
        tv_support = (TextView) root.findViewById(R.id.tv_support);
        tv_indoor = (TextView) root.findViewById(R.id.tv_indoor);
        tv_tags = (TextView) root.findViewById(R.id.tv_tags);
        tv_tags_rent = (TextView) root.findViewById(R.id.tv_tags_rent);
        tv_pay = (TextView) root.findViewById(R.id.tv_pay);
        tv_pledge = (TextView) root.findViewById(R.id.tv_pledge);
        tv_rent_unit = (TextView) root.findViewById(R.id.tv_rent_unit);
        tv_rent_unit1 = (TextView) root.findViewById(R.id.tv_rent_unit1);

        et_total_price = (EditText) root.findViewById(R.id.et_total_price);
        et_rent_price = (EditText) root.findViewById(R.id.et_rent_price);
        et_bedroom = (EditText) root.findViewById(R.id.et_bedroom);
        et_hall = (EditText) root.findViewById(R.id.et_hall);
        et_toilet = (EditText) root.findViewById(R.id.et_toilet);
        et_kitchen = (EditText) root.findViewById(R.id.et_kitchen);
        et_area = (EditText) root.findViewById(R.id.et_area);
        et_floor_above = (EditText) root.findViewById(R.id.et_floor_above);
        et_floor = (EditText) root.findViewById(R.id.et_floor);
        et_floor_total = (EditText) root.findViewById(R.id.et_floor_total);
        et_number = (EditText) root.findViewById(R.id.et_number);
        et_check_code = (EditText) root.findViewById(R.id.et_check_code);
        tv_check_code_text = (TextView) root.findViewById(R.id.tv_check_code_text);
        et_entrust_company = (EditText) root.findViewById(R.id.et_entrust_company);
        et_entrust_code = (EditText) root.findViewById(R.id.et_entrust_code);
        et_build_year = (EditText) root.findViewById(R.id.et_build_year);
        et_house_title = (EditText) root.findViewById(R.id.et_house_title);
        rb_zhengzu = (RadioButton) root.findViewById(R.id.rb_zhengzu);
        rb_hezu = (RadioButton) root.findViewById(R.id.rb_hezu);
        tv_release_left = (TextView) root.findViewById(R.id.tv_release_left);
        tv_release_right = (TextView) root.findViewById(R.id.tv_release_right);
        tv_house_types_text = (TextView) root.findViewById(R.id.tv_house_types_text);
        tv_community_text = (TextView) root.findViewById(R.id.tv_community_text);
        et_property_costs = (EditText) root.findViewById(R.id.et_property_costs);
        layout_property_costs = root.findViewById(R.id.layout_property_costs);
        layout_room_type = root.findViewById(R.id.layout_room_type);

        // Decimal input limits for area and prices. The rent price limit depends on the property
        // kind and is set in the branches below.
        StringUtils.setDecimalText(et_area, 5, 2);
        StringUtils.setDecimalText(et_total_price, 7, 2);
        StringUtils.setDecimalText(et_property_costs, 7, 2);

        gv_sn = (NoSlideGridView) root.findViewById(R.id.gv_sn);
        gv_fx = (NoSlideGridView) root.findViewById(R.id.gv_fx);
        gv_xq = (NoSlideGridView) root.findViewById(R.id.gv_xq);

        // Entrust fields appear only for entrust users. Their check-code label also gets the icon,
        // whose bounds must be set because setCompoundDrawables draws a drawable with the bounds
        // it already has.
        layout_entrust.setVisibility(isEntrust ? View.VISIBLE : View.GONE);
        Drawable icon = getResources().getDrawable(R.mipmap.icon_red_snow);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());//设置图标宽高
        tv_check_code_text.setCompoundDrawables(null, null, isEntrust ? icon : null, null);

        // Position 0 (residential) shows the build year row; 1 (villa) swaps in villa fields; 2
        // and 3 (office, shop) relabel type and community, show property costs, and hide room
        // counts and tags.
        if (mPosition == 0) {
            StringUtils.setDecimalText(et_rent_price, 5, 2);
            layout_build_year.setVisibility(View.VISIBLE);
            line_build_year.setVisibility(View.VISIBLE);
        } else if (mPosition == 1) {
            StringUtils.setDecimalText(et_rent_price, 5, 2);
            initVillaView();
        } else if (mPosition == 2) {
            // Office listings reuse the house-type and community rows for office grade and office
            // name.
            tv_house_types_text.setText("写字楼级别");
            tv_house_types.setHint("选择级别");
            tv_community_text.setText("写字楼名称");
            tv_community.setHint("选择写字楼");
            layout_property_costs.setVisibility(View.VISIBLE);
            layout_room_type.setVisibility(View.GONE);
            layout_tags.setVisibility(View.GONE);
            line_tags.setVisibility(View.GONE);
            StringUtils.setDecimalText(et_rent_price, 8, 2);
        } else if (mPosition == 3) {
            // Shop listings reuse the same rows for shop type and shop name.
            tv_house_types_text.setText("商铺类型");
            tv_house_types.setHint("选择类型");
            tv_community_text.setText("商铺名称");
            tv_community.setHint("选择商铺");
            layout_property_costs.setVisibility(View.VISIBLE);
            layout_room_type.setVisibility(View.GONE);
            layout_tags.setVisibility(View.GONE);
            line_tags.setVisibility(View.GONE);
            StringUtils.setDecimalText(et_rent_price, 8, 2);
        }

        setListener();

        // The left button saves unlisted (pub "2") and the right one publishes (pub "1").
        // Certified houses lose the left one; the right one hides when the user's isup is 0 or no
        // listing quota is left.
        if (isRenzheng)
            tv_release_left.setVisibility(View.GONE);
        if (HomePageFragment.userBean.getIsup() == 0 || isUpNum <= 0) {
            tv_release_right.setVisibility(View.GONE);
        }
        // A community already picked by the host activity is preselected.
        if (ReleaseHouseActivity.communityBean != null) {
            community = ReleaseHouseActivity.communityBean;
            tv_community.setText(community.getName());
        }
        // When editing, one button remains, labelled save: the right one (pub "1") for a listed
        // house, the left one (pub "2") otherwise, so saving keeps the house's listed state.
        if (isEdit) {
            if (isPub) {
                tv_release_left.setVisibility(View.GONE);
                tv_release_right.setText("保存");
            } else {
                tv_release_right.setVisibility(View.GONE);
                tv_release_left.setText("保存");
            }
            requestHouseInfo();
        }

        // Reuses cached options for the trade type if present; otherwise it requests them, and
        // initData runs when they arrive.
        if (releaseType == 2) {
            if (rentOptionBean == null) {
                requestOptionInfo();
            } else {
                houseOptionBean = rentOptionBean;
            }
        } else {
            if (saleOptionBean == null) {
                requestOptionInfo();
            } else {
                houseOptionBean = saleOptionBean;
            }
        }
    }

    /**
     * Last step of a submit, reached from uploadPic or postPic once every queued picture has been
     * handled. It validates again, builds the form fields for the current kind and trade type,
     * adds the three picture groups, and posts to house/publish or house/modify.
     */
    private void postHouseInfo() {
        if (!isVerify()) {
            return;
        }

        String url;
        RequestParams params = new RequestParams();
        // Modify requests identify the house and carry the pictures marked for deletion.
        if (isEdit) {
            params.put("houseid", houseid);
            if ("1".equals(houseBean.getIs_rzhouse()))
                params.put("recflag", "1");
            // Entries are stored with a leading "|", so the first character is left out. Example:
            // "|5|9" is sent as "5|9".
            if(deleteBuider.length() > 0){
                params.put("deleteData", deleteBuider.substring(1));
            }
            if(tkdeleteData.length() > 0){
                params.put("tkdeleteData", tkdeleteData.substring(1));
            }
            url = "house/modify";
        } else {
            url = "house/publish";
        }

        // Certified listings send recflag "1", whether new or edited.
        if (isRenzheng)
            params.put("recflag", "1");
        params.put("pub", pub);
        // Without a chosen cover, the first picture of the first non-empty group is used, in the
        // order sn, fx, xq. For example, with no sn pictures and two fx pictures it becomes
        // "0|fx". With no pictures at all, pixcover stays empty.
        if (TextUtils.isEmpty(default_pic)) {
            if (snList.size() > 0)
                default_pic = "0|sn";
            else if (fxList.size() > 0)
                default_pic = "0|fx";
            else if (xqList.size() > 0)
                default_pic = "0|xq";
        }
        params.put("pixcover", default_pic);
        params.put("tradetype", releaseType);
        params.put("communityname", tv_community.getText().toString());
        params.put("district", community.getDistrict());
        params.put("block", community.getBlock());
        params.put("model_hall", et_hall.getText().toString());
        params.put("model_room", et_bedroom.getText().toString());
        params.put("model_toilet", et_toilet.getText().toString());
        params.put("buildingarea", et_area.getText().toString());
        params.put("housecode", et_number.getText().toString());
        params.put("check_code", et_check_code.getText().toString());
        params.put("fitment", fitmentId);
        params.put("housetitle", et_house_title.getText().toString());
        params.put("house_desc", tv_description.getText().toString());

        // Rent fields. Villas send their indoor items as villa_attach; other kinds send them as
        // furniture, and offices add the rent unit code.
        if (releaseType == 2) {
            params.put("rentprice", et_rent_price.getText().toString());
            params.put("paymentreq", paymentreq);
            params.put("depositreq", depositreq);
            if (mPosition == 1) { // 别墅
                params.put("villa_attach", tv_indoor.getText().toString());
            } else {
                if (mPosition == 2) { // 写字楼
                    params.put("office_rent", office_rent);
                }
                params.put("furniture", tv_indoor.getText().toString());
            }
            // renttype is sent only when one of the two radio buttons is checked; isVerify
            // requires that for residential and villa rents.
            if (rb_zhengzu.isChecked()) {
                params.put("renttype", "1");
            } else if (rb_hezu.isChecked()) {
                params.put("renttype", "2");
            }
        } else {
            // Sale price. Entrust details go only with sales by entrust users, matching the rows
            // changeReleaseType shows.
            params.put("price", et_total_price.getText().toString());
            if (isEntrust) {
                params.put("entrust_name", et_entrust_company.getText().toString());
                params.put("entrust_code", et_entrust_code.getText().toString());
            }
        }

        // Villas send propertype "2", the building form code as shop_type, the above-ground floor
        // count as total_floor, the kitchen count, and the support list as furniture. Villas send
        // no floor or direction.
        if (mPosition == 1) {
            params.put("propertype", "2");
            params.put("shop_type", buildingTypeId);
            params.put("total_floor", et_floor_above.getText().toString());
            params.put("model_kitchen", et_kitchen.getText().toString());
            params.put("furniture", tv_support.getText().toString());
        } else {
            // Offices and shops send property costs and their grade or type code, with propertype
            // "5" or "4".
            if (mPosition == 2) {// office
                params.put("house_fee", et_property_costs.getText().toString());// 物业费
                params.put("office_level", houseTypeId);
                params.put("propertype", "5");
            } else if (mPosition == 3) { // shop
                params.put("house_fee", et_property_costs.getText().toString());// 物业费
                params.put("shop_type", houseTypeId);
                params.put("propertype", "4");
            } else{   // 住宅
                if (releaseType == 2) {
                    params.put("tag_name", tv_tags_rent.getText().toString());// 出租标签
                } else {
                    params.put("newtag", tagIds);
                    params.put("deliverdate", et_build_year.getText().toString());
                }
                params.put("propertype", houseTypeId);
            }
            // Floor, total floor and direction are sent for every kind except villa.
            params.put("floor",et_floor.getText().toString());
            params.put("total_floor",et_floor_total.getText().toString());
            params.put("direction", orientationId);

        }

        // Adds seven parallel fields for each of the three picture groups; see addPicParams.
        addPicParams(params, "sn");
        addPicParams(params, "fx");
        addPicParams(params, "xq");
        // The loading dialog was opened by uploadPic, so requestStart does nothing and requestEnd
        // closes it whether the request succeeds or fails.
        new HttpRequestUtil(context).doAsyncRequestPost(HttpConstant.getUrl(url), params,
                new RequestCallBack() {

                    @Override
                    public void requestStart() {
                    }

                    @Override
                    public void requestSuccess(String json, String code, String message) {
                        // The answer can arrive after the user has left the screen; nothing is
                        // touched then.
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        // Certified listings only report OK to the caller. Other listings pass
                        // pub, trade type, community name and sina id back, either as a result or
                        // to HouseManagerActivity.
                        if (isRenzheng) {
                            showToast("认证房发布成功");
                            getActivity().setResult(Activity.RESULT_OK);
                        } else {
                            if ("1".equals(pub)) {
                                showToast("发布成功");
                            } else {
                                showToast("保存成功");
                            }
                            Intent intent = new Intent();
                            intent.putExtra("pub", pub);
                            intent.putExtra("releaseType", releaseType);
                            intent.putExtra("communityname", tv_community.getText().toString());
                            intent.putExtra("sinaid", community.getSina_id());
                            // From home, a publish moves one house from the unlisted count to the
                            // listed count in HomePageFragment's shared statistics, then opens the
                            // manager screen asking it to refresh.
                            if ("home".equals(from)) {
                                if ("1".equals(pub)) {
                                    // 同时更新首页统计的未上架和已上架数量
                                    HomePageFragment.statisticsBean.setLast_up(HomePageFragment.statisticsBean.getLast_up() - 1);
                                    HomePageFragment.statisticsBean.setHas_up(HomePageFragment.statisticsBean.getHas_up() + 1);
                                }
                                intent.putExtra("needRefresh", true);
                                intent.setClass(getActivity(), HouseManagerActivity.class);
                                startActivity(intent);
                            } else {
                                getActivity().setResult(Activity.RESULT_OK, intent);
                            }
                        }
                        // Every successful submit closes this screen; a failure only shows the
                        // server's message and keeps the form.
                        getActivity().finish();
                    }

                    @Override
                    public void requestFailure(int failureType, String message) {
                        showToast(message);
                    }

                    @Override
                    public void requestEnd() {
                        closeLoadDialog();
                    }
                });
    }

    /**
     * Checks the form in screen order, shows a toast for the first problem and returns false at
     * it. uploadPic calls it before any upload, and postHouseInfo calls it again before sending.
     */
    private boolean isVerify() {
        if (mPosition == 1) {// 别墅
            if (TextUtils.isEmpty(tv_building_types.getText())) {
                showToast("请选择建筑形式");
                return false;
            }
        } else {
            // Non-villa kinds need the type row; its message names office grade, shop type or
            // house type according to mPosition.
            if (TextUtils.isEmpty(tv_house_types.getText())) {
                if (mPosition == 2) {
                    showToast("请选择写字楼级别");
                } else if (mPosition == 3) {
                    showToast("请选择商铺类型");
                } else {
                    showToast("请选择房屋类型");
                }
                return false;
            }
        }
        if (TextUtils.isEmpty(tv_community.getText())) {
            if (mPosition == 2) {
                showToast("请选择写字楼");
            } else if (mPosition == 3) {
                showToast("请选择商铺");
            } else {
                showToast("请选择小区");
            }
            return false;
        }
        // Rent needs a price and a pay option; rent type is required only for residential and
        // villa.
        if (releaseType == 2) {
            if (mPosition == 0 || mPosition == 1) {
                if (!rb_zhengzu.isChecked() && !rb_hezu.isChecked()) {
                    showToast("请选择出租方式");
                    return false;
                }
            }
            if (TextUtils.isEmpty(et_rent_price.getText().toString())) {
                showToast("请填写租金");
                return false;
            }
            if (TextUtils.isEmpty(tv_pay.getText())) {
                showToast("请选择付款方式");
                return false;
            }
        } else {
            // Sale: the total price is required, then checked against the community's price limits
            // or, without usable limits, against a fixed range.
            double totalprice;
            String str = et_total_price.getText().toString();
            if (TextUtils.isEmpty(str)) {
                showToast("请填写总价");
                return false;
            } else {
                totalprice = Double.parseDouble(str);
            }
            // Limit strings have the form "low|high", each a price per unit of area; they apply
            // only when they contain "|" and an area has been entered.
            String upLimit = community.getUpPriceRange();
            String downLimit = community.getDownPriceRange();

            String priceRange = "";
            // Villas always use the upper limit string; other kinds choose one by floor below.
            if (mPosition == 1) {// 别墅
                if (!TextUtils.isEmpty(upLimit) && upLimit.contains("|")
                        && !TextUtils.isEmpty(et_area.getText().toString())) {
                    priceRange = upLimit;
                } else {
                    priceRange = "";
                }
            } else {// 住宅
                // Below-ground floors take the lower limit and above-ground floors the upper one.
                // A floor that does not parse stays 1 and counts as above ground. An empty floor,
                // or a floor of 0, gives no range.
                if (!TextUtils.isEmpty(et_floor.getText())) {
                    int floor = 1;
                    try {
                        floor = Integer.parseInt(et_floor.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 地下楼层用下限价格区间, 地上楼层用上限价格区间
                    if (floor < 0 && !TextUtils.isEmpty(downLimit) && downLimit.contains("|")
                            && !TextUtils.isEmpty(et_area.getText().toString())) {
                        priceRange = downLimit;
                    } else {
                        priceRange = "";
                    }
                    if (floor > 0 && !TextUtils.isEmpty(upLimit) && upLimit.contains("|")
                            && !TextUtils.isEmpty(et_area.getText().toString())) {
                        priceRange = upLimit;
                    }
                } else {
                    priceRange = "";
                }
            }
            // Example: area 80 and a limit of "2|3" allow totals from 160 to 240, so 250 fails.
            // The area is parsed here before its own emptiness check further down, which the range
            // conditions already require to pass.
            if (!TextUtils.isEmpty(priceRange)) {
                double area = Double.parseDouble(et_area.getText().toString());
                double minPrice = area * Double.parseDouble(priceRange.split("\\|")[0]);
                double maxPrice = area * Double.parseDouble(priceRange.split("\\|")[1]);
                if (totalprice < minPrice || totalprice > maxPrice) {
                    showToast("超出小区限价");
                    return false;
                }
            } else {
                // Without a range the total must be between 1 and 99999 inclusive.
                if (totalprice > 99999) {
                    showToast("请正确填写价格");
                    return false;
                }
                if (totalprice < 1) {
                    showToast("请正确填写价格");
                    return false;
                }
            }
        }
        // Room counts apply to residential and villa only: bedroom, hall and toilet are required,
        // each at most 10, and they may not all be "0". Villas also need a kitchen count of at
        // most 10.
        if (mPosition != 2 && mPosition != 3) {
            // 厅室
            if (TextUtils.isEmpty(et_bedroom.getText().toString())
                    || TextUtils.isEmpty(et_hall.getText().toString())
                    || TextUtils.isEmpty(et_toilet.getText().toString())) {
                showToast("请填写户型");
                return false;
            }
            if (Double.parseDouble(et_bedroom.getText().toString()) > 10
                    || Double.parseDouble(et_hall.getText().toString()) > 10
                    || Double.parseDouble(et_toilet.getText().toString()) > 10) {
                showToast("户型为0~10之间");
                return false;
            }
            if ("0".equals(et_bedroom.getText().toString())
                    && "0".equals(et_hall.getText().toString())
                    && "0".equals(et_toilet.getText().toString())) {
                showToast("请正确填写户型");
                return false;
            }
            if (mPosition == 1) {// 别墅
                if (TextUtils.isEmpty(et_kitchen.getText().toString())) {
                    showToast("请填写户型");
                    return false;
                }
                if (Double.parseDouble(et_kitchen.getText().toString()) > 10) {
                    showToast("户型为0~10之间");
                    return false;
                }
            }
        }
        // The area is required and must be above zero.
        if (TextUtils.isEmpty(et_area.getText().toString())) {
            showToast("请填写建筑面积");
            return false;
        }
        if (Double.parseDouble(et_area.getText().toString()) <= 0) {
            showToast("请正确填写建筑面积");
            return false;
        }
        // Villas need 1 to 10 floors above ground. Other kinds need a floor from -10 to 200 other
        // than 0, a total of 1 to 200, and floor not above total; for example floor -2 with total
        // 6 passes.
        if (mPosition == 1) {// //别墅楼层
            if (TextUtils.isEmpty(et_floor_above.getText().toString())) {
                showToast("请填写地上楼层");
                return false;
            }
            double floorEt = Double.parseDouble(et_floor_above.getText().toString());
            if (floorEt > 10 || floorEt < 1) {
                showToast("地上楼层为1~10之间");
                return false;
            }
        } else {
            if (TextUtils.isEmpty(et_floor.getText().toString())) {
                showToast("请填写楼层");
                return false;
            }
            double floorEt = Double.parseDouble(et_floor.getText().toString());
            if (floorEt > 200 || floorEt < -10 || floorEt == 0) {
                showToast("楼层为-10~200之间,不能为0");
                return false;
            }
            if (TextUtils.isEmpty(et_floor_total.getText().toString())) {
                showToast("请填写总楼层");
                return false;
            }
            if(Integer.parseInt(et_floor.getText().toString())>Integer.parseInt(et_floor_total.getText().toString())){
                showToast("楼层不能大于总楼层");
                return false;
            }
            double floorTotalEt = Double.parseDouble(et_floor_total.getText().toString());
            if (floorTotalEt > 200 || floorTotalEt < 1) {
                showToast("总楼层为1~200之间");
                return false;
            }
        }
        // Fitment is required for every kind; orientation only for residential, the one kind whose
        // orientation row is always shown.
        if (TextUtils.isEmpty(tv_fitment.getText())) {
            showToast("请选择装修情况");
            return false;
        }
        if (mPosition == 0) {// 住宅
            if (TextUtils.isEmpty(tv_orientation.getText())) {
                showToast("请选择朝向");
                return false;
            }
        }

        // The build year is checked only while its row is visible and filled; it must lie between
        // 1900 and the current year. A value that does not parse becomes 0 and fails.
        if(layout_build_year.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(et_build_year.getText().toString())){
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int deliverYear = Utils.tryParseInt(et_build_year.getText().toString(), 0);
            if(deliverYear < 1900 || deliverYear > currentYear){
                showToast("请填写正确的建造年代");
                return false;
            }
        }

        if (TextUtils.isEmpty(et_house_title.getText())) {
            showToast("请填写房源标题");
            return false;
        }
        // The title needs at least two characters, and the description must not be empty.
        if (et_house_title.getText().length() < 2) {
            showToast("标题太短");
            return false;
        }
        if (TextUtils.isEmpty(tv_description.getText())) {
            showToast("请填写房源描述");
            return false;
        }
        return true;
    }

    /**
     * Builds seven "|"-joined lists for one group (ids, md5s, extensions, types, h, s and source),
     * where the same index always describes the same picture. The edited house's remaining
     * pictures come first, then this submit's uploaded or library pictures. For example, ids 11
     * and 12 are sent as "11|12".
     */
    private void addPicParams(RequestParams mParams, String type) {
        StringBuilder picid = new StringBuilder();
        StringBuilder picmd5 = new StringBuilder();
        StringBuilder picext = new StringBuilder();
        StringBuilder pictype = new StringBuilder();
        StringBuilder strh = new StringBuilder();
        StringBuilder strS = new StringBuilder();
        StringBuilder fromtype = new StringBuilder();
        List<HousePicBean> picBeanList = null;

        PicList picList;
        // The house's own pic_list has deleted pictures removed by the delete item, so only the
        // kept ones are resent.
        if (houseBean != null && (picList = houseBean.getPic_list()) != null) {
            if ("sn".equals(type))
                picBeanList = picList.getSn();
            else if ("fx".equals(type))
                picBeanList = picList.getFx();
            else if ("xq".equals(type))
                picBeanList = picList.getXq();
        }
        if (picBeanList != null) {
            for (int i = 0; i < picBeanList.size(); i++) {
                HousePicBean bean = picBeanList.get(i);
                if (bean != null) {
                    picid.append(bean.getPic_id()).append("|");
                    picmd5.append(bean.getMd5()).append("|");
                    picext.append(bean.getExt()).append("|");
                    strh.append(bean.getH()).append("|");
                    strS.append(bean.getS()).append("|");
                    pictype.append(bean.getType()).append("|");
                    fromtype.append(bean.getFromtype()).append("|");
                }
            }
        }
        // allPicList2 holds this submit's results. Library pictures send their id and source "1";
        // uploaded ones send the pic_id from the upload answer and source "2".
        if (allPicList2 != null) {
            for (int i = 0; i < allPicList2.size(); i++) {
                HousePicBean bean = allPicList2.get(i);
                if (bean.getType().equals(type)) {
                    if (bean.getTag() == COMMON) {
                        picid.append(bean.getId()).append("|");
                    } else {
                        picid.append(bean.getPic_id()).append("|");
                    }
                    picmd5.append(bean.getMd5()).append("|");
                    picext.append(bean.getExt()).append("|");
                    strh.append(bean.getH()).append("|");
                    strS.append(bean.getS()).append("|");
                    pictype.append(type).append("|");
                    if(bean.getTag() == LOCAL){
                        fromtype.append("2").append("|");
                    }else{
                        fromtype.append("1").append("|");
                    }
                }
            }
        }

        // Each list is empty or ends with a "|", which is dropped; empty lists are sent as empty
        // strings.
        if (picid.length() > 1) {
            picid.deleteCharAt(picid.length() - 1);
        }
        if (picmd5.length() > 1) {
            picmd5.deleteCharAt(picmd5.length() - 1);
        }
        if (picext.length() > 1) {
            picext.deleteCharAt(picext.length() - 1);
        }
        if (pictype.length() > 1) {
            pictype.deleteCharAt(pictype.length() - 1);
        }
        if (strh.length() > 1) {
            strh.deleteCharAt(strh.length() - 1);
        }
        if (strS.length() > 1) {
            strS.deleteCharAt(strS.length() - 1);
        }
        if (fromtype.length() > 1) {
            fromtype.deleteCharAt(fromtype.length() - 1);
        }

        mParams.put(type + "_picid", picid.toString());
        mParams.put(type + "_picmd5", picmd5.toString());
        mParams.put(type + "_picext", picext.toString());
        mParams.put(type + "_pictype", pictype.toString());
        mParams.put(type + "_h", strh.toString());
        mParams.put(type + "_s", strS.toString());
        mParams.put(type + "_fromtype", fromtype.toString());
    }

    /**
     * Counts failed uploads. A failed picture is skipped and the house is still posted without it.
     */
    private int failNum = 0;
    /**
     * allPicList1 is the queue of pictures still to handle; allPicList2 collects the beans to
     * send.
     */
    private LinkedList<HousePicBean> allPicList1;
    private List<HousePicBean> allPicList2;

    /**
     * Starts a submit: validates, opens the loading dialog, and queues every LOCAL and COMMON
     * picture in the order sn, fx, xq. Pictures loaded with the house are not queued, since
     * addPicParams sends them straight from houseBean.
     */
    private void uploadPic() {
        if (!isVerify()) {
            return;
        }
        showLoadDialog();
        allPicList1 = new LinkedList<HousePicBean>();
        for (int i = 0; i < snList.size(); i++) {
            HousePicBean bean = snList.get(i);
            if (bean.getTag() == LOCAL || bean.getTag() == COMMON) {
                allPicList1.add(snList.get(i));
            }
        }
        for (int i = 0; i < fxList.size(); i++) {
            HousePicBean bean = fxList.get(i);
            if (bean.getTag() == LOCAL || bean.getTag() == COMMON) {
                allPicList1.add(fxList.get(i));
            }
        }
        for (int i = 0; i < xqList.size(); i++) {
            HousePicBean bean = xqList.get(i);
            if (bean.getTag() == LOCAL || bean.getTag() == COMMON) {
                allPicList1.add(xqList.get(i));
            }
        }

        // The result list is replaced on every submit, so addPicParams sees only this run's
        // pictures. An empty queue goes straight to postHouseInfo.
        allPicList2 = new ArrayList<HousePicBean>();
        if (allPicList1.size() == 0) {
            postHouseInfo();
        } else {
            postPic(allPicList1.getFirst());
        }
    }

    /**
     * Handles the head of the queue and chains to the next item from the request's callback, so
     * uploads run one after another. COMMON pictures need no upload and move straight to the
     * results. When the queue empties, postHouseInfo runs.
     */
    private void postPic(final HousePicBean picBean) {
        if (picBean.getTag() == COMMON) {
            allPicList2.add(picBean);
            if (allPicList1.size() > 0)
                allPicList1.removeFirst();
            if (allPicList1.size() == 0) {
                postHouseInfo();
            } else {
                postPic(allPicList1.getFirst());
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pictype", picBean.getType());
        try {
            // If compression throws, the request is still sent without a file and ends in one of
            // the callbacks like any other upload.
            filedata = ImageUtils.compressImage(picBean.getPath());
            params.put("Filedata", filedata);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        new HttpRequestUtil(context).doAsyncRequestPost(HttpConstant.getUrl("house/uploadpic"),
                params, new RequestCallBack() {

                    @Override
                    public void requestStart() {
                    }

                    @Override
                    public void requestSuccess(String json, String code, String message) {
                        // The upload answer becomes the bean that is sent. It is tagged LOCAL and
                        // given the group of the queued picture, so addPicParams puts it in the
                        // right group with source "2".
                        HousePicBean bean = JSON.parseObject(json, HousePicBean.class);
                        if (bean != null) {
                            bean.setTag(LOCAL);
                            bean.setType(picBean.getType());
                            allPicList2.add(bean);
                        }
                        if (allPicList1.size() > 0)
                            allPicList1.removeFirst();
                        if (allPicList1.size() == 0) {
                            postHouseInfo();
                        } else {
                            postPic(allPicList1.getFirst());
                        }
                    }

                    @Override
                    public void requestFailure(int failureType, String message) {
                        failNum += 1;
                        if (allPicList1.size() > 0)
                            allPicList1.removeFirst();
                        if (allPicList1.size() == 0) {
                            postHouseInfo();
                        } else {
                            postPic(allPicList1.getFirst());
                        }
                    }

                    @Override
                    public void requestEnd() {
                        filedata = null;
                    }
                });
    }

    /**
     * Loads the house to edit. The answer carries the house under data, plus pic_list and
     * default_pic at its top level; the loading dialog it opens is closed by initData.
     */
    private void requestHouseInfo() {
        RequestParams params = new RequestParams();
        params.put("houseid", houseid);
        new HttpRequestUtil(context).doAsyncRequestGet(HttpConstant.getUrl("house/editinfo"), params,
                new RequestCallBack() {

                    @Override
                    public void requestStart() {
                        showLoadDialog();
                    }

                    @Override
                    public void requestSuccess(String json, String code, String message) {
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(json);
                            String data = jsonObj.optString("data");
                            houseBean = JSON.parseObject(data, HouseBean.class);
                            String pic_list = jsonObj.optString("pic_list");
                            if (!TextUtils.isEmpty(pic_list)) {
                                PicList picList = JSON.parseObject(pic_list, PicList.class);
                                houseBean.setPic_list(picList);
                            }
                            default_pic = jsonObj.optString("default_pic");

                            // initData returns early until the options have arrived as well, so
                            // whichever of the two requests finishes second fills the form.
                            initData();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure(int failureType, String message) {
                        showToast(message);
                    }

                    @Override
                    public void requestEnd() {
                    }
                });
    }

    /**
     * The picture currently marked as cover, kept so the next cover choice can unmark it.
     */
    private HousePicBean lastCoverBean;
    /**
     * Fills the form from houseBean once both the house and the options are known. It appends the
     * loaded pictures to the three groups, marks the cover, and sets tags, prices, indoor items
     * and description.
     */
    private void initData() {
        if (houseBean == null || houseOptionBean == null) {
            return;
        }
        PicList picList = houseBean.getPic_list();
        if (picList != null) {
            if (picList.getSn() != null)
                snList.addAll(picList.getSn());
            if (picList.getFx() != null)
                fxList.addAll(picList.getFx());
            if (picList.getXq() != null)
                xqList.addAll(picList.getXq());
            // default_pic "1|fx" marks fxList.get(1) as cover. If splitting or parsing fails, the
            // group stays empty and no picture is marked.
            if (!TextUtils.isEmpty(default_pic)) {
                int pos = 0;
                String source = "";
                try {
                    String[] split = default_pic.split("\\|");
                    pos = Integer.parseInt(split[0]);
                    source = split[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("sn".equals(source)) {
                    lastCoverBean = snList.get(pos);
                    lastCoverBean.setCover(true);
                } else if ("fx".equals(source)) {
                    lastCoverBean = fxList.get(pos);
                    lastCoverBean.setCover(true);
                } else if ("xq".equals(source)) {
                    lastCoverBean = xqList.get(pos);
                    lastCoverBean.setCover(true);
                }
            }
        }

        // The community is replaced by an empty bean, so isVerify and postHouseInfo have a bean to
        // read while editing.
        community = new CommunityBean();
        tagIds = houseBean.getNewtagarr();
        // Tag names are joined with commas, and the leading comma is removed: ["a", "b"] becomes
        // "a,b".
        if(houseBean.getNewtagstrarr()!=null && houseBean.getNewtagstrarr().size()>0){
            StringBuilder deliverDateTag = new StringBuilder();
            for (int i = 0; i < houseBean.getNewtagstrarr().size(); i++){
                deliverDateTag.append(",").append(houseBean.getNewtagstrarr().get(i));
            }
            tv_tags.setText(deliverDateTag.deleteCharAt(0).toString());
        }
        if (releaseType == 2) { // 出租
            et_rent_price.setText(houseBean.getRentprice());
            tv_tags_rent.setText(houseBean.getTag_name());
            if(mPosition != 1){ // 别墅不需要家具设施
                tv_indoor.setText(houseBean.getFurniture());
            }
        } else {

            et_total_price.setText(houseBean.getPrice());
        }
        // The description is not edited here (see tv_description), so the house's own is shown
        // and sent back.
        tv_description.setText(houseBean.getHouse_desc());
        houseOptionBean.getDic();
        // Closes the dialog that requestHouseInfo opened; when editing, requestOptionInfo leaves
        // it open for this call.
        closeLoadDialog();
    }

    /**
     * Loads the option lists for the current kind and trade type. The answer is cached per trade
     * type and becomes the active option set.
     */
    private void requestOptionInfo() {
        RequestParams params = new RequestParams();
        if (mPosition == 2) {
            params.put("propertype", "5");
        } else if (mPosition == 3) {
            params.put("propertype", "4");
        } else {
            // Positions 0 and 1 map to propertype 1 and 2.
            params.put("propertype", (mPosition + 1) + "");
        }
        params.put("tradetype", releaseType + "");
        new HttpRequestUtil(context).doAsyncRequestGet(HttpConstant.getUrl("house/prehousedata"), params, new RequestCallBack() {

            @Override
            public void requestStart() {
                showLoadDialog();
            }

            @Override
            public void requestSuccess(String json, String code, String message) {
                try {
                    houseOptionBean = JSON.parseObject(json, HouseOptionBean.class);
                    if(releaseType == 2){
                        rentOptionBean = houseOptionBean;
                    } else {
                        saleOptionBean = houseOptionBean;
                    }
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据错误,请稍后重试");
                }
            }

            @Override
            public void requestFailure(int failureType, String message) {
                showToast(message);
            }

            @Override
            public void requestEnd() {
                // When editing, the dialog stays up until initData has filled the form.
                if(!isEdit)
                    closeLoadDialog();
            }
        });
    }

    /**
     * Wires the fields and grids to this fragment's handlers, adds the build-year watcher, and
     * adds the touch handler that hides the keyboard.
     */
    private void setListener() {
        tv_building_types.setOnClickListener(this);
        tv_house_types.setOnClickListener(this);
        tv_community.setOnClickListener(this);
        tv_fitment.setOnClickListener(this);
        tv_orientation.setOnClickListener(this);
        tv_description.setOnClickListener(this);
        tv_support.setOnClickListener(this);
        tv_indoor.setOnClickListener(this);
        tv_tags.setOnClickListener(this);
        tv_tags_rent.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_pledge.setOnClickListener(this);
        tv_release_left.setOnClickListener(this);
        tv_release_right.setOnClickListener(this);
        tv_rent_unit1.setOnClickListener(this);

        gv_sn.setOnItemClickListener(this);
        gv_fx.setOnItemClickListener(this);
        gv_xq.setOnItemClickListener(this);

        // 修改建造年代后清空特色标签
         et_build_year.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                tv_tags.setText("");
                tagIds = "";
            }
        });
        /***点击隐藏软键盘***/
        root.findViewById(R.id.layout_all).setOnTouchListener(new OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        });

    }

    /**
     * Option rows open a picker for result with the current text as "content" and the option rows
     * built by options(). Community and description get their own screens, tags are filtered by
     * age, pay and unit use wheels, and the two buttons start a submit.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_building_types:
                if (noOptions()) return;
                intent = new Intent(context, HouseOptionsActivity.class);
                intent.putExtra("title", "建筑形式");
                intent.putExtra("content", tv_building_types.getText().toString());
                // Each option screen gets its rows as a TreeMap keyed by Integer code, so they are
                // listed in numeric code order.
                intent.putExtra("option", options(houseOptionBean.getDic().getHouse_villa_class(), false));
                startActivityForResult(intent, BUILDING_TYPES);
                break;
            case R.id.tv_fitment:// 装修
                if (noOptions()) return;
                intent = new Intent(context, HouseOptionsActivity.class);
                intent.putExtra("title", "装修情况");
                intent.putExtra("content", tv_fitment.getText().toString());
                intent.putExtra("option", options(houseOptionBean.getDic().getHouse_fitment(), false));
                startActivityForResult(intent, FITMENT);
                break;
            case R.id.tv_house_types:// 房屋类型
                if (noOptions()) return;
                intent = new Intent(context, HouseOptionsActivity.class);
                intent.putExtra("content", tv_house_types.getText().toString());
                if (mPosition == 2) {
                    intent.putExtra("title", "写字楼级别");
                    intent.putExtra("option", options(houseOptionBean.getDic().getHouse_office_level(), false));
                } else if (mPosition == 3) {
                    intent.putExtra("title", "商铺类型");
                    intent.putExtra("option", options(houseOptionBean.getDic().getHouse_shop_type(), false));
                } else {
                    intent.putExtra("title", "房屋类型");
                    intent.putExtra("option", options(houseOptionBean.getDic().getHouse_home_class(), false));
                }
                startActivityForResult(intent, HOUSE_TYPES);
                break;
            case R.id.tv_community:// 小区
                intent = new Intent(context, SearchCommunityActivity.class);
                // Same propertype mapping as requestOptionInfo; ishome is empty until options have
                // loaded.
                if (mPosition == 2) {
                    intent.putExtra("propertype", "5");
                } else if (mPosition == 3) {
                    intent.putExtra("propertype", "4");
                } else {
                    intent.putExtra("propertype", (mPosition + 1) + "");
                }
                intent.putExtra("tradetype", releaseType + "");
                intent.putExtra("ishome", houseOptionBean != null ? houseOptionBean.getIshome() : "");
                startActivityForResult(intent, COMMUNITY);
                break;
            case R.id.tv_orientation:// 朝向
                if (noOptions()) return;
                intent = new Intent(context, HouseOptionsActivity.class);
                intent.putExtra("title", "朝向");
                intent.putExtra("content", tv_orientation.getText().toString());
                intent.putExtra("option", options(houseOptionBean.getDic().getHouse_direction(), false));
                startActivityForResult(intent, ORIENTATION);
                break;
            case R.id.tv_support:// 配套设施
                if (noOptions()) return;
                intent = new Intent(context, HouseTagsActivity.class);
                intent.putExtra("title", "配套设施");
                intent.putExtra("content", tv_support.getText().toString());
                intent.putExtra("option", options(houseOptionBean.getDic().getHouse_furniture(), false));
                startActivityForResult(intent, SUPPORT);
                break;
            case R.id.tv_description:// 房源描述
                // The description cannot be changed while editing; postHouseInfo resends the
                // loaded one.
                if (isEdit) {
                    showToast("请在电脑端编辑房源描述");
                    return;
                }
                intent = new Intent(context, HouseDescriptionActivity.class);
                intent.putExtra("title", "房源描述");
                intent.putExtra("content", tv_description.getText().toString());
                // The house's figures, which that title's screen reads for its auto description.
                intent.putExtra("tradeType", releaseType);
                // Same propertype mapping as requestOptionInfo: 0 to 1, 1 to 2, 2 to 5, 3 to 4.
                intent.putExtra("properType", mPosition == 2 ? 5 : mPosition == 3 ? 4 : mPosition + 1);
                intent.putExtra("communityId", community != null ? community.getSina_id() : "");
                intent.putExtra("buildArea", et_area.getText().toString());
                intent.putExtra("price", (releaseType == 2 ? et_rent_price : et_total_price).getText().toString());
                intent.putExtra("floor", (mPosition == 1 ? et_floor_above : et_floor).getText().toString());
                intent.putExtra("totalFloor", et_floor_total.getText().toString());
                intent.putExtra("orientation", orientationId != null ? orientationId : "");
                intent.putExtra("model_room", et_bedroom.getText().toString());
                intent.putExtra("model_hall", et_hall.getText().toString());
                intent.putExtra("tempType", mPosition);
                if (releaseType == 2) {
                    intent.putExtra("tempTitle", "出租房源模板");
                } else {
                    intent.putExtra("tempTitle", "出售房源模板");
                }
                startActivityForResult(intent, HOUSE_DESCRIPTION);
                break;
            case R.id.tv_indoor:// 室内设施
                if (noOptions()) return;
                intent = new Intent(context, HouseTagsActivity.class);
                intent.putExtra("title", "室内设施");
                intent.putExtra("content", tv_indoor.getText().toString());
                // Non-villa indoor items come as a text-keyed map flagged special; villas get an
                // Integer-keyed map.
                if (mPosition != 1) {// 非别墅
                    intent.putExtra("special", true);
                }
                intent.putExtra("option", mPosition != 1 ? options(houseOptionBean.getDic().getHouse_rent_furniture(), true)
                        : options(houseOptionBean.getDic().getHouse_villa_attach(), false));
                startActivityForResult(intent, INDOOR);
                break;
            case R.id.tv_tags:// 房屋特色
                // Tags need a community, whose delivery date stands in for an empty build year. A
                // filled year must be valid before the tag screen opens.
                if(community == null){
                    showToast("请选择小区");
                    return;
                }
                if( !TextUtils.isEmpty(et_build_year.getText().toString())){
                    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                    int deliverYear = Utils.tryParseInt(et_build_year.getText().toString(), 0);
                    if(deliverYear < 1900 || deliverYear > currentYear){
                        showToast("请填写正确的建造年代");
                        return;
                    }
                    skip2TagsActivity(deliverYear + "");
                } else {
                    skip2TagsActivity(community.getDeliverdate());
                }
                break;
            case R.id.tv_tags_rent:// 出租标签
                if (noOptions()) return;
                intent = new Intent(context, HouseTagsActivity.class);
                intent.putExtra("title", "房屋特色");
                intent.putExtra("content", tv_tags_rent.getText().toString());
                // Rent tags are passed as a plain list of names, and only names come back, which
                // postHouseInfo sends as tag_name.
                intent.putExtra("option", new ArrayList<String>(options(houseOptionBean.getDic().getHouse_tag_name(), false).values()));
                startActivityForResult(intent, TAGS_RENT);
                break;
            case R.id.tv_pay:
            case R.id.tv_pledge:
                showWheel(view.getId());
                break;
            case R.id.tv_rent_unit1:
                showUnitWheel(view.getId());
                break;
            case R.id.tv_release_left:// 保存
                // Both buttons only set pub and start uploadPic; the click is also logged as an
                // event.
                pub = "2";
                uploadPic();
                MobclickAgent.onEvent(context, "baocunzhixiajiakey", "点击保存至下架");
                break;
            case R.id.tv_release_right:// 立即发布
                pub = "1";
                uploadPic();
                MobclickAgent.onEvent(context, "fabubingshangjiakey", "点击发布并上架");
                break;
        }
    }

    /**
     * True, with the wheels' message, while the prehousedata answer is missing (still on its way,
     * or its request failed): the option fields then open nothing.
     */
    private boolean noOptions() {
        if (houseOptionBean != null && houseOptionBean.getDic() != null)
            return false;
        showToast("暂无数据,请稍后重试");
        return true;
    }

    /**
     * Opens the tag picker with the tags the building's age allows. The age is the current year
     * minus deliverYear: with an age of 3, the two-year tags remain and the five-year tags are
     * dropped. A year that does not parse counts as 0, which gives a large age and keeps every
     * tag.
     */
    private void skip2TagsActivity(String deliverYear) {
        Intent intent;
        // 特色标签
        intent = new Intent(context, HouseTagsActivity.class);
        intent.putExtra("title", "特色标签");
        intent.putExtra("content", tv_tags.getText().toString());
        ArrayList<OptionEntity> option2 = new ArrayList<OptionEntity>();
        if (houseOptionBean != null && houseOptionBean.getTaginfo() != null) {
            boolean five = false,two = false;
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            if((currentYear - Utils.tryParseInt(deliverYear, 0)) >= 5){
                five = true;
            }
            if((currentYear - Utils.tryParseInt(deliverYear, 0)) >= 2){
                two = true;
            }
            for (Integer key : houseOptionBean.getTaginfo().keySet()) {
                OptionEntity entity = new OptionEntity();
                entity.setCode(key + "");
                entity.setName(houseOptionBean.getTaginfo().get(key));
                if(entity.getName().contains("满五") && !five){
                    continue;
                }
                if(entity.getName().contains("满二") && !two){
                    continue;
                }
                if(entity.getName().contains("满两年") && !two){
                    continue;
                }
                option2.add(entity);
            }
        }
        // If no tag is left after filtering, a toast is shown and the screen does not open.
        if(option2.size() == 0){
            showToast("当前小区暂无可使用标签");
            return;
        }
        intent.putExtra("option", option2);
        startActivityForResult(intent, TAGS);
    }

    /**
     * Results other than OK are ignored. Option screens return "id" and "name"; the album returns
     * paths, and the library returns picture beans, both added to the group in pictype.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case PHOTO_ALBUM:// 相册
                List<String> selectedList = (List<String>) data.getSerializableExtra("data");
                if (selectedList != null) {
                    dealImg(selectedList);
                }
                break;
            case BUILDING_TYPES:// 建筑形式
                buildingTypeId = data.getStringExtra("id");
                tv_building_types.setText(data.getStringExtra("name"));
                break;
            case FITMENT:// 装修情况
                fitmentId = data.getStringExtra("id");
                tv_fitment.setText(data.getStringExtra("name"));
                break;
            case ORIENTATION:// 保存朝向
                orientationId = data.getStringExtra("id");
                tv_orientation.setText(data.getStringExtra("name"));
                break;
            case HOUSE_TYPES:// 保存房屋类型
                houseTypeId = data.getStringExtra("id");
                tv_house_types.setText(data.getStringExtra("name"));
                break;
            case HOUSE_DESCRIPTION:// 保存房源描述
                tv_description.setText(data.getStringExtra("content"));
                break;
            case SUPPORT:// 配套设施
                tv_support.setText(data.getStringExtra("name"));
                break;
            case INDOOR:// 室内设施
                tv_indoor.setText(data.getStringExtra("name"));
                break;
            case TAGS:// 特色标签
                tagIds = data.getStringExtra("id");
                tv_tags.setText(data.getStringExtra("name"));
                break;
            case TAGS_RENT:// 出租标签
                tv_tags_rent.setText(data.getStringExtra("name"));
                break;
            case COMMUNITY:// 小区
                // A new community also replaces the build year with its delivery date and clears
                // the chosen tags.
                CommunityBean serializable = (CommunityBean) data
                        .getSerializableExtra("community");
                if (serializable != null) {
                    community = serializable;
                    tv_community.setText(community.getName());
                    et_build_year.setText(community.getDeliverdate());
                    tv_tags.setText("");
                    tagIds = "";
                }
                break;
            case COMMON_PIC:// 公用图库
                List<HousePicBean> picList = (List<HousePicBean>) data.getSerializableExtra("picList");
                if(picList != null)
                    dealCommonImg(picList);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化别墅view 的值
     */
    private void initVillaView() {
        // Villas replace the house-type row with building form, show a kitchen count and floors
        // above ground, and hide floor, orientation and both tag rows.
        View layout_building_types = root.findViewById(R.id.layout_building_types);
        View layout_house_types = root.findViewById(R.id.layout_house_types);
        View view_bedroom = root.findViewById(R.id.view_bedroom_left);
        View tv_kitchen = root.findViewById(R.id.tv_kitchen);
        View layout_floor_above = root.findViewById(R.id.layout_floor_above);
        View layout_floor = root.findViewById(R.id.layout_floor);
        View layout_orientation = root.findViewById(R.id.layout_orientation);
        View line_orientation = root.findViewById(R.id.line_orientation);
        View layout_support = root.findViewById(R.id.layout_support);
        View line_support = root.findViewById(R.id.line_support);

        layout_house_types.setVisibility(View.GONE);
        layout_building_types.setVisibility(View.VISIBLE);
        view_bedroom.setVisibility(View.GONE);
        tv_kitchen.setVisibility(View.VISIBLE);
        et_kitchen.setVisibility(View.VISIBLE);
        layout_floor_above.setVisibility(View.VISIBLE);
        layout_floor.setVisibility(View.GONE);
        layout_orientation.setVisibility(View.GONE);
        line_orientation.setVisibility(View.GONE);
        layout_support.setVisibility(View.VISIBLE);
        line_support.setVisibility(View.VISIBLE);
        layout_tags.setVisibility(View.GONE);
        layout_tags_rent.setVisibility(View.GONE);
        line_tags.setVisibility(View.GONE);
    }

    /**
     * 切换售租
     *
     * @param type 1出售 2出租
     * @param isInit 是否为初始化调用
     */
    public void changeReleaseType(int type, boolean isInit) {
        releaseType = type;
        // With isInit true, initView starts the options request itself; a later switch reuses the
        // cache for the new type or requests it.
        if(!isInit){
            if (releaseType == 2) {
                if (rentOptionBean == null) {
                    requestOptionInfo();
                } else {
                    houseOptionBean = rentOptionBean;
                }
            } else {
                if (saleOptionBean == null) {
                    requestOptionInfo();
                } else {
                    houseOptionBean = saleOptionBean;
                }
            }
        }
        // Sale shows the total price, entrust fields for entrust users and, for residential, the
        // sale tags and build year; all rent rows are hidden.
        if (type == 1) {// 出售
            layout_total_price.setVisibility(View.VISIBLE);
            line_total_price.setVisibility(View.VISIBLE);
            layout_rent_type.setVisibility(View.GONE);
            line_rent_type.setVisibility(View.GONE);
            layout_rent_price.setVisibility(View.GONE);
            line_rent_price.setVisibility(View.GONE);
            layout_pay_type.setVisibility(View.GONE);
            line_pay_type.setVisibility(View.GONE);
            layout_indoor.setVisibility(View.GONE);
            line_indoor.setVisibility(View.GONE);
            layout_entrust.setVisibility(isEntrust ? View.VISIBLE : View.GONE);
            Drawable icon = getResources().getDrawable(R.mipmap.icon_red_snow);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());//设置图标宽高
            tv_check_code_text.setCompoundDrawables(null, null, isEntrust ? icon : null, null);
            if (mPosition == 0) {
                layout_tags.setVisibility(View.VISIBLE);
                layout_tags_rent.setVisibility(View.GONE);
                layout_build_year.setVisibility(View.VISIBLE);
                line_build_year.setVisibility(View.VISIBLE);
            }
        } else if (type == 2) {// 出租
            // Rent hides the sale rows and shows rent price and pay. Residential and villa also
            // get rent type and indoor items, and residential switches to rent tags.
            layout_total_price.setVisibility(View.GONE);
            line_total_price.setVisibility(View.GONE);
            layout_rent_price.setVisibility(View.VISIBLE);
            line_rent_price.setVisibility(View.VISIBLE);
            layout_pay_type.setVisibility(View.VISIBLE);
            line_pay_type.setVisibility(View.VISIBLE);
            layout_entrust.setVisibility(View.GONE);
            layout_build_year.setVisibility(View.GONE);
            line_build_year.setVisibility(View.GONE);
            tv_check_code_text.setCompoundDrawables(null, null, null, null);
            if (mPosition == 0 || mPosition == 1) {
                layout_rent_type.setVisibility(View.VISIBLE);
                line_rent_type.setVisibility(View.VISIBLE);
                layout_indoor.setVisibility(View.VISIBLE);
                line_indoor.setVisibility(View.VISIBLE);
            }
            if (mPosition == 0) {
                layout_tags.setVisibility(View.GONE);
                layout_tags_rent.setVisibility(View.VISIBLE);
            }
            // Offices replace the fixed rent unit with a clickable one that opens the unit wheel.
            tv_rent_unit.setVisibility(mPosition != 2 ? View.VISIBLE : View.GONE);
            tv_rent_unit1.setVisibility(mPosition == 2 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The wheel is built once, from the options active at that moment. Building it also fills
     * payKeyList and pledgeKeyList, which onWheelSelect needs.
     */
    private void showWheel(int id) {
        if (wheelDialog == null) {
            if (houseOptionBean == null || houseOptionBean.getDic() == null) {
                showToast("暂无数据,请稍后重试");
                return;
            }
            payKeyList = new ArrayList<String>();
            pledgeKeyList = new ArrayList<String>();
            // One two-wheel dialog sets both pay and deposit, whichever of the two rows was
            // tapped.
            wheelDialog = new WheelDialog(context, names(houseOptionBean.getDic().getHouse_paymentreq(), payKeyList),
                    names(houseOptionBean.getDic().getHouse_depositreq(), pledgeKeyList), id, this);
        }
        wheelDialog.show();
    }

    /**
     * The office rent unit wheel: built once, it fills unitList for onWheelSelect.
     */
    private void showUnitWheel(int id) {
        if (wheelDialog1 == null) {
            if (houseOptionBean == null || houseOptionBean.getDic() == null) {
                showToast("暂无数据,请稍后重试");
                return;
            }
            unitList = new ArrayList<String>();
            wheelDialog1 = new WheelDialog(context, names(houseOptionBean.getDic().getHouse_office_flag(), unitList), id, this);
        }
        wheelDialog1.show();
    }

    @Override
    public void onWheelChange(int clickViewId, int wheelid, int oldId, int newId) {
    }

    @Override
    public void onWheelSelect(int clickViewId, String value0, int position0, String value1,
            int position1, String value2, int position2) {
        // Wheel positions index the code lists filled by names(), so position0 picks the pay code
        // and position1 the deposit code.
        if (clickViewId == R.id.tv_pay || clickViewId == R.id.tv_pledge) {
            paymentreq = payKeyList.get(position0);
            depositreq = pledgeKeyList.get(position1);
            tv_pay.setText(value0);
            tv_pledge.setText(value1);
        } else if (clickViewId == R.id.tv_rent_unit1) {
            office_rent = unitList.get(position0);
            tv_rent_unit1.setText(value0);
        }
    }

    /**
     * In each grid, a position equal to the group's size is the add cell, which opens the photo
     * dialog. In fx and xq a later position opens the shared library. Any smaller position is a
     * picture: its index is kept and the operation dialog opens.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (shade != null)
            shade.setVisibility(View.GONE);
        switch (adapterView.getId()) {
            default:
                break;
            case R.id.gv_sn:
                pictype = "sn";
                if (position == snList.size()) {
                    photoDialog.show();
                } else {
                    operationDialog.show();
                    picPosition = position;
                }
                break;
            case R.id.gv_fx:
                pictype = "fx";
                if (position == fxList.size()) {
                    photoDialog.show();
                } else if(position > fxList.size()){
                    Intent intent = new Intent(context, CommonPicActivity.class);
                    // The library may add up to 10 minus the pictures already present; 4 in the
                    // group allows 6.
                    intent.putExtra("maxNum", 10 - fxList.size());
                    intent.putExtra("source", "fx");
                    if (community != null) {
                        intent.putExtra("communityID", community.getSina_id());
                    }
                    intent.putExtra("picList", (Serializable)fxList);
                    startActivityForResult(intent, COMMON_PIC);
                } else {
                    operationDialog.show();
                    picPosition = position;
                }
                break;
            case R.id.gv_xq:
                pictype = "xq";
                if (position == xqList.size()) {
                    photoDialog.show();
                } else if(position > xqList.size()){
                    Intent intent = new Intent(context, CommonPicActivity.class);
                    intent.putExtra("maxNum", 10 - xqList.size());
                    intent.putExtra("source", "xq");
                    if (community != null) {
                        intent.putExtra("communityID", community.getSina_id());
                    }
                    intent.putExtra("picList", (Serializable)xqList);
                    startActivityForResult(intent, COMMON_PIC);
                } else {
                    operationDialog.show();
                    picPosition = position;
                }
                break;
        }
    }

    /**
     * Pictures per group in grid order: loaded ones first, then added ones. The grid positions and
     * picPosition index these lists.
     */
    private List<HousePicBean> snList = new ArrayList<HousePicBean>();
    private List<HousePicBean> fxList = new ArrayList<HousePicBean>();
    private List<HousePicBean> xqList = new ArrayList<HousePicBean>();

    /**
     * Builds the two bottom dialogs. All their items act on the group named by pictype and, for
     * existing pictures, on picPosition.
     */
    private void initBottomDialog() {

        photoDialog = new MultiRowDialog(context);
        photoDialog.addItem("拍照", new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((TitleActivity) getActivity()).takePhoto(true, new OnTakePhotoListener() {
                    @Override
                    public void onTakePhoto(String photoPath) {
                        dealImg(photoPath);
                    }
                });
            }
        });
        photoDialog.addItem("从相册选取", new OnClickListener() {
            public void onClick(View v) {
                // The album may add up to 10 minus the group's current count.
                int picSize = 0;
                int maxNum = 0;
                if ("sn".equals(pictype)) {
                    picSize = snList.size();
                    maxNum = 10 - picSize;
                } else if ("fx".equals(pictype)) {
                    picSize = fxList.size();
                    maxNum = 10 - picSize;
                } else if ("xq".equals(pictype)) {
                    picSize = xqList.size();
                    maxNum = 10 - picSize;
                }
                Intent intent = new Intent(context, ImagesDirActivity.class);
                intent.putExtra("maxNum", maxNum);
                intent.putExtra("from", "releaseHouse");
                startActivityForResult(intent, PHOTO_ALBUM);
            }
        });

        // 图片操作底部弹窗
        operationDialog = new MultiRowDialog(context);
        // Moves the cover mark to the selected picture. In the bj/tj/sh cities the cover is sent
        // as the picture's pic_id, otherwise its id, otherwise its md5; elsewhere it is
        // "index|group".
        operationDialog.addItem("设为封面", new OnClickListener() {
            public void onClick(View v) {
                if (lastCoverBean != null) {
                    lastCoverBean.setCover(false);
                }
                HousePicBean coverBean = null;
                if ("sn".equals(pictype)) {
                    coverBean = snList.get(picPosition);
                } else if ("fx".equals(pictype)) {
                    coverBean = fxList.get(picPosition);
                } else if ("xq".equals(pictype)) {
                    coverBean = xqList.get(picPosition);
                }
                coverBean.setCover(true);
                lastCoverBean = coverBean;
                if(isJJH){//京津沪
                    if(TextUtils.isEmpty(coverBean.getPic_id()) || "0".equals(coverBean.getPic_id())){
                        if(!(TextUtils.isEmpty(coverBean.getId()) || "0".equals(coverBean.getId()))){
                            default_pic = coverBean.getId();
                        } else {
                            default_pic = coverBean.getMd5();
                        }
                    } else {
                        default_pic = coverBean.getPic_id();
                    }
                } else {
                    default_pic = picPosition + "|" +pictype;
                }

                snAdapter.notifyDataSetChanged();
                fxAdapter.notifyDataSetChanged();
                xqAdapter.notifyDataSetChanged();
            }
        });
        // Previews the group, using each picture's url, or its local path when there is no url.
        operationDialog.addItem("预览", new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, PhotoShowActivity.class);
                List<HousePicBean> list = null;
                if ("sn".equals(pictype)) {
                    list = snList;
                } else if ("fx".equals(pictype)) {
                    list = fxList;
                } else if ("xq".equals(pictype)) {
                    list = xqList;
                }
                ArrayList<String> picList = new ArrayList<String>();
                if (list != null) {
                    for (HousePicBean bean : list) {
                        if (!TextUtils.isEmpty(bean.getUrl())) {
                            picList.add(bean.getUrl());
                        } else if (!TextUtils.isEmpty(bean.getPath())) {
                            picList.add(bean.getPath());
                        }
                    }
                }
                intent.putExtra("picList", picList);
                intent.putExtra("index", picPosition);
                startActivity(intent);
            }
        });
        // Removes the selected picture. Pictures loaded with the house are recorded for deletion:
        // in the bj/tj/sh cities, those with source "1" go by pic_id into tkdeleteData, the rest
        // by id into deleteBuider. They are also taken out of houseBean's list so they are not
        // resent.
        operationDialog.addItem("删除", new OnClickListener() {
            public void onClick(View v) {
                HousePicBean deleteBean = null;
                List<HousePicBean> list = null;
                HousePicAdapter adapter = null;
                PicList picList = null;
                if ("sn".equals(pictype)) {
                    deleteBean = snList.get(picPosition);
                    picList = houseBean != null ? houseBean.getPic_list() : null;
                    if (picList != null && picList.getSn() != null)
                        picList.getSn().remove(deleteBean);
                    list = snList;
                    adapter = snAdapter;
                } else if ("fx".equals(pictype)) {
                    deleteBean = fxList.get(picPosition);
                    picList = houseBean != null ? houseBean.getPic_list() : null;
                    if (picList != null && picList.getFx() != null)
                        picList.getFx().remove(deleteBean);
                    list = fxList;
                    adapter = fxAdapter;
                } else if ("xq".equals(pictype)) {
                    deleteBean = xqList.get(picPosition);
                    picList = houseBean != null ? houseBean.getPic_list() : null;
                    if (picList != null && picList.getXq() != null)
                        picList.getXq().remove(deleteBean);
                    list = xqList;
                    adapter = xqAdapter;
                }
                if(deleteBean.getTag()!= LOCAL && deleteBean.getTag() != COMMON){
                    if(isJJH && "1".equals(deleteBean.getFromtype())){
                        tkdeleteData.append("|").append(deleteBean.getPic_id());
                    } else {
                        deleteBuider.append("|").append(deleteBean.getId());
                    }
                }
                list.remove(deleteBean);
                // Outside the bj/tj/sh cities the cover index must follow the list. With the cover
                // at fx index 3, deleting index 1 gives "2|fx"; deleting the cover itself clears
                // it.
                if (!isJJH && lastCoverBean != null) {
                    if (lastCoverBean == deleteBean) {
                        lastCoverBean = null;
                        default_pic = "";
                    } else if (list.contains(lastCoverBean)) {
                        default_pic = list.indexOf(lastCoverBean) + "|" + pictype;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Deletions gathered for the modify request, each entry prefixed with "|".
     */
    private StringBuilder deleteBuider = new StringBuilder();
    private StringBuilder tkdeleteData = new StringBuilder();
    /**
     * Static, so it is shared by every instance of this fragment. It names the group (sn, fx or
     * xq) that the last grid click chose.
     */
    private static String pictype;
    /**
     * Index of the picture last clicked in its group; -1 until one is.
     */
    private int picPosition = -1;

    /**
     * Adds a camera picture to the group in pictype as LOCAL, so the next submit uploads it.
     */
    private void dealImg(String photoPath){
        HousePicBean picBean = new HousePicBean();
        picBean.setType(pictype);
        picBean.setPath(photoPath);
        picBean.setTag(LOCAL);
        if ("sn".equals(pictype)) {
            snList.add(picBean);
        } else if ("fx".equals(pictype)) {
            fxList.add(picBean);
            fxAdapter.notifyDataSetChanged();
        } else if ("xq".equals(pictype)) {
            xqList.add(picBean);
            xqAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Adds album pictures to the group in pictype as LOCAL, in the order they were selected.
     */
    private void dealImg(List<String> selectedList){
        for (int i = 0; i < selectedList.size(); i++) {
            HousePicBean picBean = new HousePicBean();
            picBean.setType(pictype);
            picBean.setPath(selectedList.get(i));
            picBean.setTag(LOCAL);
            if ("sn".equals(pictype)) {
                snList.add(picBean);
            } else if ("fx".equals(pictype)) {
                fxList.add(picBean);
            } else if ("xq".equals(pictype)) {
                xqList.add(picBean);
            }
        }
        if ("sn".equals(pictype)) {
        } else if ("fx".equals(pictype)) {
        } else if ("xq".equals(pictype)) {
        }
    }

    /**
     * Library pictures keep their beans and are tagged COMMON, so the submit sends their id
     * without uploading them; only fx and xq accept them.
     */
    private void dealCommonImg(List<HousePicBean> selectedList){
        for (int i = 0; i < selectedList.size(); i++) {
            HousePicBean picBean = selectedList.get(i);
            picBean.setType(pictype);
            picBean.setTag(COMMON);
            if ("fx".equals(pictype)) {
                fxList.add(picBean);
            } else if ("xq".equals(pictype)) {
                xqList.add(picBean);
            }
        }
    }

    /**
     * A picker's rows from one list of the prehousedata answer, keyed by code: as Integer for
     * HouseOptionsActivity and HouseTagsActivity, as text for HouseTagsActivity's "special" one.
     */
    private TreeMap<Object, String> options(List<OptionEntity> list, boolean textKeys) {
        TreeMap<Object, String> map = new TreeMap<Object, String>();
        for (OptionEntity option : list)
            map.put(textKeys ? option.getCode() : Integer.valueOf(option.getCode()), option.getName());
        return map;
    }

    /**
     * A wheel's names from one list of the prehousedata answer; its codes go to keys in the same
     * order, which onWheelSelect reads by position.
     */
    private String[] names(List<OptionEntity> list, List<String> keys) {
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getName();
            keys.add(list.get(i).getCode());
        }
        return names;
    }

    /**
     * Looks the id up as an Integer key. A parse failure yields "", while a missing key yields
     * null.
     */
    private String getOptionName(TreeMap<Integer, String> map, String id) {
        String name = "";
        try {
            name = map.get(Integer.parseInt(id));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return name;
    }

    @Override
    public void onPause() {
        // Clears focus from whichever view has it before pausing.
        View v = getActivity().getWindow().getCurrentFocus();
        if (v != null)
            v.clearFocus();// 失去焦点
        super.onPause();
    }

}
