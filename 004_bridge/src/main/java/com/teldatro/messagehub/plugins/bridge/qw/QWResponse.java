/*
 * Lombok data holder wrapping one string-to-string map, a package-private field.
 */
package com.teldatro.messagehub.plugins.bridge.qw;

import lombok.Data;

import java.util.Map;

@Data
public class QWResponse {

    Map<String,String> msgIdLink2QWMessageId;

}
