/*
 * Sets up the cached alias lookup with reversed natural string order, so for logs-000001 and
 * logs-000002 the list starts with logs-000002.
 */
package com.teldatro.messagehub.es7x;

import java.util.Comparator;
import java.util.List;

public class SimpleILMElasticsearchManager extends SimpleElasticsearchManager implements ILMElasticsearchManager {
    public SimpleILMElasticsearchManager(ElasticsearchOperations elasticsearchOperations,
            List<AliasIndexRefreshListener> aliasIndexRefreshListenerList) {
        super(elasticsearchOperations, Comparator.<String>naturalOrder().reversed(), aliasIndexRefreshListenerList);
    }
}
