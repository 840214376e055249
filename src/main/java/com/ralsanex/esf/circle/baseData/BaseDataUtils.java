/*
 * Turns JSON text into typed beans and finds the item provider for a bean type. jsonToList accepts
 * an array or a single object and sends each element to jsonToBean. jsonToBean parses the text
 * twice: first as a plain BaseDataBean to read its type, then as the class that the matching
 * provider names. getProvider compares the type with each provider class's BaseDataProviderTag,
 * and the adapter calls it for every row it binds.
 */
package com.ralsanex.esf.circle.baseData;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;
import com.ralsanex.esf.circle.baseData.providers.HouseDataProviders;
import com.ralsanex.esf.circle.baseData.providers.TextDataProviders;
import com.ralsanex.esf.circle.baseData.providers.TextImageDataProviders;
import com.ralsanex.esf.circle.baseData.providers.VideoDataProviders;
import com.ralsanex.esf.utils.JsonTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseDataUtils {
    private static BaseDataUtils instance;

    /**
     * Lazily creates the single shared instance on the first call.
     */
    public static BaseDataUtils getInstance() {
        if (instance == null) {
            instance = new BaseDataUtils();
        }
        return instance;
    }

    public List<BaseDataBean> jsonToList(String json) {
        List<BaseDataBean> result = new ArrayList<>();
        // JSON that is neither an array nor an object matches no case and yields an empty list.
        switch (JsonTypeUtils.getJSONType(json)) {
            case JSON_TYPE_ARRAY:
                JSONArray jsonArray = JSONArray.parseArray(json);
                for (int i = 0; i < jsonArray.size(); i++) {
                    String itemJson = jsonArray.getString(i);
                    // Empty array entries are skipped, and entries whose type has no provider come
                    // back null and are left out, so the result can be shorter than the array.
                    if (!TextUtils.isEmpty(itemJson)) {
                        BaseDataBean baseDataBean = jsonToBean(itemJson);
                        if (baseDataBean != null) {
                            result.add(baseDataBean);
                        }
                    }
                }
                break;
            case JSON_TYPE_OBJECT:
                BaseDataBean baseDataBean = jsonToBean(json);
                if (baseDataBean != null) {
                    result.add(baseDataBean);
                }
                break;
        }
        return result;
    }

    private BaseDataBean jsonToBean(String json) {
        // The first parse reads only the base fields, to learn the type before the concrete class
        // is known.
        BaseDataBean dataBean = JSONObject.parseObject(json, BaseDataBean.class);
        if (dataBean != null) {
            BaseDataItemProvider provider = getProvider(dataBean.getType());
            if (provider != null) {
                Class itemClass = provider.getItemClass();
                if (itemClass != null) {
                    // The second parse uses the provider's class so that the bean carries its
                    // type-specific fields.
                    return (BaseDataBean) JSONObject.parseObject(json, itemClass);
                }
            }
        }
        return null;
    }

    /**
     * Creates new provider instances on each call, so getProvider hands out a fresh provider every
     * time it is called.
     */
    private List<BaseDataItemProvider> getProviderList() {
        List<BaseDataItemProvider> list = new ArrayList<>();
        list.add(new TextDataProviders());
        list.add(new TextImageDataProviders());
        list.add(new VideoDataProviders());
        list.add(new HouseDataProviders());
        return list;
    }

    /**
     * Returns the first provider whose tag type equals the given type, or null when none matches;
     * an empty tag type is never matched.
     */
    public BaseDataItemProvider getProvider(String type) {
        List<BaseDataItemProvider> list = getProviderList();
        for (BaseDataItemProvider provider : list) {
            BaseDataProviderTag annotation = provider.getClass().getAnnotation(BaseDataProviderTag.class);
            if (!TextUtils.isEmpty(annotation.type()) && annotation.type().equals(type)) {
                return provider;
            }
        }
        return null;
    }
}
