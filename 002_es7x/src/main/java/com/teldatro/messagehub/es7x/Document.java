package com.teldatro.messagehub.es7x;

import com.teldatro.kernel.shared.Config;

import java.io.Serializable;

/**
 * A document kept in Elasticsearch, with its id. The operations hand back the index, version,
 * sequence number and primary term of each write through the setters; a document that keeps none
 * of them leaves the defaults, which read as unknown (-2 and 0).
 */
public interface Document<T extends Serializable> extends Serializable {

    /**
     * Put before every index name, so that several environments can share one cluster.
     */
    String ES_PREFIX = Config.ConfigPriority.option().getString("ES_PREFIX", "");

    T id();

    void id(String id);

    default void docIndexName(String index) {
    }

    default void ver(long ver) {
    }

    default void seqNo(long seqNo) {
    }

    default void primaryTerm(long primaryTerm) {
    }

    default long seqNo() {
        return -2;
    }

    default long primaryTerm() {
        return 0;
    }
}
