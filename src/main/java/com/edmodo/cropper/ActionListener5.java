/*
 * Five-argument generic callback whose OnAction receives values typed T1 through T5.
 */
package com.edmodo.cropper;

public interface ActionListener5<T1, T2, T3, T4, T5> extends ActionListener {
  void OnAction(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
}
