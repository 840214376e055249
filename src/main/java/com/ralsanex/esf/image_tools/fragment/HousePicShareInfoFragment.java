/*
 * Shows and edits the house details printed on a shared long picture: address, area, a type key
 * with its value, a price key with its unit and value, rent facilities and a show-map flag.
 * Arguments are read in onCreate. createView binds the views, builds the room lists and facility
 * grid, attaches listeners and then fetches the selectable options; only when that request
 * succeeds are the two option maps filled and init run. That order matters because price units are
 * looked up in housepriceMap. Every later edit lands in editBean, which callers read through
 * getLongPicEditInfo and isChange.
 */
package com.ralsanex.esf.image_tools.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.image_tools.adapter.LongPicRentAdapter;
import com.ralsanex.esf.image_tools.bean.HouseEditBean;
import com.ralsanex.esf.image_tools.bean.HouseOptionBean;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.GridItemDecoration;
import com.ralsanex.esf.views.WheelDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Both interfaces funnel back here: clicks open WheelDialogs, and each dialog reports its choice
 * to onWheelSelect tagged with the id of the row that opened it.
 */
public class HousePicShareInfoFragment extends BaseFragment implements View.OnClickListener, WheelDialog.OnWheelSelectListener {
    private Unbinder bind;
    @BindView(R.id.rl_supporting)
    RelativeLayout rl_supporting;
    @BindView(R.id.rl_isShowAddress)
    RelativeLayout rl_isShowAddress;
    @BindView(R.id.et_long_pic_address)
    EditText et_long_pic_address;
    @BindView(R.id.et_long_pic_area)
    EditText et_long_pic_area;
    @BindView(R.id.tv_long_pic_housetype_choose)
    TextView tv_long_pic_housetype_choose;
    @BindView(R.id.rl_long_pic_housetype_choose)
    RelativeLayout rl_long_pic_housetype_choose;
    @BindView(R.id.rl_long_pic_housetype_select)
    RelativeLayout rl_long_pic_housetype_select;
    @BindView(R.id.iv_longpic_housetype_select)
    ImageView iv_longpic_housetype_select;
    @BindView(R.id.tv_long_pic_housetype_select)
    TextView tv_long_pic_housetype_select;
    @BindView(R.id.tv_long_pic_price_choose)
    TextView tv_long_pic_price_choose;
    @BindView(R.id.rl_long_pic_price_choose)
    RelativeLayout rl_long_pic_price_choose;
    @BindView(R.id.tv_long_pic_price)
    TextView tv_long_pic_price;
    @BindView(R.id.et_long_pic_price)
    EditText et_long_pic_price;
    @BindView(R.id.ll_long_pic_housetype)
    LinearLayout ll_long_pic_housetype;
    @BindView(R.id.rv_supporting)
    RecyclerView rv_supporting;
    @BindView(R.id.iv_isShowAddress)
    ImageView iv_isShowAddress;
    /**
     * The type-key dialog is rebuilt on every click, so it always lists the current map keys.
     */
    WheelDialog wheelDialogtypeKey;
    /**
     * The value dialog is cached: it keeps its last position until the type-key row is clicked,
     * which drops it.
     */
    WheelDialog wheelDialogtypeValue;
    WheelDialog wheelDialogpriceKey;
    /**
     * Maps type key to its choices in server order, which is the order shown in the wheel; a key
     * with an empty or missing list falls back to the room and hall wheels when it is "户型".
     */
    LinkedHashMap<String, List<String>> housetypeMap = new LinkedHashMap<>();
    /**
     * Filled in initView with "1室".."10室" and "1厅".."10厅" for the two-column room wheel.
     */
    List<String> huxing_shi = new ArrayList<>();
    List<String> huxing_ting = new ArrayList<>();
    /**
     * Maps price key to its unit label; a missing or empty unit disables and hides the price input
     * after a key is picked.
     */
    LinkedHashMap<String, String> housepriceMap = new LinkedHashMap<>();
    /**
     * Changed only through setHouseSupport and read only when a price key is picked in
     * onWheelSelect.
     */
    boolean isShowSupporting = true; //出租类型是否展示配套设施
    private LongPicRentAdapter rentAdapter;
    private HouseEditBean houseEditBean;
    private HouseBean houseBean;
    /**
     * Labels for the facility grid, handed to the adapter as a fixed-size list.
     */
    private String[] list_support = {"全部", "拎包入住", "独立卫生间", "可做饭", "24小时热水", "独立阳台"};
    /**
     * The same list instance is cleared and refilled on each adapter callback and stored in
     * editBean, so the bean sees later changes.
     */
    private List<String> select_list = new ArrayList<>();
    String priceUnit;
    private HouseOptionBean houseOptionBeans = new HouseOptionBean();
    /**
     * Result object; RefreshData swaps in the caller's bean, so edits then go straight into that
     * object.
     */
    private HouseEditBean editBean = new HouseEditBean();

