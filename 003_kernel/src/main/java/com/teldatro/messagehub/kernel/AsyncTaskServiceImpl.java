/*
 * Primary Spring bean for AsyncTaskService that hands every submitted Runnable to a single
 * delegate, built once when the bean is constructed.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.module.shared.AsyncTaskService;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

// 异步线程
@Primary
@Component
public class AsyncTaskServiceImpl implements AsyncTaskService {

    private final AsyncTaskService asyncTaskService;

    {
        // The second argument is the larger of the CPU count and 200, so it is never below 200 on
        // any host.
        asyncTaskService = AsyncTaskService.from(
                "msg-shared",
                Math.max(Runtime.getRuntime().availableProcessors(), 200),
                1000
        );

    }

    @Override
    public AsyncFuture async(Runnable runnable) {
        return asyncTaskService.async(runnable);
    }
}
