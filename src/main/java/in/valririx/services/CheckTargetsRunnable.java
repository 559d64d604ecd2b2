package in.valririx.services;

import in.valririx.room_database.MyStockTargetModel;

/**
 * Binds one target model to its CheckTargets so that showNotification can run later with that exact
 * pair.
 */
public final class CheckTargetsRunnable implements Runnable {
    public final MyStockTargetModel targetModel;
    public final CheckTargets checkTargets;

    public CheckTargetsRunnable(MyStockTargetModel targetModel, CheckTargets checkTargets) {
        this.targetModel = targetModel;
        this.checkTargets = checkTargets;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        CheckTargets.showNotification(this.targetModel, this.checkTargets);
    }
}
