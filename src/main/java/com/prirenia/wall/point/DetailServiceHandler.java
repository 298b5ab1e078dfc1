/*
 * Handler for the detail service. A message with what 2 makes the service complete task 3, and any
 * other message is ignored.
 */
package com.prirenia.wall.point;

import android.os.Handler;
import android.os.Message;

class DetailServiceHandler extends Handler {

    final DetailService service;

    DetailServiceHandler(final DetailService service) {
        // The no-argument Handler constructor binds to the looper of the thread that creates this
        // object.
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2: {
                service.completeTask(3);
                break;
            }

            default: {
            }
        }
    }
}
