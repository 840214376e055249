/*
 * Form screen for publishing a new house listing or editing a saved one, for sale (tradeType 1) or
 * rent (tradeType 2), with separate apartment, villa, shop and office layouts chosen by
 * properType. On start it fetches the option dictionary and, when a houseid extra is present, the
 * saved listing. initData fills the form only once both have arrived. Pickers and child screens
 * write chosen codes into string fields, which postHouseInfo reads back into request parameters.
 * Submission is a chain of steps: isVerify, check-code QR uploads, the publish or modify request,
 * sequential picture uploads, picture binding, then an optional queued video upload before
 * finishing with RESULT_OK.
 */
package com.ralsanex.esf.house.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.house.adapter.HouseCheckCodeBuilder;
import com.ralsanex.esf.house.adapter.HousePicAdapter;
import com.ralsanex.esf.house.bean.CommunityBean;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.house.bean.HouseCheckCodeItem;
import com.ralsanex.esf.house.bean.HouseManagerStatBean;
import com.ralsanex.esf.house.bean.HouseOptionBean;
import com.ralsanex.esf.house.bean.HousePicBean;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.MediaEntity;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.StringUtils;
import com.ralsanex.esf.utils.TimeUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.video.TrimVideoUtil;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;
import com.ralsanex.esf.video_buy.activity.VideoUploadListActivity;
import com.ralsanex.esf.views.GridItemDecoration;
import com.ralsanex.esf.views.MultiRowDialog;
import com.ralsanex.esf.views.MultiWheelDialog;
import com.ralsanex.esf.views.RecycleViewDivider;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PublishHouseActivity extends TitleActivity implements RadioGroup.OnCheckedChangeListener, MultiWheelDialog.OnWheelSelectListener, HousePicAdapter.OnItemClickListener, VideoUpLoadManager.Observer {
    /**
     * Request codes for the selection screens that onActivityResult dispatches on. COMMUNITY
     * returns a CommunityBean. The other three return a list of selected OptionEntity objects,
     * which is turned into a display string and a comma-joined code string.
     */
    private final int COMMUNITY = 81;
    private final int COMMON = 82;
    private final int SUPPORT = 83;
    private final int TAGS = 84;

    /**
     * Request codes for the shared free-text editor screen. Each returns its text in the "content"
     * extra, which onActivityResult copies into the matching TextView; postHouseInfo then reads
     * the text straight from that view.
     */
    private final int HOUSE_DESC = 91;
    private final int ATTITUDES = 92;
    private final int SERVICE = 93;

    /**
     * COMMON_PIC is both the request code for CommonPicActivity and, like LOCAL_PIC, a tag stored
     * on HousePicBean. startUploadPic collects only beans carrying one of these two tags.
     * uploadPic posts LOCAL_PIC files and passes COMMON_PIC beans through unchanged. addPicParams
     * uses the tag to choose the id field and the fromtype value.
     */
    private final int COMMON_PIC = 100;
    private final int LOCAL_PIC = 101;

    private Context context;


    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.rg_rent_type)
    RadioGroup rgRentType;
    @BindView(R.id.rb_hezu)
    RadioButton rbHezu;
    @BindView(R.id.rb_zhengzu)
    RadioButton rbZhengzu;
    @BindView(R.id.layout_hezu)
    LinearLayout layoutHezu;
    @BindView(R.id.gap_tags)
    View gapTags;


    @BindView(R.id.tv_community)
    TextView tvCommunity;
    @BindView(R.id.tv_common)
    TextView tvCommon;
    @BindView(R.id.tv_support)
    TextView tvSupport;
    @BindView(R.id.tv_tags)
    TextView tvTags;

    @BindView(R.id.layout_above_floor)
    LinearLayout layoutAboveFloor;
    @BindView(R.id.tv_above_floor)
    TextView tvAboveFloor;

    @BindView(R.id.layout_all)
    LinearLayout layoutAll;
    @BindView(R.id.layout_price)
    LinearLayout layoutPrice;
    @BindView(R.id.layout_rent_type)
    RelativeLayout layoutRentType;
    @BindView(R.id.layout_inner_area)
    LinearLayout layoutInnerArea;
    @BindView(R.id.layout_inner_rate)
    LinearLayout layoutInnerRate;
    @BindView(R.id.layout_office_level)
    LinearLayout layoutOfficeLevel;
    @BindView(R.id.layout_pay_type)
    LinearLayout layoutPayType;
    @BindView(R.id.layout_room_type)
    LinearLayout layoutRoomType;
    @BindView(R.id.layout_common)
    LinearLayout layoutCommon;
    @BindView(R.id.layout_support)
    LinearLayout layoutSupport;
    @BindView(R.id.layout_service)
    LinearLayout layoutService;
    @BindView(R.id.layout_tags)
    LinearLayout layoutTags;

    @BindView(R.id.line_inner_area)
    View lineInnerArea;
    @BindView(R.id.line_office_level)
    View lineOfficeLevel;
    @BindView(R.id.line_pay_type)
    View linePayType;
    @BindView(R.id.line_room_type)
    View lineRoomType;
    @BindView(R.id.line_attitudes)
    View lineAttitudes;
    @BindView(R.id.line_common)
    View lineCommon;
    @BindView(R.id.line_support)
    View lineSupport;
    @BindView(R.id.line_service)
    View lineService;

    @BindView(R.id.et_inner_code)
    EditText etInnerCode;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_build_area)
    EditText etBuildArea;
    @BindView(R.id.tv_price_unit)
    TextView tvPriceUnit;
    @BindView(R.id.tv_fitment)
    TextView tvFitment;
    @BindView(R.id.tv_orientation)
    TextView tvOrientation;
    @BindView(R.id.tv_building_number)
    TextView tvBuildingNumber;

    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_rent_type)
    TextView tvRentType;
    @BindView(R.id.tv_bedroom_type)
    TextView tvBedroomType;
    @BindView(R.id.tv_bedroom_orientation)
    TextView tvBedroomOrientation;
    @BindView(R.id.tv_ergender)
    TextView tvErgender;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_rent_num)
    TextView tvRentNum;

    @BindView(R.id.et_house_title)
    EditText etHouseTitle;
    @BindView(R.id.tv_house_desc)
    TextView tvHouseDesc;

    @BindView(R.id.tv_attitudes)
    TextView tvAttitudes;
    @BindView(R.id.tv_service)
    TextView tvService;

    @BindView(R.id.layout_floor)
    LinearLayout layoutFloor;
    @BindView(R.id.tv_floor)
    TextView tvFloor;

    @BindView(R.id.tv_house_type)
    TextView tvHouseType;
    @BindView(R.id.tv_house_type_text)
    TextView tvHouseTypeText;
    @BindView(R.id.tv_room_type)
    TextView tvRoomType;
    @BindView(R.id.tv_price_text)
    TextView tvPriceText;
    @BindView(R.id.tv_tags_text)
    TextView tvTagsText;

    @BindView(R.id.tv_support_text)
    TextView tvSupportText;
    @BindView(R.id.tv_common_text)
    TextView tvCommonText;
    @BindView(R.id.tv_community_text)
    TextView tvCommunityText;

    @BindView(R.id.tv_save)
    TextView tvSave;

    @BindView(R.id.layout_entrust)
    LinearLayout layoutEntrust;
    @BindView(R.id.et_entrust_company)
    EditText etEntrustCompany;
    @BindView(R.id.et_entrust_code)
    EditText etEntrustCode;

    @BindView(R.id.rv_sn)
    RecyclerView rvSn;
    @BindView(R.id.rv_fx)
    RecyclerView rvFx;
    @BindView(R.id.rv_xq)
    RecyclerView rvXq;

    @BindView(R.id.et_bedroom_area)
    EditText etBedroomArea;
    @BindView(R.id.layout_property_costs)
    LinearLayout layoutPropertyCosts;
    @BindView(R.id.line_property_costs)
    View linePropertyCosts;
    @BindView(R.id.et_property_costs)
    EditText etPropertyCosts;
    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R.id.layout_building_number)
    LinearLayout layoutBuildingNumber;
    @BindView(R.id.line_building_number)
    View lineBuildingNumber;
    @BindView(R.id.layout_orientation)
    LinearLayout layoutOrientation;
    @BindView(R.id.et_inner_area)
    EditText etInnerArea;
    @BindView(R.id.et_inner_rate)
    EditText etInnerRate;
    @BindView(R.id.tv_office_level)
    TextView tvOfficeLevel;
    @BindView(R.id.layout_attitudes)
    LinearLayout layoutAttitudes;
    @BindView(R.id.rv_check_code)
    RecyclerView rvCheckCode;
    @BindView(R.id.check_code_lay)
    LinearLayout checkCodeLay;
    @BindView(R.id.check_code_list_lay)
    LinearLayout checkCodeListLay;
    @BindView(R.id.house_check_code_add_tv)
    TextView houseCheckCodeAddTv;
    @BindView(R.id.checkbox)
    CheckBox checkbox;


    /**
     * One adapter per picture category, each built in initRecycler over the matching working list
     * with a type key ("sn", "fx", "xq" or "video"). That key comes back as the type argument of
     * onItemClick and decides which menu is shown.
     */
    private HousePicAdapter fxAdapter, snAdapter, xqAdapter, videoAdapter;
    /**
     * The picture currently flagged as cover. It is kept so the flag can be cleared when another
     * picture becomes cover, and reset when this picture is deleted.
     */
    private HousePicBean lastCoverPic;
    Unbinder unbinder;

    /**
     * properType is normalized in onCreate to 1, 2, 4 or 5. tradeType is 1 for sale and 2 for
     * rent. Together they drive most visibility choices and which server keys are sent.
     */
    private int properType, tradeType;
    /**
     * When true, the cover picture is referenced by md5 instead of an "index|type" pair, in both
     * onItemClick and uploadPic.
     */
    private boolean isJJH;//是否是京津沪的二手房发布
    boolean isEdit;//是否是房源修改
    String houseid;
    private boolean isEntrust;//是否支持委托


    /**
     * Either the CommunityBean returned by the search screen or one rebuilt from the saved listing
     * in initData. isVerify reads its price ranges and restricted-building data, so it must be set
     * before submitting a sale or an apartment.
     */
    private CommunityBean community;
    /**
     * optionBean holds the code and name dictionaries from house/prehousedata. Every wheel and
     * selection screen reads its lists, so many click paths show a toast or do nothing until it
     * has loaded. houseBean is the saved listing in edit mode and stays null for a new listing.
     */
    private HouseOptionBean optionBean;
    private HouseBean houseBean;
    private HouseCheckCodeBuilder checkCodeBuilder;

    /**
     * Wheel dialogs are built lazily on first show and then reused. Their default selections
     * therefore reflect the field values at the moment each wheel was first opened.
     */
    private MultiWheelDialog timeWheel, buildingNumberWheel, floorWheel, aboveFloorWheel, rentNumWheel, roomTypeWheel;
    /**
     * yearArray holds "随时" followed by the current and next year. selectYear remembers the year
     * picked in the time wheel, so the day column can be rebuilt when only the month changes.
     */
    private String[] yearArray;
    private int selectYear;

    /**
     * Unfinished video upload task for this house, looked up in edit mode. When present, the
     * screen observes VideoUpLoadManager and shows a waiting placeholder video item.
     */
    private VideoUpLoadManager.UploadTaskEntity uploadTaskEntity;

    /**
     * Duration of the picked video as measured in isVerify. bindHousePic multiplies it by 1000
     * when queuing the upload.
     */
    private int videoTime;
    private boolean haveTask;//是否有未完成的视频任务
    /**
     * pub value of the last submission. "1" makes bindHousePic report publishing and any other
     * value saving. It is also returned to the caller in the result intent.
     */
    private String pubType = "2";

    /**
     * Working picture lists, one per category, shown by the adapters. They hold both pictures
     * copied from the saved listing and newly added local or common pictures.
     */
    private List<HousePicBean> snList = new ArrayList<>();
    private List<HousePicBean> fxList = new ArrayList<>();
    private List<HousePicBean> xqList = new ArrayList<>();
    private List<HousePicBean> videoList = new ArrayList<>();
    /**
     * checkCodeList backs the check-code rows built by HouseCheckCodeBuilder and is read again by
     * uploadCheckCodeQr at submit time.
     */
    private List<HouseCheckCodeItem> checkCodeList = new ArrayList<>();
    /**
     * Server ids of deleted pictures, each prefixed with "|", so bindHousePic drops the first
     * character before sending them.
     */
    private StringBuilder deleteData = new StringBuilder();
    /**
     * Id of a removed server video. bindHousePic passes it to the video task, or to bindHouseVideo
     * when no new video was picked.
     */
    private String deletevideoid = "";

    /**
     * Cover reference sent as pixcover. It is either "index|type", such as "2|fx" for the third fx
     * picture, or, when isJJH, a picture md5.
     */
    private String default_pic;

    /**
     * optionWheelMap caches one option wheel per clicked view id. floorData maps floor codes to
     * labels in insertion order: four range codes first, then numbered floors. The floor wheel
     * lists labels in that order, and onWheelSelect maps a chosen label back to its key.
     */
    private Map<Integer, MultiWheelDialog> optionWheelMap = new HashMap<>();
    private LinkedHashMap<String, String> floorData = new LinkedHashMap<>();
    private String floorValue = "";
    private String totalFloor = "";//总楼层
    private String aboveFloor = "";//别墅：地上层数
    private String orientation = "";

    /**
     * Building and unit numbers with their flag codes. They are set from the building wheel or the
     * saved listing and sent unchanged for apartments.
     */
    private String building_no, unit_no, building_flag, unit_flag;

    /**
     * Selected option codes and counts. They are kept apart from the TextViews because the views
     * show names while requests need codes. Codes from multi-select screens are comma-joined.
     */
    private String rentNum = "", totalRentNum = "";
    private String commonCode = "", supportCode = "", tagCode = "";
    private String paymentreq = "", depositreq = "";//付款方式，租金押金
    private String bedroomType = "", bedroomOrientation = "", ergender = "", priceFlag = "";
    private String houseType = "", officeLevel = "", fitment = "";
    private String dataJson = "";
    /**
     * Room layout as five suffixed strings in the order room, hall, toilet, kitchen, balcony, for
     * example "3室". postHouseInfo strips each suffix, so "3室" is sent as "3".
     */
    private String[] roomTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Startup order: read the extras, configure views, build adapters, attach listeners, then
        // start the network loads.
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_publish_house);
        unbinder = ButterKnife.bind(this);
        context = this;

        // Any properType other than 2, 4 or 5 becomes 1, including a missing or unparseable extra.
        // The switch statements below therefore only see these four values.
        properType = Utils.tryParseInt(getIntent().getStringExtra("properType"), 1);
        if (properType != 2 && properType != 4 && properType != 5) {//公寓、别墅、商铺、写字楼 描述不同
            properType = 1;
        }
        // tradeType falls back to 1 when the extra is missing or unparseable. It is not otherwise
        // normalized.
        tradeType = Utils.tryParseInt(getIntent().getStringExtra("tradeType"), 1);
        setTitle(tradeType == 2 ? "发布出租房源" : "发布出售房源");

        houseid = getIntent().getStringExtra("houseid");
        // A non-empty houseid marks edit mode. A new listing has no id until the publish response
        // supplies one.
        isEdit = !TextUtils.isEmpty(houseid);
        isJJH = "bj".equals(AppContext.cityCode) || "tj".equals(AppContext.cityCode) || "sh".equals(AppContext.cityCode);
        // Entrust support comes from a stored preference. It adds the entrust company and code
        // fields for sales in the form, initData and postHouseInfo.
        isEntrust = "1".equals(SharedPreferenceUtil.getString(this, "is_entrust"));
        // initView must run before setListener, which tests layoutRentType's visibility to decide
        // whether to preselect shared rent. initRecycler must also run first, because setListener
        // attaches click handlers to the adapters.
        initView();
        initRecycler();
        setListener();

        // Both loads run asynchronously and may finish in either order. Each success path calls
        // initData, which fills the form only once the options and the saved listing are both
        // present. New listings instead ask house/housenum whether publishing is allowed.
        getPreHouseData();
        if (isEdit) {
            requestHouseInfo();
        } else {
            requestHouseNum();
        }
    }

    /**
     * Shows, hides and relabels form rows for the trade and property type. It uses only fields set
     * in onCreate and runs before any network data arrives. Changes that depend on loaded data
     * happen later, in getPreHouseData and initData.
     */
    private void initView() {
        // The entrust row is shown only for sales when the stored preference enables it.
        layoutEntrust.setVisibility(tradeType == 1 && isEntrust ? View.VISIBLE : View.GONE);

        // Rentals show the payment row and relabel the price as monthly rent.
        if (tradeType == 2) {//租房  支付类型
            layoutPayType.setVisibility(View.VISIBLE);
            linePayType.setVisibility(View.VISIBLE);
            tvPriceText.setText("租金");
            etPrice.setHint("请填写租金");
            tvPriceUnit.setText("元/月");
        }
        // Shops and offices show a property fee row and drop the room layout, owner attitude and
        // service rows. postHouseInfo mirrors this by sending house_propertypefee for them instead
        // of those fields.
        if (properType == 4 || properType == 5) {//商铺、写字楼显示物业费
            layoutPropertyCosts.setVisibility(View.VISIBLE);
            linePropertyCosts.setVisibility(View.VISIBLE);

            layoutRoomType.setVisibility(View.GONE);
            lineRoomType.setVisibility(View.GONE);

            layoutAttitudes.setVisibility(View.GONE);
            lineAttitudes.setVisibility(View.GONE);
            layoutService.setVisibility(View.GONE);
            lineService.setVisibility(View.GONE);
        }

        switch (properType) {
            case 1: {
                layoutBuildingNumber.setVisibility(View.VISIBLE);
                lineBuildingNumber.setVisibility(View.VISIBLE);
                if (tradeType == 2) {
                    layoutInnerArea.setVisibility(View.GONE);
                    lineInnerArea.setVisibility(View.GONE);
                    layoutCommon.setVisibility(View.VISIBLE);
                    layoutTags.setVisibility(View.GONE);
                    // The rent-type switch is shown only for new rentals. In edit mode the rent
                    // type is restored from the saved listing instead.
                    if (!isEdit) {
                        layoutRentType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            // Villas replace the floor picker with an above-ground floor count and relabel the
            // house type as building form.
            case 2: {//别墅
                if (tradeType == 2) {
                    layoutCommon.setVisibility(View.VISIBLE);
                    lineCommon.setVisibility(View.VISIBLE);
                    if (!isEdit) {
                        layoutRentType.setVisibility(View.VISIBLE);
                    }
                }
                layoutInnerArea.setVisibility(View.GONE);
                lineInnerArea.setVisibility(View.GONE);
                layoutFloor.setVisibility(View.GONE);
                layoutAboveFloor.setVisibility(View.VISIBLE);
                tvHouseTypeText.setText("建筑形式");
                tvHouseType.setHint("请选择建筑形式");
                layoutSupport.setVisibility(View.VISIBLE);
                layoutTags.setVisibility(View.GONE);
                break;
            }
            // Shops and offices relabel the community picker and reuse the common and support rows
            // for their own option lists, matching the per-type mapping in postHouseInfo.
            case 4: {//商铺

                tvCommunityText.setText("商铺名称");
                tvCommunity.setHint("请选择商铺");
                layoutInnerArea.setVisibility(View.GONE);
                lineInnerArea.setVisibility(View.GONE);
                tvHouseTypeText.setText("商铺类型");
                tvHouseType.setHint("请选择类型");
                layoutCommon.setVisibility(View.VISIBLE);
                lineCommon.setVisibility(View.VISIBLE);
                tvCommonText.setText("经营限制");
                tvCommon.setHint("请选择经营限制");
                layoutSupport.setVisibility(View.VISIBLE);
                layoutTags.setVisibility(View.GONE);

                break;
            }
            case 5: {//写字楼

                tvCommunityText.setText("写字楼名称");
                tvCommunity.setHint("请选择写字楼");
                layoutInnerArea.setVisibility(View.GONE);
                layoutInnerRate.setVisibility(View.VISIBLE);
                tvHouseTypeText.setText("写字楼类型");
                tvHouseType.setHint("请选择类型");
                layoutOfficeLevel.setVisibility(View.VISIBLE);
                lineOfficeLevel.setVisibility(View.VISIBLE);
                layoutCommon.setVisibility(View.VISIBLE);
                lineCommon.setVisibility(View.VISIBLE);
                tvCommonText.setText("基础服务");
                tvCommon.setHint("请选择基础服务");
                layoutSupport.setVisibility(View.VISIBLE);
                tvSupportText.setText("企业服务");
                tvSupport.setHint("请选择企业服务");
                layoutTags.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Called after the options load and after the saved listing loads. The floor table is filled
     * once, the check-code block is rebuilt on each call, and the form is populated only when both
     * houseBean and optionBean are present.
     */
    private void initData() {
        // Range codes -101 to -104 come first, then floors -3 to 99 with 0 skipped, giving 106
        // entries.
        if (floorData.isEmpty()) {
            floorData.put("-101", "高楼层");
            floorData.put("-102", "中楼层");
            floorData.put("-103", "低楼层");
            floorData.put("-104", "地下");
            for (int i = -3; i < 100; i++) {
                if (i == 0) continue;
                floorData.put(String.valueOf(i), i + "楼");
            }
        }

        // The check-code block is shown only for sales when the options flag it with "1". The
        // builder is created once and reused on later calls.
        if (tradeType == 1 && optionBean != null && "1".equals(optionBean.getHouse_check_code_show())) {
            if (checkCodeBuilder == null) {
                checkCodeBuilder = new HouseCheckCodeBuilder(context, "1".equals(optionBean.getHouse_check_code_show()), "1".equals(optionBean.getHouse_check_code_qr_show()));
            }
            checkCodeLay.setVisibility(View.VISIBLE);
            // Rows are cleared before rebuilding, because initData may run more than once.
            checkCodeList.clear();
            checkCodeListLay.removeAllViews();

            if (houseBean != null) {
                // The saved codes, QR md5s and QR urls are parallel comma lists. The code list
                // sets the row count, and missing QR entries become empty strings. For example,
                // codes "A,B" with QR "m1" give row A with "m1" and row B with "".
                String[] check_code_list = houseBean.getHouse_check_code() != null ? houseBean.getHouse_check_code().split(",") : new String[0];
                String[] check_code_qr_list = houseBean.getHouse_check_code_qr() != null ? houseBean.getHouse_check_code_qr().split(",") : new String[0];
                String[] check_code_qr_url_list = houseBean.getCheck_code_qr_url() != null ? houseBean.getCheck_code_qr_url().split(",") : new String[0];
                if (check_code_list != null && check_code_list.length > 0) {
                    for (int i = 0; i < check_code_list.length; i++) {
                        checkCodeList.add(new HouseCheckCodeItem(check_code_list[i], check_code_qr_url_list != null && check_code_qr_url_list.length > i ? check_code_qr_url_list[i] : "", check_code_qr_list != null && check_code_qr_list.length > i ? check_code_qr_list[i] : ""));
                    }
                }
            }

            // An empty row is added when nothing was loaded, so the block never starts without a
            // row.
            if (checkCodeList.isEmpty()) {
                checkCodeList.add(new HouseCheckCodeItem());
            }

            for (int i = 0; i < checkCodeList.size(); i++) {
                addCheckCodeItemView(checkCodeList, i);
            }
        }

        // Edit mode: the separate save button is hidden, the publish button is relabeled, and each
        // field plus its backing code field is restored from houseBean.
        if (houseBean != null && optionBean != null) {
            tvSave.setVisibility(View.GONE);
            tvPublish.setText("保存");

            // A CommunityBean is rebuilt from the saved listing so isVerify's community and price
            // checks work without reopening the search. It must exist before parseBjCommon, which
            // stores its result on it.
            community = new CommunityBean();
            community.setName(houseBean.getHouse_communityname());
            community.setSina_id(houseBean.getHouse_community_id());
            community.setDistrictname(houseBean.getHouse_district());
            community.setBlockname(houseBean.getHouse_block());
            community.setUpPriceRange(houseBean.getUpPriceRange());
            community.setDownPriceRange(houseBean.getDownPriceRange());
            // The delivery date prefers getComplete when that is non-empty. skip2TagsActivity
            // parses this value as a year.
            community.setDeliverdate(TextUtils.isEmpty(houseBean.getComplete()) ? houseBean.getDeliverdate() : houseBean.getComplete());

            parseBjCommon(houseBean.getBjCommon());

            building_no = houseBean.getHouse_building_no();
            building_flag = houseBean.getHouse_building_flag();
            unit_no = houseBean.getHouse_unit_no();
            unit_flag = houseBean.getHouse_unit_flag();

            // The building text is rebuilt only when both flag lists are present, the same
            // condition that enables the building wheel.
            if (optionBean.getDic() != null) {
                if (optionBean.getDic().getHouse_building_flag() != null && optionBean.getDic().getHouse_unit_flag() != null) {
                    tvBuildingNumber.setText(building_no + getHouseFlagName(building_flag, optionBean.getDic().getHouse_building_flag()) + unit_no + getHouseFlagName(unit_flag, optionBean.getDic().getHouse_unit_flag()));
                }
            }
            tvCommunity.setText(houseBean.getHouse_communityname());
            etInnerCode.setText(houseBean.getHouse_innercode());
            etBuildArea.setText(houseBean.getHouse_buildingarea());
            etHouseTitle.setText(houseBean.getHouse_title());
            tvHouseDesc.setText(houseBean.getHouse_desc());

            HouseOptionBean.OptionDic dic = optionBean.getDic();

            // Each assignment inside the call stores the code for submission, while the lookup
            // turns that code into the display name.
            tvFitment.setText(getOptionValue(fitment = houseBean.getHouse_fitment(), dic.getHouse_fitment()));
            tvOrientation.setText(getOptionValue(orientation = houseBean.getHouse_direction(), dic.getHouse_direction()));

            if (tradeType == 2) {//租房
                etPrice.setText(houseBean.getHouse_price_rent());
                tvPayType.setText(getOptionValue(paymentreq = houseBean.getHouse_paymentreq(), dic.getHouse_paymentreq()) + " " + getOptionValue(depositreq = houseBean.getHouse_depositreq(), dic.getHouse_depositreq()));
            } else {
                etPrice.setText(houseBean.getHouse_price());

                if (isEntrust) {
                    etEntrustCompany.setText(houseBean.getHouse_entrust_name());
                    etEntrustCode.setText(houseBean.getHouse_entrust_code());
                }
            }

            if (properType == 4 || properType == 5) {//商铺 写字楼
                etPropertyCosts.setText(houseBean.getHouse_propertypefee());
            } else {
                if (tradeType == 2) {//租房

                    // A rent type that is neither empty nor "1" means shared rent. The shared-rent
                    // radio is checked, which also reveals the shared-rent rows through
                    // onCheckedChanged, and the price field is refilled with the room price.
                    if (!TextUtils.isEmpty(houseBean.getHouse_rent_type()) && !"1".equals(houseBean.getHouse_rent_type())) {//合租
                        rbHezu.setChecked(true);
                        etPrice.setText(houseBean.getHouse_rent_price());
                        tvBedroomType.setText(getOptionValue(bedroomType = houseBean.getHouse_rent_type(), dic.getHouse_rent_type()));
                        tvBedroomOrientation.setText(getOptionValue(bedroomOrientation = houseBean.getHouse_rent_direction(), dic.getHouse_direction()));
                        tvErgender.setText(getOptionValue(ergender = houseBean.getHouse_rent_ergender(), dic.getHouse_rent_ergender()));
                        etBedroomArea.setText(houseBean.getHouse_rent_area());
                        tvTime.setText(houseBean.getHouse_rent_checkin());
                        rentNum = houseBean.getHouse_rented_count();
                        totalRentNum = houseBean.getHouse_rent_count();
                        tvRentNum.setText("已出租 " + rentNum + " 户 |  共 " + totalRentNum + " 户");
                        tvTags.setText(getOptionNames(tagCode = houseBean.getHouse_rent_furniture(), dic.getHouse_rent_furniture(), " "));
                    }

                }
                // roomTypes is rebuilt from the five saved counts, so the room wheel opens at them
                // and postHouseInfo resends them.
                roomTypes = new String[5];
                roomTypes[0] = houseBean.getHouse_model_room() + "室";
                roomTypes[1] = houseBean.getHouse_model_hall() + "厅";
                roomTypes[2] = houseBean.getHouse_model_toilet() + "卫";
                roomTypes[3] = houseBean.getHouse_model_kitchen() + "厨";
                roomTypes[4] = houseBean.getHouse_model_balcony() + "阳";
                tvRoomType.setText(roomTypes[0] + " " + roomTypes[1] + " " + roomTypes[2] + " " + roomTypes[3] + " " + roomTypes[4]);
                tvAttitudes.setText(houseBean.getHouse_mentality());
                tvService.setText(houseBean.getHouse_service());
            }

            // Villas store an above-ground floor count. Other types store a floor code plus a
            // total, and the code is shown through its floorData label.
            if (properType == 2) {//别墅 地上楼层
                aboveFloor = houseBean.getHouse_villa_floor();
                tvAboveFloor.setText(aboveFloor + "层");
            } else {//公寓 楼层
                floorValue = houseBean.getOrg_floor();
                totalFloor = houseBean.getHouse_total_floor();
                tvFloor.setText(floorData.get(floorValue)
                        + " | 共" + totalFloor + "层");
            }

            // Each property type maps the shared houseType, commonCode and supportCode fields to
            // different server keys. postHouseInfo applies the same mapping in reverse, so the two
            // switches must be changed together.
            switch (properType) {
                case 2: {//别墅

                    tvHouseType.setText(getOptionValue(houseType = houseBean.getHouse_villa_class(), dic.getHouse_villa_class()));
                    if (tradeType == 2) {
                        tvCommon.setText(getOptionNames(commonCode = houseBean.getHouse_villa_attach(), dic.getHouse_villa_attach(), " "));
                        tvSupport.setText(getOptionNames(supportCode = houseBean.getHouse_furniture(), dic.getHouse_furniture(), " "));
                    } else {
                        tvSupport.setText(getOptionNames(supportCode = houseBean.getHouse_villa_attach(), dic.getHouse_villa_attach(), " "));
                    }
                    break;
                }
                case 4: {//商铺

                    tvHouseType.setText(getOptionValue(houseType = houseBean.getHouse_shop_type(), dic.getHouse_shop_type()));
                    tvCommon.setText(getOptionNames(commonCode = houseBean.getHouse_use_access(), dic.getHouse_use_access(), " "));
                    tvSupport.setText(getOptionNames(supportCode = houseBean.getHouse_furniture(), dic.getHouse_furniture(), " "));
                    break;
                }
                case 5: {//写字楼
                    etInnerRate.setText(houseBean.getHouse_room_rate());
                    tvHouseType.setText(getOptionValue(houseType = houseBean.getHouse_office_type(), dic.getHouse_office_type()));
                    tvOfficeLevel.setText(getOptionValue(officeLevel = houseBean.getHouse_office_level(), dic.getHouse_office_level()));
                    tvCommon.setText(getOptionNames(commonCode = houseBean.getHouse_furniture(), dic.getHouse_furniture(), " "));
                    tvSupport.setText(getOptionNames(supportCode = houseBean.getHouse_enterprise(), dic.getHouse_enterprise(), " "));
                    if (tradeType == 2) {
                        tvPriceUnit.setText(getOptionValue(priceFlag = houseBean.getHouse_price_flag(), dic.getHouse_office_flag()) + " ▾");
                    }
                    break;
                }
                default: {//公寓
                    tvHouseType.setText(getOptionValue(houseType = houseBean.getHouse_home_class(), dic.getHouse_home_class()));
                    if (tradeType == 2) {
                        tvCommon.setText(getOptionNames(commonCode = houseBean.getHouse_furniture(), dic.getHouse_furniture(), " "));
                    } else {
                        etInnerArea.setText(houseBean.getHouse_insidearea());
                        tvTags.setText(getOptionNames(tagCode = houseBean.getHouse_tag_name(), dic.getHouse_tag_name(), " "));
                    }
                    break;
                }
            }

            // Saved pictures are copied into the working lists. houseBean keeps its own lists,
            // which addPicParams later sends as the existing pictures.
            HouseBean.PicList pic_list = houseBean.getPic_list();
            if (pic_list != null) {
                if (pic_list.getSn() != null) {
                    snList.addAll(pic_list.getSn());
                }
                if (pic_list.getFx() != null) {
                    fxList.addAll(pic_list.getFx());
                }
                if (pic_list.getXq() != null) {
                    xqList.addAll(pic_list.getXq());
                }

                // default_pic from the server is parsed as "index|type", so "1|sn" marks the
                // second sn picture as cover. A value that does not split into two parts leaves
                // oldType empty, and then no picture is marked.
                if (!TextUtils.isEmpty(default_pic)) {
                    int oldIndex = 0;
                    String oldType = "";
                    try {
                        String[] arr = default_pic.split("\\|");
                        oldIndex = Integer.parseInt(arr[0]);
                        oldType = arr[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if ("sn".equals(oldType)) {
                        lastCoverPic = snList.get(oldIndex);
                        lastCoverPic.setCover(true);
                    } else if ("fx".equals(oldType)) {
                        lastCoverPic = fxList.get(oldIndex);
                        lastCoverPic.setCover(true);
                    } else if ("xq".equals(oldType)) {
                        lastCoverPic = xqList.get(oldIndex);
                        lastCoverPic.setCover(true);
                    }

                }

                snAdapter.notifyDataSetChanged();
                fxAdapter.notifyDataSetChanged();
                xqAdapter.notifyDataSetChanged();
            }

            // A server video takes precedence. Otherwise an unfinished upload task for this house
            // is shown as waiting, and the observer callbacks later update its status.
            if (houseBean.getVideoinfo() != null) {
                HousePicBean housePicBean = new HousePicBean();
                housePicBean.setThumb(houseBean.getVideoinfo().getPicurl());
                housePicBean.setId(houseBean.getVideoinfo().getId());
                housePicBean.setVideo_url(houseBean.getVideoinfo().getVideo_url());
                videoAdapter.getData().add(housePicBean);
                videoAdapter.notifyDataSetChanged();
            } else if (uploadTaskEntity != null) {
                HousePicBean housePicBean = new HousePicBean();
                housePicBean.setVideoPath(uploadTaskEntity.filePath);
                housePicBean.setVideo_status("等待上传...");
                videoAdapter.getData().add(housePicBean);
                videoAdapter.notifyDataSetChanged();
            }

            // Closes the loading dialog opened in requestHouseInfo's requestStart.
            closeLoadDialog();
        }
    }

    /**
     * Returns the name of the first entry whose code equals flag. It returns "" when flag is empty
     * or nothing matches. Callers check the list for null first.
     */
    private String getHouseFlagName(String flag, ArrayList<HouseOptionBean.OptionEntity> list) {
        String name = "";
        if (!TextUtils.isEmpty(flag)) {
            for (HouseOptionBean.OptionEntity entity : list) {
                if (flag.equals(entity.getCode())) {
                    name = entity.getName();
                    break;
                }
            }
        }
        return name;
    }

    /**
     * The four picture grids use three columns with 6dp spacing, and check codes use a divided
     * vertical list. Each adapter receives its working list and type key here.
     */
    private void initRecycler() {
        rvSn.setLayoutManager(new GridLayoutManager(this, 3));
        rvSn.addItemDecoration(new GridItemDecoration(Utils.dp2px(this, 6), 0));
        rvFx.setLayoutManager(new GridLayoutManager(this, 3));
        rvFx.addItemDecoration(new GridItemDecoration(Utils.dp2px(this, 6), 0));
        rvXq.setLayoutManager(new GridLayoutManager(this, 3));
        rvXq.addItemDecoration(new GridItemDecoration(Utils.dp2px(this, 6), 0));
        rvVideo.setLayoutManager(new GridLayoutManager(this, 3));
        rvVideo.addItemDecoration(new GridItemDecoration(Utils.dp2px(this, 6), 0));
        rvCheckCode.setLayoutManager(new LinearLayoutManager(this));
        rvCheckCode.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));

        snAdapter = new HousePicAdapter(context, snList, "sn");
        rvSn.setAdapter(snAdapter);
        fxAdapter = new HousePicAdapter(context, fxList, "fx");
        rvFx.setAdapter(fxAdapter);
        xqAdapter = new HousePicAdapter(context, xqList, "xq");
        rvXq.setAdapter(xqAdapter);
        videoAdapter = new HousePicAdapter(context, videoList, "video");
        rvVideo.setAdapter(videoAdapter);
    }

    /**
     * In edit mode this looks for an unfinished video task for this house and observes
     * VideoUpLoadManager only when one exists. onDestroy unregisters under the same haveTask
     * condition.
     */
    private void setListener() {
        if (isEdit) {
            uploadTaskEntity = VideoUpLoadManager.getHouseTask(this, houseid);
            haveTask = uploadTaskEntity != null;
            if (haveTask) {
                VideoUpLoadManager.registerObserver(this);
            }
        }

        StringUtils.setDecimalText(etPrice, 8, 2);
        StringUtils.setDecimalText(etBuildArea, 5, 2);
        StringUtils.setDecimalText(etInnerArea, 5, 2);

        snAdapter.setOnItemClickListener(this);
        fxAdapter.setOnItemClickListener(this);
        xqAdapter.setOnItemClickListener(this);
        videoAdapter.setOnItemClickListener(this);
        rgRentType.setOnCheckedChangeListener(this);
        // Preselecting shared rent fires onCheckedChanged, which shows the shared-rent rows. Edit
        // mode leaves the choice to initData.
        if (!isEdit && layoutRentType.getVisibility() == View.VISIBLE) {
            rbHezu.setChecked(true);
        }
        // New check-code rows are added until the list reaches getCheckCountMax. The button
        // belongs to the check-code block, which is made visible only after optionBean has loaded.
        houseCheckCodeAddTv.setOnClickListener(v -> {
            if (checkCodeList.size() < optionBean.getCheckCountMax()) {
                checkCodeList.add(new HouseCheckCodeItem());
                addCheckCodeItemView(checkCodeList, checkCodeList.size() - 1);
            }
        });
    }

    /**
     * Adds a divider before each row except the first, then the builder's row for listModel at
     * index. The removal callback detaches the row view and shows the add button again while the
     * list is under the maximum. The add button is hidden once the list size reaches
     * getCheckCountMax.
     */
    private void addCheckCodeItemView(List<HouseCheckCodeItem> listModel, int index) {
        if (checkCodeListLay.getChildCount() > 0) {
            checkCodeListLay.addView(View.inflate(this, R.layout.view_dark_line, null));
        }
        checkCodeListLay.addView(checkCodeBuilder.buildItem(this, listModel, index, v -> {
            checkCodeListLay.removeView(v);
            if (listModel.size() < optionBean.getCheckCountMax()) {
                houseCheckCodeAddTv.setVisibility(View.VISIBLE);
            }
        }));
        if (listModel.size() >= optionBean.getCheckCountMax()) {
            houseCheckCodeAddTv.setVisibility(View.GONE);
        }
    }

    /**
     * Validates the check-code rows, uploads any pending QR image, then hands comma-joined codes
     * and QR md5s to listener. Validation stops at the first row that breaks a required rule: it
     * closes the loading dialog and returns without calling listener, which cancels the
     * submission.
     */
    private void uploadCheckCodeQr(OnFinishCheckCodeListener listener) {
        StringBuilder checkCodes = new StringBuilder();
        StringBuilder checkCodeQrs = new StringBuilder();
        for (int i = 0; i < checkCodeList.size(); i++) {
            HouseCheckCodeItem model = checkCodeList.get(i);
            if (optionBean != null && "1".equals(optionBean.getHouse_check_code_mustfill())) {
                //必填
                if (TextUtils.isEmpty(model.getCheck_code())) {
                    showToast("请填写核验码");
                    // Rows tag their input as "checkItem" + index + "et", so focusItem can find
                    // the empty field inside the container.
                    focusItem("checkItem" + i + "et", checkCodeListLay);
                    closeLoadDialog();
                    return;
                }
            }
            if (optionBean != null && "1".equals(optionBean.getHouse_check_code_qr_mustfill())) {
                //必填
                if (TextUtils.isEmpty(model.getQr_upload_md5())) {
                    showToast("请上传二维码");
                    closeLoadDialog();
                    return;
                }
            }

        }

        // A row with a code, a picked QR file and no md5 yet is uploaded first. The upload
        // callback re-runs this whole method, so images upload one at a time and validation
        // repeats until no row is pending.
        for (HouseCheckCodeItem model : checkCodeList) {
            if (!TextUtils.isEmpty(model.getCheck_code()) && TextUtils.isEmpty(model.getQr_upload_md5()) && !TextUtils.isEmpty(model.getQr_file_path())) {
                //上传图片后再发起请求
                HouseCheckCodeBuilder.uploadQrImg(this, model, () -> uploadCheckCodeQr(listener));
                return;
            }
            // Codes and QR md5s are joined in step, so position i of both strings refers to the
            // same item. An item without a QR image leaves an empty entry.
            if (!TextUtils.isEmpty(model.getCheck_code())) {
                if (!TextUtils.isEmpty(checkCodes)) {
                    checkCodes.append(",");
                    checkCodeQrs.append(",");
                }
                checkCodes.append(model.getCheck_code());
                if (!TextUtils.isEmpty(model.getQr_upload_md5())) {
                    checkCodeQrs.append(model.getQr_upload_md5());
                }
            }
        }
        // When every QR entry is empty, such as "," for two codes without images, the QR string is
        // sent as "" instead of bare separators. Codes "A,B" with an md5 only for A give "A,B" and
        // "m1,".
        if (checkCodeQrs.toString().replace(",", "").isEmpty()) {
            checkCodeQrs.setLength(0);
        }
        closeLoadDialog();

        if (listener != null) {
            listener.onFinishCheckCode(checkCodes.toString(), checkCodeQrs.toString());
        }

    }

    /**
     * Depth-first search from view for the first descendant whose tag equals tag. It requests
     * focus there and returns true, or returns false when nothing matches.
     */
    private boolean focusItem(String tag, View view) {
        if (tag.equals(view.getTag())) {
            view.requestFocus();
            return true;
        } else {
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (focusItem(tag, ((ViewGroup) view).getChildAt(i))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //房源发布和保存
    private void postHouseInfo(final String pub) {
        // pub is "1" to publish or "2" to save; in edit mode the publish button passes the
        // listing's own value. Parameters are collected synchronously, but the request is sent
        // only from the check-code callback, so a failed check-code validation ends the chain
        // without a request.
        showLoadDialog("请稍后");
        pubType = pub;
        RequestParams mParams = new RequestParams();
        // Sending houseid selects modification. The endpoint below also switches on isEdit.
        if (isEdit) {
            mParams.put("houseid", houseid);
        }
        mParams.put("pub", pub);
        mParams.put("house_tradetype", tradeType + "");
        mParams.put("house_propertype", properType + "");
        mParams.put("house_innercode", etInnerCode.getText().toString());
        mParams.put("house_buildingarea", etBuildArea.getText().toString());//建筑面积
        mParams.put("house_fitment", fitment);
        mParams.put("house_direction", orientation);
        mParams.put("house_title", etHouseTitle.getText().toString());
        mParams.put("house_desc", tvHouseDesc.getText().toString());

        if (community != null) {
            mParams.put("house_communityname", community.getName());
            mParams.put("house_community_id", community.getSina_id());
            mParams.put("house_district", community.getDistrictname());
            mParams.put("house_block", community.getBlockname());
        }
        // Shops and offices send the property fee. Other types send the room layout only when all
        // five parts are present, plus the owner attitude and service texts.
        if (properType == 4 || properType == 5) {//商铺 或写字楼
            mParams.put("house_propertypefee", etPropertyCosts.getText().toString());
        } else {
            if (roomTypes != null && roomTypes.length == 5) {
                mParams.put("house_model_room", roomTypes[0].replace("室", ""));
                mParams.put("house_model_hall", roomTypes[1].replace("厅", ""));
                mParams.put("house_model_toilet", roomTypes[2].replace("卫", ""));
                mParams.put("house_model_kitchen", roomTypes[3].replace("厨", ""));
                mParams.put("house_model_balcony", roomTypes[4].replace("阳", ""));
            }
            mParams.put("house_mentality", tvAttitudes.getText().toString());
            mParams.put("house_service", tvService.getText().toString());
        }

        // Villas send only the above-ground count. Other types send the floor code, such as "-102"
        // or "5", and the total floor count.
        if (properType == 2) {//别墅 地上楼层
            mParams.put("house_villa_floor", aboveFloor);
        } else {
            mParams.put("house_floor", floorValue);
            mParams.put("house_total_floor", totalFloor);
        }
        if (tradeType == 2) {//租房
            mParams.put("house_paymentreq", paymentreq);
            mParams.put("house_depositreq", depositreq);

            // For shared rent, an unset room type defaults to "2", the price field is the room
            // price, and "随时" check-in is sent as an empty string. Whole rent sends type "1" with
            // the whole-house rent.
            if (rbHezu.isChecked()) {//合租
                String strHouse_rent_type = TextUtils.isEmpty(bedroomType) ? "2" : bedroomType;
                mParams.put("house_rent_type", strHouse_rent_type);
                mParams.put("house_rent_price", etPrice.getText().toString());
                mParams.put("house_rent_direction", bedroomOrientation);
                mParams.put("house_rent_area", etBedroomArea.getText().toString());
                mParams.put("house_rent_ergender", ergender);
                mParams.put("house_rent_furniture", tagCode);
                mParams.put("house_rented_count", rentNum);
                mParams.put("house_rent_count", totalRentNum);
                mParams.put("house_rent_checkin", "随时".equals(tvTime.getText().toString()) ? "" : tvTime.getText().toString());
            } else {//整租
                mParams.put("house_rent_type", 1 + "");
                mParams.put("house_price_rent", etPrice.getText().toString());
            }


        } else {//卖房
            mParams.put("house_price", etPrice.getText().toString());

            if (isEntrust) {
                mParams.put("house_entrust_name", etEntrustCompany.getText().toString());
                mParams.put("house_entrust_code", etEntrustCode.getText().toString());
            }
        }

        // This uses the same per-type key mapping as initData. For example, a rented villa sends
        // commonCode as house_villa_attach and supportCode as house_furniture, while a villa for
        // sale sends supportCode as house_villa_attach.
        switch (properType) {
            case 2: {//别墅

                mParams.put("house_villa_class", houseType);  //类型
                if (tradeType == 2) {//租房
                    mParams.put("house_villa_attach", commonCode);  //附属设施
                    mParams.put("house_furniture", supportCode);   //配套设施
                } else {//卖房
                    mParams.put("house_villa_attach", supportCode);  //配套设施
                }
                break;
            }

            case 4: {//商铺
                mParams.put("house_shop_type", houseType);
                mParams.put("house_use_access", commonCode);
                mParams.put("house_furniture", supportCode);   //配套设施
                break;
            }

            case 5: {//写字楼

                mParams.put("house_room_rate", etInnerRate.getText().toString());
                mParams.put("house_office_type", houseType);  //类型
                mParams.put("house_office_level", officeLevel);  //物业等级
                mParams.put("house_furniture", commonCode);  //基础服务
                mParams.put("house_enterprise", supportCode);  //企业服务
                if (tradeType == 2) {//租房
                    mParams.put("house_price_flag", priceFlag);  //计价方式
                }
                break;
            }
            default: {//公寓
                mParams.put("house_building_no", building_no);
                mParams.put("house_building_flag", building_flag);
                mParams.put("house_unit_no", unit_no);
                mParams.put("house_unit_flag", unit_flag);

                mParams.put("house_home_class", houseType);  //公寓
                if (tradeType == 2) {
                    mParams.put("house_furniture", commonCode);
                } else {
                    mParams.put("house_insidearea", etInnerArea.getText().toString());
                    mParams.put("house_tag_name", tagCode);  //标签
                }
                break;
            }
        }

        // The main request is made inside this callback, so it carries the final check-code and QR
        // values.
        uploadCheckCodeQr((checkCode, checkCodeQr) -> {
            mParams.put("house_check_code", checkCode);
            mParams.put("house_check_code_qr", checkCodeQr);
            new HttpRequestUtil(context).doAsyncRequestPost(HttpConstant.getUrl(isEdit ? "house/modify" : "house/publish"), mParams, new HttpRequestUtil.RequestCallBack() {
                @Override
                public void requestSuccess(String responseInfo, String tipErrorNo, String message) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(responseInfo);

                        // The response's houseid replaces the field, so a newly published house
                        // has an id before pictures and video are bound to it.
                        houseid = jsonObject.getString("houseid");

                        // Updates the cached user's isup flag, which requestHouseNum reads when
                        // deciding whether to hide the publish button.
                        if (HomePageFragment.userBean != null) {
                            HomePageFragment.userBean.setIsup(Utils.tryParseInt(jsonObject.getString("isup"), 0));
                        }
                        startUploadPic();
                    } catch (Exception e) {
                        showToast("发布失败");
                        closeLoadDialog();
                        e.printStackTrace();
                    }


                }

                @Override
                public void requestFailure(int errorNo, String errorMsg) {
                    showToast(errorMsg);
                    // Error number 103 still shows its message but continues to the picture upload
                    // as if the request had succeeded. Any other failure closes the dialog and
                    // ends the chain.
                    if ("103".equals(errorNo + "")) {
                        startUploadPic();
                    } else {
                        closeLoadDialog();
                    }
                }

                @Override
                public void requestStart() {

                }

                @Override
                public void requestEnd() {
                }
            });
        });
    }

    //房源信息
    private void requestHouseInfo() {
        // Loads the saved listing: the house from "data", pictures from "pic_list" attached to it,
        // and the cover reference from "default_pic", then calls initData. The loading dialog
        // opened in requestStart is closed by initData or by getPreHouseData's success handler.
        RequestParams mParams = new RequestParams();
        mParams.put("houseid", houseid);
        new HttpRequestUtil(context).doAsyncRequestGet(HttpConstant.getUrl("house/editinfo"), mParams, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String responseInfo, String tipErrorNo, String message) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(responseInfo);
                    // The raw data string is kept in dataJson as well as parsed into houseBean.
                    dataJson = jsonObject.getString("data");
                    houseBean = JSON.parseObject(dataJson, HouseBean.class);
                    String pic_list_str = jsonObject.getString("pic_list");
                    if (!TextUtils.isEmpty(pic_list_str)) {
                        HouseBean.PicList pic_list = JSON.parseObject(pic_list_str, HouseBean.PicList.class);
                        houseBean.setPic_list(pic_list);
                    }
                    default_pic = jsonObject.getString("default_pic");

                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(int errorNo, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void requestStart() {
                showLoadDialog();
            }

            @Override
            public void requestEnd() {
            }
        });

    }

    /**
     * Hides the publish button when the cached user's isup is 0 or the server's count reports isup
     * at or below 0. On failure only the cached user is consulted. The save button stays available
     * in either case.
     */
    private void requestHouseNum() {
        RequestParams mParams = new RequestParams();
        new HttpRequestUtil(context).doAsyncRequestGet(HttpConstant.getUrl("house/housenum"), mParams, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String responseInfo, String tipErrorNo, String message) {
                // Parses the whole response as the stat bean; a null result leaves only the cached
                // user check.
                HouseManagerStatBean houseManagerStatBean = JSON.parseObject(responseInfo, HouseManagerStatBean.class);
                if ((HomePageFragment.userBean != null && HomePageFragment.userBean.getIsup() == 0) || (houseManagerStatBean != null && houseManagerStatBean.getIsup() <= 0)) {
                    tvPublish.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestFailure(int errorNo, String errorMsg) {
                if (HomePageFragment.userBean != null && HomePageFragment.userBean.getIsup() == 0) {
                    tvPublish.setVisibility(View.GONE);
                }
            }
        });
    }

    //房源绑定图片
    private void bindHousePic() {
        // Final picture step: sends the cover reference, the ids of deleted pictures and the
        // per-category picture lists for houseid. On success it queues the video work, reports the
        // result and finishes with RESULT_OK. On failure it only shows the message and leaves the
        // screen open.
        RequestParams mParams = new RequestParams();
        mParams.put("houseid", houseid);


        // Without a chosen cover, the first picture of the first non-empty category is used,
        // checking sn, then fx, then xq. With no pictures at all, pixcover is sent empty.
        if (TextUtils.isEmpty(default_pic)) {
            if (snList.size() > 0) {
                default_pic = "0|sn";
            } else if (fxList.size() > 0) {
                default_pic = "0|fx";
            } else if (xqList.size() > 0) {
                default_pic = "0|xq";
            }
        }

        mParams.put("pixcover", default_pic);

        if (isEdit && deleteData.length() > 0) {
            // substring(1) drops the leading "|", so collected ids "|a|b" are sent as "a|b". Ids
            // are sent only when editing.
            mParams.put("deletepicid", deleteData.substring(1));
        }

        addPicParams(mParams, "sn");
        addPicParams(mParams, "fx");
        addPicParams(mParams, "xq");

        new HttpRequestUtil(context).doAsyncRequestPost(HttpConstant.getUrl("house/bindingimg"), mParams, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String responseInfo, String tipErrorNo, String message) {
                // A local path on the first video item means a newly picked video. It is handed to
                // VideoUpLoadManager with the house id, title, scaled duration and deletevideoid.
                // With no new video but a removed server video, bindHouseVideo reports the removal
                // instead.
                if (videoList.size() > 0 && !TextUtils.isEmpty(videoList.get(0).getVideoPath())) {//添加视频
                    String filePath = videoList.get(0).getVideoPath();
                    String housetitle = etHouseTitle.getText().toString();
                    VideoUpLoadManager.addNewTask(context, houseid, null, housetitle, filePath, 0L, videoTime * 1000, true, -1, true, null, deletevideoid, null);
                } else if (!TextUtils.isEmpty(deletevideoid)) {//删除视频
                    bindHouseVideo();
                }

                showToast("1".equals(pubType) ? "发布成功" : "保存成功");

                Intent intent = new Intent();
                intent.putExtra("houseId", houseid);
                intent.putExtra("pubType", pubType);
                intent.putExtra("tradeType", tradeType + "");
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void requestFailure(int errorNo, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void requestStart() {

            }

            @Override
            public void requestEnd() {
                closeLoadDialog();
            }
        });
    }

    //房源绑定视频
    private void bindHouseVideo() {
        // Sends only the house id and the removed video id. Both callbacks are empty, so the
        // result does not affect the screen, which finishes right after queuing this call.
        RequestParams mParams = new RequestParams();
        mParams.put("houseid", houseid);
        mParams.put("deletevideoid", deletevideoid);

        new HttpRequestUtil(context).doAsyncRequestPost(HttpConstant.getUrl("house/bindingvideo"), mParams, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String responseInfo, String tipErrorNo, String message) {

            }

            @Override
            public void requestFailure(int errorNo, String errorMsg) {

            }
        });
    }

    /**
     * Builds seven parallel "|"-joined strings for one category: first the saved pictures still in
     * houseBean's list, then the uploaded or common pictures of that type from allPicList2.
     * Position i in every string describes the same picture, so two saved and one new picture give
     * picid "p1|p2|p3". Common pictures send getId as their id and uploads send getPic_id.
     * fromtype is "2" for uploads and "1" for common pictures, while saved ones send their stored
     * fromtype.
     */
    private void addPicParams(RequestParams mParams, String pictype) {
        StringBuilder picid = new StringBuilder();
        StringBuilder picmd5 = new StringBuilder();
        StringBuilder picext = new StringBuilder();
        StringBuilder pictype1 = new StringBuilder();
        StringBuilder pich = new StringBuilder();
        StringBuilder pics = new StringBuilder();
        StringBuilder fromtype = new StringBuilder();
        List<HousePicBean> picBeanList = null;
        if (houseBean != null && houseBean.getPic_list() != null) {
            switch (pictype) {
                case "sn": {
                    picBeanList = houseBean.getPic_list().getSn();
                    break;
                }
                case "fx": {
                    picBeanList = houseBean.getPic_list().getFx();
                    break;
                }
                case "xq": {
                    picBeanList = houseBean.getPic_list().getXq();
                    break;
                }
            }
        }
        if (picBeanList != null) {
            for (HousePicBean bean : picBeanList) {
                if (bean != null) {
                    picid.append("|").append(bean.getPic_id());
                    picmd5.append("|").append(bean.getMd5());
                    picext.append("|").append(bean.getExt());
                    pich.append("|").append(bean.getH());
                    pics.append("|").append(bean.getS());
                    pictype1.append("|").append(bean.getType());
                    fromtype.append("|").append(bean.getFromtype());
                }
            }
        }

        // allPicList2 stays null until startUploadPic finds something to upload.
        if (allPicList2 != null) {
            for (HousePicBean bean : allPicList2) {
                if (bean.getType().equals(pictype)) {
                    if (bean.getTag() == COMMON_PIC) {
                        picid.append("|").append(bean.getId());
                    } else {
                        picid.append("|").append(bean.getPic_id());
                    }
                    picmd5.append("|").append(bean.getMd5());
                    picext.append("|").append(bean.getExt());
                    pich.append("|").append(bean.getH());
                    pics.append("|").append(bean.getS());
                    pictype1.append("|").append(pictype);


                    if (bean.getTag() == LOCAL_PIC) {
                        fromtype.append("|").append("2");
                    } else {
                        fromtype.append("|").append("1");
                    }
                }
            }
        }

        // Each builder prefixes every entry with "|", so removing the first character yields the
        // joined list. Empty builders are sent as empty strings.
        if (picid.length() > 0)
            picid.deleteCharAt(0);
        if (picmd5.length() > 0)
            picmd5.deleteCharAt(0);
        if (picext.length() > 0)
            picext.deleteCharAt(0);
        if (pictype1.length() > 0)
            pictype1.deleteCharAt(0);
        if (pich.length() > 0)
            pich.deleteCharAt(0);
        if (pics.length() > 0)
            pics.deleteCharAt(0);
        if (fromtype.length() > 0)
            fromtype.deleteCharAt(0);


        mParams.put(pictype + "_fromtype", fromtype.toString());
        mParams.put(pictype + "_picid", picid.toString());
        mParams.put(pictype + "_picmd5", picmd5.toString());
        mParams.put(pictype + "_picext", picext.toString());
        mParams.put(pictype + "_pictype", pictype1.toString());
        mParams.put(pictype + "_h", pich.toString());
        mParams.put(pictype + "_s", pics.toString());
    }

    /**
     * Queue of pictures still to process. uploadPic works on its head and removes that entry when
     * done.
     */
    private LinkedList<HousePicBean> allPicList1;

    /**
     * Collects tagged pictures in category order sn, fx, xq and processes them one at a time. With
     * nothing to upload it goes straight to bindHousePic.
     */
    final void startUploadPic() {
        allPicList1 = new LinkedList<>();

        for (int i = 0; i < snList.size(); i++) {
            if (snList.get(i).getTag() == LOCAL_PIC || snList.get(i).getTag() == COMMON_PIC) {
                allPicList1.add(snList.get(i));
            }
        }
        for (int i = 0; i < fxList.size(); i++) {
            if (fxList.get(i).getTag() == LOCAL_PIC || fxList.get(i).getTag() == COMMON_PIC) {
                allPicList1.add(fxList.get(i));
            }
        }
        for (int i = 0; i < xqList.size(); i++) {
            if (xqList.get(i).getTag() == LOCAL_PIC || xqList.get(i).getTag() == COMMON_PIC) {
                allPicList1.add(xqList.get(i));
            }
        }

        // allPicList2 is created only when there is something to process, which is why
        // addPicParams checks it for null.
        if (allPicList1.size() == 0) {
            bindHousePic();
        } else {
            allPicList2 = new ArrayList<>();
            uploadPic(allPicList1.getFirst());
        }
    }

    /**
     * Results of the queue: common pictures as chosen and uploaded pictures as returned by the
     * server, each tagged and typed for addPicParams.
     */
    private List<HousePicBean> allPicList2;

    /**
     * Common pictures need no upload and move straight to the results. Local pictures are
     * compressed and posted. Whether the upload succeeds or fails, the picture is dequeued and the
     * next one starts, so a failed picture is left out of the binding without stopping the chain.
     * The last completion calls bindHousePic.
     */
    private void uploadPic(final HousePicBean picBean) {
        if (picBean.getTag() == COMMON_PIC) {
            allPicList2.add(picBean);
            allPicList1.remove(picBean);
            if (allPicList1.size() == 0) {
                bindHousePic();
            } else {
                uploadPic(allPicList1.getFirst());
            }
        } else {
            RequestParams mParams = new RequestParams();
            mParams.put("pictype", picBean.getType());
            try {
                mParams.put("Filedata", ImageUtils.compressImage(picBean.getPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            new HttpRequestUtil(context).doAsyncRequestPost(HttpConstant.getUrl("house/uploadpic"), mParams, new HttpRequestUtil.RequestCallBack() {
                @Override
                public void requestSuccess(String responseInfo, String tipErrorNo, String message) {
                    HousePicBean housePicBean = JSON.parseObject(responseInfo, HousePicBean.class);
                    if (housePicBean != null) {
                        //京津沪
                        if (isJJH && picBean.isCover()) {
                            // With the md5 cover format, a new local picture has no md5 until the
                            // server returns one, so the cover reference is filled in here.
                            default_pic = housePicBean.getMd5();
                        }
                        // The server result is tagged LOCAL_PIC and given the category type, so
                        // addPicParams sends fromtype "2" and places it under the right category.
                        housePicBean.setTag(LOCAL_PIC);
                        housePicBean.setType(picBean.getType());
                        allPicList2.add(housePicBean);
                    }
                    allPicList1.remove(picBean);
                    if (allPicList1.size() == 0) {
                        bindHousePic();
                    } else {
                        uploadPic(allPicList1.getFirst());
                    }
                }

                @Override
                public void requestFailure(int errorNo, String errorMsg) {
                    allPicList1.remove(picBean);
                    if (allPicList1.size() == 0) {
                        bindHousePic();
                    } else {
                        uploadPic(allPicList1.getFirst());
                    }
                }
            });
        }


    }

    /**
     * Loads the option dictionary for this property and trade type. Office rentals default the
     * price unit to the first pricing option, and apartment sales hide the tag row when getIstag
     * is "2". It then calls initData, which in edit mode fills the form if the saved listing has
     * already arrived.
     */
    private void getPreHouseData() {
        RequestParams mParams = new RequestParams();
        mParams.put("propertype", properType + "");
        mParams.put("tradetype", tradeType + "");
        new HttpRequestUtil(context).doAsyncRequestGet(HttpConstant.getUrl("house/prehousedata"), mParams, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String responseInfo, String tipErrorNo, String message) {
                try {
                    // A parse failure is caught below, leaving optionBean null, so option-based
                    // pickers keep showing their not-loaded path.
                    optionBean = JSONObject.parseObject(responseInfo, HouseOptionBean.class);
                    if (properType == 5 && tradeType == 2 && optionBean != null && optionBean.getDic() != null) {
                        ArrayList<HouseOptionBean.OptionEntity> list = optionBean.getDic().getHouse_office_flag();
                        if (list != null && list.size() > 0) {
                            tvPriceUnit.setText(list.get(0).getName() + " ▾");
                            priceFlag = list.get(0).getCode();
                        }
                    }
                    if (properType == 1 && tradeType == 1 && optionBean != null && "2".equals(optionBean.getIstag())) {
                        layoutTags.setVisibility(View.GONE);
                        gapTags.setVisibility(View.GONE);
                    }
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeLoadDialog();
            }

            @Override
            public void requestFailure(int errorNo, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * Whole rent hides the shared-rent rows and tags. Shared rent shows them, relabels the price
     * as the room price, and turns the tag row into room facilities, which the tv_tags click then
     * opens for rentals.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_zhengzu: {
                tvPriceText.setText("租金");
                layoutHezu.setVisibility(View.GONE);
                layoutTags.setVisibility(View.GONE);
                lineSupport.setVisibility(View.GONE);
                if (properType == 1) {
                    lineCommon.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.rb_hezu: {
                tvPriceText.setText("待租卧室价格");
                layoutHezu.setVisibility(View.VISIBLE);
                lineCommon.setVisibility(View.VISIBLE);

                layoutTags.setVisibility(View.VISIBLE);
                tvTagsText.setText("相关配套");
                tvTags.setHint("请选择卧室配套");
                if (properType == 2) {
                    lineSupport.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * Routes each clickable field to a child screen, a wheel or submission. Selection screens
     * receive the current codes as selectData, and their results come back to onActivityResult
     * under the request code used here.
     */
    @OnClick({R.id.tv_community, R.id.tv_floor, R.id.tv_building_number, R.id.tv_tags, R.id.tv_fitment, R.id.tv_orientation,
            R.id.tv_pay_type, R.id.tv_time, R.id.tv_rent_num, R.id.tv_bedroom_type, R.id.tv_bedroom_orientation, R.id.tv_ergender,
            R.id.tv_house_desc, R.id.tv_common, R.id.tv_support, R.id.tv_room_type, R.id.tv_house_type, R.id.tv_attitudes, R.id.tv_service, R.id.tv_above_floor, R.id.tv_office_level, R.id.tv_price_unit,
            R.id.tv_save, R.id.tv_publish})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_community: {
                intent = new Intent(this, SearchCommunityActivity.class);
                intent.putExtra("propertype", properType + "");
                intent.putExtra("tradetype", tradeType + "");
                startActivityForResult(intent, COMMUNITY);
                break;
            }
            // The common row's option list depends on the property type. The same mapping is used
            // in initData and postHouseInfo.
            case R.id.tv_common: {
                if (optionBean != null && optionBean.getDic() != null) {
                    intent = new Intent(this, HouseSelectionActivity.class);
                    if (properType == 2) {//别墅
                        intent.putExtra("Title", "选择公共设施");
                        intent.putExtra("OptionEntity", optionBean.getDic().getHouse_villa_attach());
                    } else if (properType == 4) {//商铺
                        intent.putExtra("Title", "选择经营限制");
                        intent.putExtra("OptionEntity", optionBean.getDic().getHouse_use_access());
                    } else if (properType == 5) {//写字楼
                        intent.putExtra("Title", "选择基础服务");
                        intent.putExtra("OptionEntity", optionBean.getDic().getHouse_furniture());
                    } else {//公寓
                        intent.putExtra("Title", "选择公共设施");
                        intent.putExtra("OptionEntity", optionBean.getDic().getHouse_furniture());
                    }
                    intent.putExtra("selectData", commonCode);
                    startActivityForResult(intent, COMMON);
                }
                break;
            }
            case R.id.tv_support: {
                if (optionBean != null && optionBean.getDic() != null) {
                    intent = new Intent(this, HouseSelectionActivity.class);
                    // Only villas for sale use villa attachments for the support row. Rented
                    // villas use the furniture list, matching where postHouseInfo sends
                    // supportCode.
                    if (properType == 2 && tradeType == 1) {//别墅
                        intent.putExtra("Title", "选择配套设施");
                        intent.putExtra("OptionEntity", optionBean.getDic().getHouse_villa_attach());
                    } else if (properType == 5) {//写字楼
                        intent.putExtra("Title", "选择企业服务");
                        intent.putExtra("OptionEntity", optionBean.getDic().getHouse_enterprise());
                    } else {// 公寓
                        intent.putExtra("Title", "选择配套设施");
                        intent.putExtra("OptionEntity", optionBean.getDic().getHouse_furniture());
                    }
                    intent.putExtra("selectData", supportCode);
                    startActivityForResult(intent, SUPPORT);
                }
                break;
            }
            case R.id.tv_tags: {
                if (optionBean != null && optionBean.getDic() != null) {
                    // Rentals pick room facilities. Sales pick listing tags filtered by community
                    // age in skip2TagsActivity.
                    if (tradeType == 2) {
                        intent = new Intent(this, HouseSelectionActivity.class);
                        intent.putExtra("Title", "选择卧室配套");
                        intent.putExtra("OptionEntity", optionBean.getDic().getHouse_rent_furniture());
                        intent.putExtra("selectData", tagCode);
                        startActivityForResult(intent, TAGS);
                    } else {
                        skip2TagsActivity();
                    }
                }
                break;
            }
            case R.id.tv_floor: {
                showFloorWheel();
                break;
            }

            case R.id.tv_above_floor: {
                showAboveFloorWheel();
                break;
            }

            case R.id.tv_fitment:
            case R.id.tv_orientation:
            case R.id.tv_bedroom_type:
            case R.id.tv_bedroom_orientation:
            case R.id.tv_pay_type:
            case R.id.tv_ergender:
            case R.id.tv_house_type:
            case R.id.tv_office_level: {
                showOptionWheel(view.getId());
                break;
            }
            case R.id.tv_price_unit: {
                // The price unit wheel applies only to office rentals. For every other type the
                // click does nothing.
                if (properType == 5 && tradeType == 2) {
                    showOptionWheel(view.getId());
                }
                break;
            }
            case R.id.tv_building_number: {//楼栋
                if (optionBean != null && optionBean.getDic() != null) {
                    if (optionBean.getDic().getHouse_building_flag() != null && optionBean.getDic().getHouse_unit_flag() != null) {
                        showBuildingNumberWheel();
                    }
                }
                break;
            }
            case R.id.tv_rent_num: {
                showRentNumWheel();
                break;
            }
            case R.id.tv_room_type: {
                showRoomTypeWheel();
                break;
            }
            case R.id.tv_house_desc: {//房源描述

                intent = new Intent(this, HouseDescriptionActivity.class);
                intent.putExtra("title", "房源描述");
                intent.putExtra("content", tvHouseDesc.getText().toString());
                intent.putExtra("tradeType", tradeType);
                intent.putExtra("properType", properType);
                intent.putExtra("communityId", community != null ? community.getSina_id() : "");
                intent.putExtra("buildArea", etBuildArea.getText().toString());
                intent.putExtra("price", etPrice.getText().toString());
                // Villas pass the above-ground floor count as both floor and total floor.
                intent.putExtra("floor", properType == 2 ? aboveFloor : floorValue);
                intent.putExtra("totalFloor", properType == 2 ? aboveFloor : totalFloor);
                intent.putExtra("orientation", orientation);
                // roomTypes is indexed directly when non-null. It holds five entries when set from
                // the room wheel or from initData.
                intent.putExtra("model_room", roomTypes == null ? "" : roomTypes[0].replace("室", ""));
                intent.putExtra("model_hall", roomTypes == null ? "" : roomTypes[1].replace("厅", ""));
                startActivityForResult(intent, HOUSE_DESC);
                break;
            }
            case R.id.tv_attitudes: {//业主心态

                intent = new Intent(this, HouseDescriptionActivity.class);
                intent.putExtra("title", "业主心态");
                intent.putExtra("content", tvAttitudes.getText().toString());
                intent.putExtra("tradeType", tradeType);
                intent.putExtra("properType", properType);
                startActivityForResult(intent, ATTITUDES);
                break;
            }
            case R.id.tv_service: {//服务介绍

                intent = new Intent(this, HouseDescriptionActivity.class);
                intent.putExtra("title", "服务介绍");
                intent.putExtra("content", tvService.getText().toString());
                intent.putExtra("tradeType", tradeType);
                intent.putExtra("properType", properType);
                startActivityForResult(intent, SERVICE);
                break;
            }
            case R.id.tv_time: {
                showTimeWheel();
                break;
            }
            // Save submits with pub "2". Publish uses "1" for a new listing. When editing, it
            // keeps the listing's own pub value and may first ask for confirmation in checkYouzhi.
            case R.id.tv_save: {
                if (isVerify()) {
                    postHouseInfo("2");
                }
                break;
            }
            case R.id.tv_publish: {
                if (isVerify()) {
                    if (houseBean != null) {
                        if (checkYouzhi()) {
                            postHouseInfo(houseBean.getPub());
                        }
                    } else {
                        postHouseInfo("1");
                    }
                }
                break;
            }
        }
    }

    /**
     * Filters listing tags by the years since the community's delivery year. Tags containing 满二 or
     * 满两年 need at least 2 years, and tags containing 满五 need at least 5. For a delivery year three
     * years back, 满二 tags stay and 满五 tags are dropped. An unparseable year becomes 0, which makes
     * the difference equal the current year, so every tag is kept.
     */
    private void skip2TagsActivity() {
        if (community == null) {
            showToast("请选择小区");
            return;
        }

        ArrayList<HouseOptionBean.OptionEntity> list = new ArrayList<>();

        Calendar cl = Calendar.getInstance();
        int currentYear = cl.get(Calendar.YEAR);
        int topYear = Utils.tryParseInt(community.getDeliverdate(), 0);
        int diffYear = currentYear - topYear;


        boolean showTwo = diffYear >= 2;
        boolean showFive = diffYear >= 5;

        for (HouseOptionBean.OptionEntity entity : optionBean.getDic().getHouse_tag_name()) {

            if (entity.getName().contains("满五") && !showFive) {
                continue;
            }

            if (entity.getName().contains("满二") && !showTwo) {
                continue;
            }

            if (entity.getName().contains("满两年") && !showTwo) {
                continue;
            }
            list.add(entity);
        }

        if (list.size() == 0) {
            showToast("当前小区暂无可使用标签");
        } else {
            Intent intent = new Intent(this, HouseSelectionActivity.class);
            intent.putExtra("Title", "选择特色标签");
            intent.putExtra("OptionEntity", list);
            intent.putExtra("selectData", tagCode);
            startActivityForResult(intent, TAGS);
        }
    }

    //优质房源修改提示
    private boolean checkYouzhi() {
        // Returns true to submit directly when the house is not flagged "1" by getRzf or getByf.
        // It also returns true when the house still has at least 3 sn pictures, a description of
        // 30 or more characters, and, unless it is a rental or a shop, at least one fx picture.
        // Otherwise it asks for confirmation, posts from the dialog's positive button and returns
        // false so the caller does not post twice.
        boolean zuBibei = false;
        if (tradeType != 2 && properType != 4) {
            if (fxList.size() < 1) {
                zuBibei = true;
            }
        }
        if (!("1".equals(houseBean.getRzf()) || "1".equals(houseBean.getByf()))
                || (snList.size() >= 3 && !zuBibei && tvHouseDesc.getText().length() >= 30)) {
            return true;
        }
        alertUtils.showDialog_Cancel("修改后房源会变为非优质，系统会自动将房源变为普通房，您还要继续操作吗?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postHouseInfo(houseBean.getPub());
            }
        }, null, "是", "否");
        return false;
    }

    /**
     * Checks the form in order and stops at the first failure with a toast. The order is:
     * community; for sales, price, area, floor and the community price range; the building number
     * against restricted buildings; the video format and duration; and finally the agreement
     * checkbox. Only a form passing every check returns true.
     */
    private boolean isVerify() {
        // The community is required for any sale and for apartments. For other rentals the method
        // continues without it.
        if ((tradeType == 1 || properType == 1) && community == null) {
            showToast(tvCommunity.getHint().toString());
            return false;
        } else {
            if (tradeType == 1) {
                String strPrice = etPrice.getText().toString();

                if (TextUtils.isEmpty(strPrice)) {
                    showToast("请填写价格");
                    return false;
                } else if (TextUtils.isEmpty(etBuildArea.getText().toString())) {
                    showToast("请填写建筑面积");
                    return false;
                } else if (properType != 2 && TextUtils.isEmpty(floorValue)) {
                    showToast("请选择楼层");
                    return false;
                } else {
                    double doublePrice = Utils.tryParseDouble(strPrice, 0d);
                    String upPriceRange = community.getUpPriceRange();
                    String downPriceRange = community.getDownPriceRange();
                    String priceRange = "";
                    if (properType == 2) {//别墅
                        priceRange = TextUtils.isEmpty(upPriceRange) || !upPriceRange.contains("|") ? "" : upPriceRange;
                    } else {
                        // Negative floor numbers above -100 and the -104 underground code use the
                        // lower price range. Other floors, including the high, middle and low
                        // range codes, use the upper range.
                        int floor = Utils.tryParseInt(floorValue, 1);
                        boolean flag = (floor < 0 && floor > -100) || floor == -104;
                        if (flag) {
                            priceRange = TextUtils.isEmpty(downPriceRange) || !downPriceRange.contains("|") ? "" : downPriceRange;
                        }
                        if (!flag) {
                            priceRange = TextUtils.isEmpty(upPriceRange) || !upPriceRange.contains("|") ? "" : upPriceRange;
                        }
                    }
                    // The range is a "min|max" pair multiplied by the build area. With range
                    // "20000|60000" and area 100, prices from 2000000 to 6000000 pass. Without a
                    // usable range, the price only has to be at least 1.
                    if (!TextUtils.isEmpty(priceRange)) {
                        double builArea = Double.parseDouble(etBuildArea.getText().toString());
                        double min = Double.parseDouble(priceRange.split("\\|")[0]);
                        double max = Double.parseDouble(priceRange.split("\\|")[1]);
                        if (doublePrice < min * builArea || doublePrice > max * builArea) {
                            showToast("超出小区限价");
                            return false;
                        }
                    } else if (doublePrice < 1) {
                        showToast("请正确填写价格");
                        return false;
                    }
                }


            }


            // For apartments in a community with restricted-building data, a building and a unit
            // must be chosen. A building listed with units blocks only those units, and a building
            // listed with no units blocks all its units. With {"3": ["2"]}, building 3 unit 2 is
            // rejected while unit 1 passes.
            if (properType == 1 && community.getBjCommonData() != null) {
                if (TextUtils.isEmpty(building_no) || TextUtils.isEmpty(unit_no)) {
                    showToast("请选择楼栋号");
                    return false;
                } else {
                    Map<String, ArrayList<String>> map = new HashMap<>();
                    if (community.getBjCommonData().getCommonrights() != null) {
                        map.putAll(community.getBjCommonData().getCommonrights());
                    }
                    if (community.getBjCommonData().getPublicrent() != null) {
                        map.putAll(community.getBjCommonData().getPublicrent());
                    }
                    if (map.containsKey(building_no)) {
                        if (map.get(building_no) != null && map.get(building_no).size() > 0) {
                            if (map.get(building_no).contains(unit_no)) {
                                showToast("您填写的楼栋号为公租房（共有产权房），请更换楼栋号");
                                return false;
                            }
                        } else {
                            showToast("您填写的楼栋号为公租房（共有产权房），请更换楼栋号");
                            return false;
                        }
                    }
                }
            }

            // Only a newly picked local video is checked. It must end in .mp4 or .MP4, and
            // getVideoTime must return 60 to 600, which the messages describe as 1 to 10 minutes.
            // The measured time is kept for bindHousePic.
            if (videoList.size() > 0 && !TextUtils.isEmpty(videoList.get(0).getVideoPath())) {
                String videoPath = videoList.get(0).getVideoPath();
                if (!videoPath.endsWith(".mp4") && !videoPath.endsWith(".MP4")) {
                    showToast("请上传MP4格式的视频");
                    return false;
                }
                videoTime = TrimVideoUtil.getVideoTime(videoPath);
                if (videoTime < 60) {
                    showToast("该视频时长低于1分钟，为保证视频质量，请上传1-10分钟的视频文件");
                    return false;
                } else if (videoTime > 600) {
                    showToast("该视频时长超过10分钟，请上传1-10分钟的视频文件");
                    return false;
                }
            }

            if (!checkbox.isChecked()) {
                showToast("勾选协议后，方可发布房源");
                return false;
            }


            return true;
        }
    }

    /**
     * Empty-string and false values for commonrights or publicrent are rewritten to {} before
     * parsing, so they map to empty maps. The result is stored on community only when at least one
     * map has entries; otherwise community keeps its earlier value. community must already be
     * assigned when this runs.
     */
    private void parseBjCommon(String bjCommon) {
        if (!TextUtils.isEmpty(bjCommon)) {
            bjCommon = bjCommon.replace("\"commonrights\":\"\"", "\"commonrights\":{}");
            bjCommon = bjCommon.replace("\"commonrights\":false", "\"commonrights\":{}");
            bjCommon = bjCommon.replace("\"publicrent\":\"\"", "\"publicrent\":{}");
            bjCommon = bjCommon.replace("\"publicrent\":false", "\"publicrent\":{}");
            try {
                CommunityBean.BjCommonData bean = JSON.parseObject(bjCommon, CommunityBean.BjCommonData.class);
                if ((bean.getCommonrights() != null && bean.getCommonrights().size() > 0)
                        || (bean.getPublicrent() != null && bean.getPublicrent().size() > 0)) {
                    community.setBjCommonData(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the name of the first option with a matching code. It returns "" when code is empty,
     * the list is null or nothing matches.
     */
    private String getOptionValue(String code, ArrayList<HouseOptionBean.OptionEntity> list) {
        String value = "";
        if (!TextUtils.isEmpty(code) && list != null) {
            for (HouseOptionBean.OptionEntity entity : list) {
                if (code.equals(entity.getCode())) {
                    value = entity.getName();
                    break;
                }
            }
        }
        return value;
    }

    /**
     * Maps comma-separated codes to names joined by space, in the option list's order rather than
     * the order of the codes. Codes "3,1" against options 1:A, 2:B, 3:C give "A C". Only the first
     * character is trimmed, so space must be a single character.
     */
    private String getOptionNames(String codes, ArrayList<HouseOptionBean.OptionEntity> list, String space) {
        String name = "";
        if (!TextUtils.isEmpty(codes) && list != null && list.size() > 0) {
            String[] codeArray = codes.split(",");
            StringBuilder nameBuilder = new StringBuilder();
            for (HouseOptionBean.OptionEntity entity : list) {
                for (String code : codeArray) {
                    if (code.equals(entity.getCode())) {
                        nameBuilder.append(space).append(entity.getName());
                    }
                }
            }
            if (nameBuilder.length() > 0) {
                nameBuilder.deleteCharAt(0);
            }
            name = nameBuilder.toString();
        }
        return name;
    }


    /**
     * Positions inside the data open a menu for that item. The position just past the data adds a
     * new item. Any later position opens the common picture picker for the category.
     */
    @Override
    public void onItemClick(final HousePicAdapter adapter, final int position, final String type) {
        if (position < adapter.getData().size()) {
            final HousePicBean picBean = adapter.getData().get(position);
            if ("video".equals(type)) {
                // While an unfinished upload task exists, tapping the video offers the upload list
                // instead of preview or delete. This lasts until onSuccess marks the item
                // uploaded.
                if (haveTask && !"视频上传成功".equals(picBean.getVideo_status())) {
                    alertUtils.showDialog_Cancel("该房源有未上传的视频,马上去查看?", (dialog, which) -> {
                        startActivity(new Intent(context, VideoUploadListActivity.class));
                    });
                } else {
                    new MultiRowDialog(context).addItem("预览", view -> Utils.skipLocalPlayer(PublishHouseActivity.this, !TextUtils.isEmpty(picBean.getVideoPath()) ? picBean.getVideoPath() : picBean.getVideo_url()))
                            .addItem("删除", view -> {
                                adapter.getData().remove(picBean);
                                adapter.notifyDataSetChanged();
                                // Removing a server video records its id for bindHousePic. A local
                                // video has no id and is simply dropped.
                                if (!TextUtils.isEmpty(picBean.getId())) {
                                    deletevideoid = picBean.getId();
                                }
                            }).show();
                }

            } else {
                // Setting a cover clears the previous one, so only one picture carries the flag.
                // All three grids are refreshed because the old cover may be in another category.
                MultiRowDialog multiRowDialog = new MultiRowDialog(context).addItem("设为封面图", view -> {
                    picBean.setCover(true);
                    if (lastCoverPic != null) {
                        lastCoverPic.setCover(false);
                    }
                    lastCoverPic = picBean;

                    //京津沪
                    if (isJJH) {
                        default_pic = picBean.getMd5();
                    } else {
                        // The index is the position within this category, such as "2|fx". Deleting
                        // an earlier picture in the same category recomputes it below.
                        default_pic = position + "|" + type;
                    }
                    snAdapter.notifyDataSetChanged();
                    fxAdapter.notifyDataSetChanged();
                    xqAdapter.notifyDataSetChanged();
                }).addItem("预览", view -> {
                    Intent intent = new Intent(context, PhotoShowActivity.class);
                    ArrayList<String> picList = new ArrayList<>();
                    for (HousePicBean housePicBean : adapter.getData()) {
                        if (!TextUtils.isEmpty(housePicBean.getUrl())) {
                            picList.add(housePicBean.getUrl());
                        } else if (!TextUtils.isEmpty(housePicBean.getPath())) {
                            picList.add(housePicBean.getPath());
                        }
                    }
                    intent.putExtra("picList", picList);
                    intent.putExtra("index", position);
                    startActivity(intent);
                }).addItem("删除", view -> {
                    adapter.getData().remove(picBean);
                    adapter.notifyDataSetChanged();
                    // Deleting shifts later positions, so a non-JJH cover index is recomputed: a
                    // cover at fx index 2 becomes "1|fx" after index 0 is deleted. Deleting the
                    // cover itself clears it. A cover in another category is left untouched.
                    if (!isJJH && lastCoverPic != null) {
                        if (lastCoverPic == picBean) {
                            lastCoverPic = null;
                            default_pic = "";
                        } else if (adapter.getData().contains(lastCoverPic)) {
                            default_pic = adapter.getData().indexOf(lastCoverPic) + "|" + type;
                        }
                    }
                    // A server id, if any, is queued for deletion, and the picture is removed from
                    // the house's own picture list, so addPicParams does not send it again.
                    if (!TextUtils.isEmpty(picBean.getId())) {
                        deleteData.append("|").append(picBean.getId());
                    }
                    if (houseBean != null && houseBean.getPic_list() != null) {
                        switch (type) {
                            case "sn": {
                                if (houseBean.getPic_list().getSn() != null) {
                                    houseBean.getPic_list().getSn().remove(picBean);
                                }
                                break;
                            }
                            case "fx": {
                                if (houseBean.getPic_list().getFx() != null) {
                                    houseBean.getPic_list().getFx().remove(picBean);
                                }
                                break;
                            }
                            case "xq": {
                                if (houseBean.getPic_list().getXq() != null) {
                                    houseBean.getPic_list().getXq().remove(picBean);
                                }
                                break;
                            }
                        }
                    }
                });
                multiRowDialog.show();
            }
        } else if (position == adapter.getData().size()) {
            if ("video".equals(type)) {
                MultiRowDialog multiRowDialog = new MultiRowDialog(context).addItem("从相册选择", view -> {
                    ImageUtils.showMediaSelector(this, PictureMimeType.ofVideo(), 1, false, false, selectList -> {
                        // The selector is asked for one video, and only the first selected path is
                        // used.
                        String path = selectList.get(0).getMediaPath();
                        HousePicBean housePicBean = new HousePicBean();
                        housePicBean.setVideoPath(path);
                        adapter.getData().add(housePicBean);

                        adapter.notifyDataSetChanged();
                    });
                });
                multiRowDialog.show();
            } else {
                MultiRowDialog multiRowDialog = new MultiRowDialog(context).addItem("拍照", view -> {
                    // Photos from the camera or album are tagged LOCAL_PIC with this category's
                    // type, so startUploadPic queues them for upload.
                    takePhoto(path -> {
                        HousePicBean picBean = new HousePicBean();
                        picBean.setPath(path);
                        picBean.setType(type);
                        picBean.setTag(LOCAL_PIC);
                        adapter.getData().add(picBean);

                        adapter.notifyDataSetChanged();
                    });
                }).addItem("从相册选择", view -> {
                    // Each category is capped at 10 pictures, so the album selector may pick at
                    // most the remaining slots.
                    ImageUtils.showImageSelector(this, 10 - adapter.getData().size(), false, true, result -> {
                        for (MediaEntity bean : result) {
                            HousePicBean picBean = new HousePicBean();
                            picBean.setPath(bean.getMediaPath());
                            picBean.setType(type);
                            picBean.setTag(LOCAL_PIC);
                            adapter.getData().add(picBean);
                        }
                        adapter.notifyDataSetChanged();
                    });
                });
                multiRowDialog.show();
            }


        } else {
            // picType is remembered for addCommonPic, which runs when the picker returns. Only fx
            // and xq pass a remaining count as maxNum.
            picType = type;
            Intent intent = new Intent(this, CommonPicActivity.class);
            intent.putExtra("source", type);
            intent.putExtra("communityID", community != null ? community.getSina_id() : "");
            if ("fx".equals(picType)) {
                intent.putExtra("maxNum", 10 - fxList.size());
            } else if ("xq".equals(picType)) {
                intent.putExtra("maxNum", 10 - xqList.size());
            }
            startActivityForResult(intent, COMMON_PIC);
        }
    }

    /**
     * Ignores results that are not RESULT_OK. Each request code copies the returned choice into
     * both its display view and its code field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case COMMUNITY: {
                    CommunityBean bean = (CommunityBean) data.getSerializableExtra("community");
                    if (bean != null) {
                        tvCommunity.setText(bean.getName());
                        community = bean;
                        parseBjCommon(bean.getBjCommon());

                        // Apartment sale tags depend on the new community's delivery year, so
                        // chosen tags are cleared when the community changes.
                        if (properType == 1 && tradeType == 1) {//二手房公寓
                            tvTags.setText("");
                            tagCode = "";
                        }
                    }
                    break;
                }
                case COMMON: {
                    // Names are shown with a leading space per entry, and codes are joined by
                    // commas with the first comma removed. Options A(1) and C(3) give " A C" and
                    // "1,3". An empty selection clears both.
                    List<HouseOptionBean.OptionEntity> selectedList = (List<HouseOptionBean.OptionEntity>) data.getSerializableExtra("OptionEntity");
                    StringBuilder commonBuilder = new StringBuilder();
                    StringBuilder commonId = new StringBuilder();
                    for (HouseOptionBean.OptionEntity entity : selectedList) {
                        commonBuilder.append(" ").append(entity.getName());
                        commonId.append(",").append(entity.getCode());
                    }
                    tvCommon.setText(commonBuilder.toString());
                    if (commonId.length() > 0) {
                        commonId.deleteCharAt(0);
                    }
                    commonCode = commonId.toString();
                    break;
                }
                case SUPPORT: {
                    List<HouseOptionBean.OptionEntity> selectedList = (List<HouseOptionBean.OptionEntity>) data.getSerializableExtra("OptionEntity");
                    StringBuilder supportBuilder = new StringBuilder();
                    StringBuilder supportId = new StringBuilder();
                    for (HouseOptionBean.OptionEntity entity : selectedList) {
                        supportBuilder.append(" ").append(entity.getName());
                        supportId.append(",").append(entity.getCode());
                    }
                    tvSupport.setText(supportBuilder.toString());
                    if (supportId.length() > 0) {
                        supportId.deleteCharAt(0);
                    }
                    supportCode = supportId.toString();
                    break;
                }
                case COMMON_PIC: {
                    List<HousePicBean> tempList = (List<HousePicBean>) data.getSerializableExtra("picList");
                    if (tempList != null) {
                        addCommonPic(tempList);
                    }
                    break;
                }
                case TAGS: {
                    List<HouseOptionBean.OptionEntity> selectedList = (List<HouseOptionBean.OptionEntity>) data.getSerializableExtra("OptionEntity");
                    StringBuilder tagBuilder = new StringBuilder();
                    StringBuilder tagId = new StringBuilder();
                    for (HouseOptionBean.OptionEntity entity : selectedList) {
                        tagBuilder.append(" ").append(entity.getName());
                        tagId.append(",").append(entity.getCode());
                    }
                    tvTags.setText(tagBuilder.toString());
                    if (tagId.length() > 0) {
                        tagId.deleteCharAt(0);
                    }
                    tagCode = tagId.toString();
                    break;
                }

                case HOUSE_DESC: {
                    tvHouseDesc.setText(data.getStringExtra("content"));
                    break;
                }

                case ATTITUDES: {
                    tvAttitudes.setText(data.getStringExtra("content"));
                    break;
                }

                case SERVICE: {
                    tvService.setText(data.getStringExtra("content"));
                    break;
                }
            }
        }
    }

    private String picType;

    /**
     * Marks the returned pictures as COMMON_PIC of the remembered type and appends them to fx or
     * xq. Any other type is not added.
     */
    private void addCommonPic(List<HousePicBean> tempList) {
        for (int i = 0; i < tempList.size(); i++) {
            tempList.get(i).setType(picType);
            tempList.get(i).setTag(COMMON_PIC);
        }
        if ("fx".equals(picType)) {
            fxList.addAll(tempList);
            fxAdapter.notifyDataSetChanged();
        } else if ("xq".equals(picType)) {
            xqList.addAll(tempList);
            xqAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the chosen labels and their column indexes. Option wheels resolve codes by indexing
     * the same dictionary list that built the column, so column order and list order must stay in
     * step.
     */
    @Override
    public void onWheelSelect(int wheelId, String[] result, int[] indexs) {
        switch (wheelId) {
            case R.id.tv_house_type: {
                tvHouseType.setText(result[0]);
                if (properType == 2) {//别墅
                    houseType = optionBean.getDic().getHouse_villa_class().get(indexs[0]).getCode();
                } else if (properType == 4) {//商铺
                    houseType = optionBean.getDic().getHouse_shop_type().get(indexs[0]).getCode();
                } else if (properType == 5) {//写字楼
                    houseType = optionBean.getDic().getHouse_office_type().get(indexs[0]).getCode();
                } else {//公寓
                    houseType = optionBean.getDic().getHouse_home_class().get(indexs[0]).getCode();
                }
                break;
            }
            case R.id.tv_above_floor: {
                tvAboveFloor.setText(result[0]);
                aboveFloor = result[0].replace("层", "");
                break;
            }
            case R.id.tv_floor: {
                tvFloor.setText(result[0] + " " + result[1]);
                // The floor label is mapped back to its code by a linear search of floorData, so
                // "中楼层" gives "-102" and "5楼" gives "5". "共12层" is stored as total floor "12".
                for (Map.Entry<String, String> entry : floorData.entrySet()) {
                    if (entry.getValue().equals(result[0])) {
                        floorValue = entry.getKey();
                        break;
                    }
                }
                totalFloor = result[1].replace("共", "").replace("层", "");
                break;
            }
            case R.id.tv_building_number: {//楼栋
                building_no = result[0];
                // Flag columns hold "name&code" strings. The name part is displayed and the code
                // part is stored.
                building_flag = result[1].split("&")[1];
                unit_no = result[2];
                unit_flag = result[3].split("&")[1];
                tvBuildingNumber.setText(building_no + result[1].split("&")[0] + unit_no + result[3].split("&")[0]);
                break;
            }
            case R.id.tv_orientation: {
                tvOrientation.setText(result[0]);
                orientation = optionBean.getDic().getHouse_direction().get(indexs[0]).getCode();
                break;
            }
            case R.id.tv_price_unit: {
                tvPriceUnit.setText(result[0] + " ▾");
                priceFlag = optionBean.getDic().getHouse_office_flag().get(indexs[0]).getCode();
                break;
            }
            case R.id.tv_fitment: {
                tvFitment.setText(result[0]);
                fitment = optionBean.getDic().getHouse_fitment().get(indexs[0]).getCode();
                break;
            }
            case R.id.tv_pay_type: {//付款方式
                tvPayType.setText(result[0] + " " + result[1]);
                paymentreq = optionBean.getDic().getHouse_paymentreq().get(indexs[0]).getCode();
                depositreq = optionBean.getDic().getHouse_depositreq().get(indexs[1]).getCode();
                break;
            }
            case R.id.tv_rent_num: {
                tvRentNum.setText("已出租 " + result[0] + " 户 |  共 " + result[1] + " 户");
                rentNum = result[0];
                totalRentNum = result[1];
                break;
            }
            case R.id.tv_bedroom_type: {
                tvBedroomType.setText(result[0]);
                bedroomType = optionBean.getDic().getHouse_rent_type().get(indexs[0]).getCode();
                break;
            }
            case R.id.tv_bedroom_orientation: {
                tvBedroomOrientation.setText(result[0]);
                bedroomOrientation = optionBean.getDic().getHouse_direction().get(indexs[0]).getCode();
                break;
            }
            case R.id.tv_ergender: {
                tvErgender.setText(result[0]);
                ergender = optionBean.getDic().getHouse_rent_ergender().get(indexs[0]).getCode();
                break;
            }
            case R.id.tv_room_type: {
                // The raw labels are kept as roomTypes, so the five suffixed values are both shown
                // and later stripped for posting.
                roomTypes = result;
                StringBuilder roomBuilder = new StringBuilder();
                for (String value : result) {
                    roomBuilder.append(" ").append(value);
                }
                tvRoomType.setText(roomBuilder.toString());
                break;
            }
            case R.id.tv_time: {
                // Dates are shown as year-month-day with zero-padded month and day, so "3月" and
                // "7日" become "03" and "07". "随时" is shown as is and later sent as empty.
                if ("随时".equals(result[0])) {
                    tvTime.setText(result[0]);
                } else {
                    String year = result[0].replace("年", "");
                    String month = result[1].replace("月", "");
                    String day = result[2].replace("日", "");
                    if (month.length() == 1) {
                        month = 0 + month;
                    }
                    if (day.length() == 1) {
                        day = 0 + day;
                    }
                    tvTime.setText(year + "-" + month + "-" + day);
                }

                break;
            }
            case R.id.tv_office_level: {
                tvOfficeLevel.setText(result[0]);
                officeLevel = optionBean.getDic().getHouse_office_level().get(indexs[0]).getCode();
                break;
            }
        }
    }

    /**
     * Keeps the time wheel consistent. Choosing "随时" blanks the month and day columns. Choosing a
     * year loads 12 months and the days of January. Changing the month reloads the days for
     * selectYear and that month, passed as a 1-based number.
     */
    @Override
    public void onWheelChange(int wheelId, int windowid, int oldValue, int newValue) {
        if (wheelId == R.id.tv_time) {
            switch (windowid) {
                case 0: {
                    if (newValue == 0) {
                        timeWheel.setData(1, new String[]{""}, 0);
                        timeWheel.setData(2, new String[]{""}, 0);
                    } else {
                        // Year entries are parsed after removing their suffix, so index 1 gives
                        // the current year.
                        selectYear = Integer.parseInt(yearArray[newValue].replace("年", ""));
                        timeWheel.setData(1, getMonths(), 0);
                        timeWheel.setData(2, getDays(selectYear, 1), 0);
                    }
                    break;
                }
                case 1: {
                    timeWheel.setData(2, getDays(selectYear, newValue + 1), 0);
                    break;
                }
            }
        }
    }

    /**
     * Builds, caches and shows a wheel of option names for the clicked field, with the current
     * code's name preselected. A field whose code has no match gets a null default. Nothing is
     * cached while options are missing, so a later click can try again.
     */
    private void showOptionWheel(int viewId) {
        MultiWheelDialog wheel = optionWheelMap.get(viewId);
        if (wheel == null) {
            if (optionBean == null || optionBean.getDic() == null) {
                showToast("暂无数据,请稍后重试");
                return;
            }

            List<String> valueList = new ArrayList<>();
            List<ArrayList<HouseOptionBean.OptionEntity>> optionList = new ArrayList<>();

            switch (viewId) {
                case R.id.tv_fitment: {//装修
                    valueList.add(fitment);
                    optionList.add(optionBean.getDic().getHouse_fitment());
                    break;
                }
                case R.id.tv_orientation: {//朝向
                    String od = "";
                    // When no orientation is chosen, the first option whose name contains "南北" is
                    // preselected.
                    if (TextUtils.isEmpty(orientation)) {
                        for (HouseOptionBean.OptionEntity entity : optionBean.getDic().getHouse_direction()) {
                            if (entity.getName().contains("南北")) {
                                od = entity.getCode();
                                break;
                            }
                        }
                    }
                    valueList.add(TextUtils.isEmpty(orientation) ? od : orientation);//默认南北
                    optionList.add(optionBean.getDic().getHouse_direction());
                    break;
                }

                case R.id.tv_house_type: {//房屋类型
                    valueList.add(houseType);
                    switch (properType) {
                        case 2: { //别墅
                            optionList.add(optionBean.getDic().getHouse_villa_class());
                            break;
                        }
                        case 4: { //商铺
                            optionList.add(optionBean.getDic().getHouse_shop_type());
                            break;
                        }
                        case 5: { //写字楼
                            optionList.add(optionBean.getDic().getHouse_office_type());
                            break;
                        }
                        default: {//公寓
                            optionList.add(optionBean.getDic().getHouse_home_class());
                            break;
                        }
                    }
                    break;
                }
                case R.id.tv_pay_type: {//付款方式
                    valueList.add(paymentreq);
                    valueList.add(depositreq);
                    optionList.add(optionBean.getDic().getHouse_paymentreq());
                    optionList.add(optionBean.getDic().getHouse_depositreq());
                    break;
                }
                case R.id.tv_bedroom_type: {//卧室类型
                    valueList.add(bedroomType);
                    optionList.add(optionBean.getDic().getHouse_rent_type());
                    break;
                }
                case R.id.tv_bedroom_orientation: {//卧室朝向
                    valueList.add(bedroomOrientation);
                    optionList.add(optionBean.getDic().getHouse_direction());
                    break;
                }
                case R.id.tv_ergender: {//期望房客性别
                    valueList.add(ergender);
                    optionList.add(optionBean.getDic().getHouse_rent_ergender());
                    break;
                }
                case R.id.tv_price_unit: {//计价方式
                    valueList.add(priceFlag);
                    optionList.add(optionBean.getDic().getHouse_office_flag());
                    break;
                }
                case R.id.tv_office_level: {//物业等级
                    valueList.add(officeLevel);
                    optionList.add(optionBean.getDic().getHouse_office_level());
                    break;
                }
            }

            // Column i is built from optionList[i] and defaulted from valueList[i]. The pay-type
            // wheel has two columns, payment and deposit, and every other wheel has one.
            String[] defaultData = new String[valueList.size()];
            String[][] data = new String[optionList.size()][];
            for (int i = 0; i < optionList.size(); i++) {
                String[] item = new String[optionList.get(i).size()];
                for (int j = 0; j < optionList.get(i).size(); j++) {
                    item[j] = optionList.get(i).get(j).getName();
                    if (!TextUtils.isEmpty(valueList.get(i)) && valueList.get(i).equals(optionList.get(i).get(j).getCode())) {
                        defaultData[i] = item[j];
                    }
                }
                data[i] = item;
            }

            wheel = new MultiWheelDialog(this, viewId, data, defaultData, this);
            optionWheelMap.put(viewId, wheel);
        }
        wheel.show();

    }

    /**
     * The rented count offers 1 to 8 and the total count 2 to 9, defaulting to the current values.
     */
    private void showRentNumWheel() {
        if (rentNumWheel == null) {
            String[] defaultData = new String[]{this.rentNum, this.totalRentNum};
            String[] data1 = new String[8];
            String[] data2 = new String[8];
            for (int i = 0; i < data1.length; i++) {
                data1[i] = i + 1 + "";
                data2[i] = i + 2 + "";
            }
            String[][] data = new String[][]{data1, data2};
            rentNumWheel = new MultiWheelDialog(this, R.id.tv_rent_num, data, defaultData, this);

        }
        rentNumWheel.show();
    }

    /**
     * Starts with only the year column filled. onWheelChange fills months and days once a year is
     * picked.
     */
    private void showTimeWheel() {
        if (timeWheel == null) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);

            yearArray = new String[]{"随时", year + "年", (year + 1) + "年"};
            String[][] data = new String[][]{
                    yearArray,
                    new String[]{""},
                    new String[]{""}
            };
            timeWheel = new MultiWheelDialog(this, R.id.tv_time, data, this);
        }
        timeWheel.show();
    }

    /**
     * Rooms run from 1 to 10 and the other parts from 0 to 10. Unless roomTypes already holds five
     * values, villas default to 5 rooms, 2 halls, 2 toilets, 1 kitchen and 1 balcony, and other
     * types to one of each.
     */
    private void showRoomTypeWheel() {
        if (roomTypeWheel == null) {
            String[] defaultData = properType == 2 ? new String[]{"5室", "2厅", "2卫", "1厨", "1阳"} : new String[]{"1室", "1厅", "1卫", "1厨", "1阳"};
            String[] rooms = roomTypes == null || roomTypes.length != 5 ? defaultData : roomTypes;
            String[] data0 = new String[10];
            String[] data1 = new String[11];
            String[] data2 = new String[11];
            String[] data3 = new String[11];
            String[] data4 = new String[11];

            for (int i = 0; i < data1.length; i++) {
                if (i < data0.length) {
                    data0[i] = i + 1 + "室";
                }
                data1[i] = i + "厅";
                data2[i] = i + "卫";
                data3[i] = i + "厨";
                data4[i] = i + "阳";
            }
            String[][] data = new String[][]{
                    data0,
                    data1,
                    data2,
                    data3,
                    data4
            };
            roomTypeWheel = new MultiWheelDialog(this, R.id.tv_room_type, data, rooms, this);

        }
        roomTypeWheel.show();
    }

    /**
     * Four columns: building 1 to 100, building flag, unit 1 to 100 and unit flag, with flags
     * stored as "name&code". In edit mode the saved values are the defaults. Callers check both
     * flag lists first.
     */
    private void showBuildingNumberWheel() {
        if (buildingNumberWheel == null) {
            String[] defaultData = houseBean != null ? new String[]{houseBean.getHouse_building_no(), houseBean.getHouse_building_flag(), houseBean.getHouse_unit_no(), houseBean.getHouse_unit_flag()} : null;
            String[] data1 = new String[100];
            List<HouseOptionBean.OptionEntity> listflag = optionBean.getDic().getHouse_building_flag();
            String[] data2 = new String[listflag.size()];
            for (int i = 0; i < listflag.size(); i++) {
                data2[i] = listflag.get(i).getName() + "&" + listflag.get(i).getCode();
            }
            String[] data3 = new String[100];

            List<HouseOptionBean.OptionEntity> listflag1 = optionBean.getDic().getHouse_unit_flag();
            String[] data4 = new String[listflag1.size()];
            for (int i = 0; i < listflag1.size(); i++) {
                data4[i] = listflag1.get(i).getName() + "&" + listflag1.get(i).getCode();
            }
            for (int i = 0; i < data1.length; i++) {
                data1[i] = i + 1 + "";
                data3[i] = i + 1 + "";
            }
            String[][] data = new String[][]{
                    data1,
                    data2,
                    data3,
                    data4
            };
            buildingNumberWheel = new MultiWheelDialog(this, R.id.tv_building_number, data, defaultData, this);
        }
        buildingNumberWheel.show();
    }

    /**
     * Columns list the floorData labels and totals from 1 to 99. The defaults are the current
     * floor or "1楼" and "共1层".
     */
    private void showFloorWheel() {
        if (floorWheel == null) {
            String[] defaultData = new String[]{"1楼", "共1层"};
            if (!TextUtils.isEmpty(floorValue)) {
                defaultData[0] = floorData.get(floorValue);
                defaultData[1] = "共" + totalFloor + "层";
            }
            String[] data1 = floorData.values().toArray(new String[floorData.size()]);
            String[] data2 = new String[99];
            for (int i = 0; i < data2.length; i++) {
                data2[i] = "共" + (i + 1) + "层";
            }
            String[][] data = new String[][]{
                    data1,
                    data2
            };

            floorWheel = new MultiWheelDialog(this, R.id.tv_floor, data, defaultData, this);
        }
        floorWheel.show();

    }

    /**
     * Offers 1 to 200 floors and preselects the current count when one is set.
     */
    private void showAboveFloorWheel() {
        if (aboveFloorWheel == null) {
            String[] defaultData = TextUtils.isEmpty(aboveFloor) ? null : new String[]{aboveFloor};
            String[] data1 = new String[200];
            for (int i = 0; i < data1.length; i++) {
                data1[i] = (i + 1) + "层";
            }
            String[][] data = new String[][]{
                    data1
            };

            aboveFloorWheel = new MultiWheelDialog(this, R.id.tv_above_floor, data, defaultData, this);
        }
        aboveFloorWheel.show();

    }

    private String[] getMonths() {
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = (i + 1) + "月";
        }
        return months;
    }

    /**
     * month is 1-based, and TimeUtil supplies the day count for that year and month.
     */
    private String[] getDays(int year, int month) {
        int dayNum = TimeUtil.getDayNumber(year, month);
        String[] days = new String[dayNum];
        for (int i = 0; i < days.length; i++) {
            days[i] = (i + 1) + "日";
        }
        return days;
    }

    @Override
    public void onHeadBackClick() {
        showBackDialog();
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    /**
     * Both the header back button and the system back key ask before discarding the form.
     */
    private void showBackDialog() {
        alertUtils.showDialog_Cancel("是否放弃当前编辑", (dialog, which) -> finish(), null, "是", "否");
    }

    /**
     * Clears focus from the focused view when the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        View focusView = getWindow().getCurrentFocus();
        if (focusView != null) {
            focusView.clearFocus();
        }
    }

    /**
     * Unregisters the observer under the same haveTask condition used when registering in
     * setListener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (haveTask) {
            VideoUpLoadManager.unregisterObserver(this);
        }
    }

    /**
     * Observer callbacks react only to this house's task and update the first video item's status.
     * Progress sets the uploading text once, refreshing only when it changes.
     */
    @Override
    public void onProgress(VideoUpLoadManager.UploadTaskEntity task, int progress) {
        if (houseid.equals(task.houseId)) {
            if (videoAdapter.getData().size() > 0) {
                HousePicBean picBean = videoAdapter.getData().get(0);
                if (!"视频上传中...".equals(picBean.getVideo_status())) {
                    picBean.setVideo_status("视频上传中...");
                    videoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Success switches the item to the server URL and clears the local path. bindHousePic then no
     * longer sees a new video, and onItemClick offers preview and delete.
     */
    @Override
    public void onSuccess(VideoUpLoadManager.UploadTaskEntity task, int time) {
        if (houseid.equals(task.houseId)) {
            if (videoAdapter.getData().size() > 0) {
                HousePicBean picBean = videoAdapter.getData().get(0);
                picBean.setVideo_status("视频上传成功");
                picBean.setVideo_url(task.videoUrl);
                picBean.setVideoPath("");
                videoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(VideoUpLoadManager.UploadTaskEntity task, int reason) {
        if (houseid.equals(task.houseId)) {
            if (videoAdapter.getData().size() > 0) {
                HousePicBean picBean = videoAdapter.getData().get(0);
                picBean.setVideo_status("视频上传失败");
                videoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCancel(VideoUpLoadManager.UploadTaskEntity task, int time) {
        if (houseid.equals(task.houseId)) {
            if (videoAdapter.getData().size() > 0) {
                HousePicBean picBean = videoAdapter.getData().get(0);
                picBean.setVideo_status("视频已取消");
                videoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Callback from uploadCheckCodeQr with comma-joined check codes and matching QR md5s. It is
     * not called when validation fails.
     */
    interface OnFinishCheckCodeListener {
        void onFinishCheckCode(String checkCode, String checkQrCode);
    }
}
