package app.update;

// Registered with the update manager as its listener.
public final class UpdateManagerHolder {
    /**
     * One holder per controller; controller.registered keeps it from being added twice.
     */
    public final AppUpdateController manager;

    public UpdateManagerHolder(AppUpdateController manager) {
        this.manager = manager;
    }
}
