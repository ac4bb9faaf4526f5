package com.teldatro.kernel.shared;

import java.io.Serializable;

/**
 * Stand-in for the maker's shared library (not available): marker of data objects. Cloneable, so
 * that a model's clone() may call super.clone().
 */
public interface Model extends Serializable, Cloneable {
}