    /**
     * Either bean may be null; init picks its fill path from which one is present, and the bundle
     * keys must match those read in onCreate.
     */
    public static HousePicShareInfoFragment newInstance(HouseBean houseBean, HouseEditBean houseEditBean) {
        HousePicShareInfoFragment fragment = new HousePicShareInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("houseEditBean", houseEditBean);
        bundle.putSerializable("housebean", houseBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            houseEditBean = (HouseEditBean) getArguments().getSerializable("houseEditBean");
            houseBean = (HouseBean) getArguments().getSerializable("housebean");
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_houseshareinfo_fragment, container, false);
        // Binding must come before initView and initListener, which touch the bound views.
        bind = ButterKnife.bind(this, view);
        initView();
        initListener();
        // Runs last and asynchronously, so the fields stay empty until the option request
        // succeeds.
        getHouseOption();
        return view;
    }

    private void initView() {
        for (int i = 1; i <= 10; i++) {
            huxing_shi.add(i + "室");
            huxing_ting.add(i + "厅");
        }
        rv_supporting.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rentAdapter = new LongPicRentAdapter(getContext(), R.layout.item_longpic_rent, Arrays.asList(list_support));
        // Ten dp of spacing between the three grid columns, none vertically.
        rv_supporting.addItemDecoration(new GridItemDecoration(Utils.dp2px(Objects.requireNonNull(getContext()), 10), 0));
        rv_supporting.setAdapter(rentAdapter);
    }

