/*
 * Encodes and decodes a search string of segments joined by "-", each a letter tag followed by
 * comma-separated values, such as "a1,2-b3". Subclasses supply their fixed entries through
 * getChildParams, and getAllParams joins these with moreParams, which decode extends with moreMenu
 * entries for unknown tags. Decoding, clearing and checking each split the input by "-", find an
 * entry by the tag from getTag, then edit or read that entry's values.
 */
package com.ralsanex.library.views.dropDownMenu;

import android.text.TextUtils;

import com.ralsanex.library.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:查询条件解析
 */
public abstract class BaseSearchParams implements Serializable {
	// 其他菜单数据
	public List<ParamsData> moreParams;

	public BaseSearchParams() {
		moreParams = new ArrayList<>();
	}

	public enum ParamsType {
		districtMenu,// 地区菜单
		moreMenu,// 更多 多选
		normal,// 普通菜单 多选
		menu// 普通菜单 单选
	}

	/**
	 * 查询数据
	 */
	public static class ParamsData implements Serializable {
		// 唯一表示
		private String tag;
		private String umengTag;
		private ParamsType type;
		// 选中状态
		private List<String> values=new ArrayList<>();
		private String cannotExist;//互斥无法同时存在的标签

		public ParamsData() {
			this("",ParamsType.normal);
		}

		public ParamsData(String tag,ParamsType paramsType) {
			this(tag, "", paramsType,null);
		}

		public ParamsData(String tag, String umengTag, ParamsType paramsType,String cannotExist) {
			this.tag = tag;
			this.umengTag = umengTag;
			this.type = paramsType;
			this.cannotExist=cannotExist;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public ParamsType getType() {
			return type;
		}

		public void setType(ParamsType type) {
			this.type = type;
		}

		public String getValue() {
			return buildCode();
		}

		public void setValue(String value) {
			// Adds the tag unless the value is empty, the tag is unset or the value already starts
			// with it, then replaces all values; with tag "a", "1,2" decodes as "a1,2".
			decode(TextUtils.isEmpty(value) || TextUtils.isEmpty(tag) || value.startsWith(tag) ? value : tag + value, true);
		}

		public String getCannotExist() {
			return cannotExist;
		}

		public void setCannotExist(String cannotExist) {
			this.cannotExist = cannotExist;
		}

		public void clear() {
			clear("");
		}
		public void clear(String code) {
			if (TextUtils.isEmpty(code)) {
				values.clear();
			} else {
				// Strips the tag so only values remain, then removes each comma-separated value;
				// absent values are ignored.
				code = code.replace(tag, "");
				if (code.contains(",")) {
					for (String s : code.split(",")) {
						values.remove(s);
					}
				} else {
					values.remove(code);
				}
			}
		}

		public boolean isEmpty() {
			return values.isEmpty();
		}

		public String getUmengTag() {
			return umengTag;
		}

		@Override
		public String toString() {
			return buildCode();
		}

		private String buildCode() {
			// An entry with no values encodes as "". Every value but the first gets a leading
			// comma, found by the builder still equalling the tag: tag "a" with values ["1","2"]
			// gives "a1,2".
			StringBuilder builder = new StringBuilder(values.isEmpty() ? "" : tag);
			for (String value : values) {
				builder.append(builder.toString().equals(tag) ? "" : ",").append(value);
			}
			return builder.toString();
		}
		private void decode(String code, boolean clear) {
			// An entry created without a tag takes it from the first code it decodes.
			if (TextUtils.isEmpty(tag)) {
				tag = BaseSearchParams.getTag(code);
			}
			if (clear) {
				values.clear();
			}
			if (TextUtils.isEmpty(code)) {
				return;
			}
			code = code.replace(tag, "");
			// Values already present are skipped, so repeated codes do not grow the list.
			for (String s : code.split(",")) {
				if (!values.contains(s)) {
					values.add(s);
				}
			}
		}
	}

	/**
	 * 所有查询数据
	 */
	public List<ParamsData> getAllParams() {
		// Makes a new list on each call, with child entries first. The entries are shared, so
		// changes made through this list reach this object.
		List<ParamsData> data = new ArrayList<>();
		List<ParamsData> childParams = getChildParams();
		if (childParams != null) {
			data.addAll(childParams);
		}
		data.addAll(moreParams);
		return data;
	}

