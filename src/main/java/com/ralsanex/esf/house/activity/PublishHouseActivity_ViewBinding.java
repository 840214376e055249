/*
 * Looks up every widget of the house publishing form by resource id and stores it in the matching
 * field of the given PublishHouseActivity. It also wires 24 of those views to the activity's
 * single onViewClicked(View) handler. The constructor fills the fields and attaches the listeners
 * in one pass, keeping the clickable views in private fields. unbind() uses those fields to detach
 * the listeners and clear every field it filled. The activity must have its layout in place before
 * binding, and unbind() may run once only.
 */
package com.ralsanex.esf.house.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

/**
 * The binding both writes views into the target and keeps its own references to the clickable
 * views, so the same instance that bound a target must be the one that unbinds it.
 */
public class PublishHouseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind() runs; unbind() uses a null here to detect a second
   * call.
   */
  private PublishHouseActivity target;

  /**
   * Each of these 24 fields holds the same view as its matching target field, but as a plain View.
   * The listeners can then be removed in unbind() after the target's fields have already been
   * nulled.
   */
  private View tvCommunityView;
  private View tvPayTypeView;
  private View tvPriceUnitView;
  private View tvBedroomTypeView;
  private View tvBedroomOrientationView;
  private View tvErgenderView;
  private View tvTimeView;
  private View tvRentNumView;
  private View tvBuildingNumberView;
  private View tvRoomTypeView;
  private View tvFloorView;
  private View tvAboveFloorView;
  private View tvHouseTypeView;
  private View tvOfficeLevelView;
  private View tvFitmentView;
  private View tvOrientationView;
  private View tvCommonView;
  private View tvSupportView;
  private View tvTagsView;
  private View tvHouseDescView;
  private View tvAttitudesView;
  private View tvServiceView;
  private View tvSaveView;
  private View tvPublishView;

  /**
   * Searches the window's decor view, so any id in the activity's content can be found. The
   * content view must already be set when this runs, or the first required lookup below throws.
   */
  public PublishHouseActivity_ViewBinding(PublishHouseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in layout-field order and stop at the first failure. If any required id is missing
   * or has the wrong type, an exception leaves the fields before it assigned, their listeners
   * attached and the rest unset. No binding object is returned in that case, so unbind() can never
   * clear that partial state.
   */
  public PublishHouseActivity_ViewBinding(final PublishHouseActivity target, View source) {
    this.target = target;

    // Reused for each clickable view so it can be cast into the target field, cached and given a
    // listener before the next lookup overwrites it.
    View view;
    // Throws instead of returning null when the id is absent from the tree or the view is not a
    // TextView. The quoted field name goes into that exception's message, so keep it in step with
    // the field if it is renamed.
    target.tvRentType = Utils.findRequiredViewAsType(source, R.id.tv_rent_type, "field 'tvRentType'", TextView.class);
    // These radio buttons and their group are only bound, not listened to, so nothing in this
    // class reacts when the rent type selection changes.
    target.rbZhengzu = Utils.findRequiredViewAsType(source, R.id.rb_zhengzu, "field 'rbZhengzu'", RadioButton.class);
    target.rbHezu = Utils.findRequiredViewAsType(source, R.id.rb_hezu, "field 'rbHezu'", RadioButton.class);
    target.rgRentType = Utils.findRequiredViewAsType(source, R.id.rg_rent_type, "field 'rgRentType'", RadioGroup.class);
    target.layoutRentType = Utils.findRequiredViewAsType(source, R.id.layout_rent_type, "field 'layoutRentType'", RelativeLayout.class);
    // Only the RecyclerView itself is bound; its adapter and layout manager must be set by the
    // target before it can show rows.
    target.rvCheckCode = Utils.findRequiredViewAsType(source, R.id.rv_check_code, "field 'rvCheckCode'", RecyclerView.class);
    target.houseCheckCodeAddTv = Utils.findRequiredViewAsType(source, R.id.house_check_code_add_tv, "field 'houseCheckCodeAddTv'", TextView.class);
    target.checkCodeLay = Utils.findRequiredViewAsType(source, R.id.check_code_lay, "field 'checkCodeLay'", LinearLayout.class);
    target.checkCodeListLay = Utils.findRequiredViewAsType(source, R.id.check_code_list_lay, "field 'checkCodeListLay'", LinearLayout.class);
    target.etEntrustCompany = Utils.findRequiredViewAsType(source, R.id.et_entrust_company, "field 'etEntrustCompany'", EditText.class);
    target.etEntrustCode = Utils.findRequiredViewAsType(source, R.id.et_entrust_code, "field 'etEntrustCode'", EditText.class);
    target.layoutEntrust = Utils.findRequiredViewAsType(source, R.id.layout_entrust, "field 'layoutEntrust'", LinearLayout.class);
    target.tvCommunityText = Utils.findRequiredViewAsType(source, R.id.tv_community_text, "field 'tvCommunityText'", TextView.class);
    // The description names both the field and the handler because this view serves both roles. A
    // lookup failure here reports both in its message.
    view = Utils.findRequiredView(source, R.id.tv_community, "field 'tvCommunity' and method 'onViewClicked'");
    // Casting the already-found view instead of searching again keeps the field and the cached
    // listener view the same object.
    target.tvCommunity = Utils.castView(view, R.id.tv_community, "field 'tvCommunity'", TextView.class);
    // Cached so unbind() can still reach this view after target.tvCommunity has been set to null.
    tvCommunityView = view;
    // The library's debouncing listener shares one enabled flag across all its instances and
    // re-enables it by posting to the view. A second tap on any of these 24 views before that post
    // runs is dropped, so two quick taps cannot fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view in this binding calls this same method with itself as the argument,
        // so the target has to tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType' and method 'onViewClicked'");
    target.tvPayType = Utils.castView(view, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    tvPayTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no cast, so any view type in the layout is accepted for this id.
    target.linePayType = Utils.findRequiredView(source, R.id.line_pay_type, "field 'linePayType'");
    target.layoutPayType = Utils.findRequiredViewAsType(source, R.id.layout_pay_type, "field 'layoutPayType'", LinearLayout.class);
    target.tvPriceText = Utils.findRequiredViewAsType(source, R.id.tv_price_text, "field 'tvPriceText'", TextView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    // Part of the price row: the unit is picked by tapping this view, while etPrice above holds
    // the typed amount.
    view = Utils.findRequiredView(source, R.id.tv_price_unit, "field 'tvPriceUnit' and method 'onViewClicked'");
    target.tvPriceUnit = Utils.castView(view, R.id.tv_price_unit, "field 'tvPriceUnit'", TextView.class);
    tvPriceUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutPrice = Utils.findRequiredViewAsType(source, R.id.layout_price, "field 'layoutPrice'", LinearLayout.class);
    target.etPropertyCosts = Utils.findRequiredViewAsType(source, R.id.et_property_costs, "field 'etPropertyCosts'", EditText.class);
    target.layoutPropertyCosts = Utils.findRequiredViewAsType(source, R.id.layout_property_costs, "field 'layoutPropertyCosts'", LinearLayout.class);
    target.linePropertyCosts = Utils.findRequiredView(source, R.id.line_property_costs, "field 'linePropertyCosts'");
    // Bound as a LinearLayout; changing its tag in the layout to another container type makes the
    // cast fail at bind time.
    target.layoutHezu = Utils.findRequiredViewAsType(source, R.id.layout_hezu, "field 'layoutHezu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bedroom_type, "field 'tvBedroomType' and method 'onViewClicked'");
    target.tvBedroomType = Utils.castView(view, R.id.tv_bedroom_type, "field 'tvBedroomType'", TextView.class);
    tvBedroomTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bedroom_orientation, "field 'tvBedroomOrientation' and method 'onViewClicked'");
    target.tvBedroomOrientation = Utils.castView(view, R.id.tv_bedroom_orientation, "field 'tvBedroomOrientation'", TextView.class);
    tvBedroomOrientationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ergender, "field 'tvErgender' and method 'onViewClicked'");
    target.tvErgender = Utils.castView(view, R.id.tv_ergender, "field 'tvErgender'", TextView.class);
    tvErgenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a plain lookup with no listener; reading the entered area is left to the target.
    target.etBedroomArea = Utils.findRequiredViewAsType(source, R.id.et_bedroom_area, "field 'etBedroomArea'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rent_num, "field 'tvRentNum' and method 'onViewClicked'");
    target.tvRentNum = Utils.castView(view, R.id.tv_rent_num, "field 'tvRentNum'", TextView.class);
    tvRentNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These area and rate inputs are bound without any listener, so the binding itself reacts to
    // no text edits.
    target.etBuildArea = Utils.findRequiredViewAsType(source, R.id.et_build_area, "field 'etBuildArea'", EditText.class);
    target.etInnerArea = Utils.findRequiredViewAsType(source, R.id.et_inner_area, "field 'etInnerArea'", EditText.class);
    target.lineInnerArea = Utils.findRequiredView(source, R.id.line_inner_area, "field 'lineInnerArea'");
    target.layoutInnerArea = Utils.findRequiredViewAsType(source, R.id.layout_inner_area, "field 'layoutInnerArea'", LinearLayout.class);
    target.etInnerRate = Utils.findRequiredViewAsType(source, R.id.et_inner_rate, "field 'etInnerRate'", EditText.class);
    target.layoutInnerRate = Utils.findRequiredViewAsType(source, R.id.layout_inner_rate, "field 'layoutInnerRate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_building_number, "field 'tvBuildingNumber' and method 'onViewClicked'");
    target.tvBuildingNumber = Utils.castView(view, R.id.tv_building_number, "field 'tvBuildingNumber'", TextView.class);
    tvBuildingNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each row here has its layout, its divider line and a clickable value view. Only the value
    // view gets a listener, so taps on the rest of the row do nothing through this binding.
    target.layoutBuildingNumber = Utils.findRequiredViewAsType(source, R.id.layout_building_number, "field 'layoutBuildingNumber'", LinearLayout.class);
    target.lineBuildingNumber = Utils.findRequiredView(source, R.id.line_building_number, "field 'lineBuildingNumber'");
    view = Utils.findRequiredView(source, R.id.tv_room_type, "field 'tvRoomType' and method 'onViewClicked'");
    target.tvRoomType = Utils.castView(view, R.id.tv_room_type, "field 'tvRoomType'", TextView.class);
    tvRoomTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutRoomType = Utils.findRequiredViewAsType(source, R.id.layout_room_type, "field 'layoutRoomType'", LinearLayout.class);
    target.lineRoomType = Utils.findRequiredView(source, R.id.line_room_type, "field 'lineRoomType'");
    // The floor and above-floor views each get their own listener but feed the same handler as
    // every other view. The handler must check the id to know which one was tapped.
    view = Utils.findRequiredView(source, R.id.tv_floor, "field 'tvFloor' and method 'onViewClicked'");
    target.tvFloor = Utils.castView(view, R.id.tv_floor, "field 'tvFloor'", TextView.class);
    tvFloorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_above_floor, "field 'tvAboveFloor' and method 'onViewClicked'");
    target.tvAboveFloor = Utils.castView(view, R.id.tv_above_floor, "field 'tvAboveFloor'", TextView.class);
    tvAboveFloorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutFloor = Utils.findRequiredViewAsType(source, R.id.layout_floor, "field 'layoutFloor'", LinearLayout.class);
    target.layoutAboveFloor = Utils.findRequiredViewAsType(source, R.id.layout_above_floor, "field 'layoutAboveFloor'", LinearLayout.class);
    target.tvHouseTypeText = Utils.findRequiredViewAsType(source, R.id.tv_house_type_text, "field 'tvHouseTypeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_house_type, "field 'tvHouseType' and method 'onViewClicked'");
    target.tvHouseType = Utils.castView(view, R.id.tv_house_type, "field 'tvHouseType'", TextView.class);
    tvHouseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_office_level, "field 'tvOfficeLevel' and method 'onViewClicked'");
    target.tvOfficeLevel = Utils.castView(view, R.id.tv_office_level, "field 'tvOfficeLevel'", TextView.class);
    tvOfficeLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Divider and row container are bound separately so the target can change the visibility of
    // each on its own.
    target.lineOfficeLevel = Utils.findRequiredView(source, R.id.line_office_level, "field 'lineOfficeLevel'");
    target.layoutOfficeLevel = Utils.findRequiredViewAsType(source, R.id.layout_office_level, "field 'layoutOfficeLevel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_fitment, "field 'tvFitment' and method 'onViewClicked'");
    target.tvFitment = Utils.castView(view, R.id.tv_fitment, "field 'tvFitment'", TextView.class);
    tvFitmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_orientation, "field 'tvOrientation' and method 'onViewClicked'");
    target.tvOrientation = Utils.castView(view, R.id.tv_orientation, "field 'tvOrientation'", TextView.class);
    tvOrientationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutOrientation = Utils.findRequiredViewAsType(source, R.id.layout_orientation, "field 'layoutOrientation'", LinearLayout.class);
    target.etInnerCode = Utils.findRequiredViewAsType(source, R.id.et_inner_code, "field 'etInnerCode'", EditText.class);
    target.tvCommonText = Utils.findRequiredViewAsType(source, R.id.tv_common_text, "field 'tvCommonText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_common, "field 'tvCommon' and method 'onViewClicked'");
    target.tvCommon = Utils.castView(view, R.id.tv_common, "field 'tvCommon'", TextView.class);
    tvCommonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutCommon = Utils.findRequiredViewAsType(source, R.id.layout_common, "field 'layoutCommon'", LinearLayout.class);
    target.lineCommon = Utils.findRequiredView(source, R.id.line_common, "field 'lineCommon'");
    target.tvSupportText = Utils.findRequiredViewAsType(source, R.id.tv_support_text, "field 'tvSupportText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_support, "field 'tvSupport' and method 'onViewClicked'");
    target.tvSupport = Utils.castView(view, R.id.tv_support, "field 'tvSupport'", TextView.class);
    tvSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutSupport = Utils.findRequiredViewAsType(source, R.id.layout_support, "field 'layoutSupport'", LinearLayout.class);
    target.lineSupport = Utils.findRequiredView(source, R.id.line_support, "field 'lineSupport'");
    target.tvTagsText = Utils.findRequiredViewAsType(source, R.id.tv_tags_text, "field 'tvTagsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tags, "field 'tvTags' and method 'onViewClicked'");
    target.tvTags = Utils.castView(view, R.id.tv_tags, "field 'tvTags'", TextView.class);
    tvTagsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutTags = Utils.findRequiredViewAsType(source, R.id.layout_tags, "field 'layoutTags'", LinearLayout.class);
    // Like the divider lines, this is an untyped View, so only View methods can be used on it
    // without a cast.
    target.gapTags = Utils.findRequiredView(source, R.id.gap_tags, "field 'gapTags'");
    target.etHouseTitle = Utils.findRequiredViewAsType(source, R.id.et_house_title, "field 'etHouseTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_house_desc, "field 'tvHouseDesc' and method 'onViewClicked'");
    target.tvHouseDesc = Utils.castView(view, R.id.tv_house_desc, "field 'tvHouseDesc'", TextView.class);
    tvHouseDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attitudes, "field 'tvAttitudes' and method 'onViewClicked'");
    target.tvAttitudes = Utils.castView(view, R.id.tv_attitudes, "field 'tvAttitudes'", TextView.class);
    tvAttitudesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lineAttitudes = Utils.findRequiredView(source, R.id.line_attitudes, "field 'lineAttitudes'");
    target.layoutAttitudes = Utils.findRequiredViewAsType(source, R.id.layout_attitudes, "field 'layoutAttitudes'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'onViewClicked'");
    target.tvService = Utils.castView(view, R.id.tv_service, "field 'tvService'", TextView.class);
    tvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lineService = Utils.findRequiredView(source, R.id.line_service, "field 'lineService'");
    target.layoutService = Utils.findRequiredViewAsType(source, R.id.layout_service, "field 'layoutService'", LinearLayout.class);
    // Four RecyclerViews bound with no listeners; any item clicks on them have to be handled
    // through their adapters, not this binding.
    target.rvSn = Utils.findRequiredViewAsType(source, R.id.rv_sn, "field 'rvSn'", RecyclerView.class);
    target.rvFx = Utils.findRequiredViewAsType(source, R.id.rv_fx, "field 'rvFx'", RecyclerView.class);
    target.rvXq = Utils.findRequiredViewAsType(source, R.id.rv_xq, "field 'rvXq'", RecyclerView.class);
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", RecyclerView.class);
    // This id comes from com.ralratra.chat.R, not the app's own R. The layout must use that module's
    // id, so renaming it there breaks this lookup.
    target.checkbox = Utils.findRequiredViewAsType(source, com.ralratra.chat.R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // tvSave and tvPublish use the same debounced handler as the form's other value views. The
    // shared flag therefore also blocks a publish tap that lands right after a save tap before the
    // re-enable post runs.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up last, so a failure on any earlier id leaves this field unset.
    target.layoutAll = Utils.findRequiredViewAsType(source, R.id.layout_all, "field 'layoutAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local because the field is cleared on the next lines but the method still needs
    // the target to null its views.
    PublishHouseActivity target = this.target;
    // A second call, or one after a failed clear, fails here with this message instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so even if something below threw, a later call would
    // still be rejected instead of running twice.
    this.target = null;

    // Nulling every bound field lets the target drop its references to the view tree. After this,
    // any code in the target that reads these fields without a check fails with a
    // NullPointerException.
    target.tvRentType = null;
    target.rbZhengzu = null;
    target.rbHezu = null;
    target.rgRentType = null;
    target.layoutRentType = null;
    target.rvCheckCode = null;
    target.houseCheckCodeAddTv = null;
    target.checkCodeLay = null;
    target.checkCodeListLay = null;
    target.etEntrustCompany = null;
    target.etEntrustCode = null;
    target.layoutEntrust = null;
    target.tvCommunityText = null;
    target.tvCommunity = null;
    target.tvPayType = null;
    target.linePayType = null;
    target.layoutPayType = null;
    target.tvPriceText = null;
    target.etPrice = null;
    target.tvPriceUnit = null;
    target.layoutPrice = null;
    target.etPropertyCosts = null;
    target.layoutPropertyCosts = null;
    target.linePropertyCosts = null;
    target.layoutHezu = null;
    target.tvBedroomType = null;
    target.tvBedroomOrientation = null;
    target.tvErgender = null;
    target.etBedroomArea = null;
    target.tvTime = null;
    target.tvRentNum = null;
    target.etBuildArea = null;
    target.etInnerArea = null;
    target.lineInnerArea = null;
    target.layoutInnerArea = null;
    target.etInnerRate = null;
    target.layoutInnerRate = null;
    target.tvBuildingNumber = null;
    target.layoutBuildingNumber = null;
    target.lineBuildingNumber = null;
    target.tvRoomType = null;
    target.layoutRoomType = null;
    target.lineRoomType = null;
    target.tvFloor = null;
    target.tvAboveFloor = null;
    target.layoutFloor = null;
    target.layoutAboveFloor = null;
    target.tvHouseTypeText = null;
    target.tvHouseType = null;
    target.tvOfficeLevel = null;
    target.lineOfficeLevel = null;
    target.layoutOfficeLevel = null;
    target.tvFitment = null;
    target.tvOrientation = null;
    target.layoutOrientation = null;
    target.etInnerCode = null;
    target.tvCommonText = null;
    target.tvCommon = null;
    target.layoutCommon = null;
    target.lineCommon = null;
    target.tvSupportText = null;
    target.tvSupport = null;
    target.layoutSupport = null;
    target.lineSupport = null;
    target.tvTagsText = null;
    target.tvTags = null;
    target.layoutTags = null;
    target.gapTags = null;
    target.etHouseTitle = null;
    target.tvHouseDesc = null;
    target.tvAttitudes = null;
    target.lineAttitudes = null;
    target.layoutAttitudes = null;
    target.tvService = null;
    target.lineService = null;
    target.layoutService = null;
    target.rvSn = null;
    target.rvFx = null;
    target.rvXq = null;
    target.rvVideo = null;
    target.checkbox = null;
    target.tvSave = null;
    target.tvPublish = null;
    target.layoutAll = null;

    // The listeners close over the target, and the target's view fields are now null. Removing
    // them stops a later click from calling onViewClicked on a target whose fields are already
    // cleared.
    tvCommunityView.setOnClickListener(null);
    tvCommunityView = null;
    tvPayTypeView.setOnClickListener(null);
    tvPayTypeView = null;
    tvPriceUnitView.setOnClickListener(null);
    tvPriceUnitView = null;
    tvBedroomTypeView.setOnClickListener(null);
    tvBedroomTypeView = null;
    tvBedroomOrientationView.setOnClickListener(null);
    tvBedroomOrientationView = null;
    tvErgenderView.setOnClickListener(null);
    tvErgenderView = null;
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    tvRentNumView.setOnClickListener(null);
    tvRentNumView = null;
    tvBuildingNumberView.setOnClickListener(null);
    tvBuildingNumberView = null;
    tvRoomTypeView.setOnClickListener(null);
    tvRoomTypeView = null;
    tvFloorView.setOnClickListener(null);
    tvFloorView = null;
    tvAboveFloorView.setOnClickListener(null);
    tvAboveFloorView = null;
    tvHouseTypeView.setOnClickListener(null);
    tvHouseTypeView = null;
    tvOfficeLevelView.setOnClickListener(null);
    tvOfficeLevelView = null;
    tvFitmentView.setOnClickListener(null);
    tvFitmentView = null;
    tvOrientationView.setOnClickListener(null);
    tvOrientationView = null;
    tvCommonView.setOnClickListener(null);
    tvCommonView = null;
    tvSupportView.setOnClickListener(null);
    tvSupportView = null;
    tvTagsView.setOnClickListener(null);
    tvTagsView = null;
    tvHouseDescView.setOnClickListener(null);
    tvHouseDescView = null;
    tvAttitudesView.setOnClickListener(null);
    tvAttitudesView = null;
    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    // The last cached view is released; from here on this binding holds no reference to the target
    // or any of its views.
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
  }
}
