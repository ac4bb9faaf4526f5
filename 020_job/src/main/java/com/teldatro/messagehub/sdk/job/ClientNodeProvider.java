/*
 * Re-exposes ClientNodeRegister's nested ClientNodeProvider contract in this package, adding no
 * members.
 */
package com.teldatro.messagehub.sdk.job;

import com.teldatro.kernel.shared.vclient.ClientNodeRegister;

public interface ClientNodeProvider extends ClientNodeRegister.ClientNodeProvider {
}
