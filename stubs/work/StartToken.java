// Stand-in for androidx.work's StartStopToken (library).
package work;

import shared.WorkId;

public final class StartToken {
    public final WorkId id;

    public StartToken(WorkId id) {
        this.id = id;
    }
}
