/*
 * Callback with no arguments; DownloadActivity stores one to start its download.
 */
package com.edmodo.cropper;

public interface ActionListener0 extends ActionListener {
  void OnAction();
}
