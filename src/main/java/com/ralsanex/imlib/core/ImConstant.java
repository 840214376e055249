/*
 * Holds the page size that history loading compares against.
 */
package com.ralsanex.imlib.core;

public class ImConstant {
  /**
   * processMessage reports more history only when a page holds exactly this many entries.
   */
  public final static int msgPageSize = 10;
}