	/**
	 * 查询数据
	 */
	public abstract List<ParamsData> getChildParams();

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Empty entries are skipped and the trailing "-" is cut, so entries "a1,2" and "b3" give
		// "a1,2-b3".
		for (ParamsData params : getAllParams()) {
			builder.append(TextUtils.isEmpty(params.getValue()) ? "" : params.getValue() + "-");
		}
		String s = builder.toString();
		if (s.endsWith("-")) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	/**
	 * 解码
	 */
	public void decode(String searchValue) {
		decode(searchValue, true);
	}

	/**
	 * @param searchValue 搜索内容
	 * @param clear       是否清除当前数据
	 */
	public void decode(String searchValue, boolean clear) {
		if (TextUtils.isEmpty(searchValue)) {
			return;
		}
		for (String code : searchValue.split("-")) {
			boolean matched = false;
			List<ParamsData> existParams = getExistParamsByCode(code, clear);
			for (ParamsData params : existParams) {
				// An entry stays unchanged when its cannotExist text appears anywhere in the whole
				// search string. It still counts as matched, so no moreMenu entry is made for it.
				if(TextUtils.isEmpty(params.getCannotExist())||!searchValue.contains(params.getCannotExist())){
					params.decode(code, clear);
				}
				matched = true;
			}
			// Unmatched codes of one character or with an empty tag are dropped. Others become new
			// moreMenu entries, which getAllParams returns for later segments.
			if (!matched && code.length() > 1) {// 已存在的 过滤掉
				// 找不到tag，作为moreMenu
				String tag = getTag(code);
				if (!TextUtils.isEmpty(tag)) {
					ParamsData moreParams = new ParamsData(tag, ParamsType.moreMenu);
					moreParams.setValue(code);
					this.moreParams.add(moreParams);
				}
			}
		}
	}

	/**
	 * 如果有符合的 清除,只清除值不清除其他数据
	 */
	public void clearByCode(String code) {
		clearByCode(code, new ArrayList<String>());
	}

	/**
	 * 如果有符合的 清除,只清除值不清除其他数据
	 *
	 * @param except 例外
	 */
	public void clearByCode(String code, List<String> except) {
		getExistParamsByCode(code, true, except);
	}

	/**
	 * 如果查询条件全部存在
	 */
	public boolean checkExist(String code) {
		// An entry counts only if it has values and each of them occurs as a substring of code.
		// The result is true only when every entry found by tag counts.
		List<ParamsData> existParams = getExistParamsByCode(code, false);
		int index = 0;
		for (ParamsData paramsData : existParams) {
			int matchedCount = 0;
			for (String s : paramsData.values) {
				if (code.contains(s)) {
					matchedCount++;
				}
			}
			if (matchedCount > 0 && matchedCount == paramsData.values.size()) {
				index++;
			}
		}
		return index != 0 && index == existParams.size();
	}

	/**
	 * 查找符合的查询数据，如果需要 清除
	 */
	private List<ParamsData> getExistParamsByCode(String code, boolean clear) {
		return getExistParamsByCode(code, clear, new ArrayList<String>());
	}

	/**
	 * 查找符合的查询数据，如果需要 清除
	 *
	 * @param except 例外
	 */
	private List<ParamsData> getExistParamsByCode(String code, boolean clear, List<String> except) {
		List<ParamsData> existParams = new ArrayList<>();
		// Each segment goes to the first entry with the same non-empty tag. With clear set, that
		// segment's values are removed unless the tag is in except.
		String[] strings = code.split("-");
		for (String s : strings) {
			String tag = getTag(s);
			for (ParamsData paramsData : getAllParams()) {
				if (!TextUtils.isEmpty(paramsData.tag) && paramsData.tag.equals(tag)) {
					existParams.add(paramsData);
					if (clear && !except.contains(tag)) {
						paramsData.clear(s);
					}
					break;
				}
			}
		}
		return existParams;
	}

	public static String getTag(String code) {
		// Returns the text before the first position after index 0 where Utils.isLetter is false,
		// e.g. "ab12" gives "ab" if digits are not letters. The first character is never a break
		// point, and a code with no such position gives "".
		int position = -1;
		for (int i = 0; i < code.length(); i++) {
			String last = code.substring(i, i + 1);
			if (!Utils.isLetter(last) && i != 0) {
				position = i;
				break;
			}
		}
		return position != -1 ? code.substring(0, position) : "";
	}

	public void clear(ParamsType... paramsTypes) {
		for (ParamsData params : getAllParams()) {
			// Clears only entries of the listed types; with no types given, every entry is
			// cleared.
			if (paramsTypes != null && paramsTypes.length > 0) {
				if (Arrays.asList(paramsTypes).contains(params.type)) {
					params.clear();
				}
			} else {
				params.clear();
			}
		}
	}

}
