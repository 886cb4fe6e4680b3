/*
 * Empty interface with no methods.
 */
package com.peldeza.innoplayer.widget;

public interface SelectionListener {
}
