/*
 * Process-wide holder that exposes the user-message write index and its searchable index list
 * through an ILMElasticsearchManager. register must have been called before searchableIndex or
 * writeIndex, since both read the registered manager.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.messagehub.kernel.model.es.UserMessage;
import com.teldatro.messagehub.es7x.ElasticsearchManager;
import com.teldatro.messagehub.es7x.ILMElasticsearchManager;

import java.util.List;

public final class UserMessageElasticsearchManager {

    private static final UserMessageElasticsearchManager INSTANCE = new UserMessageElasticsearchManager();

    private ILMElasticsearchManager ilmElasticsearchManager;

    private UserMessageElasticsearchManager() {
    }

    public static UserMessageElasticsearchManager getOrCreate() {
        return INSTANCE;
    }

    public void register(ILMElasticsearchManager ilmElasticsearchManager) {
        this.ilmElasticsearchManager = ilmElasticsearchManager;
    }

    public List<String> searchableIndex() {
        // Reads back the entry stored by the alias refresh listener under the same
        // "searchableIndex:" key. It returns null when that listener has produced no entry.
        ElasticsearchManager.Entry entry = ilmElasticsearchManager.get(UserMessage.INDEX_WRITE, "searchableIndex:" + UserMessage.INDEX_WRITE);
        return entry == null ? null : (List<String>) entry.getObject();
    }

    public String writeIndex() {
        return ilmElasticsearchManager.writeIndex(UserMessage.INDEX_WRITE);
    }
}
