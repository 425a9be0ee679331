/*
 * Shuts down TaskScheduler when run; AppApplication.release posts it with a delay.
 */
package com.gmail.camylcamera;

import com.tq.app.libs.utils.TaskScheduler;

final class ReleaseTask implements Runnable {
    @Override
    public void run() {
        TaskScheduler.shutdown();
    }
}
