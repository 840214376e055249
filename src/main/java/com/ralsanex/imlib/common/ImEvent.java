/*
 * Describes a library event as a code, a message and a map of string parameters, with shared
 * predefined instances.
 */
package com.ralsanex.imlib.common;

import java.util.HashMap;
import java.util.Map;

public class ImEvent {
  /**
   * These shared static instances each own a single params map, so putParams on one of them
   * changes what every holder of that instance sees.
   */
  public static ImEvent BlockChangeEvent = new ImEvent(0,"");
  public static ImEvent StartSyncEvent = new ImEvent(1,"开始同步");
  public static ImEvent EndSyncEvent = new ImEvent(2,"结束同步");
  public static ImEvent ScrollConListToTopEvent = new ImEvent(3,"会话列表滑动到顶");
  public static ImEvent MessageListEvent = new ImEvent(4,"消息列表交互事件");
  private int code;
  private String message;
  private Map<String,String> params = new HashMap<>();


  public ImEvent(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public Map<String, String> getParams() {
    return params;
  }

  /**
   * Returns this, so parameters can be chained, for example
   * event.putParams("a","1").putParams("b","2"). A repeated key overwrites the earlier value.
   */
  public ImEvent putParams(String key,String value) {
    params.put(key,value);
    return this;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
