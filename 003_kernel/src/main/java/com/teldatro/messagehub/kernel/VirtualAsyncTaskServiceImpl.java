/*
 * Exposes LoomAsyncTaskService as a Spring bean without changing its behavior.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.java21.LoomAsyncTaskService;

import org.springframework.stereotype.Component;

@Component
public class VirtualAsyncTaskServiceImpl extends LoomAsyncTaskService {
}
