/*
 * Contract for fetching an object by its bean name.
 */
package com.teldatro.messagehub.sdk.job;

public interface BeanLookup {

    Object lookup(String bean);

}
