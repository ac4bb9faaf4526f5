/*
 * Declares no members of its own; it only extends ElasticsearchManager.
 */
package com.teldatro.messagehub.es7x;

public interface ILMElasticsearchManager extends ElasticsearchManager {
}
