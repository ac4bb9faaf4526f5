package com.teldatro.messagehub.kernel.model.es;

import com.teldatro.kernel.shared.Model;

/**
 * Part of a user message document; nothing in this repository reads its fields.
 */
public class TopAttr implements Model {
}
