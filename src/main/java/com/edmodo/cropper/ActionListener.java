/*
 * Empty marker interface that every numbered OnAction callback interface extends.
 */
package com.edmodo.cropper;

public interface ActionListener {
}
