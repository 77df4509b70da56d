package app.update;

// Registered with the update manager as its listener.
public final class UpdateManagerHolder implements j2.b {
    /**
     * One holder per controller; controller.registered keeps it from being added twice.
     */
    public final AppUpdateController manager;

    public UpdateManagerHolder(AppUpdateController manager) {
        this.manager = manager;
    }

    /** Play's install-state callback: a downloaded update shows the restart snackbar, as on resume. */
    @Override
    public void a(j2.a state) {
        new UpdateStateHandler(manager, 0).invoke(state);
    }
}
