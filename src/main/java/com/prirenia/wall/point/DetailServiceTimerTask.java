/*
 * Timer job that asks the detail service to check the top package each time the timer fires, on
 * the timer's background thread.
 */
package com.prirenia.wall.point;

import java.util.TimerTask;

class DetailServiceTimerTask extends TimerTask {

    final DetailService service;

    DetailServiceTimerTask(final DetailService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        service.checkTopPackage();
    }
}