    private void getHouseOption() {
        RequestParams params = new RequestParams();
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(getContext());
        // On success the body is parsed into option lists that are copied into the two maps before
        // the fields are filled.
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("poster/option"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String body, String code, String msg) {
                houseOptionBeans = JSONObject.parseObject(body, HouseOptionBean.class);
                List<HouseOptionBean.HousetypeBean> housetype = houseOptionBeans.getHousetype();
                if (housetype != null && housetype.size() > 0) {
                    for (int i = 0; i < housetype.size(); i++) {
                        // A repeated name keeps its first position in the LinkedHashMap but takes
                        // the later value.
                        housetypeMap.put(housetype.get(i).getName(), housetype.get(i).getValue());
                    }
                }
                List<HouseOptionBean.HousepriceBean> houseprice = houseOptionBeans.getHouseprice();
                if (houseprice != null && houseprice.size() > 0) {
                    for (int i = 0; i < houseprice.size(); i++) {
                        housepriceMap.put(houseprice.get(i).getName(), houseprice.get(i).getValue());
                    }
                }
                // Fill only after both maps exist, since unit labels are map lookups.
                init();
            }

            @Override
            public void requestFailure(int errorType, String msg) {
                // On failure init never runs, so no fill path sets the labels, the show-map tag or
                // editBean defaults.
                showToast(msg);
            }
        });

    }

    /**
     * A passed edit bean wins over a house bean; with neither, defaults are used.
     */
    private void init() {
        if (houseEditBean != null) {
            RefreshData(houseEditBean);
        } else if (houseBean != null && houseEditBean == null) {
            initData(houseBean);
        } else {
            defaultData();
        }
    }

    public void RefreshData(HouseEditBean houseEditBean) {
        // The text watchers are already attached, so each setText below also fires them and
        // rewrites address, area or price in this same bean.
        editBean = houseEditBean;
        if (houseEditBean.getAddress() != null) {
            et_long_pic_address.setText(houseEditBean.getAddress());
            // The cursor goes to the end of the text, capped at 15; for example a 9-character
            // address puts it at 9, a 20-character one at 15.
            if (houseEditBean.getAddress().length() >= 15) {
                et_long_pic_address.setSelection(15);
            } else {
                et_long_pic_address.setSelection(houseEditBean.getAddress().length());
            }
        } else {
            et_long_pic_address.setText("");
        }
        if (houseEditBean.getArea() != null) {
            et_long_pic_area.setText(houseEditBean.getArea());
            if (houseEditBean.getArea().length() >= 8) {
                et_long_pic_area.setSelection(8);
            } else {
                et_long_pic_area.setSelection(houseEditBean.getArea().length());
            }
        } else {
            et_long_pic_area.setText("");
        }
        if (houseEditBean.getHouseTypeKey() != null) {
            tv_long_pic_housetype_choose.setText(houseEditBean.getHouseTypeKey());
        } else {
            // A missing key is shown as "户型" and written back, so the bean and label agree.
            tv_long_pic_housetype_choose.setText("户型");
            houseEditBean.setHouseTypeKey("户型");
        }
        if (houseEditBean.getHouseTypeValue() != null) {
            tv_long_pic_housetype_select.setText(houseEditBean.getHouseTypeValue());
        } else {
            tv_long_pic_housetype_select.setText("");
        }
        // Decided from the label just set, so a stored "不展示" key hides the value row.
        if ("不展示".equals(tv_long_pic_housetype_choose.getText().toString())) {
            iv_longpic_housetype_select.setVisibility(View.GONE);
            tv_long_pic_housetype_select.setVisibility(View.GONE);
        } else {
            iv_longpic_housetype_select.setVisibility(View.VISIBLE);
            tv_long_pic_housetype_select.setVisibility(View.VISIBLE);
        }
        if (houseEditBean.getHousePriceKey() != null) {
            tv_long_pic_price_choose.setText(houseEditBean.getHousePriceKey());
        } else {
            tv_long_pic_price_choose.setText("总价");
            houseEditBean.setHousePriceKey("总价");
        }
        if (houseEditBean.getHousePriceUnit() != null) {
            tv_long_pic_price.setText(houseEditBean.getHousePriceUnit());
        } else {
            // Without a stored unit, the unit is looked up from the shown key; an unknown key
            // yields null.
            tv_long_pic_price.setText(housepriceMap.get(tv_long_pic_price_choose.getText().toString()));
        }
        if (houseEditBean.getHousePriceValue() != null) {
            et_long_pic_price.setText(houseEditBean.getHousePriceValue());
            if (houseEditBean.getHousePriceValue().length() >= 6) {
                et_long_pic_price.setSelection(6);
            } else {
                et_long_pic_price.setSelection(houseEditBean.getHousePriceValue().length());
            }
        } else {
            et_long_pic_price.setText("");
        }
        // In this path the facilities grid and the show-address row are always hidden.
        rl_supporting.setVisibility(View.GONE);
        rl_isShowAddress.setVisibility(View.GONE);
    }

    public void initData(HouseBean houseBean) {
        this.houseBean = houseBean;
        if (houseBean.getCommunityname() != null) {
            et_long_pic_address.setText(houseBean.getCommunityname());
            if (houseBean.getCommunityname().length() >= 15) {
                et_long_pic_address.setSelection(15);
            } else {
                et_long_pic_address.setSelection(houseBean.getCommunityname().length());
            }
            // Only a non-null name is copied; a null one leaves the bean's address as the cleared
            // field's watcher set it, which is null.
            editBean.setAddress(houseBean.getCommunityname());
        } else {
            et_long_pic_address.setText("");
        }
        if (houseBean.getBuildingarea() != null) {
            et_long_pic_area.setText(houseBean.getBuildingarea());
            if (houseBean.getBuildingarea().length() >= 8) {
                et_long_pic_area.setSelection(8);
            } else {
                et_long_pic_area.setSelection(houseBean.getBuildingarea().length());
            }
            editBean.setArea(houseBean.getBuildingarea());
        } else {
            et_long_pic_area.setText("");
        }
        // A non-empty room type wins; otherwise propertype "2" or "4" uses the shop type and "5"
        // the office level; any other case leaves the type label and bean untouched.
        if (houseBean.getRoomtypemiddle() != null && !"".equals(houseBean.getRoomtypemiddle())) {
            tv_long_pic_housetype_choose.setText("户型");
            tv_long_pic_housetype_select.setText(houseBean.getRoomtypemiddle());
            editBean.setHouseTypeKey("户型");
            editBean.setHouseTypeValue(houseBean.getRoomtypemiddle());
        } else if ("2".equals(houseBean.getPropertype()) || "4".equals(houseBean.getPropertype())) {
            tv_long_pic_housetype_choose.setText("类型");
            tv_long_pic_housetype_select.setText(houseBean.getShoptype());
            editBean.setHouseTypeKey("类型");
            editBean.setHouseTypeValue(houseBean.getShoptype());
        } else if ("5".equals(houseBean.getPropertype())) {
            tv_long_pic_housetype_choose.setText("级别");
            tv_long_pic_housetype_select.setText(houseBean.getOfficelevel());
            editBean.setHouseTypeKey("级别");
            editBean.setHouseTypeValue(houseBean.getOfficelevel());
        }
        if (houseBean.getPrice() != null) {
            // Tradetype "1" is labelled "总价", every other value "租金", and the unit comes from
            // housepriceMap for that label.
            if ("1".equals(houseBean.getTradetype())) {
                tv_long_pic_price_choose.setText("总价");
                et_long_pic_price.setText(houseBean.getPrice());
                if (houseBean.getPrice().length() >= 6) {
                    et_long_pic_price.setSelection(6);
                } else {
                    et_long_pic_price.setSelection(houseBean.getPrice().length());
                }
                tv_long_pic_price.setText(housepriceMap.get(tv_long_pic_price_choose.getText().toString()));
                editBean.setHousePriceKey("总价");
                editBean.setHousePriceValue(houseBean.getPrice());
                editBean.setHousePriceUnit(housepriceMap.get(tv_long_pic_price_choose.getText().toString()));
            } else {
                tv_long_pic_price_choose.setText("租金");
                et_long_pic_price.setText(houseBean.getPrice());
                if (houseBean.getPrice().length() >= 6) {
                    et_long_pic_price.setSelection(6);
                } else {
                    et_long_pic_price.setSelection(houseBean.getPrice().length());
                }
                tv_long_pic_price.setText(housepriceMap.get(tv_long_pic_price_choose.getText().toString()));
                editBean.setHousePriceKey("租金");
                editBean.setHousePriceValue(houseBean.getPrice());
                editBean.setHousePriceUnit(housepriceMap.get(tv_long_pic_price_choose.getText().toString()));
            }
        } else {
            // With no price the field is cleared and the stored value is null, but the key and
            // unit are still set from the tradetype.
            if ("1".equals(houseBean.getTradetype())) {
                tv_long_pic_price_choose.setText("总价");
                et_long_pic_price.setText("");
                tv_long_pic_price.setText(housepriceMap.get(tv_long_pic_price_choose.getText().toString()));
                editBean.setHousePriceKey("总价");
                editBean.setHousePriceValue(houseBean.getPrice());
                editBean.setHousePriceUnit(housepriceMap.get(tv_long_pic_price_choose.getText().toString()));
            } else {
                tv_long_pic_price_choose.setText("租金");
                et_long_pic_price.setText("");
                tv_long_pic_price.setText(housepriceMap.get(tv_long_pic_price_choose.getText().toString()));
                editBean.setHousePriceKey("租金");
                editBean.setHousePriceValue(houseBean.getPrice());
                editBean.setHousePriceUnit(housepriceMap.get(tv_long_pic_price_choose.getText().toString()));
            }
        }

        // Facilities show for every tradetype except "1".
        if ("1".equals(houseBean.getTradetype())) {
            rl_supporting.setVisibility(View.GONE);
        } else {
            rl_supporting.setVisibility(View.VISIBLE);
        }
        rl_isShowAddress.setVisibility(View.VISIBLE);
        // The map starts switched on, and the view tag records that for the toggle in onClick.
        iv_isShowAddress.setImageDrawable(getResources().getDrawable(R.drawable.show_address));
        iv_isShowAddress.setTag(R.id.showMapKey, true);
        editBean.setShowMap(true);
    }

    /**
     * Used when no bean was given: empty fields, default keys, facilities hidden and the map
     * switched off.
     */
    public void defaultData() {
        et_long_pic_address.setText("");
        et_long_pic_area.setText("");
        tv_long_pic_housetype_choose.setText("户型");
        editBean.setHouseTypeKey("户型");
        tv_long_pic_price_choose.setText("总价");
        tv_long_pic_price.setText(housepriceMap.get(tv_long_pic_price_choose.getText().toString()));
        editBean.setHousePriceKey("总价");
        rl_supporting.setVisibility(View.GONE);
        rl_isShowAddress.setVisibility(View.VISIBLE);
        iv_isShowAddress.setImageDrawable(getResources().getDrawable(R.drawable.unshow_address_));
        iv_isShowAddress.setTag(R.id.showMapKey, false);
        editBean.setShowMap(false);
    }

    private void initListener() {
        rl_long_pic_housetype_choose.setOnClickListener(this);
        rl_long_pic_housetype_select.setOnClickListener(this);
        rl_long_pic_price_choose.setOnClickListener(this);
        iv_isShowAddress.setOnClickListener(this);
        // Each watcher stores empty text as null and anything else as is, so editBean never holds
        // an empty string for these fields.
        et_long_pic_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("".equals(s.toString())) {
                    editBean.setAddress(null);
                } else {
                    editBean.setAddress(s.toString());
                }
            }
        });
        et_long_pic_area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("".equals(s.toString())) {
                    editBean.setArea(null);
                } else {
                    editBean.setArea(s.toString());
                }
            }
        });
        et_long_pic_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("".equals(s.toString())) {
                    editBean.setHousePriceValue(null);
                } else {
                    editBean.setHousePriceValue(s.toString());
                }
                // The unit is recomputed from the shown price key on every edit, so it follows key
                // changes made before the edit.
                String unit = housepriceMap.get(tv_long_pic_price_choose.getText().toString());
                if (unit == null || "".equals(unit)) {
                    editBean.setHousePriceUnit(null);
                } else {
                    editBean.setHousePriceUnit(unit);
                }
            }
        });
        // The adapter hands over a label-to-checked map; only checked labels are kept, in the
        // map's own iteration order.
        rentAdapter.setLongPicInfoInterface(new LongPicRentAdapter.LongPicInfoSelectInterface() {
            @Override
            public void onCompleteSelect(Map<String, Boolean> list) {
                select_list.clear();
                for (Map.Entry<String, Boolean> entry : list.entrySet()) {
                    if (entry.getValue()) {
                        select_list.add(entry.getKey());
                    }
                }
                editBean.setSelect_rent_support(select_list);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_long_pic_housetype_choose: // 户型key
                // Nulling first makes the null check below always pass, so a fresh dialog is built
                // each time.
                wheelDialogtypeKey = null;
                if (editBean.getHouseTypeKey() == null) {
                    editBean.setHouseTypeKey("户型");
                }
                if (wheelDialogtypeKey == null) {
                    Set<String> keySet = housetypeMap.keySet();
                    String[] keys = keySet.toArray(new String[0]);
                    // The current key, defaulting to "户型", is passed so the wheel opens on it.
                    wheelDialogtypeKey = new WheelDialog(getContext(), keys, v.getId(), this, editBean.getHouseTypeKey());
                }
                wheelDialogtypeKey.show();
                // Dropping the value dialog forces the next value click to rebuild it for whatever
                // key is chosen now.
                wheelDialogtypeValue = null;
                break;
            case R.id.rl_long_pic_housetype_select: // 户型定义
                if (wheelDialogtypeValue == null) {
                    // Choices are looked up by the displayed key label.
                    List<String> list = housetypeMap.get(tv_long_pic_housetype_choose.getText().toString());
                    if (list != null && list.size() > 0) {
                        if (editBean.getHouseTypeValue() != null) {
                            wheelDialogtypeValue = new WheelDialog(getContext(), list.toArray(new String[0]),v.getId(), this, editBean.getHouseTypeValue());
                        } else {
                            wheelDialogtypeValue = new WheelDialog(getContext(), list.toArray(new String[0]), v.getId(), this);
                        }
                    } else if (!"户型".equals(tv_long_pic_housetype_choose.getText().toString())) {
                        return;
                    } else {
                        if (editBean.getHouseTypeValue() != null) {
                            // Splits a stored room value for the two wheels and needs at least two
                            // characters. "3室2厅" gives "3室" and "2厅"; "10室2厅" gives "10", made
                            // "10室", and "室2厅", stripped to "2厅".
                            String shi = editBean.getHouseTypeValue().substring(0, 2);
                            String ting = editBean.getHouseTypeValue().substring(2);
                            if (shi.equals("10")) {
                                shi = shi + "室";
                            }
                            if (ting.contains("室")) {
                                ting = ting.replace("室", "");
                            }
                            wheelDialogtypeValue = new WheelDialog(getContext(), huxing_shi.toArray(new String[0]), huxing_ting.toArray(new String[0]), v.getId(), this, shi, ting);
                        } else {
                            wheelDialogtypeValue = new WheelDialog(getContext(), huxing_shi.toArray(new String[0]), huxing_ting.toArray(new String[0]), v.getId(), this);
                        }

                    }
                }
                // Reached only when a dialog was built above or cached from before.
                wheelDialogtypeValue.show();
                break;
            case R.id.rl_long_pic_price_choose: // 售价key
                // Rebuilt each click like the type-key dialog, opening on the stored price key or
                // "总价".
                wheelDialogpriceKey = null;
                if (editBean.getHousePriceKey() == null) {
                    editBean.setHousePriceKey("总价");
                }
                if (wheelDialogpriceKey == null) {
                    Set<String> keySet = housepriceMap.keySet();
                    String[] keys = keySet.toArray(new String[0]);
                    wheelDialogpriceKey = new WheelDialog(getContext(), keys, v.getId(), this, editBean.getHousePriceKey());
                }
                wheelDialogpriceKey.show();
                break;
            case R.id.iv_isShowAddress:
                // Hiding is always allowed. Showing needs a house bean, otherwise only a toast is
                // shown and the tag stays as it was. No tag yet (the options never loaded) counts
                // as hidden, as the icon starts.
                if (Boolean.TRUE.equals(iv_isShowAddress.getTag(R.id.showMapKey))) {
                    iv_isShowAddress.setImageDrawable(getResources().getDrawable(R.drawable.unshow_address_));
                    editBean.setShowMap(false);
                    iv_isShowAddress.setTag(R.id.showMapKey, false);
                } else {
                    if (houseBean != null) {
                        iv_isShowAddress.setImageDrawable(getResources().getDrawable(R.drawable.show_address));
                        editBean.setShowMap(true);
                        iv_isShowAddress.setTag(R.id.showMapKey, true);
                    } else {
                        showToast("请先选择房源");
                    }
                }
                break;
        }
    }

    @Override
    public void onWheelChange(int clickViewId, int wheelTag, int old_val, int new_val) {

    }

    @Override
    public void onWheelSelect(int clickViewId, String val1, int val1_index, String val2, int val2_index, String val3, int val3_index) {
        switch (clickViewId) {
            case R.id.rl_long_pic_housetype_choose:
                // Picking a new type key clears the old value in both label and bean.
                tv_long_pic_housetype_choose.setText(val1);
                editBean.setHouseTypeKey(val1);
                editBean.setHouseTypeValue(null);
                tv_long_pic_housetype_select.setText("");
                if ("不展示".equals(val1)) {
                    editBean.setHouseTypeValue(null);
                    iv_longpic_housetype_select.setVisibility(View.GONE);
                    tv_long_pic_housetype_select.setVisibility(View.GONE);
                } else {
                    iv_longpic_housetype_select.setVisibility(View.VISIBLE);
                    tv_long_pic_housetype_select.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_long_pic_housetype_select:
                // Under "户型" the two wheel columns are joined, e.g. "3室" and "2厅" become "3室2厅".
                if ("户型".equals(tv_long_pic_housetype_choose.getText().toString())) {
                    tv_long_pic_housetype_select.setText(val1 + val2);
                    editBean.setHouseTypeValue(val1 + val2);
                } else {
                    tv_long_pic_housetype_select.setText(val1);
                    editBean.setHouseTypeValue(val1);
                }
                break;
            case R.id.rl_long_pic_price_choose:
                // Facilities appear only for "租金" or "业主急租", and only when setHouseSupport allowed
                // them and no edit bean was passed.
                if ("租金".equals(val1) || "业主急租".equals(val1)) {
                    if (isShowSupporting) {
                        if (houseEditBean == null) {
                            rl_supporting.setVisibility(View.VISIBLE);
                        } else {
                            rl_supporting.setVisibility(View.GONE);
                        }
                    } else {
                        rl_supporting.setVisibility(View.GONE);
                    }
                } else {
                    rl_supporting.setVisibility(View.GONE);
                }
                // The label is set before the price text is cleared below, so the watcher fired by
                // that clear reads the new key.
                tv_long_pic_price_choose.setText(val1);
                priceUnit = housepriceMap.get(val1);
                // No unit hides and disables the price input and clears the stored unit.
                if (priceUnit == null || "".equals(priceUnit)) {
                    tv_long_pic_price.setText("");
                    et_long_pic_price.setVisibility(View.GONE);
                    editBean.setHousePriceUnit(null);
                } else {
                    tv_long_pic_price.setText(priceUnit);
                    et_long_pic_price.setVisibility(View.VISIBLE);
                    editBean.setHousePriceUnit(priceUnit);
                }
                editBean.setHousePriceKey(val1);
                if ("".equals(priceUnit) || priceUnit == null) {
                    et_long_pic_price.setEnabled(false);
                } else {
                    et_long_pic_price.setEnabled(true);
                }
                // Clearing fires the price watcher, which sets the value to null and the unit from
                // the new key.
                et_long_pic_price.setText("");
                break;
        }
    }

    /**
     * Returns the live bean, so later edits in this fragment keep changing what the caller holds.
     */
    public HouseEditBean getLongPicEditInfo() {
        return editBean;
    }

    /**
     * True when any of the four displayed text fields is non-empty; key labels, facilities and the
     * map flag are not checked.
     */
    public Boolean isChange() {
        return (!et_long_pic_address.getText().toString().equals("")
                || !et_long_pic_area.getText().toString().equals("")
                || !tv_long_pic_housetype_select.getText().toString().equals("")
                || !et_long_pic_price.getText().toString().equals(""));
    }

    /**
     * Takes effect only on later price-key picks; current visibility is not changed.
     */
    public void setHouseSupport(boolean b) {
        isShowSupporting = b;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when createView never ran, so unbinding is skipped.
        if (bind != null) {
            bind.unbind();
        }
    }
}
