/*
 * Three-argument generic callback whose OnAction receives a T1, a T2 and a T3.
 */
package com.edmodo.cropper;

public interface ActionListener3<T1, T2, T3> extends ActionListener {
  void OnAction(T1 t1, T2 t2, T3 t3);
}
