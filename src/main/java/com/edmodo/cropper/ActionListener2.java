/*
 * Two-argument generic callback whose OnAction receives a T1 and a T2.
 */
package com.edmodo.cropper;

public interface ActionListener2<T1, T2> extends ActionListener {
  void OnAction(T1 t1, T2 t2);
}
