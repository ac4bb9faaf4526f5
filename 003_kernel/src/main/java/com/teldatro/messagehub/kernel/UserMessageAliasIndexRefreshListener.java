/*
 * Builds the list of user-message indices that may be searched whenever the write alias of the
 * user-message index is refreshed. Only indices newer than a day cutoff are kept, newest first,
 * capped by a configured count. The result is returned under the key "searchableIndex:" plus the
 * alias so it can be read back by that key.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.kernel.model.es.UserMessage;
import com.teldatro.messagehub.es7x.ElasticsearchManager;
import com.teldatro.messagehub.es7x.ElasticsearchOperations;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserMessageAliasIndexRefreshListener implements ElasticsearchManager.AliasIndexRefreshListener {

    private static final Logger log = LoggerFactory.getLogger(UserMessageAliasIndexRefreshListener.class);

    @Autowired
    private MsgHubSharedConfig msgHubSharedConfig;

    @Override
    public ElasticsearchManager.Entry on(String alias, List<ElasticsearchOperations.AliasIndex> aliasIndexList) {

        // Null tells the caller this listener has no entry for any other alias.
        if (!UserMessage.INDEX_WRITE.equals(alias))
            return null;

        ElasticsearchManager.Entry entry = new ElasticsearchManager.Entry();

        int searchableDays = msgHubSharedConfig.getSearchableDays();
        LocalDateTime day = LocalDateTime.now().minusDays(searchableDays);
        // The cutoff is the index prefix followed by the date searchableDays ago, formatted
        // yyyy.MM.dd.
        String prefix = UserMessage.PREFIX + Util.formatTime(day, "yyyy.MM.dd");

        // The comparison is on strings. An index name that begins with the cutoff string but is
        // longer compares greater, so indices from the cutoff day itself pass the filter. The
        // limit is at least 1, so a configured count of 0 or less still keeps the single newest
        // index.
        List<String> list = aliasIndexList
                .stream()
                .map(ElasticsearchOperations.AliasIndex::getIndex)
                .filter(i -> i.startsWith(UserMessage.PREFIX) && i.compareTo(prefix) > 0)
                // 倒序
                .sorted(Comparator.<String>naturalOrder().reversed())
                .limit(Math.max(msgHubSharedConfig.getMaxSearchableIndexCount(), 1))
                .toList();

        log.info("searchableIndex: " + JSONAccessor.impl().format(list) + ", prefix: " + prefix);
        entry.setKey("searchableIndex:" + alias);
        entry.setObject(list);
        return entry;
    }
}
