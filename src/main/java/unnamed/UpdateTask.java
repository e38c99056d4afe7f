package unnamed;

import com.alsavex.mydate.service.MyDateService;

import java.util.TimerTask;

/**
 * Timer task that triggers MyDate service widget and notification updates.
 */
public class UpdateTask extends TimerTask {
    final MyDateService service; // task service

    /**
     * Constructor.
     *
     * @param service MyDate service Context reference
     */
    public UpdateTask(MyDateService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Each tick refreshes the widget before checking notifications.
        MyDateService.triggerUpdate(this.service);
        MyDateService.triggerNotification(this.service);
    }
}
