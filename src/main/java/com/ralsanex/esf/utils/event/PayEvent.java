/*
 * Wraps the outcome of an Alipay or WeChat payment in one event. payType tells which service was
 * used, and resultCode holds 0, -1 or -2 as PayResult names them. The first constructor parses the
 * raw Alipay result string. The second takes a WeChat code directly, and the third reads a WeChat
 * BaseResp together with order data from its extData JSON.
 */
package com.ralsanex.esf.utils.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * 支付宝支付或微信支付后返回
 *
 */

public class PayEvent {
    private String resultStatus;
    private String memo;
    private String result;

    private String bid;
    private String orderNum;
    private String amount;
    private int resultCode;//0代表成功, -1代表失败, -2代表取消
    private int payType;//1代表支付宝, 2代表微信

    public PayEvent(String rawResult, String payId, String orderNo, String price) {
        payType = PayType.Alipay;
        this.bid = payId;
        this.orderNum = orderNo;
        this.amount = price;
        // With an empty raw result the three status fields stay null and resultCode keeps its
        // default of 0.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                this.resultStatus = gatValue(resultParam, "resultStatus");
            }
            // The brace is required in this prefix: resultStatus={9000} also starts with result
            // and would otherwise overwrite this field.
            if (resultParam.startsWith("result={")) {
                this.result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                this.memo = gatValue(resultParam, "memo");
            }
        }
        // 9000 maps to Success and 6001 to Cancel; any other status, including a missing one, maps
        // to Error.
        if ("9000".equals(resultStatus)) {
            //成功
            this.resultCode = PayResult.Success;
        } else if ("6001".equals(resultStatus)) {
            //取消
            this.resultCode = PayResult.Cancel;
        } else {
            //失败
            this.resultCode = PayResult.Error;
        }
    }

    public PayEvent(int resultCode, String payId, String orderNo, String price) {
        payType = PayType.WeChat;
        this.bid = payId;
        this.orderNum = orderNo;
        this.amount = price;
        this.resultCode = resultCode;
    }

    public PayEvent(BaseResp resp) {
        payType = PayType.WeChat;
        // resp must be a PayResp whose extData is a JSON object holding bid, amount and orderNum;
        // the WeChat errCode goes straight into resultCode.
        JSONObject extObject = JSONObject.parseObject(((PayResp) resp).extData);
        this.bid = extObject.getString("bid");
        this.amount = extObject.getString("amount");
        this.orderNum = extObject.getString("orderNum");
        this.resultCode = resp.errCode;
    }

    @Override
    public String toString() {
        // Only the Alipay fields appear here, so for WeChat events all three print as null.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * Returns the text between key={ and the last closing brace. For resultStatus={9000}, the
     * prefix has 14 characters and the last brace is at 18, so substring(14, 18) gives 9000.
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) +
                prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }


    public class PayType {
        public static final int Alipay = 1;
        public static final int WeChat = 2;
    }

    public class PayResult {
        public static final int Success = 0;
        public static final int Cancel = -2;
        public static final int Error = -1;
    }
}
