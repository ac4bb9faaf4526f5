/*
 * Lombok data holder with a single JG notify string field.
 */
package com.teldatro.messagehub.plugins.bridge.jg;

import lombok.Data;

@Data
public class JGResponse {

    private String jgNotifyImpl;
}
