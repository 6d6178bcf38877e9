/*
 * Process-wide static slots holding a String callback and a Context.
 */
package com.edmodo.cropper;

import android.content.Context;

public class DebugNS  { //inf. namespace
  public static ActionListener1<String> topTextBarPrintFunc;
  public static Context context;
}
