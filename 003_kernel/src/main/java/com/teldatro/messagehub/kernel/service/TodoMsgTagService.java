/*
 * Tags are saved and looked up by string key; nextTag returns a standalone long.
 */
package com.teldatro.messagehub.kernel.service;

public interface TodoMsgTagService {

    Long getTag(String key);
    long saveTag(String key, String tag);

    long nextTag();
}
