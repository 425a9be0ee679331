/*
 * One tick of the on-screen countdown: shows the seconds left, then reschedules itself a second
 * later until the delay reaches zero.
 */
package com.gmail.camylcamera.screen;

class CountdownTask implements Runnable {

    final MainActivity activity;

    CountdownTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Integer division shows whole seconds; with 3000 ms left the sequence is "3", "2", "1",
        // "0", then stops.
        activity.countDownText.setText(String.format("%d",
                activity.pendingDelay / 1000));
        if (activity.pendingDelay > 0) {
            activity.pendingDelay -= 1000;
            activity.handler.postDelayed(activity.countDownRunnable, 1000);
        }
    }
}
