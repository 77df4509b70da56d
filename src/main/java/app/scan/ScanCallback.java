package app.scan;

/** Runs (a()) in place of the default handling when a scan fails; callers pass none today. */
public interface ScanCallback {
    void a();
}
