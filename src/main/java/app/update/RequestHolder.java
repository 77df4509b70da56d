/*
 * Pairs an AppUpdateController with an int update type; the class only stores both values.
 */
package app.update;

public final class RequestHolder {
    public final AppUpdateController manager;

    public final int updateType;

    public RequestHolder(AppUpdateController manager, int updateType) {
        this.manager = manager;
        this.updateType = updateType;
    }
}
