/*
 * Defines the conversation kinds and links each one to an SDK chat type. Every parse overload
 * falls back to PRIVATE when nothing matches, so callers never receive null.
 */
package com.ralsanex.imlib.common;

import com.ralratra.chat.EIMProtobuf;

public enum ConversationType {
  PRIVATE(1, "private", EIMProtobuf.ChatType.p2pA);


  private int value = 1;
  private String name = "";
  /**
   * This is the SDK chat type that outgoing sends and history requests use for this conversation
   * kind.
   */
  private final EIMProtobuf.ChatType chatType;

  ConversationType(int value, String name,EIMProtobuf.ChatType chatType) {
    this.value = value;
    this.name = name;
    this.chatType = chatType;
  }

  public int getValue() {
    return value;
  }

  public String getName() {
    return name;
  }

  public EIMProtobuf.ChatType getChatType() {
    return chatType;
  }

  public static ConversationType parse(int value) {
    for (ConversationType catalog : ConversationType.values()) {
      if (value == catalog.getValue()) {
        return catalog;
      }
    }
    return PRIVATE;
  }

  /**
   * A null name throws NullPointerException, because the lookup calls equals on the argument.
   */
  public static ConversationType parse(String name) {
    for (ConversationType catalog : ConversationType.values()) {
      if (name.equals(catalog.getName())) {
        return catalog;
      }
    }
    return PRIVATE;
  }
  public static ConversationType parse(EIMProtobuf.ChatType name) {

    return PRIVATE;
  }

}
