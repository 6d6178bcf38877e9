/*
 * One-argument generic callback; DebugNS keeps a static String-typed instance of it.
 */
package com.edmodo.cropper;

public interface ActionListener1<T> extends ActionListener {
  void OnAction(T t1);
}
